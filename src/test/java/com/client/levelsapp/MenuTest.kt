/*
 * Robolectric tests that drive the Menu screen and the screens it opens. Buttons are judged by the
 * Intent read back through Host.started: its target class, the "redirect" extra for MainActivity,
 * the share text and the store URIs. The sound button is checked against the "MuteState"
 * preference, its background drawable and the music stream's mute flag. Screens reached from the
 * menu are built from that same Intent, so the extras the menu sets decide what they show, which
 * is checked against the app's asset files.
 */
package com.client.levelsapp

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * setup() takes Menu through create, start and resume, and get() returns that live instance;
     * each test calls this to begin from a fresh screen.
     */
    private fun menu() = Robolectric.buildActivity(Menu::class.java).setup().get()

    /**
     * Reads a whole asset as text, UTF-8 by Kotlin's default, and use closes the stream even when
     * reading throws; screens are compared with the file of the same name.
     */
    private fun asset(name: String) = Host.app.assets.open(name).bufferedReader().use { it.readText() }

    @Test
    fun menuButtonsOpenTheirScreens() {
        val menu = menu()
        // All four buttons lead to MainActivity and differ only in this "redirect" string, so the
        // pair is the whole check for each.
        val expected = listOf(R.id.table_id to "5", R.id.mathtrick_id to "7", R.id.achiv_id to "8", R.id.reset_id to "9")
        for ((id, redirect) in expected) {
            menu.findViewById<View>(id).performClick()
            val intent = Host.started(menu)
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            assertEquals(redirect, intent.getStringExtra("redirect"))
        }
        menu.findViewById<View>(R.id.formula_id).performClick()
        assertEquals(formulaAllOptions::class.java.name, Host.started(menu).component!!.className)
        menu.findViewById<View>(R.id.share).performClick()
        val share = Host.started(menu)
        assertEquals(Intent.ACTION_SEND, share.action)
        // Only the package id in the store link is matched, so the rest of the share wording can
        // change freely.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=com.client.levelsapp"))
        menu.findViewById<View>(R.id.rateUs).performClick()
        // Only the part of the query before the first "&" is compared, so further parameters on
        // the rate link do not matter.
        assertEquals("id=com.client.levelsapp", Host.started(menu).data!!.query!!.substringBefore("&"))
        menu.findViewById<View>(R.id.moreAps).performClick()
        assertEquals("/store/apps/developer", Host.started(menu).data!!.path)
        menu.findViewById<View>(R.id.backarrow).performClick()
        assertEquals(HomeActivity::class.java.name, Host.started(menu).component!!.className)
    }

    @Test
    fun menuSoundButtonFlipsTheSameMuteState() {
        // commit() writes at once, so Menu reads muted while it is being created and must start
        // with the mute icon.
        PreferenceManager.getDefaultSharedPreferences(Host.app).edit().putBoolean("MuteState", true).commit()
        val menu = menu()
        val volume = menu.findViewById<View>(R.id.volume)
        assertEquals(R.drawable.mutelogo, shadowOf(volume.background).createdFromResId)
        // One flag drives three things: after this click the preference, the icon and the music
        // stream must all read unmuted.
        volume.performClick()
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("MuteState", true))
        assertEquals(R.drawable.soundlogo, shadowOf(volume.background).createdFromResId)
        assertEquals(false, (menu.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isStreamMute(AudioManager.STREAM_MUSIC))
        // A second click on the same view must mute the stream again, so the toggle works in both
        // directions on one state.
        volume.performClick()
        assertEquals(true, (menu.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isStreamMute(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun timesTableShowsTenRowsForOneToNinetyNine() {
        val menu = menu()
        menu.findViewById<View>(R.id.table_id).performClick()
        // MainActivity is built from the Intent the menu started, so it receives redirect "5" and
        // shows the table fragment.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Host.started(menu)).setup().get()
        val table = activity.supportFragmentManager.findFragmentById(R.id.content_frame)!!
        assertEquals("table_id", table.arguments!!.getString("TableId"))
        // The same toast is expected for an empty field and for numbers outside 1 to 99.
        val toast = "Only single and two digit number multiplication can be done."
        // no number yet
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // Clearing the latest toast here is what lets the assertNull below prove that typing 7
        // raised none.
        ShadowToast.reset()

        activity.findViewById<EditText>(R.id.edt_num).setText("7")
        // Rows are then found by adapter position, which gives holders only for rows that have
        // been laid out.
        val list = Host.layOut(activity.findViewById(R.id.recycler_menu))
        assertEquals(10, list.adapter!!.itemCount)
        // For k = 3 the row must read 7, 3, 21; every k from 1 to 10 is checked.
        for (k in 1..10) {
            val row = list.findViewHolderForAdapterPosition(k - 1)!!.itemView
            val shown = listOf(R.id.txt_num1, R.id.txt_num2, R.id.txt_ans).map { row.findViewById<TextView>(it).text.toString() }
            assertEquals(listOf("7", "$k", "${7 * k}"), shown)
        }
        assertNull(ShadowToast.getTextOfLatestToast())

        // 0 and 100 sit just outside 1..99; each value gets its own reset, so the toast seen comes
        // from that text.
        for (outside in listOf("0", "100")) {
            ShadowToast.reset()
            activity.findViewById<EditText>(R.id.edt_num).setText(outside)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun formulasShowEachTopicAndBackLeadsToTheListThenTheMenu() {
        val menu = menu()
        menu.findViewById<View>(R.id.formula_id).performClick()
        // One start Intent is reused, so every topic begins on a new formulaAllOptions screen.
        val start = Host.started(menu)
        val topics = listOf(R.id.bodmas to "BODMASRULE", R.id.lawsofindices to "LawsofIndices", R.id.sumand to "Sumanddifference",
            R.id.surd to "Surds", R.id.complexno to "ComplexNumbers", R.id.variations to "Variation",
            R.id.arithprog to "ArithmeticalProgression", R.id.geoprog to "GeometricalProgression",
            R.id.theoryofq to "TheoryofQuadraticEquation", R.id.permutation to "Permutation", R.id.combination to "Combination",
            R.id.binomial to "BinomialTheorem", R.id.logarithm to "Logarithm", R.id.exposeries to "ExponentialSeries",
            R.id.logseries to "LogarithmicSeries", R.id.thrignometry to "Trigonometry")
        for ((id, file) in topics) {
            val list = Robolectric.buildActivity(formulaAllOptions::class.java, start).setup().get()
            list.findViewById<View>(id).performClick()
            Host.idle()
            val frame = list.findViewById<View>(R.id.content_frame)
            assertEquals(View.VISIBLE, frame.visibility)
            // The file name is the assertion message, so a failure names the topic.
            assertEquals(file, asset(file), frame.findViewById<TextView>(R.id.show_data).text.toString())
            // A blank asset would let the equality pass against an empty view, so the asset itself
            // must have text.
            assertTrue(asset(file).isNotBlank())

            // Back with a topic open starts a new list screen and finishes this one.
            list.onBackPressed()
            assertEquals(formulaAllOptions::class.java.name, Host.started(list).component!!.className)
            assertTrue(list.isFinishing)
        }
        val list = Robolectric.buildActivity(formulaAllOptions::class.java, start).setup().get()
        // a second topic takes the place of the first
        list.findViewById<View>(R.id.bodmas).performClick()
        list.findViewById<View>(R.id.surd).performClick()
        Host.idle()
        // One fragment left shows that the second topic replaced the first instead of being added
        // on top.
        assertEquals(1, list.supportFragmentManager.fragments.size)
        assertEquals(asset("Surds"), list.findViewById<TextView>(R.id.show_data).text.toString())

        // With no topic open, back leads to Menu instead of the list.
        val bare = Robolectric.buildActivity(formulaAllOptions::class.java, start).setup().get()
        bare.onBackPressed()
        assertEquals(Menu::class.java.name, Host.started(bare).component!!.className)
    }

    @Test
    fun mathsTricksShowTheTricksText() {
        val menu = menu()
        menu.findViewById<View>(R.id.mathtrick_id).performClick()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Host.started(menu)).setup().get()
        val shown = activity.findViewById<TextView>(R.id.show_data).text.toString()
        assertEquals(asset("MathTrick"), shown)
        // The prefix check keeps the equality from passing when both the asset and the view are
        // empty.
        assertTrue(shown.startsWith("MATHS TRICKS"))
    }
}
