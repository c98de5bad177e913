/*
 * Drives the easy quiz in MainActivity's QuestionViewFragment under Robolectric. Host advances the
 * main looper's clock so the 4 s start delay, each question's countdown and the 1 s gap after an
 * answer pass on demand. Each test opens the quiz through an intent, clicks an option and checks
 * its colour, the counters, the score label and the easy score stored for the sign's level. The
 * helpers take the right option from the fragment's own answer fields, so the tests follow
 * whatever operands the quiz draws unless a fixed Random is set.
 */
package com.client.levelsapp

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.Random

@RunWith(RobolectricTestRunner::class)
class EasyQuizTest {
    /**
     * Text colour that a clicked right option takes; red below is the colour a wrong one takes.
     * Both are ARGB ints so they compare with currentTextColor.
     */
    private val green = 0xFF2E7D32.toInt()
    private val red = 0xFFC62828.toInt()
    private lateinit var activity: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Runs before each test so the quiz can create its answer sounds under Robolectric.
     */
    @Before
    fun sounds() = Host.describeSounds()

    /** The easy quiz as MainActivity hosts it for EasyTricky's easy option, once its 4 s have passed. */
    private fun quiz(intent: Intent, random: Random? = null): QuestionViewFragment {
        // setup() takes the activity through create, start and resume. The controller is kept so a
        // test can later pause and resume the same activity.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = controller.get()
        val f = activity.supportFragmentManager.findFragmentById(R.id.content_frame) as QuestionViewFragment
        // The Random is swapped in before the 4 s pass, so the question the test then reads is
        // drawn from it. With Host.middle that gives the operands 8, 3, 2, 3 and 2.
        if (random != null) f.random = random
        // The options stay invisible for the first 4 s, so nothing could be clicked before this.
        Host.passTime(4000)
        return f
    }

    /**
     * These are the extras the easy choice sends: redirect "1", the sign as title and level
     * "easy".
     */
    private fun quiz(sign: String, random: Random? = null) = quiz(Intent(Host.app, MainActivity::class.java)
        .putExtra("redirect", "1").putExtra("title", sign).putExtra("level", "easy"), random)

    private fun options(f: QuestionViewFragment) = listOf(f.option1!!, f.option2!!, f.option3!!, f.option4!!)

    private fun right(f: QuestionViewFragment): TextView {
        val options = options(f)
        // A quotient level shows its options with a decimal point, so they are compared with the
        // fragment's float answer. For example, "/" with 8 and 3 matches the text "2.6666667".
        // Every other level is matched against the int answer's text.
        val answer = if (options[0].text.contains('.')) f.final_ans_float.toString() else f.final_ans.toString()
        // an answer of 0 is also its own times-5 option
        return options.first { it.text.toString() == answer }
    }

    /**
     * Returns the first option whose text differs from the right one. right(f) is looked up again
     * for each option it compares.
     */
    private fun wrong(f: QuestionViewFragment) = options(f).first { it.text != right(f).text }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * The label reads "Score: N"; removing the prefix leaves only the number to parse.
     */
    private fun score() = text(R.id.txt_scorename).removePrefix("Score: ").toInt()

    /**
     * Counts lit stars by the drawable resource each image was created from; a green star counts
     * as lit.
     */
    private fun stars(f: QuestionViewFragment) = listOf(f.q_img_star1!!, f.q_img_star2!!, f.q_img_star3!!)
        .count { shadowOf(it.drawable).createdFromResId == R.drawable.green_star }

