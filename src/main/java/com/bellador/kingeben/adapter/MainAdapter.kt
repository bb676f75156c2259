/*
 * Lists news items as rows that show a title, a date and a featured image that Glide loads.
 * ListAdapter compares each new list with LocalNewsItemDiff and rebinds only the rows that
 * changed. A tap on a row goes to Interaction with the row's position and its item.
 */
package com.bellador.kingeben.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bellador.kingeben.R
import com.bellador.kingeben.api.local.LocalNewsItem
import com.bellador.kingeben.databinding.ItemNewsBinding
import com.bellador.kingeben.utils.Constants
import com.bellador.kingeben.utils.GlideApp

/** Rows are the same item when their ids match, and unchanged when all their fields match. */
object LocalNewsItemDiff : DiffUtil.ItemCallback<LocalNewsItem>() {
    /**
     * With matching ids, an edited item counts as a change to its row rather than a removal
     * followed by an insertion, so the row keeps its place.
     */
    override fun areItemsTheSame(oldItem: LocalNewsItem, newItem: LocalNewsItem) = oldItem.id == newItem.id
    /**
     * Uses LocalNewsItem's equals; any difference in a field it compares rebinds the row.
     */
    override fun areContentsTheSame(oldItem: LocalNewsItem, newItem: LocalNewsItem) = oldItem == newItem
}

class MainAdapter(private val interaction: Interaction) :
    ListAdapter<LocalNewsItem, MainAdapter.ViewHolder>(LocalNewsItemDiff) {

    interface Interaction {
        fun onItemSelected(position: Int, item: LocalNewsItem)
    }

    class ViewHolder(val binding: ItemNewsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            txtTitle.text = item.title
            txtDate.text = Constants.getTimeStamp(item.date)
            // The request is tied to the row context's lifecycle. Loading into imgNews replaces an
            // earlier load on a recycled view, so an old image cannot land on a new row.
            GlideApp.with(root.context).load(item.featuredImage)
                .placeholder(R.mipmap.ic_launcher_round)
                .into(imgNews)
            // The position comes from adapterPosition when the tap happens, so it stays right
            // after the list has moved rows since the bind.
            root.setOnClickListener { interaction.onItemSelected(holder.adapterPosition, item) }
        }
    }
}
