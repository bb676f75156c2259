/*
 * Runs the app's main screen: a tabbed pager, an adaptive banner ad, an update check and a news
 * topic subscription, plus a toolbar menu with a theme picker and a subscription-details dialog.
 * The ad listener reports success or failure to MainViewModel, and an observer of that state
 * resizes the layout's bottom margin. A second observer opens UpdateActivity when the view model
 * reports an update. The account menu item reads a Firestore document keyed by the injected device
 * id and hands the result to showDialog. onCreate must run before the menu handlers, because they
 * use the binding, Firestore and PrefManager fields it sets.
 */
package com.bellador.kingeben

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.ViewPager
import com.bellador.kingeben.adapter.SectionsPagerAdapter
import com.bellador.kingeben.databinding.ActivityStartBinding
import com.bellador.kingeben.databinding.SubscriptionDetailsBinding
import com.bellador.kingeben.model.Subscriber
import com.bellador.kingeben.ui.activity.UpdateActivity
import com.bellador.kingeben.utils.Constants
import com.bellador.kingeben.utils.PrefManager
import com.bellador.kingeben.viewmodels.MainViewModel
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

@AndroidEntryPoint
class StartActivity : Hilt_StartActivity() {
    /**
     * Set in onCreate and later used by the account menu item to read the SUBSCRIBERS collection.
     */
    private lateinit var firestore: FirebaseFirestore
    private lateinit var prefManager: PrefManager
    private val viewModel: MainViewModel by viewModels()
    private lateinit var binding: ActivityStartBinding
    private lateinit var adView: AdView
    /**
     * Assigned only inside showDialog, before the dialog can be shown, so its Dismiss button
     * always sees an initialized value.
     */
    private lateinit var alertDialog: AlertDialog

