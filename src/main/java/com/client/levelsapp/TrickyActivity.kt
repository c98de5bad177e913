/*
 * Runs a timed 20-question arithmetic quiz for the operation in the "title" extra. The player sees
 * the first operand and the result, then picks the missing second operand from four options.
 * setQuiz draws each question, and onClick routes a pick to setscoreInt or setscoreFloat. These
 * score it, restart the countdown from the seconds left and post the next setQuiz one second
 * later. One countdown in timer_tricky is the time budget for the whole level, and the score
 * methods cancel it before restarting it. After question 20, levelcomplete sends the player to
 * MainActivity, and so does setDialog when time runs out. showPause stops the countdown and offers
 * resume, skip, back or menu.
 */
package com.client.levelsapp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.Window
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

import java.util.Collections
import java.util.Random

class TrickyActivity : AppCompatActivity(), View.OnClickListener,RewardedVideoAdListener{

    /**
     * Loaded in onCreate and reloaded by the ad callbacks. It is shown only from the
     * level-complete OK button, and only when a video is ready.
     */
    internal var rewardedVideoAd: RewardedVideoAd? = null
    lateinit var prefConfig:SharedPrefrenceClass
    var mActivity:Activity? = null
    lateinit var sign1:ImageView
    lateinit var sign2:ImageView
    lateinit var number1:TextView
    lateinit var txt_right_count:TextView
    lateinit var question:ImageView
    lateinit var answer:TextView
    lateinit var txt_tricky_option1:TextView
    lateinit var txt_tricky_option2:TextView
    lateinit var  txt_tricky_option3:TextView
    lateinit var txt_tricky_option4:TextView
    lateinit var txt_wrong:ImageView
    lateinit var txt_right:ImageView
    /**
     * Result of no1 with "+", "-" or "*", written to the answer view, while "/" stores its result
     * in final_ans_float instead. Picks are checked against no2, not against these results.
     */
    var final_ans:Int? = null
    var final_ans_float:Float? = null
    /**
     * The correct pick: the missing second operand of the current question. Both score methods
     * compare the chosen option's text against it.
     */
    var no2:Int = 0
    lateinit var statusText:TextView
    lateinit var emoji:ImageView
    lateinit var txt_wrong_count:TextView
    lateinit var txt_total_quest:TextView
    lateinit var txt_timer_tricky:TextView
    lateinit var random: Random
    lateinit var added_txt:TextView
    lateinit var score_text: TextView
    /**
     * correct_count and incorrect_count feed the right and wrong labels and the percentage rating.
     * Nothing in this activity resets them, so they cover the whole level.
     */
    var correct_count:Int = 0
    var incorrect_count:Int = 0
    var timer_tricky: CountDownTimer? = null
    lateinit var right_animation:Animation
    lateinit var wrong_animation:Animation
    var right_mp: MediaPlayer? = null
    var wrong_mp: MediaPlayer? = null
    /**
     * Number of the next question to draw, starting at 1. setQuiz shows it as "i/20" and then
     * increments it, and a value of 21 ends the level.
     */
    var i: Int = 1
    /**
     * Operation string from the "title" extra, such as "+" or "/". It selects the option parsing
     * in onClick and the sign and answer in setQuiz, and it is passed back to MainActivity and
     * EasyTricky.
     */
    var myValue =""
    lateinit var img_pause: ImageView
    var timer: CountDownTimer? = null
    var txt_timer: TextView? = null
    var pauseDialog: Dialog? = null
    /**
     * Set when the pause dialog opens. The close button reopens the Time Up dialog only while this
     * is false.
     */
    var isPaused: Boolean = false
    /**
     * Milliseconds of countdown for onResume to restart. The pause dialog's close button fills it
     * from the shown seconds, for example 42 shown gives 42000, and onResume sets it back to 0
     * once used.
     */
    var timer_count: Int = 0
    /**
     * Seconds the countdown starts from: 80 at launch, then the seconds shown when the last answer
     * was scored. showPause saves this value rather than the live display.
     */
    var timervalue :Int = 80

