/*
 * Runs a 20-question round in which the player sees a number, an operator sign and a result, and
 * picks the missing second operand from four options. onCreateView reads the operator title, binds
 * the views, draws the first question with setQuiz and starts the countdown. Each tap goes through
 * onClick to setscoreInt or setscoreFloat, which update the tallies and rating, restart the
 * countdown from the shown seconds and call setQuiz again one second later. The shared
 * timer_tricky field holds whichever countdown is live, so each path cancels and clears it before
 * starting another. The pause, time-up and level-complete dialogs lead back to MainActivity.
 */
package com.client.levelsapp

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v4.app.Fragment
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import java.util.Random

/**
 * Acts as its own click listener for the four answer options and as its own rewarded-ad listener;
 * onCreateView wires both to this instance.
 */
class TrickyFragment : Fragment(), View.OnClickListener, RewardedVideoAdListener {
    var txt_tricky_option1 : TextView? = null
    var txt_tricky_option2 : TextView? = null
    var txt_tricky_option3 : TextView? = null
    var txt_tricky_option4  : TextView? = null
    var  img_pause: ImageView? = null
    var number1: TextView? = null
    var sign1: ImageView? = null
    var sign2: ImageView? = null
    var question: ImageView? = null
    var answer: TextView? = null
    var txt_right_count: TextView? = null
    var txt_total_quest: TextView? = null
    var txt_right: ImageView? = null
    var txt_timer_tricky: TextView? = null

    /**
     * The one live countdown. Whoever starts a new one cancels and clears this first; otherwise
     * two timers would both write the timer text and both open the time-up dialog.
     */
    var timer_tricky: CountDownTimer? = null
    var prefConfig: SharedPrefrenceClass? = null
    var score_text : TextView? = null
    var statusText: TextView? = null
    var emoji: ImageView? = null
    var added_txt: TextView? = null
    /**
     * Set in onAttach from the attaching context, which must be an Activity or the cast throws;
     * setBackDialog reads the display size through it.
     */
    var mActivity: Activity? = null

    /**
     * One-based number of the question about to be drawn. setQuiz shows it as "i/20" and then
     * increments it, so after the 20th question it is 21 and the next setQuiz ends the level.
     */
    var i = 1

    /**
     * Operator title from the fragment arguments; it picks the sign image, which result is
     * computed, and whether taps are checked as Int or Float.
     */
    var myValue = ""
    var random: Random? = null
    /**
     * The correct option for the current question: the operand hidden behind the question mark.
     */
    var no2 = 0
    var correct_count = 0
    var final_ans: Int? = null
    var final_ans_float: Float? = null
    var incorrect_count = 0
    var right_animation: Animation? = null
    var wrong_animation: Animation? = null
    var right_mp: MediaPlayer? = null
    var wrong_mp: MediaPlayer? = null
    var txt_wrong: ImageView? = null
    var txt_wrong_count: TextView? = null

    override fun onStart() {
        super.onStart()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    companion object{
        /**
         * Always creates a new fragment and replaces lastInstance with it.
         */
        fun getInstance(): TrickyFragment {
            lastInstance = TrickyFragment()
            return lastInstance!!
        }
        var lastInstance:TrickyFragment? = null
    }
    /**
     * Milliseconds to restore on resume. It is nonzero only between the pause dialog's close
     * button and the onResume call that uses it up.
     */
    var timer_count = 0

    /**
     * Seconds for the next countdown: 80 at the start, then the seconds shown at the most recent
     * answer. setBackDialog saves it.
     */
    var timervalue = 80

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        random = GenerateRandomNumber.getInstance().initRandom()
        prefConfig = SharedPrefrenceClass(context!!)
    }