    @Test
    fun easyQuizFromATopicScoresFiftyQuestionsThenCompletes() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.sub_bt2).performClick()
        val levelView = Robolectric.buildActivity(LevelViewActivity::class.java, Host.started(home)).setup().get()
        levelView.findViewById<View>(R.id.txt_easy).performClick()
        val easyTricky = Robolectric.buildActivity(EasyTricky::class.java, Host.started(levelView)).setup().get()
        easyTricky.findViewById<View>(R.id.txt_easy).performClick()
        val started = Host.started(easyTricky)
        activity = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        val f = activity.supportFragmentManager.findFragmentById(R.id.content_frame) as QuestionViewFragment
        assertEquals(View.INVISIBLE, f.option1!!.visibility)
        Host.passTime(4000)
        assertEquals(View.VISIBLE, f.option1!!.visibility)

        var expected = 0
        for (question in 1..50) {
            assertEquals("$question/50", text(R.id.txt_question))
            val items = f.itemlist!!
            // The second topic button gives subtraction, so every question is one "-" between two
            // operands.
            assertEquals("-", items[1])
            val option = right(f)
            assertEquals((items[0].toInt() - items[2].toInt()).toString(), option.text.toString())
            // A right answer adds twice the seconds left. With 6 s on the timer, the score rises
            // by 12.
            expected += 2 * text(R.id.txt_timer).toInt()
            option.performClick()
            assertEquals(green, option.currentTextColor)
            assertEquals(expected, score())
            // Level 1 is the index that "-" maps to. The stored easy score follows the running
            // score after every answer.
            assertEquals(expected, Host.prefs().readLevelscoreeasy(1))
            // The number of lit stars is how many of 300, 600 and 900 the score has reached. For
            // example, a score of 650 lights 2.
            assertEquals(listOf(300, 600, 900).count { expected >= it }, stars(f))
            // The next question appears 1 s after an answer.
            Host.passTime(1000)
        }
        assertEquals("50", text(R.id.txt_correct_count))
        // each answer's sound is let go once it has played
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(f.right_mp).state)
        val done = Host.dialog()
        assertTrue(done.isShowing)
        assertEquals("Level Completed", done.findViewById<TextView>(R.id.txt_title).text.toString())
        // Next returns to the level view of the same sign, with redirect "0" and title "-".
        done.findViewById<View>(R.id.txt_btn_next).performClick()
        val next = Host.started(activity)
        assertEquals("0", next.getStringExtra("redirect"))
        assertEquals("-", next.getStringExtra("title"))
    }

    @Test
    fun everySignAsksItsQuestionAndScoresItsRightOption() {
        // Same order as the level list, so index p here is level p.
        val signs = listOf("+", "-", "*", "/", "+ +", "- -", "* *", "/ /", "+ -", "+ *", "+ /", "- *", "- /", "* /",
            "+ - *", "- * /", "* / +", "+ - * /")
        // operands 8, 3, 2, 3 and 2: a quotient keeps its fraction
        val fractions = mapOf("/" to 8f / 3, "/ /" to 8f / 3 / 2, "+ /" to 8 + 3f / 2, "- /" to 8 - 3f / 2,
            "- * /" to 5 * 2f / 3, "+ - * /" to 9 * 3f / 2)
        for (sign in signs) {
            // Host.middle makes every draw land in the middle of its range, which gives the fixed
            // operands checked below.
            val f = quiz(sign, Host.middle)
            val ops = sign.split(" ")
            val items = f.itemlist!!
            // Items alternate operand and sign, so the odd indices hold the signs. For example, "+
            // - *" yields the seven items 8, +, 3, -, 2, *, 3.
            assertEquals(sign, ops, items.filterIndexed { i, _ -> i % 2 == 1 })
            assertEquals(sign, 2 * ops.size + 1, items.size)
            assertEquals(listOf("8", "3", "2", "3", "2").take(ops.size + 1), items.filterIndexed { i, _ -> i % 2 == 0 })
            // Only these signs give a fractional answer with these operands. Each expected float,
            // printed as text, must equal the right option's text.
            fractions[sign]?.let { assertEquals(sign, it.toString(), right(f).text.toString()) }
            val option = right(f)
            option.performClick()
            assertEquals(sign, green, option.currentTextColor)
            // The answer is given at once while time remains, so the score is above zero.
            assertTrue(sign, score() > 0)
            // The shown score must be stored as the easy score at getLevelNumber(sign).
            assertEquals(sign, score(), Host.prefs().readLevelscoreeasy(MainActivity.getLevelNumber(sign)))
        }
    }

    @Test
    fun wrongAnswersTurnRedCountAndKeepTheBestScore() {
        // Seeds a best of 20 for level 0, the "+" level.
        Host.prefs().writeLevelscoreeasy(0, 20)
        val f = quiz("+")
        val statuses = mutableListOf<String>()
        right(f).performClick()
        // The right answer is clicked at once with 6 s left: 2 × 6 = 12.
        assertEquals(12, score())
        // 12 is below the stored 20, so the stored best stays at 20.
        assertEquals(20, Host.prefs().readLevelscoreeasy(0))
        statuses += text(R.id.statusId)
        for (n in 1..3) {
            // Each wrong answer is given on a fresh question, 1 s after the previous answer.
            Host.passTime(1000)
            val option = wrong(f)
            option.performClick()
            assertEquals(red, option.currentTextColor)
            assertEquals("$n", text(R.id.txt_incorrect_count))
            statuses += text(R.id.statusId)
        }
        // 1 right of 1, 2, 3 and 4 answers: 100%, 50%, 33%, 25%; then 1 of 5 is 20%
        Host.passTime(1000)
        // The wrong-answer sound has ended before the next wrong option is clicked.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(f.wrong_mp).state)
        wrong(f).performClick()
        statuses += text(R.id.statusId)
        assertEquals(listOf("VeryGood", "Good", "Bad", "Bad", "VeryBad"), statuses)
        // Wrong answers take nothing off the score.
        assertEquals(12, score())
        Host.passTime(1000)
        // This is the running score after one more right answer. It must end up stored, replacing
        // the 20.
        val best = 12 + 2 * text(R.id.txt_timer).toInt()
        right(f).performClick()
        assertEquals(best, score())
        assertEquals(best, Host.prefs().readLevelscoreeasy(0))
    }

    @Test
    fun timeUpShowsTheDialogWhoseNextMovesOnUnscored() {
        val f = quiz("*")
        // The "*" level gives 6 s per question. They run out after 6000 ms, and the time-up dialog
        // appears.
        assertEquals("6", text(R.id.txt_timer))
        Host.passTime(6000)
        assertEquals("0", text(R.id.txt_timer))
        val timeUp = Host.dialog()
        assertTrue(timeUp.isShowing)
        // left and back while it is up: the pause dialog comes, and closing it brings no second one
        controller.pause().stop().restart().resume()
        Host.dialog().findViewById<View>(R.id.close).performClick()
        // Of all the dialogs shown, only the time-up one is still up.
        assertEquals(listOf(timeUp), Host.showing())
        // Next moves on to question 2 with a fresh countdown. The missed question adds nothing,
        // and the options can be clicked again.
        timeUp.findViewById<View>(R.id.txt_btn_next).performClick()
        Host.idle()
        assertFalse(timeUp.isShowing)
        assertEquals("2/50", text(R.id.txt_question))
        assertTrue(text(R.id.txt_timer).toInt() > 0)
        assertEquals(0, score())
        assertTrue(options(f).all { it.isEnabled })
    }

    @Test
    fun pauseDialogClosesGoesBackToTheMenuOrSkips() {
        // "+ +" gives 10 s per question, so after 3 s the timer reads 7.
        val f = quiz("+ +")
        Host.passTime(3000)
        activity.findViewById<ImageView>(R.id.img_pause).performClick()
        val pause = Host.dialog()
        assertTrue(pause.isShowing)
        // the countdown stands still while paused
        Host.passTime(20_000)
        assertEquals("7", text(R.id.txt_timer))
        pause.findViewById<View>(R.id.close).performClick()
        assertFalse(pause.isShowing)
        Host.passTime(2000)
        // Once the pause dialog is closed, the countdown resumes from 7 and reads 5 two seconds
        // later.
        assertEquals("5", text(R.id.txt_timer))

        activity.findViewById<ImageView>(R.id.img_pause).performClick()
        // Skip moves to question 2 without an answer.
        Host.dialog().findViewById<View>(R.id.img_next).performClick()
        assertEquals("2/50", text(R.id.txt_question))

        // paused just after an answer: the next question waits behind the dialog with its full time
        right(f).performClick()
        activity.findViewById<ImageView>(R.id.img_pause).performClick()
        val held = Host.dialog()
        Host.passTime(30_000)
        // After 30 s behind the dialog, question 3 is shown but its timer still reads the full 10.
        // No time-up dialog has joined the pause dialog.
        assertEquals("3/50", text(R.id.txt_question))
        assertEquals("10", text(R.id.txt_timer))
        assertEquals(listOf(held), Host.showing())
        held.findViewById<View>(R.id.close).performClick()
        // With the dialog closed, those 10 s run out.
        Host.passTime(10_000)
        // one countdown, one time-up dialog
        val timeUp = Host.showing().single()
        timeUp.findViewById<View>(R.id.txt_btn_next).performClick()
        assertEquals("4/50", text(R.id.txt_question))

        activity.findViewById<ImageView>(R.id.img_pause).performClick()
        // Menu starts MainActivity with no extras at all.
        Host.dialog().findViewById<View>(R.id.img_menu).performClick()
        val menu = Host.started(activity)
        assertEquals(MainActivity::class.java.name, menu.component!!.className)
        assertEquals(null, menu.extras)

        activity.findViewById<ImageView>(R.id.img_pause).performClick()
        // Back returns to the level view of "+ +" and finishes the quiz activity.
        Host.dialog().findViewById<View>(R.id.img_back).performClick()
        val back = Host.started(activity)
        assertEquals("0", back.getStringExtra("redirect"))
        assertEquals("+ +", back.getStringExtra("title"))
        assertTrue(activity.isFinishing)
    }
}
