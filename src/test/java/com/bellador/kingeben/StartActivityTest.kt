/*
 * Robolectric tests of the main screen, StartActivity. Its News and Audio tabs fill from the
 * "news" collection by category, and deletes there are followed in MainViewModel.dbNews. A
 * Settings/update document above version 132 opens UpdateActivity and, when its flag is set, also
 * finishes the main screen, and this stops once the screen is destroyed. The theme dialog saves
 * and applies a night mode only on its positive button, and the account dialog shows the plan that
 * matches the amount paid. Tests write documents through store and assert only after idle() or
 * waitFor.
 */
package com.bellador.kingeben

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import com.bellador.kingeben.model.AppUpdate
import com.bellador.kingeben.model.FirebaseNewsItem
import com.bellador.kingeben.model.Subscriber
import com.bellador.kingeben.ui.activity.UpdateActivity
import com.bellador.kingeben.ui.fragment.AudioFragment
import com.bellador.kingeben.ui.fragment.GeneralFragment
import com.bellador.kingeben.utils.Constants
import com.bellador.kingeben.utils.PrefManager
import com.bellador.kingeben.viewmodels.MainViewModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class StartActivityTest : AppTest() {
    /**
     * Every item gets the author Kojo, so a test can check that the author survives the local
     * copy.
     */
    private fun news(id: String, category: String) = FirebaseNewsItem(id, "Title $id", "Story $id", null, category, "Kojo")

    @Test
    fun tabsListNewsAndAudioMirroredFromTheStore() {
        store.collection("news").document("n1").set(news("n1", "football"))
        store.collection("news").document("a1").set(news("a1", Constants.categoryAudio))
        val main = launch<StartActivity>()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("News", "Audio"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Each tab's list holds exactly one item: the audio-category document goes to
        // AudioFragment and the football one to GeneralFragment, so the category decides the tab.
        waitFor { list(main, GeneralFragment::class.java).adapter!!.itemCount == 1 }
        waitFor { list(main, AudioFragment::class.java).adapter!!.itemCount == 1 }
        assertTrue("KingNews" in FirebaseMessaging.getInstance().topics)
        assertEquals(false, ViewModelProvider(main)[MainViewModel::class.java].isAdShown().value)
    }

    @Test
    fun removedDocumentIsDeletedLocally() {
        store.collection("news").document("n1").set(news("n1", "football"))
        store.collection("news").document("n2").set(news("n2", "boxing"))
        val main = launch<StartActivity>()
        val dbNews = ViewModelProvider(main)[MainViewModel::class.java].dbNews
        waitFor { dbNews.value?.size == 2 }
        store.collection("news").document("n1").delete()
        // After n1 is deleted, the local list must be exactly [n2], so a removal must delete that
        // row while keeping the other.
        waitFor { dbNews.value?.map { it.id } == listOf("n2") }
        assertEquals("Kojo", dbNews.value!![0].authorName)
    }

    @Test
    fun updateOpensAboveVersion132AndForceClosesTheMainScreen() {
        val main = launch<StartActivity>()
        // Version 132 starts nothing even with the flag true, while 133 does, so the check is
        // strictly greater than 132.
        store.collection("Settings").document("update").set(AppUpdate(132, true))
        idle()
        assertEquals(null, started(main))
        store.collection("Settings").document("update").set(AppUpdate(133, false))
        idle()
        assertEquals(UpdateActivity::class.java.name, started(main)!!.component!!.className)
        // With the flag false, the update screen opens but the main screen stays; the next write,
        // with true, also finishes it.
        assertFalse(main.isFinishing)
        store.collection("Settings").document("update").set(AppUpdate(133, true))
        idle()
        assertEquals(UpdateActivity::class.java.name, started(main)!!.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun closedMainScreenStopsListeningForUpdates() {
        // The activity is built by hand so it can be driven through pause, stop and destroy; a
        // later update write must then not reach appUpdate.
        val main = Robolectric.buildActivity(StartActivity::class.java).setup()
        val viewModel = ViewModelProvider(main.get())[MainViewModel::class.java]
        main.pause().stop().destroy()
        store.collection("Settings").document("update").set(AppUpdate(133, false))
        idle()
        assertEquals(null, viewModel.appUpdate.value)
    }

    /**
     * Opens the theme dialog from the menu, picks row index, then presses the positive button or
     * cancels; idle() lets the choice take effect before the caller asserts.
     */
    private fun chooseTheme(main: StartActivity, index: Int, done: Boolean) {
        shadowOf(main).clickMenuItem(R.id.theme)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, index, index.toLong())
        if (done) dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick() else dialog.cancel()
        idle()
    }

    @Test
    fun themeChangesOnlyOnDone() {
        val main = launch<StartActivity>()
        chooseTheme(main, 2, done = false)
        // Cancelling after picking row 2 keeps the stored theme at 0 and the mode following the
        // system, so a pick alone changes nothing.
        assertEquals(0, PrefManager(app).theme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        chooseTheme(main, 2, done = true)
        assertEquals(2, PrefManager(app).theme)
        // The row index is what PrefManager stores: 0 follows the system, 1 gives MODE_NIGHT_NO
        // and 2 gives MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        chooseTheme(main, 1, done = true)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        chooseTheme(main, 0, done = true)
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        PrefManager(app).theme = 2
        // Running the application's onCreate again with theme 2 saved restores MODE_NIGHT_YES, so
        // the saved choice is also applied at app start.
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun accountShowsThePlanPaidForAndItsDates() {
        val main = launch<StartActivity>()
        // A fixed start instant keeps the expected dates stable; the end is 30 days later
        // (86,400,000 ms a day), except for amount 60, which has no end date.
        val start = Date(1_780_000_000_000)
        val day = java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH)
        // Amounts 55 and 60 both map to Quarterly 90 days, so the plan is not chosen by exact
        // amount alone; 60 also covers the missing end date.
        val plans = mapOf(2 to "Daily 1 day", 6 to "Weekly 7 days", 30 to "Monthly 30 days", 55 to "Quarterly 90 days", 60 to "Quarterly 90 days")
        plans.forEach { (amount, plan) ->
            store.collection("SUBSCRIBERS").document(DEVICE).set(Subscriber(DEVICE, amount).apply {
                startDate = start
                endDate = if (amount == 60) null else Date(start.time + 86_400_000L * 30)
            })
            shadowOf(main).clickMenuItem(R.id.account)
            idle()
            // The dialog's texts are gathered from the parent of txtId, in the order id, plan,
            // duration, start, end.
            val shown = texts(ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.txtId).parent as android.view.View)
            val end = if (amount == 60) "No end date" else day.format(Date(start.time + 86_400_000L * 30))
            // Each plan string is split at its first space: "Monthly 30 days" gives "Monthly" and
            // "30 days".
            assertEquals(listOf(DEVICE, plan.substringBefore(" "), plan.substringAfter(" "), day.format(start), end), shown)
        }
    }
}
