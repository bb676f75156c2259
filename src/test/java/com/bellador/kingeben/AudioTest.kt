/*
 * Exercises the audio tab of StartActivity with a single Firestore item. A tap on the row opens
 * PlayerActivity2 with the item. The download button first asks for storage permissions and then
 * queues the mp3 in DownloadManager under a title made from the item's title. The download button
 * and the player take the same link out of the item's content. Playback reads through an on-disk
 * cache, and onStop writes the position and duration back to Room.
 */
package com.bellador.kingeben

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bellador.kingeben.api.local.LocalNewsItem
import com.bellador.kingeben.model.FirebaseNewsItem
import com.bellador.kingeben.ui.fragment.AudioFragment
import com.bellador.kingeben.utils.Constants
import com.google.android.exoplayer2.ui.PlayerControlView
import com.bellador.kingeben.viewmodels.MainViewModel
import java.io.File
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AudioTest : AppTest() {
    /**
     * Stores item "a1" in the audio category, launches StartActivity, and waits until the audio
     * tab shows exactly that one row.
     */
    private fun audioRow(content: String, title: String = "Audio morning SHOW"): View {
        // The item id is also the document id, so the row can be identified by "a1" later.
        store.collection("news").document("a1").set(FirebaseNewsItem("a1", title, content, null, Constants.categoryAudio))
        return onlyRow(launch<StartActivity>(), AudioFragment::class.java)
    }

    @Test
    fun tapOpensThePlayerWithTheItem() {
        val row = audioRow("http://127.0.0.1/show.mp3")
        row.performClick()
        // The row's context is StartActivity, so the activity the tap started can be read from it.
        val intent = started(row.context as StartActivity)!!
        assertEquals(PlayerActivity2::class.java.name, intent.component!!.className)
        assertEquals("a1", intent.getBundleExtra("bundle_key")!!.getParcelable<LocalNewsItem>("item_key")!!.id)
    }

    @Test
    fun downloadAsksForStorageThenQueuesTheMp3() {
        val row = audioRow("Listen at http://127.0.0.1:8080/ep/show.mp3 today")
        row.findViewById<View>(R.id.btnDownload).performClick()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Without the permissions, the first click queues nothing and only asks for both storage
        // permissions.
        assertEquals(0, downloads.requestCount)
        assertEquals(setOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(row.context as StartActivity).lastRequestedPermission.requestedPermissions.toSet())

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        row.findViewById<View>(R.id.btnDownload).performClick()
        val request = shadowOf(downloads.getRequest(downloads.requestCount - 1L))
        assertEquals("http://127.0.0.1:8080/ep/show.mp3", request.uri.toString())
        // The expected title drops the first word and joins the rest, each capitalized: "Audio
        // morning SHOW" becomes "MorningShow".
        assertEquals("MorningShow", request.title)
    }

    @Test
    fun downloadKeepsAOneWordTitleWhole() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        audioRow("http://127.0.0.1/show.mp3", "highlights").findViewById<View>(R.id.btnDownload).performClick()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // A single word is kept and only capitalized: "highlights" becomes "Highlights".
        assertEquals("Highlights", shadowOf(downloads.getRequest(downloads.requestCount - 1L)).title)
    }

    /** The links that the download button and the player take from an audio item's content. */
    private fun linksFrom(content: String): List<String> {
        // Permissions are granted first, so the download click queues a request right away.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val row = audioRow(content)
        row.findViewById<View>(R.id.btnDownload).performClick()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        row.performClick()
        // Starts the player from the intent the row tap produced, so it receives the same item as
        // the download did.
        val player = Robolectric.buildActivity(PlayerActivity2::class.java, started(row.context as StartActivity)).setup().get()
            .findViewById<PlayerControlView>(R.id.playerControlView).player!!
        return listOf(shadowOf(downloads.getRequest(downloads.requestCount - 1L)).uri.toString(),
            player.currentMediaItem!!.playbackProperties!!.uri.toString())
    }

    @Test
    fun theMp3LinkIsTheOneAfterHttp() {
        // "show.mp3" comes before "http", so it is skipped. The player cuts from the first "http"
        // to the ".mp3" after it and appends ".mp3" again, which gives the full link.
        assertEquals(List(2) { "http://127.0.0.1/ep/show.mp3" }, linksFrom("Listen to show.mp3 at http://127.0.0.1/ep/show.mp3"))
    }

    @Test
    fun aLinkWithoutDotMp3IsTakenWhole() {
        // The "mp3" in the path has no dot before it, so no ".mp3" follows "http". The whole
        // content is taken and ".mp3" is appended, which gives ".../mp3/show.mp3".
        assertEquals(List(2) { "http://127.0.0.1/mp3/show.mp3" }, linksFrom("http://127.0.0.1/mp3/show"))
    }

    @Test
    fun playerFromTheRowReadsThroughTheCacheAndKeepsThePositionOnStop() {
        // 400 silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz): about 10.4 s of audio.
        val frame = ByteArray(417).also { byteArrayOf(-1, -5, -112, 100).copyInto(it) }
        // The shared cache outlives a test that played before; this one opens it in its own app's files.
        AudioCache::class.java.getDeclaredField("sDownloadCache").apply { isAccessible = true }.set(null, null)
        // The server answers only one request, so the playback has to come from bytes the cache
        // has saved.
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody(Buffer().apply { repeat(400) { write(frame) } }))
        server.start()
        val row = audioRow(server.url("/show.mp3").toString())
        row.performClick()
        val controller = Robolectric.buildActivity(PlayerActivity2::class.java, started(row.context as StartActivity)).setup()
        val player = controller.get().findViewById<PlayerControlView>(R.id.playerControlView).player!!
        // The cache directory lives in this test's app files, so the check below sees only this
        // playback.
        val cache = File(app.filesDir, "king-media")
        // Waits until a non-empty .exo file exists, which shows that bytes have reached the cache.
        waitFor { cache.walk().any { it.name.endsWith(".exo") && it.length() > 0 } }
        // One request means the audio was fetched from the network only once.
        assertEquals(1, server.requestCount)
        // Plays on the main looper's clock, 100 ms a step, until past 4 s.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); player.currentPosition > 4_000 }
        // Read right before stop with no looper step in between, so these are the values onStop
        // saves; the duration is saved only when it is above 0.
        val position = player.currentPosition
        val duration = player.duration

        // pause and then stop run onStop, which saves the item and releases the player.
        controller.pause().stop()
        // observeForever makes the LiveData active, so its value follows Room's table.
        val dbNews = ViewModelProvider(row.context as StartActivity)[MainViewModel::class.java].dbNews.apply { observeForever {} }
        // The table holds only item "a1", and its saved position and duration must match the
        // player's.
        waitFor { dbNews.value?.single()?.let { it.currentPlayPosition == position && it.audioDuration == duration } == true }
        server.shutdown()
    }
}
