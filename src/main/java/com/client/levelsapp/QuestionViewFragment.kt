/*
 * Runs a timed, 50-question arithmetic quiz for one operator pattern passed in the fragment
 * arguments, along with its score, stars, pause and end-of-level dialogs and a rewarded video ad.
 * After a four-second loading delay, setQuestion builds each question from random operands,
 * computes the answer through calculateAnswer or calculateFloatAnswer, fills four shuffled options
 * and starts a per-question CountDownTimer. A tap goes through onClick to setscoreInt or
 * setscoreFloat, which score it, add a bonus from the seconds shown on the timer, save a new best
 * score and post the next setQuestion one second later; a timeout instead opens the time-up
 * dialog, whose button moves on. The question counter i, the timer, timer_count and the pause
 * dialog are shared state: setBackDialog cancels the timer, its close button stores the shown
 * seconds in timer_count, and onResume restarts the countdown from them. After question 50,
 * levelcomplete returns to MainActivity and shows the ad if it has loaded.
 */
package com.client.levelsapp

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
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.github.ybq.android.spinkit.style.Circle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.wang.avi.AVLoadingIndicatorView

import java.util.Collections
import java.util.Random

/**
 * Implements View.OnClickListener for the four answer options and RewardedVideoAdListener for the
 * ad created in onCreateView, so both kinds of callback arrive in this fragment.
 */
class QuestionViewFragment : Fragment(), View.OnClickListener, RewardedVideoAdListener {


    /**
     * Created in onCreateView with this fragment as listener, requested again after each close,
     * completion or load failure, and destroyed in onDestroy.
     */
    internal var rewardedVideoAd: RewardedVideoAd? = null
    var statusText: TextView? = null
    var emoji: ImageView? = null
    /**
     * Holds the best score per level number, read and written by setscoreInt and setscoreFloat
     * under myLevel_no.
     */
    var prefConfig: SharedPrefrenceClass? = null
    /**
     * Level number from the "level_no" argument; it picks the background for levels 0 to 17 and is
     * the key under which the best score is stored.
     */
    var myLevel_no: Int = 0
    var random: Random? = null
    /**
     * Length in milliseconds of the current question's countdown, chosen in setQuestion from the
     * question number and the operator pattern.
     */
    var counter: Int = 0
    var recycler_view: RecyclerView? = null
    var option1: TextView? = null
    var option2: TextView? = null
    var option3: TextView? = null
    var option4: TextView? = null
    var txt_scorename: TextView? = null
    var avi: AVLoadingIndicatorView? = null
    var wrong_animation: Animation? = null
    /**
     * Counts of answered questions; a question that runs out of time adds to neither, so the
     * rating percentage only covers answered ones.
     */
    var correct_count: Int = 0
    var incorrect_count: Int = 0
    var txt_correct: ImageView? = null
    var txt_incorrect: ImageView? = null
    var txt_correct_count: TextView? = null
    var txt_incorrect_count: TextView? = null
    var dialog: Dialog? = null
    var levelCompleteDialog: Dialog? = null
    var right_mp: MediaPlayer? = null
    var wrong_mp: MediaPlayer? = null
    /**
     * Answer to the current question for patterns without "/"; final_ans_float holds it for
     * patterns with "/", and whichever one the pattern does not use is left unchanged.
     */
    var final_ans: Int = 0
    var final_ans_float : Float = 0.toFloat()
    private var TIME_LEFT: Long = 2000 * 1
    var timer: CountDownTimer? = null
    var right_animation: Animation? = null
    var txt_question: TextView? = null
    var q_img_star1: ImageView? = null
    var q_img_star2: ImageView? = null
    var q_img_star3: ImageView? = null
    var timeUpDialog: Dialog? = null
    var cons_easy_view: ConstraintLayout? = null
    var added_txt_easy: Button? = null
    var btn_dismiss: Button? = null
    /**
     * Host activity stored in onAttach; posted callbacks check it together with isVisible before
     * calling setQuestion.
     */
    var mActivity: Activity? = null
    private var totalTime: Int = 0
    var txt_timer: TextView? = null


    var questionAdapter: QuestionAdapter? = null
    /**
     * Tokens of the current question in display order, alternating operand and operator, cleared
     * and refilled for each question and shown by QuestionAdapter.
     */
    var itemlist: ArrayList<String>? = null
    /**
     * Operator pattern from the "title" argument, with operators separated by single spaces such
     * as "+ -"; it picks the question layout, the answer method, the option type and the timer
     * lengths.
     */
    var myValue: String = ""
    var myLevel = ""

    lateinit var myContext: Context

    /**
     * Milliseconds to resume from when the pause dialog's close button is tapped; 0 means there is
     * no countdown to restart.
     */
    var timer_count: Int = 0


    /**
     * Operands of the current question, drawn in setQuestion; patterns with fewer operators leave
     * the later ones out of the question and pass 0 for them to the answer methods.
     */
    var numberOne: Int = 0
    var numberTwo: Int = 0
    var numberThree: Int = 0
    var numberfour: Int = 0
    var numberfive: Int = 0


    /**
     * Leaving the screen opens the pause dialog, which also cancels the countdown; if that dialog
     * is already showing nothing more is done, so no second one is stacked.
     */
    override fun onStop() {
        super.onStop()
        if (dialog != null) {
            if (dialog!!.isShowing) {
                return
            }
        }
        setBackDialog()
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
        // The cast throws ClassCastException if the host is not an Activity; both onAttach
        // overloads store the same host.
        mActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        myContext = activity!!

        // The ad is requested as soon as the view is created; levelcomplete shows it only if it
        // has finished loading by then.
        MobileAds.initialize(context, resources.getString(R.string.admob_app_id))
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context)
        rewardedVideoAd!!.setRewardedVideoAdListener(this)
        loadRewardedVideoAd()



