/*
 * Robolectric tests of the tricky quiz, where one operand is hidden and the player picks it from
 * four options. The quiz runs as TrickyActivity, reached by clicking through EasyTricky, and as
 * TrickyFragment, hosted by MainActivity for redirect "3". Both helpers store their
 * ActivityController in controller, and the later pause, resume and destroy calls go through it.
 * Right options are found by matching their text to the hidden operand no2. Time is advanced with
 * Host.passTime and dialogs are read through Host.dialog and Host.showing, to check score,
 * colours, the stored score and that one countdown ends in one dialog.
 */
package com.client.levelsapp

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class TrickyQuizTest {
    /**
     * The Long literals are cut to Int, which keeps the ARGB bits that currentTextColor reports;
     * these are the right and wrong answer colours.
     */
    private val green = 0xFF2E7D32.toInt()
    private val red = 0xFFC62828.toInt()

    /**
     * Set by tricky and trickyFragment; being lateinit, it throws if a test reads it before
     * calling either helper.
     */
    private lateinit var controller: ActivityController<*>

    @Before
    fun sounds() = Host.describeSounds()

    /**
     * Reaches the quiz as a user would: EasyTricky gets the sign and level, its tricky button is
     * clicked, and the Intent it starts builds TrickyActivity.
     */
    private fun tricky(sign: String, level: Int): TrickyActivity {
        val intent = Intent(Host.app, EasyTricky::class.java).putExtra("title", sign).putExtra("getLevelNumber", level)
        val easyTricky = Robolectric.buildActivity(EasyTricky::class.java, intent).setup().get()
        easyTricky.findViewById<View>(R.id.txt_tricky).performClick()
        controller = Robolectric.buildActivity(TrickyActivity::class.java, Host.started(easyTricky)).setup()
        Host.idle()
        return controller.get() as TrickyActivity
    }

    /** TrickyFragment as MainActivity hosts it for redirect "3". */
    private fun trickyFragment(sign: String): TrickyFragment {
        val intent = Intent(Host.app, MainActivity::class.java).putExtra("redirect", "3").putExtra("title", sign)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        Host.idle()
        // The cast fails with ClassCastException if content_frame holds any other fragment.
        return (controller.get() as MainActivity).supportFragmentManager.findFragmentById(R.id.content_frame) as TrickyFragment
    }

    /**
     * The fragment's option views are nullable, hence !!; the activity's below are read directly.
     */
    private fun options(f: TrickyFragment) =
        listOf(f.txt_tricky_option1!!, f.txt_tricky_option2!!, f.txt_tricky_option3!!, f.txt_tricky_option4!!)

    private fun options(a: TrickyActivity) =
        listOf(a.txt_tricky_option1, a.txt_tricky_option2, a.txt_tricky_option3, a.txt_tricky_option4)

    /**
     * For division the answer is written as a Float, so 3 must match "3.0", while other signs
     * match "3"; first throws if no option has that text.
     */
    private fun right(a: TrickyActivity, float: Boolean = false): TextView {
        val answer = if (float) a.no2.toFloat().toString() else a.no2.toString()
        return options(a).first { it.text.toString() == answer }
    }

    @Test
    fun trickyQuizPicksTheMissingOperandForTwentyQuestions() {
        val a = tricky("*", 2)
        val start = a.txt_timer_tricky.text.toString().toInt()
        // The timer is read right after setup and may show 80 or one second less.
        assertTrue(start in 79..80)
        for (question in 1..20) {
            assertEquals("$question/20", a.txt_total_quest.text.toString())
            // number1 x (the hidden operand) = answer
            assertEquals(a.number1.text.toString().toInt() * a.no2, a.answer.text.toString().toInt())
            val option = right(a)
            option.performClick()
            assertEquals(green, option.currentTextColor)
            assertEquals("+5", a.added_txt.text.toString())
            assertEquals("$question", a.score_text.text.toString())
            Host.passTime(1000)
        }
        // the one countdown ran on through all twenty questions
        assertTrue(a.txt_timer_tricky.text.toString().toInt() <= start - 20)
        val done = Host.dialog()
        assertEquals("Level Completed", done.findViewById<TextView>(R.id.txt_title).text.toString())
        // the countdown ended with the level: no time-up follows
        Host.passTime(80_000)
        // Eighty seconds is at least the whole countdown, yet the completion dialog stays the only
        // one showing.
        assertEquals(listOf(done), Host.showing())
        done.findViewById<View>(R.id.txt_btn_next).performClick()
        assertEquals("0", Host.started(a).getStringExtra("redirect"))
    }

    @Test
    fun wrongOptionTurnsRedAndDivisionUsesDecimalOptions() {
        val a = tricky("/", 3)
        // Division keeps the fraction in the answer, for example 8 / 3 shows 2.6666667.
        assertEquals((a.number1.text.toString().toFloat() / a.no2).toString(), a.answer.text.toString())
        a.random = Host.middle
        // Any option whose text differs from the right Float answer counts as wrong.
        val wrong = options(a).first { it.text != right(a, float = true).text }
        wrong.performClick()
        assertEquals(red, wrong.currentTextColor)
        assertEquals("-5", a.added_txt.text.toString())
        assertEquals("1", a.txt_wrong_count.text.toString())
        // One wrong answer gives the status VeryBad; the single right answer below turns it to
        // Good.
        assertEquals("VeryBad", a.statusText.text.toString())
        Host.passTime(1000)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.wrong_mp).state)
        // 8 / 3 keeps its fraction
        assertEquals(listOf("8", (8f / 3).toString()), listOf(a.number1.text.toString(), a.answer.text.toString()))
        right(a, float = true).performClick()
        assertEquals("1", a.score_text.text.toString())
        assertEquals("Good", a.statusText.text.toString())
    }

    @Test
    fun pauseStoresTheTrickyScoreAndHoldsTheCountdown() {
        val a = tricky("-", 1)
        // pause, then next: the one countdown goes on with the next question
        a.img_pause.performClick()
        Host.dialog().findViewById<View>(R.id.img_next).performClick()
        assertEquals("2/20", a.txt_total_quest.text.toString())
        Host.passTime(5000)
        // The skip and five seconds must leave at most 75 of the starting 80.
        assertTrue(a.txt_timer_tricky.text.toString().toInt() <= 75)
        val answeredAt = a.txt_timer_tricky.text.toString().toInt()
        right(a).performClick()
        Host.passTime(1000)
        // The stored score for level 1 is read after this pause and must equal the seconds at the
        // last answer, not at the pause.
        a.img_pause.performClick()
        // the seconds left at the last answer
        assertEquals(answeredAt, Host.prefs().readLevelscoretricky(1))
        val pause = Host.dialog()
        assertTrue(pause.isShowing)
        val pausedAt = a.txt_timer_tricky.text.toString()
        Host.passTime(30_000)
        // Thirty seconds with the pause dialog open must leave the shown seconds unchanged.
        assertEquals(pausedAt, a.txt_timer_tricky.text.toString())
        pause.findViewById<View>(R.id.close).performClick()
        assertFalse(pause.isShowing)
        // left and back: still one countdown
        controller.pause().resume()
        // Waiting exactly the paused seconds must be enough for time-up, so neither the pause nor
        // the pause and resume added time.
        Host.passTime(pausedAt.toLong() * 1000)
        // one countdown, resumed from the paused seconds, ends in one time-up dialog
        val timeUp = Host.dialog()
        assertTrue(timeUp != pause && timeUp.isShowing)
        Host.passTime(10_000)
        // Ten more seconds still show only this dialog, so no second countdown ends.
        assertEquals(listOf(timeUp), Host.showing())
        assertEquals("Time Up", timeUp.findViewById<TextView>(R.id.txt_title).text.toString())
        timeUp.findViewById<View>(R.id.txt_btn_next).performClick()
        val next = Host.started(a)
        // Next on time-up gives redirect "0" and keeps the sign "-" as the title.
        assertEquals("0", next.getStringExtra("redirect"))
        assertEquals("-", next.getStringExtra("title"))
    }

    @Test
    fun trickyFragmentRunsTheSameQuizInMainActivity() {
        val f = trickyFragment("+")
        val activity = f.activity!!
        assertEquals("1/20", f.txt_total_quest!!.text.toString())
        // With "+" the shown answer must equal number1 plus the hidden operand.
        assertEquals(f.number1!!.text.toString().toInt() + f.no2, f.answer!!.text.toString().toInt())
        val option = options(f).first { it.text.toString() == f.no2.toString() }
        Host.passTime(3000)
        val answeredAt = f.txt_timer_tricky!!.text.toString().toInt()
        option.performClick()
        assertEquals(green, option.currentTextColor)
        assertEquals("1", f.score_text!!.text.toString())

        f.img_pause!!.performClick()
        // The fragment's score is read from slot 0, not from a level-numbered slot as for the
        // activity.
        assertEquals(answeredAt, Host.prefs().readLevelscoretricky(0))
        Host.dialog().findViewById<View>(R.id.close).performClick()
        // left and back: still one countdown
        controller.pause().resume()
        Host.passTime(answeredAt * 1000L)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(f.right_mp).state)
        // single() fails on no dialog or on several, so exactly one time-up must be showing.
        val timeUp = Host.showing().single()
        assertEquals("Time Up", timeUp.findViewById<TextView>(R.id.txt_title).text.toString())
        timeUp.findViewById<View>(R.id.txt_btn_next).performClick()
        assertEquals("+", Host.started(activity).getStringExtra("title"))
        // destroyed, the screen is no longer the ad's listener
        controller.pause().stop().destroy()
        // In the stub, RewardedVideoAd.destroy is what clears the listener, so null shows the
        // fragment called it on destroy.
        assertNull(f.rewardedVideoAd!!.rewardedVideoAdListener)
    }

    @Test
    fun trickyFragmentEndsItsCountdownWithTheLevel() {
        val f = trickyFragment("*")
        // pause, then next: the one countdown goes on with the next question
        f.img_pause!!.performClick()
        Host.dialog().findViewById<View>(R.id.img_next).performClick()
        assertEquals("2/20", f.txt_total_quest!!.text.toString())
        Host.passTime(5000)
        assertTrue(f.txt_timer_tricky!!.text.toString().toInt() <= 75)
        // Question 1 was skipped from the pause dialog, so nineteen right answers cover questions
        // 2 to 20 and the score ends at 19.
        for (question in 2..20) {
            options(f).first { it.text.toString() == f.no2.toString() }.performClick()
            Host.passTime(1000)
        }
        assertEquals("19", f.score_text!!.text.toString())
        val done = Host.dialog()
        assertEquals("Level Completed", done.findViewById<TextView>(R.id.txt_title).text.toString())
        Host.passTime(80_000)
        // After 80 more seconds no time-up has joined the completion dialog.
        assertEquals(listOf(done), Host.showing())
    }
}
