/*
 * Fragment that shows the saved easy and tricky scores for one level, read through
 * SharedPrefrenceClass using the "title" and "level_no" arguments. Arguments must be set before
 * the view is created, since onCreateView dereferences them with !!. The preference reader is
 * built in onCreate, so it exists by the time onCreateView reads scores. Dismiss starts
 * MainActivity with redirect "0" and the title, then finishes the host activity.
 */
package com.client.levelsapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class HighScore : Fragment() {
    var mActivity: Activity? = null
    var prefConfig: SharedPrefrenceClass? = null
    var btn_dismiss: TextView? = null


    override fun onStart() {
        super.onStart()

    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        mActivity = activity
    }

    override fun onAttach(context: Context) {

        super.onAttach(context)
        // The cast throws if the host context is not an Activity.
        mActivity = context as Activity

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefConfig = SharedPrefrenceClass(context!!)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView: View = inflater.inflate(R.layout.highscore_dialog, container, false)

        var txt_level_title = rootView.findViewById<TextView>(R.id.level_title)
        var txt_easy_score: TextView = rootView.findViewById<TextView>(R.id.txt_easy_score)
        var txt_tricky_score: TextView = rootView.findViewById<TextView>(R.id.txt_tricky_score)

        btn_dismiss = rootView.findViewById<TextView>(R.id.btn_dismiss)

        val myValue = this.arguments!!.getString("title")
        val level_no = this.arguments!!. getInt("level_no")

        // A null title leaves the text null.
        txt_level_title.text = myValue?.let { MainActivity.setName(it) }

        // Levels 4 through 7 show only the easy score, so level_no 5 hides the tricky line while 3
        // or 8 shows both.
        if (4>level_no || 7<level_no)
        {
            txt_easy_score.text = "Easy Level : " + prefConfig!!.readLevelscoreeasy(level_no)
            txt_tricky_score.text = "Tricky Level : " + prefConfig!!.readLevelscoretricky(level_no)
        }
        else {
            txt_easy_score.text = "Easy Level : " + prefConfig!!.readLevelscoreeasy(level_no)
            txt_tricky_score.visibility = View.GONE
        }

        btn_dismiss!!.setOnClickListener {
            val intent: Intent = Intent(context, MainActivity::class.java)

            intent.putExtra("redirect", "0")
            intent.putExtra("title", myValue)
            context!!.startActivity(intent)
            activity!!.finish()
        }

        return rootView

    }
    companion object {
        var lastInstance: HighScore? = null
        fun getInstance(): HighScore {
            // Each call makes a new fragment and replaces lastInstance.
            lastInstance = HighScore()
            return lastInstance!!
        }
    }
}
