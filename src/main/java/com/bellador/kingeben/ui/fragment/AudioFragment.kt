/*
 * Shows the audio-category news items from the shared view model in a list and lets the user play
 * or download each one. Tapping an item opens PlayerActivity2 with the item inside a nested
 * bundle. The download action works out a link and a file name from the item and saves them in
 * mName and mUrl. On API 23 and later it passes through a storage permission check before handing
 * the file to the system DownloadManager. EasyPermissions sends the permission result to
 * onPermissionsGranted or onPermissionsDenied, and both read the saved pair to retry that same
 * download.
 */
package com.bellador.kingeben.ui.fragment

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bellador.kingeben.PlayerActivity2
import com.bellador.kingeben.adapter.AudioAdapter
import com.bellador.kingeben.api.local.LocalNewsItem
import com.bellador.kingeben.databinding.FragmentNewsBinding
import com.bellador.kingeben.utils.Constants
import com.bellador.kingeben.utils.PermissionUtility
import com.bellador.kingeben.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

@AndroidEntryPoint
class AudioFragment : Fragment(), AudioAdapter.Interaction,
    EasyPermissions.PermissionCallbacks {
    private lateinit var audioAdapter: AudioAdapter
    private lateinit var binding: FragmentNewsBinding
    /**
     * Scoped to the host activity, so other fragments of the same activity that ask for
     * MainViewModel get this same instance and its data.
     */
    private val audioViewModel: MainViewModel by activityViewModels()
    /**
     * Name and link of the most recent download request, kept so the permission callbacks can
     * resume that download after the permission dialog closes.
     */
    private var mName: String? = null
    private var mUrl: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        audioAdapter = AudioAdapter(this)
        binding.recyclerView.adapter = audioAdapter
        // Observed with viewLifecycleOwner so the observer is removed with the view and not added
        // twice when the view is recreated. An empty dbNews submits nothing and leaves the
        // previous list, while a non-empty dbNews with no audio items submits an empty list.
        audioViewModel.dbNews.observe(viewLifecycleOwner, { dbNews ->
            val list = dbNews.filter { it.category == Constants.categoryAudio }
            if (dbNews.isNotEmpty()) {
                audioAdapter.submitList(list)
                Timber.d("audio list submitted : ${list.size}")
            }
        })
    }

    override fun onItemSelected(position: Int, item: LocalNewsItem) {
        playAudio(item)
    }

    /**
     * The item travels inside a Bundle stored under "bundle_key", so the receiving activity has to
     * read that bundle first and then "item_key" from it.
     */
    private fun playAudio(localNewsItem: LocalNewsItem) {
        Intent(activity, PlayerActivity2::class.java).apply {
            val bundle = Bundle().apply {
                putString("share_link", "share key")
                putParcelable("item_key", localNewsItem)
            }
            putExtra("bundle_key", bundle)
            startActivity(this)
        }
    }

    override fun onDownloadAudio(position: Int, item: LocalNewsItem) {
        // Extract the mp3 link (without extension) when the content holds one, up to the first
        // ".mp3" after "http"; otherwise the content is taken as the link
        var url = item.content
        // For content with text before "http" and after ".mp3", the result runs from "http" up to
        // the dot before "mp3". The ".mp3" is appended again where downloadFile is called.
        if (url != null && url.contains("http") && url.indexOf(".mp3", url.indexOf("http")) != -1) {
            url = url.substring(
                url.indexOf("http"),
                url.indexOf(".mp3", url.indexOf("http"))
            )
        }
        // Drops the title's first word but keeps the leading space: "Audio morning SHOW" gives "
        // morning SHOW", which later becomes "MorningShow". A one-word title is kept whole.
        val fileName = item.title?.let { it.substring(it.indexOf(" ").coerceAtLeast(0)) }
        mName = fileName
        mUrl = url
        // Runtime permission requests exist only from API 23; below that, storage access is
        // granted at install and the download starts at once. On API 23 and later, a null link or
        // title means nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (url != null && fileName != null)
                requestPermissions(url, fileName)
        } else
            downloadFile("$url.mp3", fileName?.capitalizeWords()!!.replace(" ", ""))
    }

    /**
     * Downloads at once when storage permission is already held. Otherwise EasyPermissions shows
     * the rationale and requests both storage permissions with request code 0, and the answer
     * returns through onRequestPermissionsResult.
     */
    private fun requestPermissions(url: String, fileName: String) {
        if (PermissionUtility.hasStoragePermissions(requireContext())) {
            // Example: " morning SHOW" becomes " Morning Show" after capitalizeWords, then
            // "MorningShow" once the spaces are removed.
            downloadFile("$url.mp3", fileName.capitalizeWords().replace(" ", ""))
        } else
            EasyPermissions.requestPermissions(
                this@AudioFragment,
                "You need to accept storage permission to able to download audio",
                0,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
    }

    /**
     * Hands the file to the system DownloadManager, which fetches it in the background. The file
     * ends up at KingEbenSports/<fileName>.mp3 under the shared Downloads directory.
     */
    private fun downloadFile(url: String, fileName: String) {
        val direct = File(requireContext().getExternalFilesDir(null), "/KingEbenSports")
        if (!direct.exists()) direct.mkdirs()
        val mgr = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadUri = Uri.parse(url)
        val request = DownloadManager.Request(downloadUri).apply {
            // Allows Wi-Fi or mobile data but not roaming, and keeps the notification visible
            // after the download completes.
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(fileName)
                .setDescription("Downloading...")
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    "/KingEbenSports/$fileName.mp3"
                )
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        }
        // The download id returned by enqueue is not kept, so this fragment does not follow
        // progress or completion.
        mgr.enqueue(request)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A permanently denied permission can no longer be asked for by dialog, so the user is
        // sent to the app settings screen. Otherwise the request is made again with the saved name
        // and link.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        } else {
            if (mUrl != null && mName != null)
                requestPermissions(mUrl!!, mName!!)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (mUrl != null && mName != null)
            // With the permission now held, requestPermissions goes straight to downloading the
            // saved item.
            requestPermissions(mUrl!!, mName!!)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the platform result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        fun newInstance(): AudioFragment {
            return AudioFragment()
        }
    }

    /**
     * Lowercases each space-separated word and upper-cases its first character. Empty pieces from
     * leading or doubled spaces stay empty, so the spacing is kept.
     */
    fun String.capitalizeWords(): String = split(" ").joinToString(" ") {
        it.lowercase().capitalize()
    }
}
