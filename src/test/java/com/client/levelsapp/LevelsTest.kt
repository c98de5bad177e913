/*
 * Covers the screens MainActivity shows for its redirect extra: no extra gives the level list, "0"
 * a level view, "4" high scores and "8" achievements. It also covers the Menu's reset and
 * achievements buttons and the EasyTricky screen. Scores are written through SharedPrefrenceClass
 * before each activity is built, since the screens read them when their views are made. Lists are
 * laid out tall with Host.layOut so every row is bound, and rows are then read through their view
 * holders. Each click is checked by the intent it starts, read back with Host.started.
 */
package com.client.levelsapp

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LevelsTest {
    private fun main(vararg extras: Pair<String, Any>): MainActivity {
        val intent = Intent(Host.app, MainActivity::class.java)
        for ((key, value) in extras) {
            // Int values go in as int extras and everything else as strings. "level_no" is read as
            // an int, while redirect and title are strings.
            if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value as String)
        }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun levelRows(activity: MainActivity): List<View> {
        val list = Host.layOut(activity.findViewById(R.id.recycler_view))
        // The adapter's itemCount sets how many rows to fetch. A row left unbound after layOut
        // fails the !!.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun image(view: View, id: Int) = shadowOf(view.findViewById<ImageView>(id).drawable).createdFromResId

    /**
     * A locked row's blur layer has a plain colour as its background.
     */
    private fun locked(row: View) = row.findViewById<View>(R.id.lin_blur_bg).background is ColorDrawable

    @Test
    fun levelListShowsEighteenLevelsWithStarsScoresAndLocks() {
        Host.prefs().writeLevelscoreeasy(0, 650)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The All in One button opens the level list.
        home.findViewById<View>(R.id.allin1_bt5).performClick()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Host.started(home)).setup().get()
        // the screen's own layout shows the first rows
        assertTrue(activity.findViewById<RecyclerView>(R.id.recycler_view).childCount > 0)

        val rows = levelRows(activity)
        assertEquals(18, rows.size)
        val signs = listOf("+", "-", "*", "/", "+ +", "- -", "* *", "/ /", "+ -", "+ *", "+ /", "- *", "- /", "* /",
            "+ - *", "- * /", "* / +", "+ - * /")
        for ((p, row) in rows.withIndex()) {
            assertEquals(signs[p], text(row, R.id.txt_category_set))
            assertEquals(p, MainActivity.getLevelNumber(signs[p]))
            assertEquals("Level " + (p + 1), text(row, R.id.txt_level_set))
            assertEquals(if (p < 4) "Easy" else if (p < 8) "Medium" else "Hard", text(row, R.id.txt_difficulty_set))
            // With 650 points in all, rows 0 to 5 are open and rows 6 onward are locked.
            assertEquals(p >= 6, locked(row))
        }
        // 650 is past 300 and 600 but short of 900, so the row shows two yellow stars and one
        // plain star.
        assertEquals("650/1570", text(rows[0], R.id.txt_score_number))
        assertEquals(listOf(R.drawable.star_yellow, R.drawable.star_yellow, R.drawable.star),
            listOf(R.id.img_star1, R.id.img_star2, R.id.img_star3).map { image(rows[0], it) })
        // A level with no stored score shows 0 over the same maximum.
        assertEquals("0/1570", text(rows[1], R.id.txt_score_number))

        rows[0].performClick()
        val open = Host.started(activity)
        // An open row opens its level view, with redirect "0" and the row's sign.
        assertEquals("0", open.getStringExtra("redirect"))
        assertEquals("+", open.getStringExtra("title"))
        // binding the rows again opens nothing
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        list.adapter!!.notifyDataSetChanged()
        Host.layOut(list)
        assertNull(shadowOf(activity).nextStartedActivity)

        rows[6].performClick()
        // A locked row starts nothing and shows the locked dialog instead.
        assertNull(shadowOf(activity).nextStartedActivity)
        val dialog = Host.dialog()
        assertEquals("Level Locked", dialog.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals("Collect 11 star to unlock this level.", dialog.findViewById<TextView>(R.id.txt_desc).text.toString())
    }

    @Test
    fun aLevelUnlocksOnceTheScoresUpToItReachItsThreshold() {
        // level 7 ("* *", row 6) needs 3300 over levels 0 to 6, level 8 needs 3900 over 0 to 7
        for (level in 0..5) Host.prefs().writeLevelscoreeasy(level, 550)
        // Six levels at 550 make 3300, which is just enough to open row 6 but not row 7.
        var rows = levelRows(main())
        assertTrue(!locked(rows[6]) && locked(rows[7]))
        // Another 600 brings the total to 3900, which opens row 7 while row 8 stays locked.
        Host.prefs().writeLevelscoreeasy(6, 600)
        val activity = main()
        rows = levelRows(activity)
        assertTrue(!locked(rows[7]) && locked(rows[8]))
        rows[7].performClick()
        // Row 7 is the "/ /" level.
        assertEquals("/ /", Host.started(activity).getStringExtra("title"))
    }

    @Test
    fun resetClearsEveryStoredScoreAndTheListShowsZeros() {
        val prefs = Host.prefs()
        // Each kind of stored value is seeded at one level, so the reset can be checked for all
        // four kinds.
        prefs.writeLevelscoreeasy(3, 900)
        prefs.writeLevelscoretricky(3, 70)
        prefs.writeachievement(4, 1)
        prefs.writeLevelstar(3, 3)
        val menu = Robolectric.buildActivity(Menu::class.java).setup().get()
        // Reset starts MainActivity, and opening it is what clears the stored values.
        menu.findViewById<View>(R.id.reset_id).performClick()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Host.started(menu)).setup()
        val activity = controller.get()

        for (level in 0..17) {
            // The four values summed per level must be 0 for each of the 18 levels.
            assertEquals(0, prefs.readLevelscoreeasy(level) + prefs.readLevelscoretricky(level) +
                prefs.readachievement(level) + prefs.readLevelstar(level))
        }
        assertEquals("0/1570", text(levelRows(activity)[3], R.id.txt_score_number))

        // turned (recreated): the restored list stays alone and clears nothing again
        prefs.writeLevelscoreeasy(3, 300)
        val turned = controller.recreate().get()
        assertEquals(1, turned.supportFragmentManager.fragments.size)
        assertEquals("300/1570", text(levelRows(turned)[3], R.id.txt_score_number))
    }

    @Test
    fun levelViewOpensEasyTrickyAndHighScores() {
        val activity = main("redirect" to "0", "title" to "-")
        // The heading names the sign's topic.
        assertEquals("Subtraction", activity.findViewById<TextView>(R.id.txt_title_name).text.toString())
        val tricky = activity.findViewById<TextView>(R.id.txt_tricky)
        assertEquals(View.VISIBLE, tricky.visibility)

        activity.findViewById<View>(R.id.txt_easy).performClick()
        val easy = Host.started(activity)
        assertEquals(MainActivity::class.java.name, easy.component!!.className)
        // Easy opens the quiz with redirect "1", and level_no is the index of "-", which is 1.
        assertEquals(listOf("1", "-", "easy"), Host.quizExtras(easy))
        assertEquals(1, easy.getIntExtra("level_no", -1))
        tricky.performClick()
        val trickyIntent = Host.started(activity)
        // In this level view, tricky also opens MainActivity, with redirect "3" and level
        // "tricky".
        assertEquals(listOf("3", "-", "tricky"), Host.quizExtras(trickyIntent))
        assertEquals(1, trickyIntent.getIntExtra("level_no", -1))
        activity.findViewById<View>(R.id.txt_highscores).performClick()
        val scores = Host.started(activity)
        assertEquals("4", scores.getStringExtra("redirect"))
        assertEquals(1, scores.getIntExtra("level_no", -1))
        // Opening high scores finishes the level view.
        assertTrue(activity.isFinishing)

        // tricky is offered for levels 0 to 3 only
        val doubleAdd = main("redirect" to "0", "title" to "+ +")
        assertEquals("Double Add", doubleAdd.findViewById<TextView>(R.id.txt_title_name).text.toString())
        assertEquals(View.GONE, doubleAdd.findViewById<View>(R.id.txt_tricky).visibility)
    }

    @Test
    fun highScoresShowTheStoredScoresAndDismissToTheLevelView() {
        // Seeds level 2, the "*" level, with both kinds of score.
        Host.prefs().writeLevelscoreeasy(2, 420)
        Host.prefs().writeLevelscoretricky(2, 55)
        // level_no selects which level's scores are read, and the title sets the heading.
        val activity = main("redirect" to "4", "title" to "*", "level_no" to 2)
        assertEquals("Multiplication", activity.findViewById<TextView>(R.id.level_title).text.toString())
        assertEquals("Easy Level : 420", activity.findViewById<TextView>(R.id.txt_easy_score).text.toString())
        assertEquals("Tricky Level : 55", activity.findViewById<TextView>(R.id.txt_tricky_score).text.toString())

        // Dismiss returns to the level view of the same sign and finishes this screen.
        activity.findViewById<View>(R.id.btn_dismiss).performClick()
        val back = Host.started(activity)
        assertEquals("0", back.getStringExtra("redirect"))
        assertEquals("*", back.getStringExtra("title"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun highScoresHideTheTrickyScoreForLevelsFourToSeven() {
        // The pairs sit on each side of the edges of the 4 to 7 range: 3 and 8 show the tricky
        // score, while 4 and 7 hide it. The title stays "+", so only level_no decides.
        for ((level, trickyShown) in listOf(3 to true, 4 to false, 7 to false, 8 to true)) {
            val activity = main("redirect" to "4", "title" to "+", "level_no" to level)
            val tricky = activity.findViewById<View>(R.id.txt_tricky_score).visibility
            assertEquals("level $level", trickyShown, tricky == View.VISIBLE)
        }
    }

    @Test
    fun easyTrickyShowsItsTopicAndOpensEachMode() {
        // EasyTricky takes the sign as title and its index under "getLevelNumber".
        val intent = Intent(Host.app, EasyTricky::class.java).putExtra("title", "-").putExtra("getLevelNumber", 1)
        val screen = Robolectric.buildActivity(EasyTricky::class.java, intent).setup().get()
        assertEquals("Subtraction", screen.findViewById<TextView>(R.id.txt_title_name).text.toString())
        val tricky = screen.findViewById<View>(R.id.txt_tricky)
        assertEquals(View.VISIBLE, tricky.visibility)

        screen.findViewById<View>(R.id.txt_easy).performClick()
        val easy = Host.started(screen)
        assertEquals(MainActivity::class.java.name, easy.component!!.className)
        // Easy sends the same quiz extras as the level view's easy choice.
        assertEquals(listOf("1", "-", "easy"), Host.quizExtras(easy))
        assertEquals(1, easy.getIntExtra("level_no", -1))
        tricky.performClick()
        val trickyIntent = Host.started(screen)
        // Here tricky opens TrickyActivity with the sign, not MainActivity.
        assertEquals(TrickyActivity::class.java.name, trickyIntent.component!!.className)
        assertEquals("-", trickyIntent.getStringExtra("title"))
        screen.findViewById<View>(R.id.txt_highscores).performClick()
        val scores = Host.started(screen)
        assertEquals("4", scores.getStringExtra("redirect"))
        assertEquals(1, scores.getIntExtra("level_no", -1))

        val medium = Intent(Host.app, EasyTricky::class.java).putExtra("title", "/ /").putExtra("getLevelNumber", 7)
        val mediumScreen = Robolectric.buildActivity(EasyTricky::class.java, medium).setup().get()
        // Level 7 is in the medium range and offers no tricky mode.
        assertEquals(View.GONE, mediumScreen.findViewById<View>(R.id.txt_tricky).visibility)
    }

    @Test
    fun achievementsAreComputedFromTheStoredScores() {
        Host.prefs().writeLevelscoreeasy(0, 300)
        val menu = Robolectric.buildActivity(Menu::class.java).setup().get()
        menu.findViewById<View>(R.id.achiv_id).performClick()
        // The achievements button starts MainActivity showing the list of 18 achievements.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Host.started(menu)).setup().get()
        val list = Host.layOut(activity.findViewById(R.id.recycler_view))
        assertEquals(18, list.adapter!!.itemCount)

        // An achievement counts as reached when it is stored as 1, which happens once the list has
        // been built.
        val reached = (0..17).filter { Host.prefs().readachievement(it) == 1 }
        // 300 on level 1 is one star: "Addition / 1 Star" and "Open 2nd Tricky level"
        assertEquals(listOf(0, 11), reached)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Addition / 1 Star", text(first, R.id.txt_achievement_title))
        assertEquals(R.drawable.trophy_0, image(first, R.id.img_entry))
        // A reached row shows a trophy and a check mark.
        assertEquals(R.drawable.checked, image(first, R.id.img_wrong_access))
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        // An unreached row shows the no-entry and cross images.
        assertEquals(R.drawable.no_entry, image(second, R.id.img_entry))
        assertEquals(R.drawable.wrong_access, image(second, R.id.img_wrong_access))
    }

    @Test
    fun achievementRulesFollowEachThreshold() {
        val prefs = Host.prefs()
        // Four easy levels at 900, the top star threshold, and four tricky levels at 75 each.
        for (level in 0..3) prefs.writeLevelscoreeasy(level, 900)
        for (level in 0..3) prefs.writeLevelscoretricky(level, 75)
        val activity = main("redirect" to "8")
        // 3600 in levels 1 to 4 (12 stars, short of 15 in all); tricky 75 each, 300 in all, short of 400
        val expected = listOf(0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 12, 13, 14, 15, 16)
        assertEquals(expected, (0..17).filter { prefs.readachievement(it) == 1 })

        // the view made again, as on return from the back stack, counts each score once
        val fragments = activity.supportFragmentManager
        val shown = fragments.findFragmentById(R.id.content_frame)!!
        // Detaching and then attaching destroys and rebuilds the fragment's view without creating
        // a new fragment.
        fragments.beginTransaction().detach(shown).commitNow()
        fragments.beginTransaction().attach(shown).commitNow()
        assertEquals(expected, (0..17).filter { prefs.readachievement(it) == 1 })

        // 2700 is 9 stars: 8 in levels 1 to 4, short of 12 in all
        prefs.writeLevelscoreeasy(3, 0)
        // Reopening after lowering level 3 drops achievements 6 and 7. So the stored achievements
        // follow the current scores rather than staying once reached.
        main("redirect" to "8")
        assertEquals(listOf(0, 1, 2, 3, 4, 5, 10, 11, 12, 13, 14, 15, 16), (0..17).filter { prefs.readachievement(it) == 1 })
    }
}
