/*
 * Lists every news item from the shared view model except audio ones, and opens NewsDetailActivity
 * for the tapped item. The adapter is created in onViewCreated and fed by a dbNews observer tied
 * to the view lifecycle, and taps come back through MainAdapter.Interaction.
 */
package com.bellador.kingeben.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bellador.kingeben.adapter.MainAdapter
import com.bellador.kingeben.api.local.LocalNewsItem
import com.bellador.kingeben.databinding.FragmentNewsBinding
import com.bellador.kingeben.ui.activity.NewsDetailActivity
import com.bellador.kingeben.utils.Constants
import com.bellador.kingeben.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class GeneralFragment : Fragment(), MainAdapter.Interaction {

    private lateinit var binding: FragmentNewsBinding
    private lateinit var mainAdapter: MainAdapter
    private val mainViewModel: MainViewModel by activityViewModels()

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
        mainAdapter = MainAdapter(this)
        binding.recyclerView.adapter = mainAdapter
        // The reverse of the audio screen's filter: filterNot drops items in
        // Constants.categoryAudio. Nothing is submitted when dbNews is empty, and the log counts
        // the unfiltered list.
        mainViewModel.dbNews.observe(viewLifecycleOwner, { dbNews ->
            val list = dbNews.filterNot { it.category == Constants.categoryAudio }
            if (dbNews.isNotEmpty()) {
                mainAdapter.submitList(list)
                Timber.d("dbNews list submitted : ${dbNews.size}")
            }
        })
    }

    override fun onItemSelected(position: Int, item: LocalNewsItem) {
        Intent(activity, NewsDetailActivity::class.java).apply {
            // The item goes straight onto the Intent under "news_item", unlike the nested bundle
            // used for audio playback.
            putExtra("news_item", item)
            startActivity(this)
        }
    }

    companion object {
        fun newInstance(): GeneralFragment {
            return GeneralFragment().apply {
                // Attaches an empty arguments Bundle; nothing in this class reads it.
                arguments = Bundle()
            }
        }
    }
}
