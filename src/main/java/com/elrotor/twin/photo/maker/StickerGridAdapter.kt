/*
 * Backs the sticker panel's RecyclerView with a fixed list of six drawables: onCreateViewHolder
 * inflates one sticker_item per row, and bind sizes that row, sets its image and wires the tap.
 * getItemCount and the bound positions both come from itemIds, so a bound position is always a
 * valid index into it.
 */
package com.elrotor.twin.photo.maker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.listeners.AppConstant
import app.listeners.ItemClickListener

/**
 * Supplies the sticker drawables for the sticker panel; a tap hands the drawable id to the
 * listener.
 */
class StickerGridAdapter(@JvmField val listener: StickerActivity.StickerSelectListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField val itemIds = arrayOf<Int>(R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6)

    override fun getItemCount(): Int {
        return itemIds.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sticker_item, parent, false)
        return StickerGridViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StickerGridViewHolder).bind(position)
    }

    inner class StickerGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            try {
                // Each cell is a square whose side is AppConstant.MAX_HEIGHT divided by 3.1,
                // truncated to an Int; for example a MAX_HEIGHT of 620 gives 200 pixels, used for
                // both the container and the image.
                val width = (AppConstant.MAX_HEIGHT/3.1).toInt()
                val sticker = itemView.findViewById<RelativeLayout>(R.id.stickeritem)
                val sticker_img = itemView.findViewById<ImageView>(R.id.sticker)

                sticker.layoutParams.width = width
                sticker.layoutParams.height = width

                sticker_img.layoutParams.width = width
                sticker_img.layoutParams.height = width

                sticker_img.setImageResource(itemIds[position])

                // A new listener is set on every bind, so a recycled cell reports the position it
                // was last bound to, not the first one.
                itemView.setOnClickListener(ItemClickListener(this@StickerGridAdapter, position))
            } catch (e: Exception) {
            }
        }
    }
}