    /**
     * Order matters here: views must be bound before setQuiz writes to them, and the countdown
     * starts only after the first question is drawn.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tricky)
        random = GenerateRandomNumber.getInstance().initRandom()
        prefConfig = SharedPrefrenceClass(applicationContext)
        MobileAds.initialize(applicationContext, resources.getString(R.string.admob_app_id))
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(applicationContext)
        // Registering this activity routes the ad callbacks below to loadRewardedVideoAd, so a new
        // video is requested after one closes, completes or fails to load.
        rewardedVideoAd!!.rewardedVideoAdListener = this@TrickyActivity
        loadRewardedVideoAd()



        val extras: Bundle? = intent.extras
        // we check that the object isnt equal to null
        myValue = extras?.getString("title").toString()
        number1 = findViewById<TextView>(R.id.txt_number1_tricky)
        sign1 = findViewById<ImageView>(R.id.txt_sign1_tricky)
        txt_right_count = findViewById<TextView>(R.id.txt_right_count)
        question = findViewById<ImageView>(R.id.txt_question_tricky)
        sign2 = findViewById<ImageView>(R.id.txt_sign2_tricky)
        answer = findViewById<TextView>(R.id.txt_answer_tricky)
        txt_tricky_option1 = findViewById<TextView>(R.id.txt_tricky_option1)
        txt_tricky_option2 = findViewById<TextView>(R.id.txt_tricky_option2)
        txt_tricky_option3 = findViewById<TextView>(R.id.txt_tricky_option3)
        txt_tricky_option4 = findViewById<TextView>(R.id.txt_tricky_option4)
        txt_wrong = findViewById<ImageView>(R.id.txt_wrong)
        statusText = findViewById<TextView>(R.id.statusId)
        emoji = findViewById<ImageView>(R.id.emojiId)
        txt_wrong_count = findViewById<TextView>(R.id.txt_wrong_count)
        txt_right_count = findViewById<TextView>(R.id.txt_right_count)
        added_txt = findViewById<TextView>(R.id.added_txt)
        txt_total_quest = findViewById<TextView>(R.id.txt_total_quest)
        txt_timer_tricky = findViewById<TextView>(R.id.txt_timer_tricky)
        score_text = findViewById<TextView>(R.id.score_txt)
        img_pause = findViewById<ImageView>(R.id.img_pause)
        txt_right = findViewById<ImageView>(R.id.txt_right)

        txt_tricky_option1.setOnClickListener(this)
        txt_tricky_option2.setOnClickListener(this)
        txt_tricky_option3.setOnClickListener(this)
        txt_tricky_option4.setOnClickListener(this)

        img_pause.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {


                showPause()
            }
        })

        setQuiz()

        if (timer_tricky != null) {
            timer_tricky!!.cancel()
            timer_tricky = null
        }
        // 80 × 1000 = 80000 ms for the whole level, because every answer restarts the countdown
        // from the seconds left rather than from 80.
        setCounter(timervalue *1000)
    }

    /**
     * Dispatches on the operation, not only on the clicked view. Integer operations parse the
     * option as Int, while division ones parse it as Float, because setQuiz writes division
     * options as text like "7.0", which toInt would reject with a NumberFormatException.
     */
    override fun onClick(v: View?) {

        when (myValue) {

            // operations whose options are whole numbers
            "*", "+", "-", "- *", "- -", "+ *", "+ +", "+ -", "* *", "+ - *" ->
                when (v!!.id) {

                    R.id.txt_tricky_option1 -> {
                        setscoreInt(txt_tricky_option1, txt_tricky_option1.text.toString(), no2)
                    }
                    R.id.txt_tricky_option2 -> {
                        setscoreInt(txt_tricky_option2, txt_tricky_option2.text.toString(), no2)
                    }
                    R.id.txt_tricky_option3 -> {
                        setscoreInt(txt_tricky_option3, txt_tricky_option3.text.toString(), no2)
                    }
                    R.id.txt_tricky_option4 -> {
                        setscoreInt(txt_tricky_option4, txt_tricky_option4.text.toString(), no2)
                    }
                }
            // operations with division use decimal options
            "/", "* /", "+ /", "/ /", "* / +", "- * /", "+ - * /" -> when (v!!.id) {


                R.id.txt_tricky_option1 -> {
                    setscoreFloat(txt_tricky_option1, txt_tricky_option1.text.toString(), no2.toFloat())
                }
                R.id.txt_tricky_option2 -> {
                    setscoreFloat(txt_tricky_option2, txt_tricky_option2.text.toString(), no2.toFloat())
                }
                R.id.txt_tricky_option3 -> {
                    setscoreFloat(txt_tricky_option3, txt_tricky_option3.text.toString(), no2.toFloat())
                }
                R.id.txt_tricky_option4 -> {
                    setscoreFloat(txt_tricky_option4, txt_tricky_option4.text.toString(), no2.toFloat())
                }

            }
        }

        // Disabled after scoring so that taps during the one-second delay cannot score the same
        // question twice; the next setQuiz re-enables them.
        txt_tricky_option1.isEnabled = false
        txt_tricky_option2.isEnabled = false
        txt_tricky_option3.isEnabled = false
        txt_tricky_option4.isEnabled = false

    }