    /**
     * Scores one Int answer by parsing the tapped option's text and comparing it with answer; text
     * that is not a plain integer makes toInt throw. A hit gives green, +5 and the right tally,
     * and a miss gives red, -5 and the wrong tally. score_text follows only the right count.
     */
    fun setscoreInt(txtview: TextView, selected_option: String, answer: Int) {
        // Stops the running countdown first, so it cannot reach onFinish while the answer is
        // shown; it is restarted below from the shown seconds.
        if (timer_tricky != null) {
            timer_tricky!!.cancel()
            timer_tricky = null
        }
        if (selected_option.toInt() == answer) {
            txtview.setTextColor(context!!.resources.getColor(R.color.green))
            added_txt!!.visibility = View.VISIBLE
            added_txt!!.text = "+5"
            setAnimation()
            correct_count++
            txt_right_count!!.text = correct_count.toString()
            score_text!!.text = correct_count.toString()
            right_animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
            txt_right!!.startAnimation(right_animation)
            right_mp = MediaPlayer.create(view!!.context, R.raw.rightanswer)
            right_mp!!.setOnCompletionListener { it.release() }
            right_mp!!.start()
            // Restarts from the whole seconds on screen. With 42.7 s left the text reads 42, so
            // the new timer runs 42,000 ms and the fraction is dropped.
            timervalue = txt_timer_tricky!!.text.toString().toInt()
            setCounter(timervalue * 1000)
        } else {
            txtview.setTextColor(context!!.resources.getColor(R.color.red))
            added_txt!!.visibility = View.VISIBLE
            added_txt!!.text = "-5"
            setAnimation()
            incorrect_count++
            txt_wrong_count!!.text = incorrect_count.toString()
            wrong_animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
            txt_wrong!!.startAnimation(wrong_animation)
            wrong_mp = MediaPlayer.create(view!!.context, R.raw.wronganswer)
            wrong_mp!!.setOnCompletionListener { it.release() }
            wrong_mp!!.start()
            timervalue = txt_timer_tricky!!.text.toString().toInt()
            setCounter(timervalue * 1000)
        }
        // The denominator is at least 1 because one tally was just incremented. Integer division
        // means 3 right and 1 wrong give 300 / 4 = 75, rated VeryGood, while 1 right and 2 wrong
        // give 33, rated Bad.
        val finalPercentages = correct_count * 100 / (incorrect_count + correct_count)

        when (finalPercentages) {
            in 75..100 -> {
                statusText!!.text = "VeryGood"
                emoji!!.setImageResource(R.drawable.supersym)
            }
            in 50..74 -> {
                statusText!!.text = "Good"
                emoji!!.setImageResource(R.drawable.verygoodsym)
            }
            in 25..49 -> {
                statusText!!.text = "Bad"
                emoji!!.setImageResource(R.drawable.goodsym)
            }
            in 0..24 -> {
                statusText!!.text = "VeryBad"
                emoji!!.setImageResource(R.drawable.badsym)
            }
        }

        // The next question arrives one second later, which leaves the coloured option and the
        // +5/-5 label visible. The options stay disabled until setQuiz turns them back on.
        Handler().postDelayed({
            setQuiz()
        }, 1000)

    }

    /**
     * Follows the same flow as setscoreInt for division titles. Options are shown as Float strings
     * such as "7.0", parsed back with toFloat and compared with equals, which is exact Float
     * equality.
     */
    fun setscoreFloat(txtview: TextView, selected_option: String, answer: Float) {
        if (timer_tricky != null) {
            timer_tricky!!.cancel()
            timer_tricky = null
        }

        if (selected_option.toFloat().equals(answer)) {
            txtview.setTextColor(context!!.resources.getColor(R.color.green))
            added_txt!!.visibility = View.VISIBLE
            added_txt!!.text = "+5"
            setAnimation()
            correct_count++
            txt_right_count!!.text = correct_count.toString()
            score_text!!.text = correct_count.toString()
            right_animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
            txt_right!!.startAnimation(right_animation)
            right_mp = MediaPlayer.create(view!!.context, R.raw.rightanswer)
            right_mp!!.setOnCompletionListener { it.release() }
            right_mp!!.start()
            timervalue = txt_timer_tricky!!.text.toString().toInt()
            setCounter(timervalue * 1000)
        } else {
            txtview.setTextColor(context!!.resources.getColor(R.color.red))
            added_txt!!.visibility = View.VISIBLE
            added_txt!!.text = "-5"
            setAnimation()
            incorrect_count++
            txt_wrong_count!!.text = incorrect_count.toString()
            wrong_animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
            txt_wrong!!.startAnimation(wrong_animation)
            wrong_mp = MediaPlayer.create(view!!.context, R.raw.wronganswer)
            wrong_mp!!.setOnCompletionListener { it.release() }
            wrong_mp!!.start()
            timervalue = txt_timer_tricky!!.text.toString().toInt()
            setCounter(timervalue * 1000)
        }
        val finalPercentages = correct_count * 100 / (incorrect_count + correct_count)

        when (finalPercentages) {
            in 75..100 -> {
                statusText!!.text = "VeryGood"
                emoji!!.setImageResource(R.drawable.supersym)
            }
            in 50..74 -> {
                statusText!!.text = "Good"
                emoji!!.setImageResource(R.drawable.verygoodsym)
            }
            in 25..49 -> {
                statusText!!.text = "Bad"
                emoji!!.setImageResource(R.drawable.goodsym)
            }
            in 0..24 -> {
                statusText!!.text = "VeryBad"
                emoji!!.setImageResource(R.drawable.badsym)
            }
        }

        Handler().postDelayed({
            setQuiz()
        }, 1000)
    }


