/*
 * Tests of where SplashActivity routes. With no subscriber document for this device it opens
 * MoneyActivity and finishes itself, and it subscribes the device id as a messaging topic. With a
 * document it opens StartActivity and passes the "newsCategory" extra on. While the store's
 * network is disabled it starts nothing and offers Try Again, which checks once more.
 */
package com.bellador.kingeben

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bellador.kingeben.model.Subscriber
import com.bellador.kingeben.ui.activity.SplashActivity
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SplashActivityTest : AppTest() {
    @Test
    fun deviceWithoutSubscriptionLandsOnPaywall() {
        val splash = launch<SplashActivity>()
        assertNotNull(splash.findViewById<android.widget.ImageView>(R.id.imageView3).drawable)
        assertEquals(MoneyActivity::class.java.name, started(splash)!!.component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(DEVICE in FirebaseMessaging.getInstance().topics)
    }

    @Test
    fun subscriberLandsOnMainScreenWithTheCategory() {
        store.collection("SUBSCRIBERS").document(DEVICE).set(Subscriber(DEVICE, 30))
        val splash = launch<SplashActivity>(Intent().putExtra("newsCategory", "football"))
        val next = started(splash)!!
        assertEquals(StartActivity::class.java.name, next.component!!.className)
        assertEquals("football", next.getStringExtra("newsCategory"))
    }

    @Test
    fun offlineOffersTryAgainWhichChecksAgain() {
        // Disabling the network before launch makes the subscriber check fail, so the splash hides
        // its progress bar and starts no screen.
        store.disableNetwork()
        val splash = launch<SplashActivity>()
        assertEquals(null, started(splash))
        assertEquals(View.GONE, splash.findViewById<View>(R.id.progressBar3).visibility)
        val tryAgain = findText(splash.window.decorView, "Try Again")!!
        // The network is back on before the click, so the retry's check can succeed; with no
        // subscriber it then leads to the paywall.
        store.enableNetwork()
        tryAgain.performClick()
        idle()
        assertEquals(MoneyActivity::class.java.name, started(splash)!!.component!!.className)
    }

    /**
     * Searches depth-first from the given view for the first TextView whose text equals the target
     * ignoring case, which also matches buttons; it gives null when no view matches.
     */
    private fun findText(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString().equals(text, ignoreCase = true) }
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