    /**
     * Scores an integer pick. It stops the countdown, compares the option with answer (no2) and
     * updates counters, colour, sound and animation. It then restarts the countdown from the
     * seconds shown, rates the running percentage and draws the next question after one second.
     */
    fun setscoreInt(txtview: TextView, selected_option: String, answer: Int) {

        if (timer_tricky != null) {
            timer_tricky!!.cancel()
            timer_tricky = null
        }

        // toInt throws a NumberFormatException for non-integer text; onClick routes only the
        // integer operations' options here.
        if (selected_option.toInt() == answer) {

            txtview.setTextColor(resources.getColor(R.color.green))
            added_txt.visibility = View.VISIBLE
            added_txt.text = "+" + 5
            setAnimation()
            correct_count++
            txt_right_count.text = "" + correct_count

            score_text.text = "" + correct_count


            // right animation
            right_animation = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_in)
            txt_right.startAnimation(right_animation)
            // MediaPlayer.create returns null when the sound cannot be prepared, and the !! then
            // throws. Each answer makes a new player, which releases itself when playback
            // completes.
            right_mp = MediaPlayer.create(applicationContext, R.raw.rightanswer)
            right_mp!!.setOnCompletionListener { it.release() }
            right_mp!!.start()

            // Reading the displayed seconds makes the countdown continue rather than reset. If
            // 63,700 ms remain, the view shows 63 and the new timer gets 63000 ms, dropping the
            // 0.7 s fraction. The new timervalue is also what showPause saves.
            timervalue = txt_timer_tricky.text.toString().toInt()
            setCounter(timervalue * 1000)
        } else {

            txtview.setTextColor(resources.getColor(R.color.red))
            added_txt.visibility = View.VISIBLE
            added_txt.text = "-" + 5
            setAnimation()
            incorrect_count++
            txt_wrong_count.text = "" + incorrect_count

            // wrong animation
            wrong_animation = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_in)
            txt_wrong.startAnimation(wrong_animation)
            wrong_mp = MediaPlayer.create(applicationContext, R.raw.wronganswer)
            wrong_mp!!.setOnCompletionListener { it.release() }
            wrong_mp!!.start()

