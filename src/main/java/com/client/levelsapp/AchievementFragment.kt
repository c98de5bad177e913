/*
 * Works out which of 18 achievements the player has reached from the stored per-level easy and
 * tricky scores, saves a 0 or 1 flag for each, and then lists the achievement labels in a
 * RecyclerView. SharedPrefrenceClass is created in onCreate and read in onCreateView, so the
 * fragment lifecycle order matters. Each flag's index equals its label's position in upLabelArr.
 * The scores are re-read and the flags rewritten every time the view is built.
 */
package com.client.levelsapp

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Get new copies through the companion instance property, which also records the latest one in
 * lastInstance.
 */
class AchievementFragment : Fragment() {
    var recycler_menu: RecyclerView? = null
    /**
     * Set only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * The order here fixes the index each achievement is stored under. The text must match the
     * branches in onCreateView exactly, including the trailing spaces on three labels. If a label
     * is changed on only one side, its flag is never written.
     */
    var upLabelArr: Array<String> = arrayOf("Addition / 1 Star",
                                            "Two Levels / 3 Stars",
                                            "Open Level 3",
                                            "Open Level 5",
                                            "5 Stars Challenge",
                                            "Level 1 to 4 / 8 Stars",
                                            "In All easy / 12 Stars",
                                            "Open Level 7",
                                            "15 Stars Challenge",
                                            "25 Stars Challenge",
                                            "Level 1 / Score 60",
                                            "Open 2nd Tricky level ",
                                            "2nd tricky / Score 70",
                                            "In Two Tricky/Score 150",
                                            "In Three Tricky/Score 200",
                                            "Open 4th Tricky level ",
                                            "In All tricky / Score 300 ",
                                            "In All tricky / Score 400 ")
    /**
     * Stays null until onCreate; onCreateView dereferences it with !!, so it relies on onCreate
     * having run first.
     */
    var prefconfig: SharedPrefrenceClass? = null
    var mActivity: Activity? = null
    var totalscore:Int =0


