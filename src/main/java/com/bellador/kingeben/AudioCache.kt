/*
 * Lazily builds one ExoPlayer SimpleCache in a "king-media" folder under the app's files
 * directory, evicts least-recently-used content past the size limit, and reuses that instance once
 * it is set.
 */
package com.bellador.kingeben

import android.content.Context

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import java.io.File

object AudioCache {

    private var sDownloadCache : SimpleCache? = null

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes.
     */
    private const val maxCacheSize : Long = 100*1024*1024

    fun getInstance(context: Context): SimpleCache{

        val evictor = LeastRecentlyUsedCacheEvictor(maxCacheSize)

        if (sDownloadCache == null){
            sDownloadCache = SimpleCache(File(context.filesDir, "king-media"), evictor )
        }
        return sDownloadCache as SimpleCache
    }

}