            timervalue = txt_timer_tricky.text.toString().toInt()
            setCounter(timervalue *1000)
        }

        // Integer percentage of correct answers, whose denominator is at least 1 because one
        // counter was just incremented. For example, 3 right and 1 wrong give 300 / 4 = 75,
        // "VeryGood", while 2 right and 3 wrong give 200 / 5 = 40, "Bad". The value stays within
        // 0..100, so exactly one branch below applies.
        var percent = correct_count * 100 / (incorrect_count + correct_count)


        if (percent >= 75 && percent <= 100) {
            statusText.setText("VeryGood")
            emoji.setImageResource(R.drawable.supersym)
        } else if (percent >= 50 && percent < 75) {
            statusText.setText("Good")
            emoji.setImageResource(R.drawable.verygoodsym)
        } else if (percent >= 25 && percent < 50) {
            statusText.setText("Bad")
            emoji.setImageResource(R.drawable.goodsym)
        } else if (percent >= 0 && percent < 25) {
            statusText.setText("VeryBad")
            emoji.setImageResource(R.drawable.badsym)
        }

        // The delay leaves the colour and the floating label on screen for a second before setQuiz
        // resets the options to black.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                setQuiz()
            }
        }, 1000)


    }

    /**
     * Float counterpart of setscoreInt, used for the division operations. The pick is parsed with
     * toFloat and compared exactly with no2 as a Float. Both come from the same whole number, so
     * "7.0" equals 7.0f.
     */
    fun setscoreFloat(txtview: TextView, selected_option: String, answer: Float) {

        if (timer_tricky != null) {
            timer_tricky!!.cancel()
            timer_tricky = null
        }
        if (selected_option.toFloat() == answer) {

            txtview.setTextColor(resources.getColor(R.color.green))
            added_txt.visibility = View.VISIBLE
            added_txt.text = "+" + 5
            setAnimation()
            correct_count++
            txt_right_count.text = "" + correct_count
            score_text.text = "" + correct_count

            // right animation
            right_animation = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_in)
            txt_right.startAnimation(right_animation)
            right_mp = MediaPlayer.create(applicationContext, R.raw.rightanswer)
            right_mp!!.setOnCompletionListener { it.release() }
            right_mp!!.start()

            timervalue = txt_timer_tricky.text.toString().toInt()
            // As in setscoreInt, the countdown goes on from the shown whole seconds, not from 80.
            setCounter(timervalue *1000)

        } else {

            txtview.setTextColor(resources.getColor(R.color.red))
            added_txt.visibility = View.VISIBLE
            added_txt.text = "-" + 5
            setAnimation()

            incorrect_count++
            txt_wrong_count.text = "" + incorrect_count


            // wrong animation
            wrong_animation = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_in)
            txt_wrong.startAnimation(wrong_animation)
            wrong_mp = MediaPlayer.create(applicationContext, R.raw.wronganswer)
            wrong_mp!!.setOnCompletionListener { it.release() }
            wrong_mp!!.start()

            timervalue = txt_timer_tricky.text.toString().toInt()
            setCounter(timervalue *1000)

        }


        var percent = correct_count * 100 / (incorrect_count + correct_count)



        if (percent >= 75 && percent <= 100) {
            statusText.setText("VeryGood")
            emoji.setImageResource(R.drawable.supersym)
        } else if (percent >= 50 && percent < 75) {
            statusText.setText("Good")
            emoji.setImageResource(R.drawable.verygoodsym)
        } else if (percent >= 25 && percent < 50) {
            statusText.setText("Bad")
            emoji.setImageResource(R.drawable.goodsym)
        } else if (percent >= 0 && percent < 25) {
            statusText.setText("VeryBad")
            emoji.setImageResource(R.drawable.badsym)
        }

        Handler().postDelayed(object : Runnable {
            override fun run() {
                setQuiz()
            }
        }, 1000)

    }

    /**
     * Requests a new video only when none is ready, so a loaded video is kept until the
     * level-complete dialog shows it.
     */
    private fun loadRewardedVideoAd() {
        Log.d("TAG", "Rewarded ad loading...")
        if (!rewardedVideoAd!!.isLoaded) {
            rewardedVideoAd!!.loadAd(resources.getString(R.string.rewarded_video_Ad),
                AdRequest.Builder().build())
        }
    }

    /**
     * Starts and stores a countdown of countervalue milliseconds that ticks once per second. It
     * does not cancel an earlier timer, so callers clear timer_tricky first; otherwise two
     * countdowns would update the view and could both open the Time Up dialog.
     */
    fun setCounter(countervalue: Int) {
        timer_tricky = object : CountDownTimer(countervalue.toLong(), 1000) {

            override fun onTick(l: Long) {

                // l is the milliseconds left, shown as truncated whole seconds: 79,400 ms reads
                // 79.
                txt_timer_tricky.text = "" + l / 1000
            }

            override fun onFinish() {

                txt_timer_tricky.text = "0"
                // Expiry opens the Time Up dialog; onDestroy cancels the countdown so this does
                // not run for a destroyed activity.
                setDialog()


            }
        }.start()
    }

    /**
     * Floats the +5/-5 label upward. A toYDelta of -15 RELATIVE_TO_SELF moves it fifteen times its
     * own height over 1000 ms. fillAfter holds it at the end point until the end listener clears
     * the animation and hides the view.
     */
    fun setAnimation() {
        var animation:Animation  = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            -15.0f
        )

        animation.duration = 1000
        animation.fillAfter = true
        animation.isFillEnabled = true

        added_txt.startAnimation(animation)

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                added_txt.clearAnimation()
                added_txt.visibility =View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })

    }

    /**
     * Resets the four options to black and enabled. While i is 20 or less it draws a new question;
     * past 20 it ends the level instead.
     */
    fun setQuiz() {

        txt_tricky_option1.setTextColor(resources.getColor(R.color.black))
        txt_tricky_option2.setTextColor(resources.getColor(R.color.black))
        txt_tricky_option3.setTextColor(resources.getColor(R.color.black))
        txt_tricky_option4.setTextColor(resources.getColor(R.color.black))

        txt_tricky_option1.isEnabled = true
        txt_tricky_option2.isEnabled = true
        txt_tricky_option3.isEnabled = true
        txt_tricky_option4.isEnabled = true

        if (i <= 20) {

            // number range grows with the question number
            var range =20;

            // Questions 1–4 get range 1, 5–9 get 2, 10–14 get 4 and 15–19 get 10, while question
            // 20 keeps the initial 20.
            if (i < 5) {
                range = 1
            } else if (i < 10) {
                range = 2
            } else if (i < 15) {
                range = 4
            } else if (i < 20) {
                range = 10
            }

            // Bounds scale with range: at question 7 (range 2), no1 is drawn with 12 and 20 and
            // no2 with 2 and 10. no1's lower bound, range × 6, always exceeds no2's upper bound,
            // range × 5.
            var no1 = GenerateRandomNumber.getInstance().getRandomDoubleDigitNumber(
                random, range * 6, range * 10
            )
            no2 =
                GenerateRandomNumber.getInstance().getRandomDoubleDigitNumber(random, range * 1, range * 5)
            // Only the four single-sign operations set the operand and the answer here. For "/",
            // the answer comes from calculateFloatAnswer and is shown as a Float.
            when (myValue) {
                "+", "-", "*", "/" -> {
                    if (myValue.equals("/")) {
                       final_ans_float = calculateFloatAnswer(myValue, no1, no2)
                        answer.text = final_ans_float.toString()
                    } else {
                        final_ans = calculateAnswer(myValue, no1, no2)
                        answer.text = final_ans.toString()
                    }
                    number1.text = "" + no1
                }
            }

            when (myValue) {

                "+" -> {
                    sign1.setImageResource(R.drawable.addition)
                }
                "*" -> {
                    sign1.setImageResource(R.drawable.multiplication)
                }
                "-" -> {
                    sign1.setImageResource(R.drawable.substract)
                }
                "/" -> {
                    sign1.setImageResource(R.drawable.divide)
                }
            }

            // The options are no2 + 3, no2 + 4, no2 × 2 and no2 itself, shuffled so the correct
            // one can land on any button. With no2 = 5 they are 8, 9, 10 and 5, or "8.0", "9.0",
            // "10.0" and "5.0" for division.
            val intOptions = ArrayList<Int>()
            val floatOptions = ArrayList<Float>()

            when(myValue) {

                "+","/","-","*" ->{

                    if(myValue.equals("/")){
                        floatOptions.add((no2 + 3).toFloat())
                        floatOptions.add((no2 + 4).toFloat())
                        floatOptions.add((no2 * 2).toFloat())
                        floatOptions.add(no2.toFloat())

                        Collections.shuffle(floatOptions)

                        txt_tricky_option1.text = floatOptions.get(0).toString()
                        txt_tricky_option2.text = floatOptions.get(1).toString()
                        txt_tricky_option3.text = floatOptions.get(2).toString()
                        txt_tricky_option4.text = floatOptions.get(3).toString()
                    }
                    else{
                        intOptions.add(no2 + 3)
                        intOptions.add(no2 + 4)
                        intOptions.add(no2 * 2)
                        intOptions.add(no2)

                        Collections.shuffle(intOptions)

                        txt_tricky_option1.text = intOptions.get(0).toString()
                        txt_tricky_option2.text = intOptions.get(1).toString()
                        txt_tricky_option3.text = intOptions.get(2).toString()
                        txt_tricky_option4.text = intOptions.get(3).toString()
                    }

                }

            }

            // Shows the number of the question just drawn and then advances i, so i is always one
            // ahead of the shown question.
            txt_total_quest.setText("" + i + "/20")
            i++
        } else {
            // Reached by the setQuiz call that follows the twentieth answer, when i has become 21.
            levelcomplete()


        }
    }

    /**
     * Ends the level. It stops the countdown and shows a "Level Completed" dialog whose OK opens
     * MainActivity with redirect "0" and the operation. The rewarded video is then shown if one is
     * ready.
     */
    fun levelcomplete() {
        // the countdown restarted at the last answer ends with the level
        if (timer_tricky != null) {
            timer_tricky!!.cancel()
            timer_tricky = null
        }

        val dialog = Dialog(this@TrickyActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (dialog.window != null) {
            // A transparent window background means only the dialog layout itself is drawn,
            // without the default dialog frame colour.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Not cancelable, so back presses and outside taps cannot close it and OK is the only way
        // out.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_next_question)
        val txt_title = dialog.findViewById<TextView>(R.id.txt_title)
        val txt_desc = dialog.findViewById<TextView>(R.id.txt_desc)
        val txt_btn_next = dialog.findViewById<TextView>(R.id.txt_btn_next)
        txt_title.setText("Level Completed")
        txt_desc.visibility = View.GONE
        txt_btn_next!!.setText("OK")
        txt_btn_next!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                dialog.dismiss()
                val intent = Intent(this@TrickyActivity, MainActivity::class.java)
                intent.putExtra("redirect", "0")
                intent.putExtra("title",myValue)
                startActivity(intent)

                // Shown only when isLoaded is true; otherwise the player moves on to MainActivity
                // with no ad.
                if (rewardedVideoAd!!.isLoaded) {
                    Log.d("TAG", "Rewarded ad showing")
                    rewardedVideoAd!!.show()
                }

            }
        })
        dialog.show()


    }

    /**
     * Besides resuming the ad, this restarts the countdown that the pause dialog's close button
     * recorded in timer_count. The close button calls onResume directly to get this.
     */
    override fun onResume() {
        super.onResume()
        if (rewardedVideoAd != null) {
            rewardedVideoAd!!.resume(this@TrickyActivity)
        }
        // 0 means there is no paused countdown to restore, so an ordinary lifecycle resume starts
        // none.
        if (timer_count != 0) {
            timer_tricky = object : CountDownTimer(timer_count.toLong(), 1000) {

                override fun onTick(l: Long) {

                    txt_timer_tricky.text = "" + l / 1000
                }

                override fun onFinish() {

                    txt_timer_tricky.text = "0"
                    setDialog()
                }
            }.start()
            // used up, so a later resume starts no second countdown
            timer_count = 0
        }
    }

    /**
     * Time Up dialog, opened by a countdown's onFinish. Its OK button cancels any countdown, draws
     * another question if the activity is still running, then opens MainActivity with the
     * operation and redirect "0".
     */
    fun setDialog() {

        val dialog = Dialog(this@TrickyActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Not cancelable, so OK is the only way to leave it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_next_question)
        val txt_btn_next = dialog.findViewById<TextView>(R.id.txt_btn_next)
        val txt_title = dialog.findViewById<TextView>(R.id.txt_title)
        val txt_desc = dialog.findViewById<TextView>(R.id.txt_desc)
        txt_desc.visibility = View.GONE
        txt_btn_next!!.setText("OK")
        txt_title.setText("Time Up")
        txt_btn_next!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
                if (timer_tricky != null) {
                    timer_tricky!!.cancel()
                    timer_tricky = null
                }
                // setQuiz here still advances i, so the question left unanswered when time ran out
                // counts toward the 20.
                if (!this@TrickyActivity.isFinishing()) {
                    setQuiz()
                }


                val intent = Intent(this@TrickyActivity, MainActivity::class.java)
                intent.putExtra("title",myValue)
                intent.putExtra("redirect", "0")
                startActivity(intent)

            }
        })
        dialog.show()


    }

    /**
     * The countdown is cancelled here so a pending onFinish cannot open the Time Up dialog for a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        rewardedVideoAd?.destroy(this)
        if (timer_tricky != null) {
            timer_tricky!!.cancel()
            timer_tricky = null
        }
    }

    /**
     * Maps "+", "*" and "-" to the integer operations of CalculateMethods. Any other sign leaves
     * ans null, and the !! throws a NullPointerException; setQuiz calls this only with those three
     * signs.
     */
    fun calculateAnswer(sign: String, num1: Int, num2: Int): Int {

        var ans: Int? = null

        when (sign) {

            "+" -> {
                ans = CalculateMethods.calculateInt(EnumClass.OperationInt.ADDITION, num1, num2)
            }
            "*" -> {
                ans = CalculateMethods.calculateInt(EnumClass.OperationInt.MULTIPLICATION, num1, num2)

            }
            "-" -> {
                ans = CalculateMethods.calculateInt(EnumClass.OperationInt.SUBTRACTION, num1, num2)

            }

        }
        return ans!!
    }

    /**
     * Only "/" sets ans. Any other sign throws at the !!.
     */
    fun calculateFloatAnswer(sign: String, num1: Int, num2: Int): Float {
        var ans: Float? = null

        when (sign) {

            "/" -> {
                ans = CalculateMethods.calculateFloat(EnumClass.OperationFloat.DIVISION, num1, num2)

            }
        }
        return ans!!

    }

    /**
     * Saves timervalue for the level number of myValue through prefConfig. While the first option
     * is visible, it then stops the countdown and shows a pause dialog with close, back, menu and
     * next buttons. The back key also lands here.
     */
    private fun showPause(){
        prefConfig.writeLevelscoretricky(MainActivity.getLevelNumber(myValue), timervalue)

        if (txt_tricky_option1.visibility == View.VISIBLE) {
            isPaused = true
            if (timer_tricky != null) {
                timer_tricky!!.cancel()
                timer_tricky = null
            }

            pauseDialog = Dialog(this@TrickyActivity)
            pauseDialog!!.setContentView(R.layout.back_dialog)

            val img_back = pauseDialog!!.findViewById<ImageView>(R.id.img_back)
            val img_menu = pauseDialog!!.findViewById<ImageView>(R.id.img_menu)
            val img_next = pauseDialog!!.findViewById<ImageView>(R.id.img_next)
            val img_close = pauseDialog!!.findViewById<ImageView>(R.id.close)

            img_close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    pauseDialog!!.dismiss()
                    try {
                        // Converts the shown seconds to milliseconds for onResume, for example
                        // "42" to 42000. If parsing fails, the error is logged and timer_count
                        // keeps its value, 0 after any earlier resume, so no countdown restarts.
                        timer_count =
                            Integer.parseInt(txt_timer_tricky.text.toString()) * 1000
                    } catch (e: Exception) {
                        Log.d("myapps", e.message.toString())
                    }

                    // Called directly so the restore logic in onResume runs now, not at the next
                    // lifecycle resume. It also calls resume on the ad again.
                    onResume()
                    if (txt_timer_tricky.text.equals("0") && !this@TrickyActivity.isFinishing && !isPaused) {
                        setDialog()
                    }

                }
            })

            // Goes to EasyTricky with the operation and its level number, then finishes this
            // activity, so the countdown stopped by showPause is not restarted.
            img_back.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    pauseDialog!!.dismiss()
                    val intent: Intent
                    intent = Intent(this@TrickyActivity, EasyTricky::class.java)
                    intent.putExtra("title", myValue)
                    intent.putExtra("getLevelNumber", MainActivity.getLevelNumber(myValue))
                    startActivity(intent)
                    finish()
                }
            })

            // Opens MainActivity without finishing this activity, and the countdown stays
            // cancelled.
            img_menu.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    pauseDialog!!.dismiss()
                    startActivity(Intent(applicationContext, MainActivity::class.java))
                }
            })

            // Skips the current question without scoring it. setQuiz still advances i, so the
            // skipped question counts toward the 20.
            img_next.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    pauseDialog!!.dismiss()
                    if (!this@TrickyActivity.isFinishing) {
                        // the countdown goes on from the shown seconds, and ends if the level does
                        setCounter(txt_timer_tricky.text.toString().toInt() * 1000)
                        setQuiz()
                    }
                }
            })

            pauseDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (!isFinishing) {
                if (pauseDialog!= null) {
                    if (pauseDialog!!.isShowing) {
                        pauseDialog!!.dismiss()
                    }

                    pauseDialog!!.show()
                }
            }
            // Applied after show() and still in effect: back presses and outside taps will not
            // close the pause dialog, so its four buttons are the only ways out.
            pauseDialog!!.setCancelable(false)
        }
    }


    /**
     * Closing, completing and failing to load each trigger a new load, so a video can be ready for
     * the level-complete dialog. A failed load is retried at once, with no delay.
     */
    override fun onRewardedVideoAdClosed() {
        loadRewardedVideoAd()
    }

    override fun onRewardedVideoAdFailedToLoad(p0: Int) {
        loadRewardedVideoAd()
    }


    override fun onRewardedVideoCompleted() {
        loadRewardedVideoAd()
    }

    /**
     * Back does not leave the screen directly; it opens the pause dialog, whose back and menu
     * buttons navigate away.
     */
    override fun onBackPressed() {
        showPause()
    }

    override fun onRewardedVideoAdLoaded() {

    }

    override fun onRewardedVideoAdOpened() {
    }

    override fun onRewardedVideoStarted() {

    }
    override fun onRewardedVideoAdLeftApplication() {
    }
    override fun onRewarded(p0: RewardItem?) {
    }
}
