/*
 * Shows each StickerItem of AppConstant.templates as a category_item row displaying its first
 * field. Each row gets a CategoryClickListener that holds this adapter and the item, and the tap
 * goes on to listener through it. The shared list is read on every count and bind, so it must be
 * filled before the adapter is attached.
 */
package com.elrotor.twin.photo.maker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.listeners.AppConstant
import app.listeners.CategoryClickListener
import app.listeners.StickerItem

/**
 * The greeting categories of AppConstant.templates, one row each; a tap hands the category to the
 * listener.
 */
class CategoryAdapter(@JvmField val listener: GreetingCategoryActivity.CategorySelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return AppConstant.templates.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false)
        return CategoryViewHolder(view)
    }

    /**
     * The cast always holds, because onCreateViewHolder only creates CategoryViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CategoryViewHolder).bind(AppConstant.templates[position])
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(category: StickerItem) {
            itemView.findViewById<TextView>(R.id.category).text = category.first
            // A fresh listener is set on every bind, because a recycled row may now show a
            // different category.
            itemView.setOnClickListener(CategoryClickListener(this@CategoryAdapter, category))
        }
    }
}
