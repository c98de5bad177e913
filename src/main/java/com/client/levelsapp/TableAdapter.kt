/*
 * Fills a RecyclerView with multiplication rows. Each row pairs the list entry at its position
 * with the multiplier at the same position and shows their product. Row views are inflated from
 * table_adapter_item, and each holder looks up its three text views once.
 */
package com.client.levelsapp

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class TableAdapter(context: Context, numberData: ArrayList<Int>) : RecyclerView.Adapter<TableAdapter.ViewHolder>() {

    var numbersList: ArrayList<Int>? = null
    /**
     * The multiplier for row i is i+1. Rows past index 9 have no multiplier, so numbersList must
     * hold at most ten entries.
     */
    private val multiplier_numbers = arrayOf<Int>(1,2,3,4,5,6,7,8,9,10)
    var context: Context? = null

    init {
        this.numbersList = numberData
        this.context=context
    }
    // inner class to hold a reference to each item of RecyclerView
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txt_num1: TextView
        var txt_num2: TextView
        var txt_ans: TextView
        init {
            txt_num1 = itemView.findViewById(R.id.txt_num1)
            txt_num2 = itemView.findViewById(R.id.txt_num2)
            txt_ans = itemView.findViewById(R.id.txt_ans)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.table_adapter_item, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        return numbersList!!.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val number1 = numbersList!![position]
        val number2 = multiplier_numbers[position]
        holder.txt_num1.setText(number1.toString())
        holder.txt_num2.setText(number2.toString())
        // With 7 at position 2, the row reads 7, 3, 21.
        holder.txt_ans.setText((number1 * number2).toString())
    }
}
