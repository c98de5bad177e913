package com.client.levelsapp

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The level list: one row for each of the 18 levels. Row p shows the sign that
 * MainActivity.getLevelNumber maps to p, because the adapter reads, and the quiz writes, each
 * level's stored score by that index.
 */
class HomeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        val recycler_view = view.findViewById<RecyclerView>(R.id.recycler_view)

        val category_array = arrayListOf("+", "-", "*", "/", "+ +", "- -", "* *", "/ /", "+ -", "+ *", "+ /",
                                         "- *", "- /", "* /", "+ - *", "- * /", "* / +", "+ - * /")
        val title_array = ArrayList<String>()
        val difficulty_array = ArrayList<String>()
        for (i in 0..17) {
            title_array.add("Level " + (i + 1))
            // levels 0-3 are the single signs, 4-7 the doubled ones, the rest mix signs
            difficulty_array.add(if (i < 4) "Easy" else if (i < 8) "Medium" else "Hard")
        }

        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = HomeFragmentAdapter(context!!, title_array, category_array, difficulty_array)
        return view
    }
}
