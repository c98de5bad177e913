/*
 * Choice screen that lets the player open the easy or tricky mode, or the high scores, for the
 * title passed in by the launching Intent. onCreate shows a banner ad, preloads an interstitial,
 * reads the title and level number from the extras, and hides the tricky choice when the level
 * number is 4 or more. Each choice starts TrickyActivity or MainActivity with the title, a level
 * tag and a level number. It then finishes this activity and shows the interstitial if it has
 * loaded. MainActivity additionally gets a redirect extra of "1" for easy or "4" for high scores.
 */
package com.client.levelsapp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.TextView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd

class EasyTricky : AppCompatActivity() {
    private var interstitial: InterstitialAd? = null
    internal lateinit var adIRequest: AdRequest
    internal var rewardedVideoAd: RewardedVideoAd? = null
    var mybundle: Bundle? = null
    var redirect: String? = null
    var myValue: String? = null
    var level: String? = null
    var level_no: Int? = null
    var easy: String? = null
    var medium: String? = null
    var mActivity: Activity? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_easy_tricky)
        // The ads SDK is initialised before either ad is requested.
        MobileAds.initialize(this, resources.getString(R.string.banner_app_id))

        val adView = findViewById<AdView>(R.id.banner_ad)
        // adIRequest is lateinit and must be built here before loadInterstitialAd reuses it;
        // swapping these steps would throw UninitializedPropertyAccessException.
        adIRequest = AdRequest.Builder().build()
        adView.loadAd(adIRequest)


        loadInterstitialAd()


        val txt_title_name = findViewById<TextView>(R.id.txt_title_name)
        val txt_easy = findViewById<TextView>(R.id.txt_easy)
        val txt_tricky = findViewById<TextView>(R.id.txt_tricky)
        val txt_highscores = findViewById<TextView>(R.id.txt_highscores)

        mybundle = intent.extras
        Log.d("title", "myValue")
        if (mybundle != null) {
            if (mybundle!!.getString("redirect") != null) {
                redirect = mybundle!!.getString("redirect")
            }
            if (mybundle!!.getString("title") != null) {
                title=mybundle!!.getString("title")
            }
            if (mybundle!!.getString("level") != null) {
                level = mybundle!!.getString("level")
            }
            // This value is replaced below by the getLevelNumber extra, so the level_no extra has
            // no lasting effect in this activity.
            level_no = mybundle!!.getInt("level_no")

            if (mybundle!!.getString("easy") != null) {
                easy = mybundle!!.getString("easy")
            }
            if (mybundle!!.getString("medium") != null) {
                medium = mybundle!!.getString("medium")
            }}
        // Read again outside the null check; myValue is what every click handler forwards as the
        // title.
        myValue = mybundle!!.getString("title")

        txt_title_name.text=   MainActivity.setName(this.myValue!!)

        // hide the tricky option from level 4 on
        level_no=mybundle!!.getInt("getLevelNumber")
        // Bundle.getInt returns 0 when getLevelNumber is absent, so the tricky choice then stays
        // visible, while a value of 4 or 5 hides it.
        if(level_no!! >=4)
        {
            txt_tricky.visibility=View.GONE
        }
        else
        {
            txt_tricky.visibility=View.VISIBLE
        }

        txt_tricky.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val intent= Intent(this@EasyTricky,TrickyActivity::class.java)
                intent.putExtra("title",myValue)
                intent.putExtra("level","tricky")
                // Here the level number is derived from the title rather than taken from the
                // extras.
                intent.putExtra("level_no",MainActivity.getLevelNumber(myValue!!))
                startActivity(intent)
                finish()
                // Runs after startActivity and finish, so an ad that has not finished loading
                // never holds up navigation.
                displayInterstitial()
            }

        })
        txt_easy.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val intent=Intent(this@EasyTricky,MainActivity::class.java)
                intent.putExtra("redirect","1")
                intent.putExtra("title",myValue)
                intent.putExtra("level","easy")
                intent.putExtra("level_no",MainActivity.getLevelNumber(myValue!!))
                startActivity(intent)
                finish()
                displayInterstitial()
            }

        })
        txt_highscores.setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(v: View?) {
                val intent=Intent(this@EasyTricky,MainActivity::class.java)
                intent.putExtra("redirect","4")
                intent.putExtra("title",myValue)
                intent.putExtra("level","easy")
                // Putting "level" twice keeps only the last value, so MainActivity receives
                // "medium".
                intent.putExtra("level","medium")
                // Unlike the other two handlers, this forwards the getLevelNumber extra read in
                // onCreate instead of deriving it from the title.
                intent.putExtra("level_no",level_no!!)
                startActivity(intent)
                finish()
                displayInterstitial()
            }

        })


    }

    //interestial ad


    private fun loadInterstitialAd() {
        // Bound to the application context rather than the activity; the ad unit id has to be set
        // before loadAd is called.
        interstitial = InterstitialAd(applicationContext)
        interstitial!!.adUnitId = getString(R.string.interstitial_ad)
        interstitial!!.loadAd(adIRequest)
    }

    private fun displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial!!.isLoaded()) {
            Log.d("TAG","displayInterstitial")
            interstitial!!.show()
        }
      }

    override fun onBackPressed()
    {
        super.onBackPressed()
    }

}