    /**
     * Supplied by Hilt under the name "androidId". It serves both as the Firestore document id and
     * as the id text in the subscription dialog.
     */
    @Inject
    @Named("androidId")
    lateinit var androidId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.include.toolbar)
        firestore = FirebaseFirestore.getInstance()
        prefManager = PrefManager(this)
        val tabsAdaptor = SectionsPagerAdapter(this, supportFragmentManager)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = tabsAdaptor
        val tabs: TabLayout = findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)

        // Builds the banner in code and adds it to the container before sizing it, since adSize
        // reads the container's width.
        adView = AdView(this)
        binding.include.adViewContainer.addView(adView)
        adView.adUnitId = getString(R.string.banner_id)
        adView.adSize = adSize
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                viewModel.setAdShow(true)
                Timber.d("Ad loaded")
            }

            override fun onAdFailedToLoad(error: LoadAdError?) {
                viewModel.setAdShow(false)
                Timber.d(error?.message)
            }
        }

        viewModel.appUpdate.observe(this) { update ->
            if (132 < update.versionAllowed) {
                val networkUpdateIntent = Intent(this, UpdateActivity::class.java)
                startActivity(networkUpdateIntent)
                if (update.forceUpdate) {
                    finish()
                }
            }
        }
        // Recomputes the root's bottom margin each time the ad state changes: the action bar
        // height while an ad shows, otherwise 0 pixels.
        viewModel.isAdShown().observe(this) { shown ->
            binding.include.constraintRoot.apply {
                val constraintSet = ConstraintSet()
                // Cloning copies the current constraints, so applyTo changes only the margin and
                // keeps the rest of the layout.
                constraintSet.clone(this)
                constraintSet.setMargin(
                    R.id
                        .constraintRoot,
                    ConstraintSet.BOTTOM,
                    if (shown) actionBarSize(this@StartActivity) else getDimension(
                        this@StartActivity, 0f
                    )
                )
                constraintSet.applyTo(this)
            }
        }
        FirebaseMessaging.getInstance().subscribeToTopic("KingNews")
    }

    /**
     * Converts a dp value to pixels and truncates toward zero. For example, 56 dp at density 2.0
     * gives 112 pixels, and 0 dp gives 0.
     */
    fun getDimension(context: Context, value: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics
    ).toInt()

    private fun actionBarSize(context: Context): Int {
        val tv = TypedValue()
        // Uses the theme's actionBarSize attribute when it resolves. If it does not, it falls back
        // to 56 dp converted through getDimension.
        return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
        } else getDimension(context, 56f)
    }

    /**
     * Computes an anchored adaptive banner size for the current orientation from the available
     * width in dp.
     */
    private val adSize: AdSize
        get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels = binding.include.adViewContainer.width.toFloat()
            // In onCreate the container is usually not laid out yet and reports width 0, so the
            // full screen width is used instead. For example, 1080 px at density 2.75 gives a
            // width of 392 dp.
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.theme) {
            showThemeDialog()
        } else if (item.itemId == R.id.account) {
            // Reads from the server rather than the local cache. A dialog appears only if the
            // document exists; failures are only logged.
            firestore.collection("SUBSCRIBERS").document(androidId)
                .get(Source.SERVER).addOnSuccessListener { documentSnapshot ->
                    if (documentSnapshot != null && documentSnapshot.exists()) {
                        val subscriber = documentSnapshot.toObject(Subscriber::class.java)
                        Timber.d(subscriber.toString())
                        showDialog(subscriber!!)
                    }
                }.addOnFailureListener { exception ->
                    Timber.d(exception, "get failed with ")
                }
        }
        // Returns the superclass result for every item, including the two handled here.
        return super.onOptionsItemSelected(item)
    }

    private fun showThemeDialog() {
        // The stored index (0 = Automatic, 1 = Day, 2 = Night) preselects the radio button.
        // Tapping an option only updates this local variable.
        var selectedTheme = prefManager.theme
        val themes: Array<CharSequence> = arrayOf("Automatic", "Day", "Night")
        val themeDialog = MaterialAlertDialogBuilder(this).setTitle("Choose Theme")
            .setSingleChoiceItems(themes, selectedTheme) { _, i ->
                selectedTheme = i
            }.setPositiveButton("Done") { _, _ ->
                when {
                    selectedTheme == 0 -> {
                        AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                        )
                    }
                    selectedTheme == 1 -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                    selectedTheme == 2 -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    }
                }
                // Saves the choice only when Done is pressed, so dismissing the dialog any other
                // way leaves both the preference and the night mode unchanged.
                prefManager.theme = selectedTheme
            }.create()
        themeDialog.show()
    }

    private fun showDialog(subscriber: Subscriber) {
        val dialogItemBinding = SubscriptionDetailsBinding.inflate(layoutInflater)
        val types = resources.getStringArray(R.array.sub_names)
        val durations = resources.getStringArray(R.array.duration)
        dialogItemBinding.txtId.setText(androidId)
        // Map the paid amount to its plan index
        when {
            subscriber.amount == 2 -> {
                subscriber.amount = 0
            }
            subscriber.amount == 6 -> {
                subscriber.amount = 1
            }
            subscriber.amount == 30 -> {
                subscriber.amount = 2
            }
            subscriber.amount == 55 -> {
                subscriber.amount = 3
            }
            subscriber.amount == 60 -> {
                subscriber.amount = 3
            }
        }

        // The same index selects entries from both string arrays, so the sub_names and duration
        // resources must stay in the same order.
        dialogItemBinding.type.setText(types[subscriber.amount!!])
        dialogItemBinding.duration.setText(durations[subscriber.amount!!])
        // Formats the date from its toString form using the given pattern.
        dialogItemBinding.startDate.text =
            Constants.convertISOTimeToDate(subscriber.startDate.toString(), "EE MMM dd HH:mm:ss z yyyy")
        // If endDate is null, the end date view keeps whatever text the layout gives it.
        if (subscriber.endDate != null) {
            dialogItemBinding.endDate.text =
                Constants.convertISOTimeToDate(subscriber.endDate.toString(), "EE MMM dd HH:mm:ss z yyyy")
        }
        val alertDialogBuilder = AlertDialog.Builder(this)
            .setView(dialogItemBinding.root)
            .setPositiveButton("Dismiss") { _, _ ->
                if (alertDialog.isShowing) {
                    alertDialog.dismiss()
                }
            }
        alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }
}