        val view = inflater.inflate(R.layout.questionview_fragment, container, false)
        // String concatenation turns a missing argument into the text "null", which matches no
        // operator case in setQuestion or onClick; a missing "level_no" reads as 0.
        myValue = "" + arguments!!.getString("title")
        myLevel = "" + arguments!!.getString("level")
        myLevel_no = arguments!!.getInt("level_no")



        recycler_view = view.findViewById(R.id.recycler_view)
        cons_easy_view = view.findViewById(R.id.cons_easy_view)
        statusText = view.findViewById(R.id.statusId)
        emoji = view.findViewById(R.id.emojiId)

        avi = view.findViewById<AVLoadingIndicatorView>(R.id.avi)

        // The loading indicator stays up until the delayed block below hides it.
        avi!!.show()


        // Only levels 0 to 17 get the math background; other level numbers keep the layout's own
        // background.
        when (myLevel_no) {
            in 0..17 -> cons_easy_view!!.setBackgroundResource(R.drawable.mathbg)
        }


        itemlist = ArrayList<String>()
        txt_scorename = view.findViewById<TextView>(R.id.txt_scorename)
        option1 = view.findViewById<TextView>(R.id.txt_option1)
        option2 = view.findViewById<TextView>(R.id.txt_option2)
        option3 = view.findViewById<TextView>(R.id.txt_option3)
        option4 = view.findViewById<TextView>(R.id.txt_option4)
        q_img_star1 = view.findViewById<ImageView>(R.id.q_img_star1)
        q_img_star2 = view.findViewById<ImageView>(R.id.q_img_star2)
        q_img_star3 = view.findViewById<ImageView>(R.id.q_img_star3)
        txt_question = view.findViewById<TextView>(R.id.txt_question)
        txt_correct_count = view.findViewById<TextView>(R.id.txt_correct_count)
        txt_incorrect = view.findViewById(R.id.txt_incorrect)
        txt_incorrect_count = view.findViewById<TextView>(R.id.txt_incorrect_count)
        txt_correct = view.findViewById(R.id.txt_correct)
        added_txt_easy = view.findViewById<Button>(R.id.btn_text)
        prefConfig = SharedPrefrenceClass(context!!)

        option1!!.setOnClickListener(this)
        option2!!.setOnClickListener(this)
        option3!!.setOnClickListener(this)
        option4!!.setOnClickListener(this)
        // The same GenerateRandomNumber instance supplies this Random and draws every operand from
        // it in setQuestion.
        random = GenerateRandomNumber.getInstance().initRandom()


        txt_timer = view.findViewById<TextView>(R.id.txt_timer)



        // The pause button opens the same dialog as onStop and onBackPressed.
        val img_pause = view.findViewById<ImageView>(R.id.img_pause)

        img_pause.setOnClickListener(View.OnClickListener {
            setBackDialog()

        })


        val progressBar = view.findViewById<ProgressBar>(R.id.spin_kits)
        val circle = Circle()
        progressBar.setIndeterminateDrawable(circle)

        // After four seconds the loading indicator hides and the options appear; setBackDialog
        // checks option1's visibility, so pausing does nothing during this delay. The first
        // question is only set if the fragment is still attached and visible.
        Handler().postDelayed({

            avi!!.hide()

            option1!!.visibility = View.VISIBLE
            option2!!.visibility = View.VISIBLE
            option3!!.visibility = View.VISIBLE
            option4!!.visibility = View.VISIBLE


            if (mActivity != null && isVisible) {
                setQuestion()
            }


        }, 4000)