    /**
     * Routes a tap by title: division titles compare as Float, the others as Int, always against
     * no2. All four options are then disabled so a second tap cannot score the same question
     * again; setQuiz enables them for the next one.
     */
    override fun onClick(v: View?) {
        when (myValue) {
            "/", "* /", "+ /", "/ /", "* / +", "- * /", "+ - * /" ->
                when (v!!.id) {
                    R.id.txt_tricky_option1 -> setscoreFloat(txt_tricky_option1!!, txt_tricky_option1!!.text.toString(), no2.toFloat())
                    R.id.txt_tricky_option2 -> setscoreFloat(txt_tricky_option2!!, txt_tricky_option2!!.text.toString(), no2.toFloat())
                    R.id.txt_tricky_option3 -> setscoreFloat(txt_tricky_option3!!, txt_tricky_option3!!.text.toString(), no2.toFloat())
                    R.id.txt_tricky_option4 -> setscoreFloat(txt_tricky_option4!!, txt_tricky_option4!!.text.toString(), no2.toFloat())
                }
            "*", "+", "-", "* *", "+ *", "+ +", "+ -", "- *", "- -", "+ - *" ->
                when (v!!.id) {
                    R.id.txt_tricky_option1 -> setscoreInt(txt_tricky_option1!!, txt_tricky_option1!!.text.toString(), no2)
                    R.id.txt_tricky_option2 -> setscoreInt(txt_tricky_option2!!, txt_tricky_option2!!.text.toString(), no2)
                    R.id.txt_tricky_option3 -> setscoreInt(txt_tricky_option3!!, txt_tricky_option3!!.text.toString(), no2)
                    R.id.txt_tricky_option4 -> setscoreInt(txt_tricky_option4!!, txt_tricky_option4!!.text.toString(), no2)
                }
        }
        txt_tricky_option1!!.isEnabled = false
        txt_tricky_option2!!.isEnabled = false
        txt_tricky_option3!!.isEnabled = false
        txt_tricky_option4!!.isEnabled = false
    }

    /**
     * Order matters here. Ads start loading first, views are bound before setQuiz touches them,
     * and the countdown starts last from timervalue, which is 80 s (80,000 ms) on a fresh
     * fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

// Initialize the Mobile Ads SDK.
        MobileAds.initialize(context, resources.getString(R.string.admob_app_id))

// Get the rewarded video ad instance.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context)

// Set the listener.
        rewardedVideoAd!!.rewardedVideoAdListener = this

// Load a Rewarded Video ad.
        loadRewardedVideoAd()


        val view = inflater.inflate(R.layout.tricky_dialog, container, false)

        // Requires arguments with a "title" entry. It must be read before setQuiz, which branches
        // on it.
        myValue = arguments!!.getString("title").toString()

        number1 = view.findViewById<TextView>(R.id.txt_number1_tricky)
        sign1 = view.findViewById<ImageView>(R.id.txt_sign1_tricky)
        txt_right_count = view.findViewById(R.id.txt_right_count)
        question = view.findViewById<ImageView>(R.id.txt_question_tricky)
        sign2 = view.findViewById<ImageView>(R.id.txt_sign2_tricky)
        answer = view.findViewById<TextView>(R.id.txt_answer_tricky)
        txt_tricky_option1 = view.findViewById<TextView>(R.id.txt_tricky_option1)
        txt_tricky_option2 = view.findViewById<TextView>(R.id.txt_tricky_option2)
        txt_tricky_option3 = view.findViewById<TextView>(R.id.txt_tricky_option3)
        txt_tricky_option4 = view.findViewById<TextView>(R.id.txt_tricky_option4)
        txt_wrong = view.findViewById(R.id.txt_wrong)
        statusText = view.findViewById(R.id.statusId)
        emoji = view.findViewById(R.id.emojiId)
        txt_wrong_count = view.findViewById<TextView>(R.id.txt_wrong_count)
        txt_right_count = view.findViewById<TextView>(R.id.txt_right_count)
        added_txt = view.findViewById(R.id.added_txt)
        txt_total_quest = view.findViewById<TextView>(R.id.txt_total_quest)
        txt_timer_tricky = view.findViewById<TextView>(R.id.txt_timer_tricky)
        score_text = view.findViewById(R.id.score_txt)
        img_pause = view.findViewById<ImageView>(R.id.img_pause)
        txt_right = view.findViewById(R.id.txt_right)

        txt_tricky_option1!!.setOnClickListener(this)
        txt_tricky_option2!!.setOnClickListener(this)
        txt_tricky_option3!!.setOnClickListener(this)
        txt_tricky_option4!!.setOnClickListener(this)

        img_pause!!.setOnClickListener {
            setBackDialog()
        }

        setQuiz()

        // Clears any leftover timer so that only the countdown started next is running.
        if (timer_tricky != null) {
            timer_tricky!!.cancel()
            timer_tricky = null
        }
        setCounter(timervalue * 1000)
        return view
    }

    /**
     * Requests an ad only when none is loaded, so repeated calls from the listener callbacks do
     * not reload an ad that is already ready.
     */
    private fun loadRewardedVideoAd() {
        Log.d("TAG", "Rewarded ad loading...")
        if (!rewardedVideoAd!!.isLoaded) {
            rewardedVideoAd!!.loadAd(resources.getString(R.string.rewarded_video_Ad), AdRequest.Builder().build())
        }
    }

