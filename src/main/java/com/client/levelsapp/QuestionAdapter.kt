/*
 * Shows a list of strings in a RecyclerView, one row per string. onCreateViewHolder inflates
 * question_number_item and caches its txt_item TextView in the holder, and onBindViewHolder then
 * writes the string at the row's position into that TextView.
 */
package com.client.levelsapp

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class QuestionAdapter internal constructor(private val horizontalItemList: List<String>, internal var context: Context) :
    RecyclerView.Adapter<QuestionAdapter.ItemViewHolder>() {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.txtview.text = horizontalItemList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.question_number_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return horizontalItemList.size
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        internal var txtview: TextView

        init {

            txtview = view.findViewById(R.id.txt_item)

        }
    }
}
