/*
 * Shows audio items as rows that hold a title and a formatted date. LocalNewsItemDiff lets
 * ListAdapter update only the rows that changed. A tap on a row and a tap on its download button
 * go to Interaction with the row's position and its item.
 */
package com.bellador.kingeben.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bellador.kingeben.api.local.LocalNewsItem
import com.bellador.kingeben.databinding.ItemAudioBinding
import com.bellador.kingeben.utils.Constants

class AudioAdapter(private val interaction: Interaction) :
    ListAdapter<LocalNewsItem, AudioAdapter.ViewHolder>(LocalNewsItemDiff) {

    interface Interaction {
        fun onItemSelected(position: Int, item: LocalNewsItem)
        fun onDownloadAudio(position: Int, item: LocalNewsItem)
    }

    class ViewHolder(val binding: ItemAudioBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemAudioBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            txtTitle.text = item.title
            txtDate.text = Constants.getTimeStamp(item.date)
            // The position is read when the tap happens, not when the row is bound, so it follows
            // moves made since binding. It can be NO_POSITION (-1) while the row is being removed.
            root.setOnClickListener { interaction.onItemSelected(holder.adapterPosition, item) }
            btnDownload.setOnClickListener { interaction.onDownloadAudio(holder.adapterPosition, item) }
        }
    }
}