        return view
    }


    /**
     * Number of the next question to show, starting at 1; setQuestion shows it and then increments
     * it, and once it passes 50 the level is complete. Skipping from the pause dialog also uses up
     * a number.
     */
    var i = 1
    /**
     * Routes the tapped option to the float or integer scorer depending on the pattern, then
     * disables all four options so only one answer counts per question until setQuestion enables
     * them again.
     */
    override fun onClick(v: View?) {


        // The operations that contain "/" are checked against the Float answer and the rest
        // against the Int answer. These lists must match the split between calculateFloatAnswer and
        // calculateAnswer in setQuestion.
        when (myValue) {
            "/", "* /", "+ /", "- /", "/ /", "* / +", "- * /", "+ - * /" -> when (v!!.id) {
                R.id.txt_option1 -> {
                    // The option's own text is what gets compared, so it must parse as a Float,
                    // which holds because setQuestion writes Float values into the options for
                    // these patterns.
                    val tv = view!!.findViewById<TextView>(R.id.txt_option1)

                    setscoreFloat(tv, tv.text.toString(), final_ans_float)
                }
                R.id.txt_option2 -> {
                    val tv = view!!.findViewById<TextView>(R.id.txt_option2)

                    setscoreFloat(tv, tv.text.toString(), final_ans_float)
                }
                R.id.txt_option3 -> {
                    val tv = view!!.findViewById<TextView>(R.id.txt_option3)

                    setscoreFloat(tv, tv.text.toString(), final_ans_float)
                }
                R.id.txt_option4 -> {

                    val tv = view!!.findViewById<TextView>(R.id.txt_option4)

                    setscoreFloat(tv, tv.text.toString(), final_ans_float)
                }
            }
            "*", "+", "-", "* *", "+ *", "+ +", "+ -", "- *", "- -", "+ - *" -> when (v!!.id) {
                R.id.txt_option1 -> {
                    // setscoreInt parses the option text with toInt, which works because
                    // setQuestion writes Int values into the options for these patterns.
                    val tv = view!!.findViewById<TextView>(R.id.txt_option1)

                    setscoreInt(tv, tv.text.toString(), final_ans)


                }
                R.id.txt_option2 -> {
                    val tv = view!!.findViewById<TextView>(R.id.txt_option2)

                    setscoreInt(tv, tv.text.toString(), final_ans)
                }
                R.id.txt_option3 -> {
                    val tv = view!!.findViewById<TextView>(R.id.txt_option3)

                    setscoreInt(tv, tv.text.toString(), final_ans)
                }
                R.id.txt_option4 -> {

                    val tv = view!!.findViewById<TextView>(R.id.txt_option4)

                    setscoreInt(tv, tv.text.toString(), final_ans)
                }
            }
        }

        // Disabled after scoring, so a second tap before the next question cannot be counted
        // again.
        view!!.findViewById<TextView>(R.id.txt_option1).isEnabled = false
        view!!.findViewById<TextView>(R.id.txt_option2).isEnabled =false
        view!!.findViewById<TextView>(R.id.txt_option3).isEnabled =false
        view!!.findViewById<TextView>(R.id.txt_option4).isEnabled =false
    }


    /**
     * Moves the bonus label upward by 15 times its own height over one second, then hides it;
     * fillAfter keeps it at the end position until clearAnimation.
     */
    fun setAnimation() {
        val animations = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, // fromXType, fromXValue
            Animation.RELATIVE_TO_SELF, 0.0f,  // toXType, toXValue
            Animation.RELATIVE_TO_SELF, 0.0f,  // fromYType, fromYValue
            Animation.RELATIVE_TO_SELF, -15.0f
        )

        animations.duration = 1000
        animations.fillAfter = true
        animations.isFillEnabled = true

        added_txt_easy!!.startAnimation(animations)

        animations.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {

            }

            // Drops the kept end position and hides the label until the next correct answer shows
            // it again.
            override fun onAnimationEnd(p0: Animation?) {
                added_txt_easy!!.clearAnimation()
                added_txt_easy!!.visibility = View.GONE
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }
        })

    }


    override fun onPause() {
        super.onPause()

    }


    /**
     * Each star turns green once the score reaches its threshold and black below it; for example
     * 650 lights the first two stars and leaves the third black.
     */
    fun setstar(finalscore: Int) {
        if (finalscore >= 300) {
            q_img_star1!!.setImageResource(R.drawable.green_star)
        } else {
            q_img_star1!!.setImageResource(R.drawable.black_star)
        }
        if (finalscore >= 600) {
            q_img_star2!!.setImageResource(R.drawable.green_star)
        } else {
            q_img_star2!!.setImageResource(R.drawable.black_star)
        }
        if (finalscore >= 900) {
            q_img_star3!!.setImageResource(R.drawable.green_star)
        } else {
            q_img_star3!!.setImageResource(R.drawable.black_star)
        }
    }

    /**
     * Scores an integer answer: the tapped text is parsed and compared with answer, which colors
     * the option, updates the counts, sound and animation, and on a correct answer adds the time
     * bonus to the score shown in txt_scorename. It then refreshes the rating, stops the countdown
     * and posts the next question one second later.
     */
    fun setscoreInt(txtview: TextView, selected_option: String, answer: Int) {

        // Throws NumberFormatException if the option text is not an integer.
        val sel_ans = selected_option.toInt()

        if (sel_ans == answer) {
            txtview.setTextColor(context!!.resources.getColor(R.color.green))
            correct_count = correct_count + 1
            txt_correct_count!!.text = correct_count.toString()


            right_animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
            txt_correct!!.startAnimation(right_animation)
            // A new MediaPlayer is created for each answer and releases itself when playback
            // completes.
            right_mp = MediaPlayer.create(view!!.context, R.raw.rightanswer)
            right_mp!!.setOnCompletionListener { it.release() }
            right_mp!!.start()

            // the bonus is twice the seconds left on the timer
            val time = txt_timer!!.text.toString()
            // The current score is read back from the label, so its text must hold a ':' followed
            // by an integer, as in "Score: 40"; otherwise indexing or toInt throws.
            val currentscoretxt = txt_scorename!!.text.toString().split(":")
            val currentscore = currentscoretxt[1]
            val trimcurrentscore = currentscore.trim()
            // With 7 shown on the timer the bonus is 14, so a score of 40 becomes 54.
            val bonus = time.toInt() * 2
            added_txt_easy!!.visibility = View.VISIBLE
            added_txt_easy!!.setText("" + bonus)
            setAnimation()
            var newScore = trimcurrentscore.toInt() + bonus
            // Writes the label in the same "Score: N" form that the next correct answer reads
            // back.
            txt_scorename!!.text = "Score: " + newScore.toString()

            setstar(newScore)

            // Only a score above the stored best for this level number is saved, so replaying a
            // level never lowers it.
            if (newScore > prefConfig!!.readLevelscoreeasy(
                    myLevel_no
                )
            ) {
                prefConfig!!.writeLevelscoreeasy(
                    myLevel_no,
                    newScore
                )
            }


        } else {
            txtview.setTextColor(context!!.resources.getColor(R.color.red))
            incorrect_count = incorrect_count + 1
            txt_incorrect_count!!.text = incorrect_count.toString()
            wrong_animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
            txt_incorrect!!.startAnimation(wrong_animation)
            wrong_mp = MediaPlayer.create(view!!.context, R.raw.wronganswer)
            wrong_mp!!.setOnCompletionListener { it.release() }
            wrong_mp!!.start()
        }

        // Integer percentage of correct answers; the divisor is at least 1 because one count was
        // just increased. With 2 correct and 1 wrong, 200 / 3 gives 66, which falls in the 50 to
        // 74 band.
        val per = (correct_count * 100) / (incorrect_count + correct_count)


        // The bands cover 0 to 100 without gaps, so every result updates the status text and
        // emoji.
        if (per >= 75 && per <= 100) {
            statusText!!.text = "VeryGood"
            emoji!!.setImageResource(R.drawable.supersym)
        } else if (per >= 50 && per < 75) {
            statusText!!.text = "Good"
            emoji!!.setImageResource(R.drawable.verygoodsym)
        } else if (per >= 25 && per < 50) {
            statusText!!.text = "Bad"
            emoji!!.setImageResource(R.drawable.goodsym)
        } else if (per >= 0 && per < 25) {
            statusText!!.text = "VeryBad"
            emoji!!.setImageResource(R.drawable.badsym)
        }

        // Stopping the countdown here keeps onFinish from opening the time-up dialog after the
        // question has been answered.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }


        // The one-second delay leaves the colored option and the sound in place before the next
        // question; the check skips it if the fragment is no longer attached and visible.
        Handler().postDelayed({
            if (mActivity != null && isVisible) {
                setQuestion()
            }
        }, 1000)


    }


    /**
     * Same flow as setscoreInt for patterns with division, with the tapped text parsed as a Float
     * and compared exactly with answer.
     */
    fun setscoreFloat(txtview: TextView,selected_option: String, answer: Float) {
        // Float.toString output parses back to the same Float, so the option that setQuestion
        // wrote from final_ans_float compares equal here.
        val sel_ans = selected_option.toFloat()

        if (sel_ans == answer) {
            txtview.setTextColor(context!!.resources.getColor(R.color.green))

            correct_count = correct_count + 1
            txt_correct_count!!.text = correct_count.toString()
            right_animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
            txt_correct!!.startAnimation(right_animation)
            right_mp = MediaPlayer.create(view!!.context, R.raw.rightanswer)
            right_mp!!.setOnCompletionListener { it.release() }
            right_mp!!.start()

            // the bonus is twice the seconds left on the timer
            val time = txt_timer!!.text.toString()
            // Same rule as in setscoreInt: the score label must read as a ':' followed by an
            // integer.
            val currentscoretxt = txt_scorename!!.text.toString().split(":")
            val currentscore = currentscoretxt[1]
            val trimcurrentscore = currentscore.trim()
            val bonus = time.toInt() * 2
            added_txt_easy!!.visibility = View.VISIBLE
            added_txt_easy!!.setText("" + bonus)
            setAnimation()
            var newScore = trimcurrentscore.toInt() + bonus
            txt_scorename!!.text = "Score: " + newScore.toString()



            setstar(newScore)

            if (newScore > prefConfig!!.readLevelscoreeasy(
                    myLevel_no
                )
            ) {
                prefConfig!!.writeLevelscoreeasy(
                    myLevel_no,
                    newScore
                )
            }


        } else {

            txtview.setTextColor(context!!.resources.getColor(R.color.red))
            incorrect_count = incorrect_count + 1
            txt_incorrect_count!!.text = incorrect_count.toString()
            wrong_animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
            txt_incorrect!!.startAnimation(wrong_animation)
            wrong_mp = MediaPlayer.create(view!!.context, R.raw.wronganswer)
            wrong_mp!!.setOnCompletionListener { it.release() }
            wrong_mp!!.start()

        }

        // Same integer percentage and rating bands as in setscoreInt.
        val per = (correct_count * 100) / (incorrect_count + correct_count)


        if (per >= 75 && per <= 100) {
            statusText!!.text = "VeryGood"
            emoji!!.setImageResource(R.drawable.supersym)

        } else if (per >= 50 && per < 75) {
            statusText!!.text = "Good"
            emoji!!.setImageResource(R.drawable.verygoodsym)

        } else if (per >= 25 && per < 50) {
            statusText!!.text = "Bad"
            emoji!!.setImageResource(R.drawable.goodsym)
        } else if (per >= 0 && per < 25) {
            statusText!!.text = "VeryBad"
            emoji!!.setImageResource(R.drawable.badsym)
        }


        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        Handler().postDelayed({
            if (mActivity != null && isVisible) {
                setQuestion()
            }
        }, 1000)
    }


    /**
     * Shows the next question, or ends the level once 50 have been shown. For a question it resets
     * the options, draws operands scaled to the question number, computes the answer, fills the
     * options and starts the countdown; onClick, the time-up dialog and the pause dialog's next
     * button all lead back here.
     */
    fun setQuestion() {


        // Clears the green or red color left from the previous answer, and re-enables the options
        // that onClick disabled.
        option1!!.setTextColor(context!!.resources.getColor(R.color.black))
        option2!!.setTextColor(context!!.resources.getColor(R.color.black))
        option3!!.setTextColor(context!!.resources.getColor(R.color.black))
        option4!!.setTextColor(context!!.resources.getColor(R.color.black))



        view!!.findViewById<TextView>(R.id.txt_option1).isEnabled =true
        view!!.findViewById<TextView>(R.id.txt_option2).isEnabled =true
        view!!.findViewById<TextView>(R.id.txt_option3).isEnabled =true
        view!!.findViewById<TextView>(R.id.txt_option4).isEnabled =true



        // i counts from 1, so questions 1 to 50 are shown and the 51st call goes to levelcomplete.
        if (i <= 50)
        {
            // the number range grows with the question number
            val scale = when {
                i < 5 -> 1
                i < 10 -> 2
                i < 15 -> 4
                i < 20 -> 10
                i < 25 -> 20
                i < 30 -> 30
                i < 35 -> 50
                i < 40 -> 100
                i < 45 -> 200
                else -> 500
            }

            // For question 12 the scale is 4, so numberOne is drawn with bounds 24 and 40,
            // numberTwo with 4 and 20, numberThree with 4 and 12, and numberfour with 1 and 16.
            numberOne =
                GenerateRandomNumber.getInstance().getRandomDoubleDigitNumber(random!!, scale * 6, scale * 10)
            numberTwo =
                GenerateRandomNumber.getInstance().getRandomDoubleDigitNumber(random!!, scale * 1, scale * 5)

            numberThree =
                GenerateRandomNumber.getInstance().getRandomDoubleDigitNumber(random!!, scale, scale * 3)

            numberfour =
                GenerateRandomNumber.getInstance().getRandomDoubleDigitNumber(random!!, 1, scale * 4)


            // The fifth operand, used only by "+ - * /", is drawn with bounds 1 and 2 while the
            // scale is below 10, which holds up to question 19, and with 2 and 5 from question 20
            // on.
            numberfive = if (scale < 10) {
                GenerateRandomNumber.getInstance().getRandomDoubleDigitNumber(random!!, 1, 2)
            } else {
                GenerateRandomNumber.getInstance().getRandomDoubleDigitNumber(random!!, 2, 5)
            }

            // Each case splits the pattern into operators and interleaves them with operands in
            // itemlist, so one operator takes two operands, two take three, three take four, and
            // "+ - * /" takes all five.
            when (myValue) {
                "+ - * /" -> {
                    // dropLastWhile removes empty trailing pieces; with single spaces there are
                    // none, and arr holds one operator per entry.
                    val arr = myValue.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
                    val firstvalue = arr[0]
                    val secondvalue = arr[1]
                    val thirdvalue = arr[2]
                    val forthvalue = arr[3]

                    final_ans_float = calculateFloatAnswer(myValue, numberOne, numberTwo, numberThree, numberfour, numberfive)
                    itemlist!!.clear()
                    itemlist!!.add(numberOne.toString())
                    itemlist!!.add(firstvalue)
                    itemlist!!.add(numberTwo.toString())
                    itemlist!!.add(secondvalue)
                    itemlist!!.add(numberThree.toString())
                    itemlist!!.add(thirdvalue)
                    itemlist!!.add(numberfour.toString())
                    itemlist!!.add(forthvalue)
                    itemlist!!.add(numberfive.toString())
                    questionAdapter = QuestionAdapter(itemlist!!, context!!)
                    // The question tokens are laid out in one horizontal row.
                    val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    recycler_view!!.layoutManager = layoutManager
                    recycler_view!!.adapter = questionAdapter

                }

                "- * /", "* / +", "+ - *" -> {
                    val arr = myValue.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
                    val firstvalue = arr[0]
                    val secondvalue = arr[1]
                    val thirdvalue = arr[2]
                    // Of the three-operator patterns, the two containing "/" get a Float answer
                    // and "+ - *" gets an Int one, matching the lists in onClick.
                    if (myValue == "- * /" || myValue == "* / +") {
                        final_ans_float = calculateFloatAnswer(myValue, numberOne, numberTwo, numberThree, numberfour, 0)
                    } else {
                        final_ans = calculateAnswer(myValue, numberOne, numberTwo, numberThree, numberfour, 0)
                    }
                    itemlist!!.clear()
                    itemlist!!.add(numberOne.toString())
                    itemlist!!.add(firstvalue)
                    itemlist!!.add(numberTwo.toString())
                    itemlist!!.add(secondvalue)
                    itemlist!!.add(numberThree.toString())
                    itemlist!!.add(thirdvalue)
                    itemlist!!.add(numberfour.toString())
                    questionAdapter = QuestionAdapter(itemlist!!, context!!)
                    val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    recycler_view!!.layoutManager = layoutManager
                    recycler_view!!.adapter = questionAdapter
                }
                "* *", "* /", "+ *", "+ +", "+ -", "+ /", "- /", "- *", "- -", "/ /" -> {
                    val arr = myValue.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
                    val firstvalue = arr[0]
                    val secondvalue = arr[1]
                    // Two-operator patterns containing "/" get a Float answer and the rest an Int
                    // one, again matching the lists in onClick.
                    if (myValue == "/ /" || myValue == "+ /" || myValue == "- /" || myValue == "* /") {
                        final_ans_float = calculateFloatAnswer(myValue, numberOne, numberTwo, numberThree, 0, 0)
                    } else {
                        final_ans = calculateAnswer(myValue, numberOne, numberTwo, numberThree, 0, 0)
                    }
                    itemlist!!.clear()
                    itemlist!!.add(numberOne.toString())
                    itemlist!!.add(firstvalue)
                    itemlist!!.add(numberTwo.toString())
                    itemlist!!.add(secondvalue)
                    itemlist!!.add(numberThree.toString())
                    questionAdapter = QuestionAdapter(itemlist!!, context!!)
                    val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    recycler_view!!.layoutManager = layoutManager
                    recycler_view!!.adapter = questionAdapter

                    txt_question!!.text = i.toString() + "/50"
                    when {
                        i < 5 -> counter = 10 * 1000
                        i < 10 -> counter = 8 * 1000
                        i < 15 -> counter = 11 * 1000
                        i < 20 -> counter = 16 * 1000
                        i < 30 -> counter = 21 * 1000
                        else -> counter = 21 * 1000
                    }
                }
                "*", "+", "-", "/" -> {
                    if (myValue == "/") {
                        final_ans_float = calculateFloatAnswer(myValue, numberOne, numberTwo, 0, 0, 0)
                    } else {
                        final_ans = calculateAnswer(myValue, numberOne, numberTwo, 0, 0, 0)
                    }
                    itemlist!!.clear()
                    itemlist!!.add(numberOne.toString())
                    itemlist!!.add(myValue)
                    itemlist!!.add(numberTwo.toString())
                    questionAdapter = QuestionAdapter(itemlist!!, context!!)
                    val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    recycler_view!!.layoutManager = layoutManager
                    recycler_view!!.adapter = questionAdapter
                }
            }


            val iarray = ArrayList<Int>()
            val farrayList = ArrayList<Float>()

            // three wrong options are derived from the answer, then shuffled with it
            when (myValue) {
                "+", "-", "*", "+ *", "+ -", "- *", "+ - *" -> {
                    // For an answer of 12 the options are 17, 14, 60 and 12 in shuffled order.
                    // With an answer of 0 the multiple is also 0, so two options show 0 and both
                    // match in setscoreInt.
                    iarray.add(final_ans + 5)
                    iarray.add(final_ans + 2)
                    iarray.add(final_ans * 5)
                    iarray.add(final_ans)
                    Collections.shuffle(iarray)

                    option1!!.text = iarray[0].toString()
                    option2!!.text = iarray[1].toString()
                    option3!!.text = iarray[2].toString()
                    option4!!.text = iarray[3].toString()
                    txt_question!!.text = i.toString() + "/" + 50
                    // Timer lengths rise with the question number; for question 12 of a "+" level
                    // the countdown is 11 seconds.
                    when {
                        i < 5 -> counter = 6 * 1000
                        i < 10 -> counter = 8 * 1000
                        i < 15 -> counter = 11 * 1000
                        i < 20 -> counter = 16 * 1000
                        i < 30 -> counter = 21 * 1000
                        else -> counter = 21 * 1000
                    }
                }
                "* *", "+ +", "- -" -> {
                    iarray.add(final_ans + 5)
                    iarray.add(final_ans + 2)
                    iarray.add(final_ans * 5)
                    iarray.add(final_ans)
                    Collections.shuffle(iarray)
                    option1!!.text = iarray[0].toString()
                    option2!!.text = iarray[1].toString()
                    option3!!.text = iarray[2].toString()
                    option4!!.text = iarray[3].toString()
                    txt_question!!.text = i.toString() + "/" + 50
                    // Repeated operators get longer times, from 10 seconds for questions 1 to 4 up
                    // to 30 seconds from question 20 on.
                    when {
                        i < 5 -> counter = 10 * 1000
                        i < 10 -> counter = 15 * 1000
                        i < 15 -> counter = 20 * 1000
                        i < 20 -> counter = 25 * 1000
                        i < 30 -> counter = 30 * 1000
                        else -> counter = 30 * 1000
                    }
                }
                "/", "* /", "+ /", "- /", "/ /", "* / +", "- * /", "+ - * /" -> {

                    // The offsets here are 50 and 20 and the multiple is 50, so an answer of 2.5
                    // gives the options 52.5, 22.5, 125.0 and 2.5.
                    farrayList.add(final_ans_float + 50)
                    farrayList.add(final_ans_float + 20)
                    farrayList.add(final_ans_float * 50)
                    farrayList.add(final_ans_float)
                    Collections.shuffle(farrayList)

                    option1!!.text = farrayList[0].toString()
                    option2!!.text = farrayList[1].toString()
                    option3!!.text = farrayList[2].toString()
                    option4!!.text = farrayList[3].toString()
                    txt_question!!.text = i.toString() + "/" + 50
                    when {
                        i < 5 -> counter = 6 * 1000
                        i < 10 -> counter = 8 * 1000
                        i < 15 -> counter = 11 * 1000
                        i < 20 -> counter = 16 * 1000
                        i < 30 -> counter = 21 * 1000
                        else -> counter = 21 * 1000
                    }
                }
            }

            // Ticks every second with the whole seconds left, rounded down by l / 1000; when time
            // runs out the label shows 0 and the time-up dialog opens without counting a wrong
            // answer.
            timer = object : CountDownTimer(counter.toLong(), 1000) {
                override fun onTick(l: Long) {
                    txt_timer!!.text = "" + l / 1000
                }

                override fun onFinish() {
                    txt_timer!!.text = "0"
                    setDialog()
                }

            }.start()
            // A question that comes in behind the pause dialog waits with its full time, which
            // close resumes from the shown seconds.
            if (dialog?.isShowing == true) {
                timer!!.cancel()
                txt_timer!!.text = "" + counter / 1000
            }
            // Incremented after the countdown starts, so while the question is on screen i already
            // holds the next number; the label set above shows the current one.
            i++
        } else {
            levelcomplete()
        }
    }


    /**
     * The fragment must be attached: without a context, levelCompleteDialog stays null and the next
     * line throws.
     */
    fun levelcomplete() {

        levelCompleteDialog = context?.let { Dialog(it) }
        levelCompleteDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        levelCompleteDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so the OK button is the only way out.
        levelCompleteDialog!!.setCancelable(false)
        levelCompleteDialog!!.setContentView(R.layout.dialog_next_question)
        val txt_title = levelCompleteDialog!!.findViewById<TextView>(R.id.txt_title)
        val txt_desc = levelCompleteDialog!!.findViewById<TextView>(R.id.txt_desc)
        val txt_btn_next = levelCompleteDialog!!.findViewById<TextView>(R.id.txt_btn_next)
        txt_title.text = "Level Completed"

        txt_desc.visibility = View.GONE
        txt_btn_next.text = "OK"
        // Starts MainActivity with redirect "0" and the level's title, then shows the rewarded ad
        // only if it has finished loading; the host activity is not finished here.
        txt_btn_next.setOnClickListener {
            levelCompleteDialog!!.dismiss()


            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("redirect", "0")
            intent.putExtra("title", myValue)
            startActivity(intent)

            if(rewardedVideoAd!!.isLoaded)
            {
                Log.d("TAG", "Rewarded ad showing")
                rewardedVideoAd!!.show()
            }
        }

        levelCompleteDialog!!.show()
    }


    /**
     * Cancelling the timer keeps a pending onFinish from opening a dialog after the fragment is
     * destroyed; posted Handler callbacks stay queued but check isVisible first.
     */
    override fun onDestroy() {
        super.onDestroy()
        rewardedVideoAd?.destroy(context)
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * Maps an integer pattern to its CalculateMethods call: single operators use num1 and num2,
     * two operators use num1 to num3, and "+ - *" uses num1 to num4; num5 is not read. Any other
     * sign leaves total null, so the return throws.
     */
    fun calculateAnswer(sign: String, num1: Int, num2: Int, num3: Int,num4: Int,num5: Int): Int {
        var total: Int? = null
        when (sign) {
            "*" -> total = CalculateMethods.calculateInt(
                EnumClass.OperationInt.MULTIPLICATION,
                num1,
                num2
            )
            "+" -> total = CalculateMethods.calculateInt(
                EnumClass.OperationInt.ADDITION,
                num1,
                num2
            )
            "-" -> total = CalculateMethods.calculateInt(
                EnumClass.OperationInt.SUBTRACTION,
                num1,
                num2
            )
            "* *" -> total = CalculateMethods.calculateDoubleInt(
                EnumClass.OperationDoubleInt.DOUBLE_MULTIPLY,
                num1,
                num2,
                num3
            )
            "+ *" -> total = CalculateMethods.calculateDoubleInt(
                EnumClass.OperationDoubleInt.ADD_MULTIPLY,
                num1,
                num2,
                num3
            )
            "+ +" -> total = CalculateMethods.calculateDoubleInt(
                EnumClass.OperationDoubleInt.DOUBLE_ADD,
                num1,
                num2,
                num3
            )
            "+ -" -> total = CalculateMethods.calculateDoubleInt(
                EnumClass.OperationDoubleInt.ADD_SUBTRACT,
                num1,
                num2,
                num3
            )
            "- *" -> total = CalculateMethods.calculateDoubleInt(
                EnumClass.OperationDoubleInt.SUBTRACT_MULTIPLY,
                num1,
                num2,
                num3
            )
            "- -" -> total = CalculateMethods.calculateDoubleInt(
                EnumClass.OperationDoubleInt.DOUBLE_SUBTRACT,
                num1,
                num2,
                num3
            )
            "+ - *" -> total = CalculateMethods.calculateTripleInt(
                EnumClass.OperationTripleInt.ADD_SUBTRACT_MULTIPLY,
                num1,
                num2,
                num3,
                num4

            )
        }
        return total!!
    }


    /**
     * Float counterpart for patterns containing "/": one operator uses num1 and num2, two use num1
     * to num3, three use num1 to num4, and "+ - * /" uses all five. An unlisted sign makes the
     * return throw.
     */
    fun calculateFloatAnswer(sign: String, num1: Int, num2: Int, num3: Int,num4: Int,num5: Int): Float {
        var total: Float? = null
        when (sign) {
            "/" -> total = CalculateMethods.calculateFloat(
                EnumClass.OperationFloat.DIVISION,
                num1,
                num2
            )
            "* /" -> total = CalculateMethods.calculateDoubleFloat(
                EnumClass.OperationDoubleFloat.MULTIPLY_DIVIDE,
                num1,
                num2,
                num3
            )
            "+ /" -> total = CalculateMethods.calculateDoubleFloat(
                EnumClass.OperationDoubleFloat.ADD_DIVIDE,
                num1,
                num2,
                num3
            )
            "- /" -> total = CalculateMethods.calculateDoubleFloat(
                EnumClass.OperationDoubleFloat.SUBTRACT_DIVIDE,
                num1,
                num2,
                num3
            )
            "/ /" -> total = CalculateMethods.calculateDoubleFloat(
                EnumClass.OperationDoubleFloat.DOUBLE_DIVIDE,
                num1,
                num2,
                num3
            )
            "* / +" -> total = CalculateMethods.calculateTripleFloat(
                EnumClass.OperationTripleFloat.MULTIPLY_DIVIDE_ADD,
                num1,
                num2,
                num3,
                num4
            )
            "- * /" -> total = CalculateMethods.calculateTripleFloat(
                EnumClass.OperationTripleFloat.SUBTRACT_MULTIPLY_DIVIDE,
                num1,
                num2,
                num3,
                num4
            )

            "+ - * /" -> total = CalculateMethods.calculateBodmass(
                EnumClass.OperationBodmass.BODMASS,
                num1,
                num2,
                num3,
                num4,num5
            )


        }

        return total!!
    }

    /**
     * Shows the time-up dialog, built anew on each call; its button cancels any countdown and
     * moves to the next question, and since the dialog is not cancelable that button is the only
     * way on.
     */
    fun setDialog() {

        // Without an activity timeUpDialog is null and the next line throws.
        timeUpDialog = activity?.let { Dialog(it) }
        timeUpDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        timeUpDialog!!.setCancelable(false)
        timeUpDialog!!.setContentView(R.layout.dialog_next_question)
        timeUpDialog!!.findViewById<TextView>(R.id.txt_btn_next).setOnClickListener {
            timeUpDialog!!.dismiss()

            if (timer != null) {
                timer!!.cancel()
                timer = null
            }


            if (mActivity != null && isVisible) {
                setQuestion()
            }
        }

        if (timeUpDialog != null) {
            if (!timeUpDialog!!.isShowing) {
                timeUpDialog!!.show()
            }
        }
    }

    /**
     * When the pause dialog exists and is closed and timer_count is set, restarts the countdown
     * from those milliseconds. The close button calls this directly; on a lifecycle resume, the
     * dialog opened by onStop is still showing, so nothing restarts until the player closes it.
     */
    override fun onResume() {
        super.onResume()


        if (dialog != null) {
            if (dialog!!.isShowing) {
                Log.d("myapp", "else")
            } else {
                // resume the countdown that was paused by the back dialog
                if (timer_count != 0) {

                    // With 7 on the label when paused, timer_count is 7000 and this countdown runs
                    // 7 seconds, with the same time-up handling as in setQuestion.
                    timer = object : CountDownTimer(timer_count.toLong(), 1000) {
                        override fun onTick(l: Long) {
                            txt_timer!!.text = "" + l / 1000
                        }

                        override fun onFinish() {
                            txt_timer!!.text = "0"
                            setDialog()
                        }
                    }.start()
                    // used up, so a later resume starts no second countdown
                    timer_count = 0

                } else {
                    Log.d("myapp", "else")
                }
            }
        } else {
            Log.d("myapp", "else")
        }


    }

    /**
     * Opens the pause dialog only once the options are visible, after the loading delay. The
     * countdown is cancelled first; the dialog's close, previous, menu and next buttons then
     * decide how the game goes on.
     */
    fun setBackDialog() {

        if (option1!!.visibility == View.VISIBLE) {
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }

            // A new dialog replaces the field on each call; onStop, onResume and setQuestion look
            // at this field to tell whether the game is paused.
            dialog = activity?.let { Dialog(it) }
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setCancelable(false)
            dialog!!.setContentView(R.layout.back_dialog)


            val displayMetrics = DisplayMetrics()
            // If mActivity is null the metrics stay at zero, and the dialog height below becomes
            // 0.
            mActivity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels

            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(dialog!!.window?.attributes)
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            // The height is 30% of the screen height, for example 576 pixels on a 1920-pixel-tall
            // display; the width follows the content.
            layoutParams.height = (height * 0.30f).toInt()
            dialog!!.window?.attributes = layoutParams

            val img_previous = dialog!!.findViewById<ImageView>(R.id.img_back)
            val img_menu = dialog!!.findViewById<ImageView>(R.id.img_menu)
            val img_next = dialog!!.findViewById<ImageView>(R.id.img_next)
            dialog!!.findViewById<ImageView>(R.id.close).setOnClickListener {
                dialog!!.dismiss()

                // Stores the seconds on the label as milliseconds, dropping the part of a second
                // already used: a label of 4 resumes with 4000 ms.
                timer_count = txt_timer!!.text.toString().toInt() * 1000
                this.onResume()
                // If the time had already reached zero, onResume starts no countdown, so the
                // time-up dialog is shown here instead, unless it is still up.
                if (txt_timer!!.text == "0" && timeUpDialog?.isShowing != true) {
                    setDialog()
                }

            }

            // Returns to MainActivity with redirect "0" and the title, and finishes the host
            // activity.
            img_previous.setOnClickListener {
                dialog!!.dismiss()


                val intent = Intent(mActivity, MainActivity::class.java)
                intent.putExtra("redirect", "0")
                intent.putExtra("title", myValue)
                mActivity!!.startActivity(intent)
                mActivity!!.finish()
            }

            // Opens MainActivity with no extras and leaves the host activity running.
            img_menu.setOnClickListener {
                dialog!!.dismiss()
                startActivity(Intent(context, MainActivity::class.java))
            }


            // Skips to the next question; the countdown was already cancelled when the dialog
            // opened, and the skipped question counts toward the 50 without changing either count.
            img_next.setOnClickListener {
                dialog!!.dismiss()
                if (mActivity != null && isVisible) {
                    setQuestion()
                }
            }

            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (dialog != null) {
                if (!dialog!!.isShowing) {
                    dialog!!.show()
                }
            }
        }

    }

    fun tapToAnimate() {

    }

    companion object {

        var lastInstance: QuestionViewFragment? = null
        /**
         * Each call creates a new fragment and keeps only the latest one in lastInstance.
         */
        fun getInstance(): QuestionViewFragment {
            lastInstance = QuestionViewFragment()
            return lastInstance!!
        }
    }


    /**
     * Requests an ad only when none is loaded, so the callbacks that call this again do not
     * replace an ad that is ready.
     */
    private fun loadRewardedVideoAd() {
        Log.d("TAG", "Rewarded ad loading...")
        if (!rewardedVideoAd!!.isLoaded) {
            rewardedVideoAd!!.loadAd(
                resources.getString(R.string.rewarded_video_Ad), AdRequest.Builder()
                    .build()
            )
        }
    }

    /**
     * After the ad is closed, or watched to the end below, a new one is requested for the next
     * level completion.
     */
    override fun onRewardedVideoAdClosed() {
        loadRewardedVideoAd()
    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    override fun onRewardedVideoAdLoaded() {

    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoCompleted() {
        loadRewardedVideoAd()
    }

    override fun onRewardedVideoStarted() {

    }

    /**
     * Requests again right away after each failure.
     */
    override fun onRewardedVideoAdFailedToLoad(i: Int) {

        loadRewardedVideoAd()
    }


    /**
     * Not a Fragment override; when called, it opens the same pause dialog as the pause button.
     */
    fun onBackPressed() {

        setBackDialog()

    }


    override fun onRewarded(p0: RewardItem?) {

    }


}
