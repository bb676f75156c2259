/*
 * Robolectric tests of the paywall, MoneyActivity: each test launches it, then drives its views or
 * the subscriber data in store, and checks what it shows, starts or finishes. The subscribe button
 * must hand the checkout this device's id three times: as the shown id, as the email stem and as
 * the payment reference. Checkout results go back through the shadow's receiveResult, and
 * PayWithCheckout.parseResult reads them. RESULT_OK with a "reference" extra counts as paid, and
 * any other result without an "error" extra counts as cancelled.
 */
package com.bellador.kingeben

import android.app.Activity
import android.content.Intent
import android.view.View
import com.bellador.kingeben.model.Subscriber
import com.bellador.kingeben.ui.fragment.InfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MoneyActivityTest : AppTest() {
    @Test
    fun subscribeLaunchesTheCheckoutForThisDevice() {
        val paywall = launch<MoneyActivity>()
        assertEquals(DEVICE, paywall.findViewById<android.widget.TextView>(R.id.txtId).text.toString())
        paywall.findViewById<View>(R.id.btnSubscribe).performClick()
        val checkout = shadowOf(paywall).nextStartedActivityForResult.intent
        assertEquals("pk_test_placeholder", checkout.getStringExtra("publicKey"))
        assertEquals("$DEVICE@gmail.com", checkout.getStringExtra("email"))
        // The amount is put as a Long extra, so it must be read with getLongExtra; the 0 default
        // would only show if the extra were missing.
        assertEquals(500L, checkout.getLongExtra("amount", 0))
        assertEquals("GHS", checkout.getStringExtra("currency"))
        assertEquals(DEVICE, checkout.getStringExtra("reference"))
    }

    @Test
    fun checkoutResultsShowThanksOrToast() {
        val paywall = launch<MoneyActivity>()
        paywall.findViewById<View>(R.id.btnSubscribe).performClick()
        val checkout = shadowOf(paywall).nextStartedActivityForResult.intent
        // A null data intent carries neither "reference" nor "error", so parseResult gives
        // Cancelled, which the activity reports as a toast while the thanks layout stays hidden.
        shadowOf(paywall).receiveResult(checkout, Activity.RESULT_CANCELED, null)
        assertEquals("Cancelled by user", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, paywall.findViewById<View>(R.id.linearLayout).visibility)

        paywall.findViewById<View>(R.id.btnSubscribe).performClick()
        // RESULT_OK with a "reference" extra parses to Success, after which linearLayout becomes
        // visible and cardView is hidden.
        shadowOf(paywall).receiveResult(checkout, Activity.RESULT_OK, Intent().putExtra("reference", DEVICE))
        assertEquals(View.VISIBLE, paywall.findViewById<View>(R.id.linearLayout).visibility)
        assertEquals(View.GONE, paywall.findViewById<View>(R.id.cardView).visibility)
    }

    @Test
    fun infoButtonOpensInfo() {
        val paywall = launch<MoneyActivity>()
        paywall.findViewById<View>(R.id.imageButton2).performClick()
        idle()
        assertTrue(paywall.supportFragmentManager.fragments.any { it is InfoFragment })
    }

    @Test
    fun subscriptionAppearingOpensMainScreen() {
        val paywall = launch<MoneyActivity>()
        assertEquals(null, started(paywall))
        // The subscriber document is written while the paywall is already open, so the paywall
        // must react to later changes of that document rather than check it only once at launch.
        store.collection("SUBSCRIBERS").document(DEVICE).set(Subscriber(DEVICE, 6))
        idle()
        assertEquals(StartActivity::class.java.name, started(paywall)!!.component!!.className)
        assertTrue(paywall.isFinishing)
    }
}
