/*
 * Renders achievement rows in a RecyclerView, pairing each title in numberData with the
 * description at the same index of downLabelArr. On bind, the adapter asks SharedPrefrenceClass
 * for the stored value of the achievement at that position. If it is 1, the row shows a trophy
 * chosen by matching the title text, the checked icon and a brown background. Otherwise it shows
 * the no_entry and wrong_access icons on a dark grey background. Positions serve as achievement
 * indexes, so numberData's order must line up with both the descriptions and the stored values.
 */
package com.client.levelsapp

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * numberData sets the row count, and its entries are also matched verbatim, trailing spaces
 * included, against the titles in onBindViewHolder's when.
 */
class AchievementAdapter(context: Context,  val numberData: Array<String>) : RecyclerView.Adapter<AchievementAdapter.ViewHolder>() {

    var context: Context? = context
    /**
     * Descriptions are looked up by position, so numberData must have at most these 18 entries or
     * binding throws ArrayIndexOutOfBoundsException.
     */
    var downLabelArr = arrayOf("Collect 1 stars in 1st level","Collect 3 stars in 1st and 2nd level","Unlock level 3",
        "Unlock level 5","Collect first five stars","Collect 8 stars in 1 2 3 4 level","Collect 12 stars in easy level",
        "Unlock 1st medium level","Collect 15 star in all","Collect 25 stars in all","score 60 in 1st tricky level",
        "Unlock tricky level of subtract","Score 70 in 2nd tricky level","Score 150 in 1st and 2nd tricky level",
        "Score total 200 in 1 2 3 tricky level","Unlock tricky level of division","Score total 300 in all tricky level",
        "Score total 400 in all tricky level")
    /**
     * Rebuilt from context on every bind rather than once per adapter.
     */
    var prefconfig:SharedPrefrenceClass? = null



    //instance for accessing view variables... from layout
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt_title: TextView = itemView.findViewById(R.id.txt_achievement_title)
        var txt_desc: TextView = itemView.findViewById(R.id.txt_achievement_desc)

        var img_entry:ImageView = itemView.findViewById(R.id.img_entry)
        var img_wrong_access:ImageView = itemView.findViewById(R.id.img_wrong_access)
        var cons_main: ConstraintLayout = itemView.findViewById(R.id.cons_main)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AchievementAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.achievement_item, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int = numberData.size

    /**
     * Returning the position gives every row its own view type, so RecyclerView never hands a
     * holder bound for one position to a different position.
     */
    override fun getItemViewType(position: Int): Int {

        return position
    }

    override fun onBindViewHolder(holder: AchievementAdapter.ViewHolder, position: Int)
    {

        val currentItem_title = numberData[position]
        val currentItem_desc = downLabelArr[position]
        // context!! throws if context has been set to null after construction.
        prefconfig = SharedPrefrenceClass(context!!)

        // readachievement is called with the row index, so the first row checks achievement 0, and
        // only a stored value of exactly 1 counts as earned.
        if(prefconfig!!.readachievement(position)==1)
        {
            // Titles must equal these literals exactly, trailing spaces included; a title with no
            // matching case leaves img_entry showing whatever image it already had.
            when (numberData[position]) {
                "Open Level 3" -> holder.img_entry.setImageResource(R.drawable.trophy_2)
                "Open Level 5" -> holder.img_entry.setImageResource(R.drawable.trophy_3)
                "Addition / 1 Star" -> holder.img_entry.setImageResource(R.drawable.trophy_0)
                "5 Stars Challenge" -> holder.img_entry.setImageResource(R.drawable.trophy_4)
                "In All easy / 12 Stars" -> holder.img_entry.setImageResource(R.drawable.trophy_6)
                "Open Level 7" -> holder.img_entry.setImageResource(R.drawable.trophy_7)
                "Level 1 to 4 / 8 Stars" -> holder.img_entry.setImageResource(R.drawable.trophy_5)
                "15 Stars Challenge" -> holder.img_entry.setImageResource(R.drawable.trophy_8)
                "25 Stars Challenge" -> holder.img_entry.setImageResource(R.drawable.trophy_9)
                "Level 1 / Score 60" -> holder.img_entry.setImageResource(R.drawable.trophy_10)
                "Open 2nd Tricky level " -> holder.img_entry.setImageResource(R.drawable.trophy_11)
                "2nd tricky / Score 70" -> holder.img_entry.setImageResource(R.drawable.trophy_12)
                "In Two Tricky/Score 150" -> holder.img_entry.setImageResource(R.drawable.trophy_13)
                "In Three Tricky/Score 200" -> holder.img_entry.setImageResource(R.drawable.trophy_14)
                "Open 4th Tricky level " -> holder.img_entry.setImageResource(R.drawable.trophy_16)
                "In All tricky / Score 300 " -> holder.img_entry.setImageResource(R.drawable.trophy_17)
                "In All tricky / Score 400 " -> holder.img_entry.setImageResource(R.drawable.trophy_18)
                "Two Levels / 3 Stars" -> holder.img_entry.setImageResource(R.drawable.trophy_1)
            }
            holder.img_wrong_access.setImageResource(R.drawable.checked)
            holder.cons_main.setBackgroundResource(R.drawable.button_shape_brown)
        }
        else
        {
            holder.img_entry.setImageResource(R.drawable.no_entry)
            holder.img_wrong_access.setImageResource(R.drawable.wrong_access)
            holder.cons_main.setBackgroundResource(R.drawable.button_shape_darkgrey)
        }
        // Text is set after both branches, so locked and earned rows show the same title and
        // description.
        holder.txt_title.text = currentItem_title
        holder.txt_desc.text = currentItem_desc


    }

}
