/*
 * Shows one news article passed in by the launching Intent and adds a banner and an interstitial
 * ad to the screen. onCreate binds the article's title, images, author, date and body, sets up the
 * collapsing-toolbar title, then starts both ad loads. The interstitial load callback stores its
 * result in mInterstitialAd, which onBackPressed reads later. If the user goes back before that
 * load finishes, the field is still null and no full-screen ad appears.
 */
package com.bellador.kingeben.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bellador.kingeben.R
import com.bellador.kingeben.api.local.LocalNewsItem
import com.bellador.kingeben.databinding.ActivityNewsDetailBinding
import com.bellador.kingeben.utils.Constants
import com.bellador.kingeben.utils.GlideApp
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.appbar.AppBarLayout
import timber.log.Timber
import kotlin.math.abs

class NewsDetailActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNewsDetailBinding
    private lateinit var newsItem: LocalNewsItem

    /**
     * Null until InterstitialAd.load succeeds, and set back to null when a load fails;
     * onBackPressed is the only reader.
     */
    private var mInterstitialAd: InterstitialAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The caller must put a Parcelable LocalNewsItem under "news_item"; without it the
        // non-null assertion throws during onCreate.
        newsItem = intent.getParcelableExtra("news_item")!!

        binding.include.title.text = newsItem.title
        GlideApp.with(this).load(newsItem.featuredImage)
            .placeholder(R.mipmap.ic_launcher_round)
            .into(binding.coverImage)
        GlideApp.with(this).load(newsItem.authorImage)
            .placeholder(R.mipmap.ic_launcher_round)
            .into(binding.include.authorImage)
        binding.include.txtAuthorName.text = newsItem.authorName
        binding.include.txtDatePosted.text = Constants.getTimeStamp(newsItem.date)
        binding.include.txtContent.text = newsItem.content
        // verticalOffset goes from 0 when the bar is fully expanded down to minus totalScrollRange
        // when it is fully collapsed, so abs() compares it with the positive range. The activity
        // title shows only at full collapse, for example with a range of 400 and an offset of
        // -400; any other offset keeps a blank " " title over the cover image.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            //  Vertical offset == 0 indicates appBar is fully expanded.
            if (verticalOffset == 0) {
                binding.toolbarLayout.title = " "
            } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                binding.toolbarLayout.title = title
            } else {
                binding.toolbarLayout.title = " "
            }
        })

        binding.include.share.setOnClickListener {
            Toast.makeText(this, "Share clicked ...", Toast.LENGTH_SHORT).show()
        }

        // AD
        val adRequest = AdRequest.Builder().build()
        binding.include.adView.loadAd(adRequest)

        // The banner's visibility follows its load result: it is shown on success and removed from
        // the layout on failure.
        binding.include.adView.adListener = object : AdListener(){
            override fun onAdLoaded() {
                super.onAdLoaded()
                binding.include.adView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(error: LoadAdError?) {
                error?.message?.let { Timber.d(it) }
                binding.include.adView.visibility = View.GONE
            }

        }

        val interstitialAdRequest = AdRequest.Builder().build()

        InterstitialAd.load(this,getString(R.string.interstitial_id), interstitialAdRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Timber.i(adError.message)
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                Timber.i("onAdLoaded")
            }
        })

    }

    override fun onBackPressed() {
        if (mInterstitialAd != null) {
            // show() starts the ad over this activity, and super.onBackPressed runs straight after
            // it without waiting for the ad to close.
            mInterstitialAd?.show(this)
        }
        super.onBackPressed()
    }
}
