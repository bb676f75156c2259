/*
 * Gives ExoPlayer data sources that read media through the shared AudioCache, so cached bytes are
 * served from files and misses are fetched and written back. The HTTP factory and bandwidth meter
 * are built once in init and shared by every source this factory creates. The cache itself is
 * fetched lazily on the first createDataSource call.
 */
package com.bellador.kingeben

import android.content.Context

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util

class CacheDataSourceFactory(
    private val context: Context,
    private val maxCacheSize : Long,
    private val maxFileSize : Long
): DataSource.Factory {

    /**
     * Lazy, so the cache folder is not opened until a source is first created.
     */
    private val simpleCache: SimpleCache by lazy { AudioCache.getInstance(context)}

    private val defaultDatasourceFactory: DefaultDataSourceFactory

    init {
        val userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))

        val defaultBandwidthMeter = DefaultBandwidthMeter()

        val httpDataSourceFactory = DefaultHttpDataSourceFactory(userAgent, defaultBandwidthMeter)

        // DefaultDataSourceFactory uses the HTTP factory for network URIs and handles local ones
        // itself.
        defaultDatasourceFactory = DefaultDataSourceFactory(context, defaultBandwidthMeter, httpDataSourceFactory)
    }

    override fun createDataSource(): DataSource {

        // Upstream misses go through defaultDatasourceFactory, cached spans are read with
        // FileDataSource, and the sink splits written data into cache files of at most maxFileSize
        // bytes. BLOCK_ON_CACHE waits when another reader holds the span's lock, and
        // IGNORE_CACHE_ON_ERROR bypasses the cache after a cache error. The null argument means no
        // event listener.
        val cacheDataSource = CacheDataSource(
            simpleCache,defaultDatasourceFactory.createDataSource(),
            FileDataSource(),
            CacheDataSink(simpleCache, maxFileSize),
            CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
            null
        )

        return cacheDataSource
    }
}
