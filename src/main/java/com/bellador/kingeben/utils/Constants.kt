package com.bellador.kingeben.utils

import com.google.firebase.firestore.FirebaseFirestore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Constants {
    /** The Firestore collection of news items that MainViewModel mirrors into Room. */
    val NEWS_COLLECTION = FirebaseFirestore.getInstance().collection("news")
    const val categoryAudio = "audio"

    /** Parses [text] written in [pattern] and writes it as a readable date, e.g. "16 Dec 2026". */
    fun convertISOTimeToDate(text: String, pattern: String): String =
        SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(SimpleDateFormat(pattern, Locale.ENGLISH).parse(text)!!)

    fun getTimeStamp(millis: Long): String = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.ENGLISH).format(Date(millis))
}
