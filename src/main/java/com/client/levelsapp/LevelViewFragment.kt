/*
 * Offers easy, tricky and high-score entries for one level; each launches MainActivity with a
 * "redirect" code and the level data, then tries to show an interstitial ad. The title and level
 * number arrive through fragment arguments, and the level number decides whether the tricky entry
 * is shown. The interstitial is created and starts loading in onCreateView, before any click can
 * ask to display it.
 */
package com.client.levelsapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd

/**
 * A simple [Fragment] subclass.
 *
 */
class LevelViewFragment : Fragment() {
    var mActivity: Activity? = null


    companion object {

        /**
         * Holds the HomeFragment most recently created by getInstance, and each call replaces it
         * with a new instance.
         */
        var homefragment: HomeFragment?=null

        fun getInstance(): HomeFragment {

            homefragment = HomeFragment()

            return homefragment!!
        }

    }


    override fun onStart() {
        super.onStart()

    }
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity = activity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to a Context that is not an Activity.
        mActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    internal var rewardedVideoAd: RewardedVideoAd? = null
    internal lateinit var adIRequest: AdRequest

    private var interstitial: InterstitialAd? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        MobileAds.initialize(context, resources.getString(R.string.admob_app_id))

        // This must be set before loadInterstitialAd, which reads this lateinit request.
        adIRequest = AdRequest.Builder().build()

        loadInterstitialAd()

        // Inflate the layout for this fragment
        val view=inflater.inflate(R.layout.levelview_fragment, container, false)
        val txt_title_name = view.findViewById<TextView>(R.id.txt_title_name)
        val txt_easy = view.findViewById<TextView>(R.id.txt_easy)
        val txt_tricky = view.findViewById<TextView>(R.id.txt_tricky)
        val highscores = view.findViewById<TextView>(R.id.txt_highscores)
        // Arguments are required, so a fragment created without them throws here.
        val myValue = arguments!!.getString("title")
        Log.d("title", "myValue")
        // With no "title" argument, the title text is set to null.
        txt_title_name.text = myValue?.let { MainActivity.setName(it) }

        val level_no = arguments!!.getInt("getLevelNumber")
        // Under getLevelNumber's numbering, 0–3 are single operators and 4 and up are
        // combinations, so only single-operator levels show the tricky entry. A missing argument
        // reads as 0 and shows it.
        if (level_no >= 4) {
            txt_tricky.visibility = View.GONE

        } else {
            txt_tricky.visibility = View.VISIBLE
        }
        txt_tricky.setOnClickListener(View.OnClickListener {


            Intent(context, MainActivity::class.java)
                .also {

                    it.putExtra("redirect", "3")
                    it.putExtra("title", myValue)
                    it.putExtra("level", "tricky")
                    it.putExtra("level_no", level_no)
                    context!!.startActivity(it)
                    displayInterstitial();
                }
        })

        txt_easy.setOnClickListener(View.OnClickListener {


            Intent(context, MainActivity::class.java)
                .also {


                    it.putExtra("redirect", "1")
                    it.putExtra("title",myValue )
                    it.putExtra("level", "easy")
                    it.putExtra("level_no", level_no)
                    startActivity(it)

                    displayInterstitial()
                }
        })


        // Unlike the other two entries, this one also finishes the host Activity, and it sends
        // level "easy" with redirect "4".
        highscores.setOnClickListener(View.OnClickListener {
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra("redirect", "4")
                putExtra("title", myValue)
                putExtra("level", "easy")
                putExtra("level_no", level_no)
            }
            context!!.startActivity(intent)
            activity!!.finish()
            displayInterstitial();
        })




        return  view

    }


    private fun loadInterstitialAd() {
        interstitial = InterstitialAd(context)
        interstitial!!.adUnitId = getString(R.string.interstitial_ad)
        interstitial!!.loadAd(adIRequest)
    }

    /**
     * Shows the ad only if loading has finished; otherwise the click just navigates, with no ad
     * and no retry. interstitial is non-null here because onCreateView loads it before any
     * listener exists.
     */
    private fun displayInterstitial() {
        if (interstitial!!.isLoaded) {
            Log.d("TAG", "displayInterstitial")
            interstitial!!.show()
        }
    }


}
