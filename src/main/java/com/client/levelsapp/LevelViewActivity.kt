/*
 * Shows the easy and medium choices for one operator level and opens EasyTricky for the chosen
 * one. onCreate reads the title and operator strings from the launching Intent, loads a banner ad,
 * and wires each choice to pass its operator string along with the number getLevelNumber derives
 * from it. Back navigation finishes this screen and opens HomeActivity.
 */
package com.client.levelsapp

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class LevelViewActivity : AppCompatActivity(){



    var level : String = ""
    var txt_title_name : TextView? = null


    var easyText : TextView? = null
    var mediumText : TextView? = null

    var redirect : String? = null

    var level_no = 0
    var easy : String? = null
    var medium : String? = null
    var adIRequest :  String? = null
    var score: TextView? = null
    var txt_score: TextView? = null
    var txt_score_number: TextView? = null
    var myValue: String? = null
    var mtitle: String? = null
    var mybundle: Bundle? = null
    var prefconfig: SharedPrefrenceClass? = null
    var starlin : TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level_view)

        txt_title_name = findViewById(R.id.txt_title_name)

        easyText = findViewById(R.id.txt_easy)

        mediumText = findViewById(R.id.txt_medium)
        txt_score_number = findViewById(R.id.txt_score_number)

        // Initializes the ads SDK with the app id before the banner requests its first ad.
        MobileAds.initialize(this, resources.getString(R.string.banner_app_id))
        findViewById<AdView>(R.id.banner_ad).loadAd(AdRequest.Builder().build())


        try
        {
            mybundle = intent.extras
            if (mybundle != null)
            {
                if (mybundle!!.getString("redirect") != null)
                {
                    redirect = mybundle!!.getString("redirect")

                }
                if (mybundle!!.getString("title") != null)
                {
                    // Assigns the Activity's own title, not mtitle.
                    title = mybundle!!.getString("title")

                }
                if (mybundle!!.getString("level") != null)
                {
                    level = mybundle!!.getString("level")!!
                }
                // getInt yields 0 when "level_no" is missing.
                level_no = mybundle!!.getInt("level_no")

                if (mybundle!!.getString("easy") != null)
                {
                    easy = mybundle!!.getString("easy")
                }
                if (mybundle!!.getString("medium") != null)
                {
                    medium = mybundle!!.getString("medium")
                }
            }
             // This sits outside the null check, so with no extras or no "title" the !! throws,
             // the catch prints it, and the title TextView keeps its layout text.
             myValue = mybundle!!.getString("title")
            txt_title_name!!.setText(MainActivity.setName(myValue!!))
        }
        catch (e: Exception)
        {
            println(e)
        }


        // easy!! throws inside the click handler if the Intent carried no "easy" string.
        easyText!!.setOnClickListener(View.OnClickListener {
            Intent(this@LevelViewActivity, EasyTricky::class.java)
                .also {


                    it.putExtra("title",easy!! )
                    it.putExtra("getLevelNumber",getLevelNumber(easy!!))
                    startActivity(it)
                }
        })

        mediumText!!.setOnClickListener(View.OnClickListener {
            Intent(this@LevelViewActivity, EasyTricky::class.java)
                .also {

                    it.putExtra("title",medium!! )
                    it.putExtra("getLevelNumber",getLevelNumber(medium!!))
                    startActivity(it)
                }
        })



    }

    /**
     * Maps an operator string, with operators separated by single spaces, to 0–17: single
     * operators give 0–3, doubled ones 4–7, mixed pairs 8–13, then the longer combinations. For
     * example "+ -" gives 8, and any unlisted string, including "" or different spacing, falls
     * back to 0, the same as "+".
     */
    fun getLevelNumber(sign : String): Int {

        return when(sign) {
            "+"-> 0
            "-"->1
            "*"->2
            "/"->3
            "+ +"->4
            "- -"->5
            "* *"->6
            "/ /"->7
            "+ -"->8
            "+ *"->9
            "+ /"->10
            "- *"->11
            "- /"->12
            "* /"->13
            "+ - *"->14
            "- * /"->15
            "* / +"->16
            "+ - * /"->17





            else-> {
                0
            }
        }


    }





    override fun onBackPressed() {
        super.onBackPressed()
        // super already finishes this Activity, and a new HomeActivity is then started, so back
        // always lands on a fresh home screen.
        startActivity(Intent(this,HomeActivity::class.java))
    }


}
