/*
 * Shows the 26 letter drawables in a grid, mapping each adapter position straight to an index in a
 * fixed resource array. Each tile is a square sized from AppConstant.MAX_HEIGHT. A tapped tile
 * passes the adapter and its position to an IndexClickListener.
 */
package com.elrotor.twin.photo.maker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.listeners.AppConstant
import app.listeners.IndexClickListener

class StickerAdapter(@JvmField val listener: StickerActivity.StickerSelectListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Letters a to z in order, so position 0 is a and position 25 is z; getItemCount is therefore
     * always 26.
     */
    @JvmField val stickers = arrayOf<Int>(R.drawable.alphabet_a1, R.drawable.alphabet_b1, R.drawable.alphabet_c1, R.drawable.alphabet_d1, R.drawable.alphabet_e1, R.drawable.alphabet_f1, R.drawable.alphabet_g1, R.drawable.alphabet_h1, R.drawable.alphabet_i1 , R.drawable.alphabet_j1, R.drawable.alphabet_k1, R.drawable.alphabet_l1, R.drawable.alphabet_m1, R.drawable.alphabet_n1, R.drawable.alphabet_o1, R.drawable.alphabet_p1, R.drawable.alphabet_q1, R.drawable.alphabet_r1, R.drawable.alphabet_s1, R.drawable.alphabet_t1, R.drawable.alphabet_u1, R.drawable.alphabet_v1, R.drawable.alphabet_w1, R.drawable.alphabet_x1 , R.drawable.alphabet_y1, R.drawable.alphabet_z1)

    override fun getItemCount(): Int {
        return stickers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sticker_item, parent, false)
        return StickerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StickerViewHolder).bind(position)
    }

    inner class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            try {
            // Truncated to an int, e.g. a MAX_HEIGHT of 1080 gives 348.387, so 348 pixels; the
            // cell and image both take it, which keeps the tile square.
            val width = (AppConstant.MAX_HEIGHT/3.1).toInt()
                val sticker = itemView.findViewById<RelativeLayout>(R.id.stickeritem)
                val sticker_img = itemView.findViewById<ImageView>(R.id.sticker)

                sticker.layoutParams.width = width
                sticker.layoutParams.height =  width

                sticker_img.layoutParams.width = width
                sticker_img.layoutParams.height = width

            sticker_img.setImageResource(stickers[position]

            )

            // The listener gets the position rather than the resource id, so stickers and the
            // position must stay in the same order.
            itemView.setOnClickListener(
                IndexClickListener(
                    this@StickerAdapter,
                    position
                )
            )
            }

            catch (e: Exception) {
            }

        }

    }
}
