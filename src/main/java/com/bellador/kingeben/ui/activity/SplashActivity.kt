/*
 * Decides where the app goes at launch by looking up a document in the Firestore SUBSCRIBERS
 * collection, keyed by the device id. Subscribers go to StartActivity and everyone else goes to
 * MoneyActivity. onCreate reads an optional newsCategory extra before the lookup so that it can be
 * passed on, and it subscribes the device to a messaging topic named after the same id. The lookup
 * is asynchronous, so the splash screen stays up until a listener starts the next activity and
 * finishes this one.
 */
package com.bellador.kingeben.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bellador.kingeben.MoneyActivity
import com.bellador.kingeben.R
import com.bellador.kingeben.StartActivity
import com.bellador.kingeben.databinding.ActivitySplashBinding
import com.bellador.kingeben.utils.GlideApp
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {
    private lateinit var binding: ActivitySplashBinding
    private lateinit var firestore: FirebaseFirestore
    private var newsCategory: String? = null

    /**
     * Hilt sets this during super.onCreate, so it is ready before checkIfSubscribed and the topic
     * subscription read it.
     */
    @Inject
    @Named("androidId")
    lateinit var androidId:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        GlideApp.with(applicationContext).load(R.drawable.spla)
                .placeholder(R.drawable.spla)
                .into(binding.imageView3)
        firestore = FirebaseFirestore.getInstance()

        if (intent.hasExtra("newsCategory")) {
            val bundle = intent.extras
            newsCategory = bundle?.getString("newsCategory")
        }
        checkIfSubscribed()
        FirebaseMessaging.getInstance().subscribeToTopic(androidId)
    }

    /**
     * The Snackbar action calls this again, so each retry shows the progress bar and makes a fresh
     * get.
     */
    private fun checkIfSubscribed() {
        binding.progressBar3.visibility = View.VISIBLE
        firestore.collection("SUBSCRIBERS").document(androidId)
                .get()
                .addOnSuccessListener { document ->
                    if (document != null && document.exists()) {
                        Timber.d("User has subscribed")
                        val mainActivity = Intent(this, StartActivity::class.java)
                        newsCategory?.let {
                            mainActivity.putExtra("newsCategory", it)
                        }
                        startActivity(mainActivity)
                        finish()
                    } else {
                        Timber.d("User Isn't Subscribed")
                        val moneyActivity = Intent(this, MoneyActivity::class.java)
                        startActivity(moneyActivity)
                        finish()
                    }
                }
                .addOnFailureListener { exception ->
                    Timber.d(exception, "get failed with ")
                    binding.progressBar3.visibility = View.GONE
                    // Only this exact offline message produces an indefinite Snackbar with a retry
                    // action; any other failure only hides the progress bar.
                    if (TextUtils.equals(exception.localizedMessage, "Failed to get document because the client is offline.")) {
                        Snackbar.make(binding.progressBar3, "Check your internet connection and try again", Snackbar.LENGTH_INDEFINITE)
                                .setAction("Try Again") {
                                    checkIfSubscribed()
                                }.show()
                    }
                }
    }
}
