package com.elrotor.twin.photo.maker

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.listeners.AppConstant
import app.listeners.PathClickListener

/**
 * The item count and each cell's path both come from AppConstant.urls, so positions index straight
 * into that list.
 */
class AlbumAdapter(val context: Context?, val navigateToNextScreen: AlbumActivity.PhotoSelectListener) : RecyclerView.d_2() {

    override fun a(): Int {
        return AppConstant.urls.size
    }

    override fun d(parent: RecyclerView): RecyclerView.z_2 {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.album_item, parent, false)
        return AlbumViewHolder(view)
    }

    override fun c(holder: RecyclerView.z_2, position: Int) {
        val url = AppConstant.urls[position]
        (holder as AlbumViewHolder).bind(url)
    }

    inner class AlbumViewHolder(itemView: View) : RecyclerView.z_2(itemView)
    {
        fun bind(path: String) {
            try {

            // Cell side is MAX_HEIGHT/3.15, truncated. For example, 1000 gives 317 px.
            val width = (AppConstant.MAX_HEIGHT/3.15).toInt()
                val album = a.findViewById<RelativeLayout>(R.id.albumitem)
                val photo = a.findViewById<ImageView>(R.id.photo)

                album.layoutParams.width = width
                album.layoutParams.height =  width

                photo.layoutParams.width = width
                photo.layoutParams.height = width

                // A null context throws here; the catch leaves the cell without an image.
                val requestManager = com.bumptech.glide.b_2.d(context!!.applicationContext)
                val requestBuilder = com.bumptech.glide.g_2<Drawable>(requestManager.o, requestManager, Drawable::class.java, requestManager.p)
                requestBuilder.T = path
                requestBuilder.V = true
                requestBuilder.s(photo)

                // A tap hands this cell's path to the click listener.
                a.setOnClickListener(PathClickListener(
                    this@AlbumAdapter,
                    path
                ))
            }

            catch (e: Exception) {
            }

        }
    }

}
