/*
 * Tests of the news detail and update screens and of LocalNewsItem's Parcelable form. The first
 * test does not build its item by hand. It clicks the single row of GeneralFragment in
 * StartActivity and takes the "news_item" extra that this click starts. It then launches
 * NewsDetailActivity with that same extra, so the hand-off from list to detail is covered end to
 * end.
 */
package com.bellador.kingeben

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.bellador.kingeben.api.local.LocalNewsItem
import com.bellador.kingeben.model.FirebaseNewsItem
import com.bellador.kingeben.ui.activity.NewsDetailActivity
import com.bellador.kingeben.ui.activity.UpdateActivity
import com.bellador.kingeben.ui.fragment.GeneralFragment
import com.bellador.kingeben.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class NewsDetailActivityTest : AppTest() {
    @Test
    fun tapInNewsListOpensTheItemInDetail() {
        store.collection("news").document("n1").set(FirebaseNewsItem("n1", "Derby day", "Full story", null, "football", "Ama"))
        val main = launch<StartActivity>()
        onlyRow(main, GeneralFragment::class.java).performClick()
        val item = started(main)!!.getParcelableExtra<LocalNewsItem>("news_item")!!

        val detail = launch<NewsDetailActivity>(Intent().putExtra("news_item", item))
        val shown = { id: Int -> detail.findViewById<TextView>(id).text.toString() }
        // The expected date text comes from Constants.getTimeStamp(item.date), so it follows that
        // formatter rather than a fixed string.
        assertEquals(listOf("Derby day", "Ama", Constants.getTimeStamp(item.date), "Full story"),
            listOf(shown(R.id.title), shown(R.id.txtAuthorName), shown(R.id.txtDatePosted), shown(R.id.txtContent)))
        detail.findViewById<View>(R.id.share).performClick()
        assertEquals("Share clicked ...", ShadowToast.getTextOfLatestToast())
        // The ad view stays GONE here, where no ad load ever succeeds.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.adView).visibility)
    }

    @Test
    fun updateButtonOpensTheStorePage() {
        val update = launch<UpdateActivity>()
        update.findViewById<View>(R.id.btnUpdate).performClick()
        val store = started(update)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.bellador.kingeben"), store.data)
    }

    @Test
    fun itemSurvivesTheParcelRoundTrip() {
        val item = LocalNewsItem("a1", "T", "C", "F", "audio", 5L, "N", "I", 7L, 9L)
        val parcel = android.os.Parcel.obtain()
        item.writeToParcel(parcel, 0)
        // Rewinding to position 0 makes createFromParcel read what writeToParcel just wrote,
        // rather than starting at the end of the parcel.
        parcel.setDataPosition(0)
        assertEquals(item, LocalNewsItem.createFromParcel(parcel))
    }
}
