/*
 * Subscription gate screen that shows the device's injected ID and watches Firestore for a
 * SUBSCRIBERS document keyed by that ID, moving to StartActivity once it exists. Until then the
 * user can pay through Paystack checkout. The subscribe button launches the checkout launcher
 * registered in onCreate, and its result is routed to onSuccess, onError or onCancelled. A success
 * sets the view model's payment flag, whose observer swaps the card view for the linear layout.
 * The device is also subscribed to an FCM topic named after the same ID.
 */
package com.bellador.kingeben

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import com.bellador.kingeben.databinding.ActivityMoneyBinding
import com.bellador.kingeben.ui.fragment.InfoFragment
import com.bellador.kingeben.viewmodels.MoneyViewModel
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.messaging.FirebaseMessaging
import com.paystack.checkout.CheckoutResultListener
import com.paystack.checkout.model.ChargeParams
import com.paystack.checkout.model.ChargeResult
import com.paystack.checkout.model.Transaction
import com.paystack.checkout.ui.PayWithCheckout

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject
import javax.inject.Named

import timber.log.Timber

@AndroidEntryPoint
class MoneyActivity : Hilt_MoneyActivity(), CheckoutResultListener {

    @Inject
    @Named("androidId")
    lateinit var androidId : String


    private lateinit var binding : ActivityMoneyBinding
    private val viewModel : MoneyViewModel by viewModels()
    private lateinit var requestForActivityResult : ActivityResultLauncher<ChargeParams>

    /**
     * Set in onCreate before checkForSubscription dereferences it with !!.
     */
    private var firestore : FirebaseFirestore?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoneyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        firestore = FirebaseFirestore.getInstance()

        binding.apply {
            txtId.setText(androidId)
        }

        checkForSubscription()

        FirebaseMessaging.getInstance().subscribeToTopic(androidId)


        // True shows linearLayout and hides cardView; false does the reverse.
        viewModel.isPaymentSuccessful().observe(this, {
            if (it) {
                binding.apply {
                    linearLayout.visibility = View.VISIBLE
                    cardView.visibility = View.GONE
                }
            }else {
                binding.apply {
                    linearLayout.visibility = View.GONE
                    cardView.visibility = View.VISIBLE
                }
            }
        })

        binding.imageButton2.setOnClickListener {
            val infoFragment = InfoFragment()
            infoFragment.show(supportFragmentManager, infoFragment.tag)
        }

        binding.btnSubscribe.setOnClickListener {

            val user = "$androidId@gmail.com"

            // Paystack amounts are in the currency's subunit, so 500 here is 5.00 GHS; the device
            // ID doubles as the transaction reference.
            val chargeParams = ChargeParams(
                publicKey = getPublicKeyFromManifest(this),
                email = user,
                amount = 500L,
                currency ="GHS",
                referenceNo = androidId
            )

            // The launcher is assigned further down in onCreate, but a click can only arrive after
            // onCreate returns, so it is initialised by then.
            requestForActivityResult.launch(chargeParams)

        }

        // Registration has to happen before the activity starts, which doing it in onCreate
        // satisfies.
        requestForActivityResult = registerForActivityResult(PayWithCheckout(), activityResultRegistry){ chargeResult ->
            when(chargeResult){
                is ChargeResult.Success -> {
                    onSuccess(chargeResult.transaction)
                }
                is ChargeResult.Error -> {
                    onError(chargeResult.exception)
                }
                ChargeResult.Cancelled -> {
                    onCancelled()
                }

                }

        }
    }

    /**
     * Assigned in checkForSubscription; the snapshot callback reads it only after that assignment
     * has run.
     */
    private lateinit var subscriptionListener : ListenerRegistration
    private fun checkForSubscription() {
        val docRef = firestore!!.collection("SUBSCRIBERS").document(androidId)
        // The listener fires with the current document and then on each change; a listen error is
        // logged and that event is skipped.
        subscriptionListener = docRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                Timber.d("${e.localizedMessage}"+" : Listen Error")
                return@addSnapshotListener
            }

            // Once subscribed, it opens StartActivity, removes the listener so it cannot fire
            // again, and closes this screen.
            if (snapshot != null && snapshot.exists()) {
                startActivity(Intent(this, StartActivity::class.java))
                subscriptionListener.remove()
                finish()
            }
        }
    }

    override fun onSuccess(transaction: Transaction) {
        Timber.d(transaction.toString())
        // Sets the flag that the onCreate observer turns into the layout swap.
        viewModel.isPaymentSuccessful().value = true
    }

    override fun onError(exception: Throwable) {
        Timber.d(exception.localizedMessage)
    }

    override fun onCancelled() {
        Toast.makeText(this, "Cancelled by user", Toast.LENGTH_SHORT).show()
    }

    private fun getPublicKeyFromManifest(context: Context): String {
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val bundle = appInfo.metaData
        // Falls back to an empty key when the manifest has no metadata or no such entry.
        return bundle?.getString("com.paystack.checkout.PublicKey") ?: ""
    }

}
