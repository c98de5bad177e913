/*
 * Fills a RecyclerView of levels from three parallel string lists (title, category, difficulty),
 * where a row's position is also its level index into the saved scores. For each row,
 * onBindViewHolder picks a card image from the category and lights up to three stars from that
 * level's stored score. It also shades the row with a translucent overlay while the running total
 * from getscore is below the row's unlock threshold. A tap on the row runs the same threshold
 * test: an unlocked row starts MainActivity with its category, and a locked one calls unlocklevel
 * to show a blocking dialog. The nextintent field carries the outcome of that test to the activity
 * start within a single tap.
 */
package com.client.levelsapp

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import java.util.ArrayList

/**
 * The three lists are read with the same position, and title_array alone sets the item count, so
 * category_array and difficulty_array must hold at least as many entries as title_array, or
 * binding a later row throws.
 */
class HomeFragmentAdapter(//this is your adapter class extends the recycler view adapter class.
    context: Context,
    title_array: ArrayList<String>,
    category_array: ArrayList<String>,
    difficulty_array: ArrayList<String>
) : RecyclerView.Adapter<HomeFragmentAdapter.MyViewHolder>() {
    var alert: AlertDialog? = null
    var bundle: Bundle? = null
    /**
     * Set to "intent" during a tap only when the tapped row passes its unlock test; the click
     * listener clears it before the test and again after starting the activity, so the value never
     * carries from one tap to the next.
     */
    var nextintent = ""
    var i = 1

    var context: Context? = context
    var title_array: ArrayList<String>? = title_array
    var category_array: ArrayList<String>? = category_array
    var difficulty_array: ArrayList<String>? = difficulty_array

    /**
     * Score store for the levels; every read in this adapter passes a row position or a loop index
     * as the level number to readLevelscoreeasy.
     */
    var prefconfig: SharedPrefrenceClass? = SharedPrefrenceClass(context)

    /**
     * Holds one row's views, looked up once when the holder is created, so each bind only sets
     * text, images and backgrounds without searching the layout again.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var level_set:TextView
        var category_set:TextView

        var difficulty_set:TextView

        var txt_score_number: TextView
        var img_star1: ImageView
        var img_star2: ImageView
        var img_star3: ImageView
        var rel_main: RelativeLayout? = null

        var card_view_image: ImageView
        var lin_blur_bg: LinearLayout
        var lin_main_layout: CardView

        init {
            level_set = itemView.findViewById<TextView>(R.id.txt_level_set)
            category_set = itemView.findViewById<TextView>(R.id.txt_category_set)
            difficulty_set = itemView.findViewById<TextView>(R.id.txt_difficulty_set)
            txt_score_number = itemView.findViewById<TextView>(R.id.txt_score_number)
            img_star1 = itemView.findViewById<ImageView>(R.id.img_star1)
            img_star2 = itemView.findViewById<ImageView>(R.id.img_star2)
            img_star3 = itemView.findViewById<ImageView>(R.id.img_star3)
            card_view_image = itemView.findViewById<ImageView>(R.id.card_view_image)
            lin_blur_bg = itemView.findViewById<LinearLayout>(R.id.lin_blur_bg)
            lin_main_layout = itemView.findViewById<CardView>(R.id.lin_main_layout)
        }
    }


    init {
        // Paired with getItemId returning the position, each row's id is its index, which stays
        // meaningful only while the lists are not reordered and no entries are inserted or removed
        // in the middle.
        this.setHasStableIds(true)
    }


    //this method is binding the each item of the list
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Chooses the card image from the exact category string, spaces included; a category with
        // no branch here leaves whatever background the holder already had.
        when (category_array!![position]) {
            "+" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_1))
            "-" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_1))
            "*" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_1))
            "/" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_1))
            "+ +" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_1))
            "+ *" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_21))
            "+ /" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_21))
            "+ -" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_21))
            "- -" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_1))
            "- *" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_21))
            "- /" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_20))
            "* *" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_21))
            "* /" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_20))
            "/ /" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_21))
            "+ - *" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_20))
            "* / +" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_20))
            "- * /" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_20))
            "+ - * /" -> holder.card_view_image.setBackground(ContextCompat.getDrawable(context!!, R.drawable.img_20))
        }

        // Stars light at fixed score steps of this level alone, not the running total: a stored
        // 650 gives a yellow first and second star and a grey third, while 900 or more lights all
        // three.
        if (prefconfig!!.readLevelscoreeasy(position) >= 300) {
            holder.img_star1.setImageResource(R.drawable.star_yellow)

        } else {
            holder.img_star1.setImageResource(R.drawable.star)

        }

        if (prefconfig!!.readLevelscoreeasy(position) >= 600) {
            holder.img_star2.setImageResource(R.drawable.star_yellow)

        } else {
            holder.img_star2.setImageResource(R.drawable.star)

        }

        if (prefconfig!!.readLevelscoreeasy(position) >= 900) {
            holder.img_star3.setImageResource(R.drawable.star_yellow)

        } else {
            holder.img_star3.setImageResource(R.drawable.star)

        }



        // Shows the raw stored score over a fixed 1570, so a stored score of 450 reads "450/1570".
        holder.txt_score_number.setText(prefconfig!!.readLevelscoreeasy(position).toString() + "/1570")

        if (position % 3 == 3) {
            val params = holder.lin_main_layout.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(20, 20, 20, 20) //substitute parameters for left, top, right, bottom
            params.height = 350
            holder.lin_main_layout.requestLayout()
        } else {
            // setMargins takes pixels, not dp, so the 20 on each side gives a different visual gap
            // on screens of different density.
            val params = holder.lin_main_layout.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(20, 20, 20, 20) //substitute parameters for left, top, right, bottom
            holder.lin_main_layout.requestLayout()
        }

        // Clears the overlay on unlocked rows and covers locked ones in translucent white; the
        // test matches the one in the click listener below, so the two must change together.
        // getscore sums levels 0 through the row's own index, so the row's own score counts toward
        // unlocking it. Rows 1 to 5 need a total of at least zero; from row 6 the bar starts at
        // 3300 and rises by 600 per row, so row 8 needs 4500 and row 17 needs 9900.
        when (position) {
            // Row 0 has no threshold, so it is always drawn without the overlay.
            0 -> holder.lin_blur_bg.setBackgroundResource(0)
            1 -> if (getscore(1) >= 0) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            2 -> if (getscore(2) >= 0) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            3 -> if (getscore(3) >= 0) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            4 -> if (getscore(4) >= 0) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            5 -> if (getscore(5) >= 0) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            6 -> if (getscore(6) >= 3300) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            7 -> if (getscore(7) >= 3900){
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            8 -> if (getscore(8) >= 4500) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            9 -> if (getscore(9) >= 5100) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            10 -> if (getscore(10) >= 5700) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            11 -> if (getscore(11) >= 6300) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            12 -> if (getscore(12) >= 6900) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            13 -> if (getscore(13) >= 7500) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            14 -> if (getscore(14) >= 8100) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            15 -> if (getscore(15) >= 8700) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            16 -> if (getscore(16) >= 9300) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
            17 -> if (getscore(17) >= 9900) {
                holder.lin_blur_bg.setBackgroundResource(0)
            } else {
                holder.lin_blur_bg.setBackgroundColor(context!!.resources.getColor(R.color.transparent_white))
            }
        }
        // The three texts come straight from the lists at this position, with no formatting.
        holder.level_set.setText(title_array!![position])
        holder.category_set.setText(category_array!![position])
        holder.difficulty_set.setText(difficulty_array!![position])


        // The lambda captures this bind's position, so a tap tests and opens the level the row was
        // bound for.
        holder.lin_main_layout.setOnClickListener {
            // a locked level must not open even if an earlier tap opened one
            nextintent = ""
            // Same thresholds as the overlay above. A locked row passes 2 × position − 1 to
            // unlocklevel, so row 1 passes 1, row 2 passes 3 and row 17 passes 33; that number
            // only fills the dialog text and takes no part in the test. Positions above 17 match
            // no branch, leave nextintent empty and open nothing.
            when (position) {
                0 -> nextintent = "intent"
                1 -> if (getscore(1) >= 0) {
                    nextintent = "intent"
                } else {
                    unlocklevel(1)
                }
                2 -> if (getscore(2) >= 0) {
                    nextintent = "intent"
                } else {
                    unlocklevel(3)
                }
                3 -> if (getscore(3) >= 0) {
                    nextintent = "intent"
                } else {
                    unlocklevel(5)
                }
                4 -> if (getscore(4) >= 0) {
                    nextintent = "intent"
                } else {
                    unlocklevel(7)
                }
                5 -> if (getscore(5) >= 0) {
                    nextintent = "intent"
                } else {
                    unlocklevel(9)
                }
                6 -> if (getscore(6) >= 3300) {
                    nextintent = "intent"
                } else {
                    unlocklevel(11)
                }
                7 -> if (getscore(7) >= 3900) {
                    nextintent = "intent"
                } else {
                    unlocklevel(13)
                }
                8 -> if (getscore(8) >= 4500) {
                    nextintent = "intent"
                } else {
                    unlocklevel(15)
                }
                9 -> if (getscore(9) >= 5100) {
                    nextintent = "intent"
                } else {
                    unlocklevel(17)
                }
                10 -> if (getscore(10) >= 5700) {
                    nextintent = "intent"
                } else {
                    unlocklevel(19)
                }
                11 -> if (getscore(11) >= 6300) {
                    nextintent = "intent"
                } else {
                    unlocklevel(21)
                }
                12 -> if (getscore(12) >= 6900) {
                    nextintent = "intent"
                } else {
                    unlocklevel(23)
                }
                13 -> if (getscore(13) >= 7500) {
                    nextintent = "intent"
                } else {
                    unlocklevel(25)
                }
                14 -> if (getscore(14) >= 8100) {
                    nextintent = "intent"
                } else {
                    unlocklevel(27)
                }
                15 -> if (getscore(15) >= 8700) {
                    nextintent = "intent"
                } else {
                    unlocklevel(29)
                }
                16 -> if (getscore(16) >= 9300) {
                    nextintent = "intent"
                } else {
                    unlocklevel(31)
                }
                17 -> if (getscore(17) >= 9900) {
                    nextintent = "intent"
                } else {
                    unlocklevel(33)
                }

            }

            if (nextintent.equals("intent")) {
                // Opens MainActivity for the tapped level, passing "redirect" as "0" and the row's
                // single category string as "title".
                val intent = Intent(context,MainActivity::class.java)
                intent.putExtra("redirect", "0")
                intent.putExtra("title", category_array!![position])
                context!!.startActivity(intent)
                // opened once: a later bind must not open anything
                nextintent = ""
            }
        }


        if (nextintent.equals("intent")) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("redirect", "0")
            intent.putExtra("title", category_array)
            context!!.startActivity(intent)
        }
    }

    //this method is inflating the layout and returning the view holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Inflates with the parent so the card receives the RecyclerView's layout params, but
        // passes false because RecyclerView attaches the view itself.
        val v = LayoutInflater.from(context).inflate(R.layout.home_item_new, parent, false)
        return MyViewHolder(v)
    }

    //this method is giving the size of the list
    override fun getItemCount(): Int {
        // Only title_array is measured here; the other two lists are assumed to match its length.
        return title_array!!.size
    }

    // sum of the stored scores of levels 0..k
    fun getscore(k: Int): Int {
        var total = 0
        // A negative k skips the loop and returns 0; otherwise the loop includes k itself, so with
        // stored scores 500 and 700 for levels 0 and 1, getscore(1) returns 1200.
        if (k >= 0) {
            var i = 0
            while (i <= k) {
                total += prefconfig!!.readLevelscoreeasy(i)
                // Logs the index, k and the running total on every step, so one call writes k + 1
                // debug lines, and each bind or tap on a row past 0 makes one such call.
                Log.d("fgfgf", "$i::$k$total")
                i++
            }
        }
        return total
    }

    /**
     * Returns the position as the stable id that setHasStableIds in init promises to RecyclerView.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * Giving every position its own view type makes RecyclerView keep a separate holder pool per
     * row, so a holder is only ever rebound to the position it was created for and never carries
     * one row's overlay or image into another; the cost is a fresh inflation for each position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Shows a modal notice that a level is locked, with star used only as the number in the
     * message, e.g. 5 gives "Collect 5 star to unlock this level."; it reads no scores and changes
     * no stored state.
     */
    fun unlocklevel(star: Int) {
        val dialog = Dialog(context!!)
        // The title feature must be requested before setContentView or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.getWindow()
        if (window != null) {
            // A transparent window background lets the dialog layout's own shape and edges show in
            // place of the default dialog frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Back presses and taps outside do not close it, so the OK button set below is the only
        // way to dismiss it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_next_question)
        // The views are looked up after setContentView, since before that call the dialog has no
        // content to search.
        val txt_title = dialog.findViewById<TextView>(R.id.txt_title)
        val txt_desc = dialog.findViewById<TextView>(R.id.txt_desc)
        val txt_btn_next = dialog.findViewById<TextView>(R.id.txt_btn_next)
        txt_title.text = "Level Locked"
        txt_desc.text = "Collect " + star + " star to unlock this level."
        txt_btn_next.text = "OK"
        txt_btn_next.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

}