    /**
     * countervalue is in milliseconds; for example, setCounter(80 * 1000) ticks once a second from
     * 80 down. Every caller here cancels the previous timer_tricky first, because this line
     * overwrites the field without stopping the old timer.
     */
    fun setCounter(countervalue: Int) {
        timer_tricky = TrickyCounterTimer(this, countervalue, countervalue.toLong(), 1000)
        timer_tricky!!.start()
    }

    /**
     * Floats the +5/-5 label upward by 15 of its own heights over one second. fillAfter holds it
     * at the end position until the listener clears the animation and hides the label.
     */
    fun setAnimation() {
        val animation1 = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -15f)
        animation1.duration = 1000
        animation1.fillAfter = true
        animation1.isFillEnabled = true
        added_txt!!.startAnimation(animation1)

        animation1.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                added_txt!!.clearAnimation()
                added_txt!!.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
    }

    /**
     * Resets all four options to red and enabled, then draws question i, or shows the
     * level-complete dialog once 20 questions have been drawn.
     */
    fun setQuiz() {
        txt_tricky_option1!!.setTextColor(context!!.resources.getColor(R.color.red))
        txt_tricky_option2!!.setTextColor(context!!.resources.getColor(R.color.red))
        txt_tricky_option3!!.setTextColor(context!!.resources.getColor(R.color.red))
        txt_tricky_option4!!.setTextColor(context!!.resources.getColor(R.color.red))

        txt_tricky_option1!!.isEnabled = true
        txt_tricky_option2!!.isEnabled = true
        txt_tricky_option3!!.isEnabled = true
        txt_tricky_option4!!.isEnabled = true

        // scale widens the number ranges as questions advance: 1 for questions 1-4, 2 for 5-9, 4
        // for 10-14 and 10 for 15-19. Question 20 matches no branch and keeps 20, so its bounds
        // are 120 and 200 for no1 and 20 and 100 for no2.
        var scale = 20
        if (i <= 20) {
            when {
                i < 5 -> {
                    scale = 1
                }
                i < 10 -> {
                    scale = 2
                }
                i < 15 -> {
                    scale = 4
                }
                i < 20 -> {
                    scale = 10
                }
            }


            // For question 12 the scale is 4, so no1 is drawn between 24 and 40 and no2
            // between 4 and 20. The screen shows no1 and the result; no2 is the value the
            // player must pick.
            val no1 = GenerateRandomNumber.getInstance().getRandomDoubleDigitNumber(random!!, scale * 6, scale * 10)
            no2 = GenerateRandomNumber.getInstance().getRandomDoubleDigitNumber(random!!, scale * 1, scale * 5)
            // Only the four single-sign titles set the shown number and result. Division stores a
            // Float result and the other signs store an Int.
            when (myValue) {
                "*", "+", "-", "/" -> {
                    if (myValue == "/") {
                        final_ans_float = calculateFloatAnswer(myValue, no1, no2)
                        answer!!.text = final_ans_float!!.toString()
                    } else {
                        final_ans = calculateAnswer(myValue, no1, no2)
                        answer!!.text = final_ans!!.toString()
                    }
                    number1!!.text = no1.toString()
                }

            }
            when (myValue) {
                "*" -> sign1!!.setImageResource(R.drawable.multiplication)
                "+" -> sign1!!.setImageResource(R.drawable.addition)
                "-" -> sign1!!.setImageResource(R.drawable.substract)
                "/" -> sign1!!.setImageResource(R.drawable.divide)
            }
            // Three distractors plus the answer, shuffled so the right one can land in any slot.
            // For example, no2 = 7 gives 10, 11, 14 and 7.
            val intOptions = ArrayList<Int>()
            val floatOptions = ArrayList<Float>()
            when (myValue) {
                "*", "+", "-" -> {
                    intOptions.add(no2 + 3)
                    intOptions.add(no2 + 4)
                    intOptions.add(no2 * 2)
                    intOptions.add(no2)
                    intOptions.shuffle()
                    txt_tricky_option1!!.text = intOptions[0].toString()
                    txt_tricky_option2!!.text = intOptions[1].toString()
                    txt_tricky_option3!!.text = intOptions[2].toString()
                    txt_tricky_option4!!.text = intOptions[3].toString()
                }
                "/" -> {
                    // The same options as Floats, so each one shows with a decimal, such as "7.0",
                    // which setscoreFloat parses back.
                    floatOptions.add(no2 + 3f)
                    floatOptions.add(no2 + 4f)
                    floatOptions.add(no2 * 2f)
                    floatOptions.add(no2.toFloat())
                    floatOptions.shuffle()
                    txt_tricky_option1!!.text = floatOptions[0].toString()
                    txt_tricky_option2!!.text = floatOptions[1].toString()
                    txt_tricky_option3!!.text = floatOptions[2].toString()
                    txt_tricky_option4!!.text = floatOptions[3].toString()
                }
            }
            txt_total_quest!!.text = "$i/20"
            i++
        }else{
            levelcomplete()
        }
    }

    /**
     * Obtained in onCreateView, before any load or show call uses it.
     */
    internal var rewardedVideoAd: RewardedVideoAd? = null

    /**
     * Shows a non-cancelable dialog whose only way out is OK. OK opens MainActivity with redirect
     * "0" and the title, then shows the rewarded ad if one is loaded.
     */
    fun levelcomplete(){
        // the countdown restarted at the last answer ends with the level
        if (timer_tricky != null) {
            timer_tricky!!.cancel()
            timer_tricky = null
        }
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_next_question)
        val title = dialog.findViewById<TextView>(R.id.txt_title)
        val desc = dialog.findViewById<TextView>(R.id.txt_desc)
        val btn_next = dialog.findViewById<TextView>(R.id.txt_btn_next)
        title.text = "Level Completed"
        desc.visibility = View.GONE
        btn_next.text = "OK"

        btn_next.setOnClickListener {
            dialog.dismiss()

            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("redirect","0")
            intent.putExtra("title", myValue)
            startActivity(intent)
            if (rewardedVideoAd!!.isLoaded) {
                Log.d("TAG", "Rewarded ad showing")
                rewardedVideoAd!!.show()
            }
        }
        dialog.show()
    }

    /**
     * Resumes the ad. Only when the pause dialog has left timer_count nonzero does it also start a
     * fresh countdown from those milliseconds, with the same tick and finish behaviour as
     * TrickyCounterTimer. The pause dialog's close button calls this directly as well.
     */
    override fun onResume() {
        super.onResume()
        if (rewardedVideoAd != null) {
            rewardedVideoAd!!.resume(context)
        }
        if (timer_count != 0) {
            timer_tricky = object : CountDownTimer(timer_count.toLong(), 1000) {
                @SuppressLint("SetTextI18n")
                override fun onTick(millis_Until_Finished: Long) {
                    txt_timer_tricky!!.text = "" + millis_Until_Finished / 1000
                }

                override fun onFinish() {
                    txt_timer_tricky!!.text = "0"
                    setDialog()
                }
            }
            timer_tricky!!.start()
            // used up, so a later resume starts no second countdown
            timer_count = 0
        }
    }

    /**
     * Time-up dialog, opened when a countdown finishes. The fragment must still be attached, since
     * activity!! throws otherwise. OK drops the finished timer reference and returns to
     * MainActivity with the title.
     */
    fun setDialog() {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_next_question)
        val btn_next = dialog.findViewById<TextView>(R.id.txt_btn_next)
        val title = dialog.findViewById<TextView>(R.id.txt_title)
        val desc = dialog.findViewById<TextView>(R.id.txt_desc)
        desc.visibility = View.GONE
        btn_next.text = "OK"
        title.text = "Time Up"
        btn_next.setOnClickListener {
            dialog.dismiss()
            if (timer_tricky != null) {
                timer_tricky!!.cancel()
                timer_tricky = null
            }
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("title", myValue)
            intent.putExtra("redirect","0")
            startActivity(intent)
        }
        dialog.show()
    }

    /**
     * Cancelling here keeps a pending countdown from firing onFinish and opening a dialog for a
     * fragment that is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        rewardedVideoAd?.destroy(context)
        if (timer_tricky != null) {
            timer_tricky!!.cancel()
            timer_tricky = null
        }
    }

    /**
     * Maps an operator to CalculateMethods. Any sign other than +, - or * yields null and the !!
     * throws, so callers pass only those three, as setQuiz does.
     */
    fun calculateAnswer(sign: String, num1: Int, num2: Int): Int {
        val result: Int? = when (sign) {
            "+" -> CalculateMethods.calculateInt(EnumClass.OperationInt.ADDITION, num1, num2)
            "-" -> CalculateMethods.calculateInt(EnumClass.OperationInt.SUBTRACTION, num1, num2)
            "*" -> CalculateMethods.calculateInt(EnumClass.OperationInt.MULTIPLICATION, num1, num2)
            else -> null
        }
        return result!!
    }

    /**
     * Only "/" is handled; any other sign throws at the !!.
     */
    fun calculateFloatAnswer(sign: String, num1: Int, num2: Int): Float {
        val result: Float? = when (sign) {
            "/" -> CalculateMethods.calculateFloat(EnumClass.OperationFloat.DIVISION, num1, num2)
            else -> null
        }
        return result!!
    }

    /**
     * Pause menu. It saves timervalue, the seconds the countdown was last started with rather than
     * those on screen now, under this title's level number. It then stops the countdown and shows
     * a dialog 30% of the screen height tall, for example 576 px on a 1920 px screen.
     */
    fun setBackDialog() {
        prefConfig!!.writeLevelscoretricky(MainActivity.getLevelNumber(myValue), timervalue)
        if (timer_tricky != null) {
            timer_tricky!!.cancel()
            timer_tricky = null
        }
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.back_dialog)
        val displayMetrics = DisplayMetrics()
        if (mActivity != null) {
            mActivity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window?.attributes)
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = (height * 0.30f).toInt()
        dialog.window?.attributes = lp
        val btnBack = dialog.findViewById<ImageView>(R.id.img_back)
        val btnmenu = dialog.findViewById<ImageView>(R.id.img_menu)
        val btnNext = dialog.findViewById<ImageView>(R.id.img_next)
        val btnclose = dialog.findViewById<ImageView>(R.id.close)
        // Close resumes play. The shown seconds become timer_count in milliseconds (35 becomes
        // 35,000), and the direct onResume call starts the countdown and zeroes timer_count.
        btnclose.setOnClickListener {
            timer_count = txt_timer_tricky!!.text.toString().toInt() * 1000
            onResume()
            dialog.dismiss()
        }
        // Back returns to MainActivity with the title and redirect "0"; the menu button opens it
        // with no extras.
        btnBack.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("redirect","0")
            intent.putExtra("title", myValue)
            startActivity(intent)
        }
        btnmenu.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(context, MainActivity::class.java)
            startActivity(intent)
        }
        // Next skips the current question without scoring it: a new question is drawn and i
        // advances.
        btnNext.setOnClickListener {
            dialog.dismiss()
            // the countdown goes on from the shown seconds, and ends if the level does
            setCounter(txt_timer_tricky!!.text.toString().toInt() * 1000)
            setQuiz()

        }
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.show()
    }

    override fun onRewarded(rewardItem: RewardItem?) {
    }

    override fun onRewardedVideoAdLeftApplication() {
    }

    /**
     * Only the close, failure and completion callbacks act, each requesting a new ad so one is
     * ready for the next finished level. The reward itself is not used.
     */
    override fun onRewardedVideoAdClosed() {
        loadRewardedVideoAd()
    }

    override fun onRewardedVideoAdFailedToLoad(i: Int) {
        loadRewardedVideoAd()
    }

    override fun onRewardedVideoAdLoaded() {

    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoStarted() {
    }

    override fun onRewardedVideoCompleted() {
        loadRewardedVideoAd()

    }
}
