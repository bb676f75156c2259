package com.bellador.kingeben

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.bellador.kingeben.api.local.LocalNewsItem
import com.bellador.kingeben.databinding.ActivityPlayer2Binding
import com.bellador.kingeben.viewmodels.MainViewModel
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import dagger.hilt.android.AndroidEntryPoint

/**
 * Plays an audio item's mp3 through the shared cache, from its saved position; on stop the
 * position and duration are saved back to the database.
 */
@AndroidEntryPoint
class PlayerActivity2 : Hilt_PlayerActivity2() {
    private lateinit var binding: ActivityPlayer2Binding
    private lateinit var viewModel: MainViewModel
    private lateinit var item: LocalNewsItem
    private var player: SimpleExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayer2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // Made here, so its first copy of the store into Room lands before onStop saves the position.
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        item = intent.getBundleExtra("bundle_key")!!.getParcelable("item_key")!!
        binding.txtTitle.text = item.title
    }

    override fun onStart() {
        super.onStart()
        // The mp3 link is found in the content as AudioFragment's download finds it, or the content
        // is taken as the link.
        var url = item.content!!
        if (url.contains("http") && url.indexOf(".mp3", url.indexOf("http")) != -1)
            url = url.substring(url.indexOf("http"), url.indexOf(".mp3", url.indexOf("http")))
        val dataSourceFactory = CacheDataSourceFactory(this, 100L * 1024 * 1024, 10L * 1024 * 1024)
        player = SimpleExoPlayer.Builder(this).build().apply {
            binding.playerControlView.player = this
            setMediaSource(ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri("$url.mp3")))
            seekTo(item.currentPlayPosition)
            prepare()
            playWhenReady = true
        }
    }

    override fun onStop() {
        super.onStop()
        player?.apply {
            item.currentPlayPosition = currentPosition
            if (duration > 0) item.audioDuration = duration
            viewModel.updateItem(item)
            release()
        }
        player = null
    }
}
