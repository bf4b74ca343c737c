/*
 * Shows a grid of square image tiles, one for each path in the shared AppConstant.urls list, with
 * Glide loading each path into its tile. The item count and each bound path both read that list,
 * so it must hold the same entries between counting and binding. Tile size comes from
 * AppConstant.MAX_HEIGHT. A tapped tile passes the adapter and its path to a PathClickListener.
 */
package com.elrotor.twin.photo.maker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.listeners.AppConstant
import app.listeners.PathClickListener

class AlbumAdapter(val context: Context?, @JvmField val listener: AlbumActivity.PhotoSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return AppConstant.urls.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.album_item, parent, false)
        return AlbumViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val url = AppConstant.urls[position]
        (holder as AlbumViewHolder).bind(url)
    }

    inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        fun bind(path: String) {
            try {

            // Truncated to an int after division, e.g. a MAX_HEIGHT of 1080 gives 342.857, so 342
            // pixels; the container and image both get it, which makes the tile square.
            val width = (AppConstant.MAX_HEIGHT/3.15).toInt()
                val album = itemView.findViewById<RelativeLayout>(R.id.albumitem)
                val photo = itemView.findViewById<ImageView>(R.id.photo)

                album.layoutParams.width = width
                album.layoutParams.height =  width

                photo.layoutParams.width = width
                photo.layoutParams.height = width

                // A null context throws here, and the empty catch leaves the tile with no image
                // and no click listener.
                com.bumptech.glide.Glide.with(context!!.applicationContext).load(path).into(photo)

                itemView.setOnClickListener(PathClickListener(
                    this@AlbumAdapter,
                    path
                ))
            }

            catch (e: Exception) {
            }

        }
    }

}