    override fun onStart() {
        super.onStart()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity=activity
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not an Activity.
        mActivity=context as Activity
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // context!! is non-null here because onAttach has already run when onCreate is called.
        prefconfig = SharedPrefrenceClass(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_achievement, container, false)
        recycler_menu = view.findViewById<RecyclerView>(R.id.recycler_view)

        // a view made again (back from the back stack) counts afresh
        totalscore = 0
        // Adds up easy scores for slots 0 to 17 into the total that the star-challenge
        // achievements test.
        for (i in 0..17)
            totalscore += prefconfig!!.readLevelscoreeasy(i)

        // Store for each achievement whether it has been reached (1) or not (0)
        for (i in 0..17){
            // Each label picks its own rule, and each rule writes exactly one flag, always
            // overwriting any earlier one. Example: with easy scores 450 and 450 in slots 0 and 1,
            // the sum of 900 meets 3*300, so "Open Level 3" writes 1 at index 2. "Two Levels / 3
            // Stars" needs each slot to reach 900 on its own, so it writes 0 at index 1.
            when (upLabelArr[i]){
                "Addition / 1 Star" -> if(prefconfig!!.readLevelscoreeasy(0)>=300) prefconfig!!.writeachievement(0,1) else prefconfig!!.writeachievement(0,0)
                "Two Levels / 3 Stars" -> if(prefconfig!!.readLevelscoreeasy(0)>=(3*300) && prefconfig!!.readLevelscoreeasy(1)>=(3*300) ) prefconfig!!.writeachievement(1,1) else prefconfig!!.writeachievement(1,0)
                "Open Level 3" -> if(prefconfig!!.readLevelscoreeasy(0)+ prefconfig!!.readLevelscoreeasy(1)>=(3*300)) prefconfig!!.writeachievement(2,1) else prefconfig!!.writeachievement(2,0)
                "Open Level 5" -> if(prefconfig!!.readLevelscoreeasy(0)+ prefconfig!!.readLevelscoreeasy(1)+prefconfig!!.readLevelscoreeasy(2)+prefconfig!!.readLevelscoreeasy(3)>=(7*300)) prefconfig!!.writeachievement(3,1) else prefconfig!!.writeachievement(3,0)
                "5 Stars Challenge" -> if (totalscore>= (5*300)) prefconfig!!.writeachievement(4,1) else prefconfig!!.writeachievement(4,0)
                "Level 1 to 4 / 8 Stars" -> if(prefconfig!!.readLevelscoreeasy(0)+ prefconfig!!.readLevelscoreeasy(1)+prefconfig!!.readLevelscoreeasy(2)+prefconfig!!.readLevelscoreeasy(3)>=(8*300)) prefconfig!!.writeachievement(5,1) else prefconfig!!.writeachievement(5,0)
                "In All easy / 12 Stars" -> if (totalscore>= (12*300)) prefconfig!!.writeachievement(6,1) else prefconfig!!.writeachievement(6,0)
                "Open Level 7" -> if(prefconfig!!.readLevelscoreeasy(0)+ prefconfig!!.readLevelscoreeasy(1)+prefconfig!!.readLevelscoreeasy(2)+prefconfig!!.readLevelscoreeasy(3)+prefconfig!!.readLevelscoreeasy(4)+prefconfig!!.readLevelscoreeasy(5)>=(11*300)) prefconfig!!.writeachievement(7,1) else prefconfig!!.writeachievement(7,0)
                "15 Stars Challenge" -> if (totalscore>= (15*300)) prefconfig!!.writeachievement(8,1) else prefconfig!!.writeachievement(8,0)
                "25 Stars Challenge" -> if (totalscore>= (25*300)) prefconfig!!.writeachievement(9,1) else prefconfig!!.writeachievement(9,0)
                "Level 1 / Score 60" -> if (prefconfig!!.readLevelscoretricky(0)>=(60)) prefconfig!!.writeachievement(10,1) else prefconfig!!.writeachievement(10,0)
                "Open 2nd Tricky level " -> if(prefconfig!!.readLevelscoreeasy(0)>=(300)) prefconfig!!.writeachievement(11,1) else prefconfig!!.writeachievement(11,0)
                "2nd tricky / Score 70" -> if(prefconfig!!.readLevelscoretricky(1)>=(70)) prefconfig!!.writeachievement(12,1) else prefconfig!!.writeachievement(12,0)
                "In Two Tricky/Score 150" -> if(prefconfig!!.readLevelscoretricky(0)+ prefconfig!!.readLevelscoretricky(1)>=(150)) prefconfig!!.writeachievement(13,1) else prefconfig!!.writeachievement(13,0)
                "In Three Tricky/Score 200" -> if(prefconfig!!.readLevelscoretricky(0)+ prefconfig!!.readLevelscoretricky(1)+ prefconfig!!.readLevelscoretricky(2)>=(200)) prefconfig!!.writeachievement(14,1) else prefconfig!!.writeachievement(14,0)
                "Open 4th Tricky level " -> if(prefconfig!!.readLevelscoreeasy(0)+ prefconfig!!.readLevelscoreeasy(1)+ prefconfig!!.readLevelscoreeasy(2)>=(5*300)) prefconfig!!.writeachievement(15,1) else prefconfig!!.writeachievement(15,0)
                "In All tricky / Score 300 " -> if(prefconfig!!.readLevelscoretricky(0)+ prefconfig!!.readLevelscoretricky(1)+ prefconfig!!.readLevelscoretricky(2)+ prefconfig!!.readLevelscoretricky(3)>=(300)) prefconfig!!.writeachievement(16,1) else prefconfig!!.writeachievement(16,0)
                "In All tricky / Score 400 " -> if(prefconfig!!.readLevelscoretricky(0)+ prefconfig!!.readLevelscoretricky(1)+ prefconfig!!.readLevelscoretricky(2)+ prefconfig!!.readLevelscoretricky(3)>=(400)) prefconfig!!.writeachievement(17,1) else prefconfig!!.writeachievement(17,0)
            }
        }
        // Runs after every flag is written, so the list is set up only once the stored values are
        // up to date.
        layoutManager = LinearLayoutManager(context)
        recycler_menu!!.layoutManager=layoutManager
        // The adapter receives only the labels; any achieved state has to come from the stored
        // flags.
        val adapter = AchievementAdapter(context!!, upLabelArr)
        recycler_menu!!.adapter = adapter
        return view
    }

    /**
     * Holds the shared factory for the fragment and the one reference to the fragment it made
     * last.
     */
    companion object
    {
        // Only the instance getter assigns it, and it keeps a reference to the most recently made
        // fragment.
        var lastInstance: AchievementFragment? = null
        // Every read builds a new fragment and replaces lastInstance, so two reads never return
        // the same instance.
        val instance: AchievementFragment
            get()
            {
                lastInstance = AchievementFragment()
                return lastInstance!!
            }
    }
}
