/*
 * Models a Firestore news article that can be passed as a Parcelable, and converts single items or
 * whole lists into the Room entity LocalNewsItem.
 */
package com.bellador.kingeben.model

import android.os.Parcelable
import com.bellador.kingeben.api.local.LocalNewsItem
import com.google.firebase.firestore.ServerTimestamp
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class FirebaseNewsItem(
    var id: String = "",
    var title: String? = null,
    var content: String? = null,
    var featuredImage: String? = null,
    var category: String? = null,
    var authorName: String? = null,
    var authorImage: String? = null
): Parcelable {
    /**
     * Declared in the body, date is left out of the parcel, equals and copy; an item rebuilt from
     * a parcel gets the current time.
     */
    @ServerTimestamp var date: Date = Date()
}

/**
 * Converts date to epoch milliseconds.
 */
fun FirebaseNewsItem.mapToLocalNewsItem() = LocalNewsItem(
    id = id,
    content = content,
    category = category,
    date = date.time,
    authorName = authorName,
    title = title,
    featuredImage = featuredImage,
    authorImage = authorImage
)

/**
 * Keeps list order; an empty list maps to an empty list.
 */
fun List<FirebaseNewsItem>.mapToLocalNewsItemList() = map { it.mapToLocalNewsItem() }
