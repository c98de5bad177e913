/*
 * Launches HomeActivity under Robolectric and checks its buttons, launch counter, mute toggle,
 * share and store intents, sign-in dialog and daily reminder. A LoginServer runs for each test,
 * and its URL goes in the system property levelsapp.login.url; the sign-in tests expect the post
 * to reach whatever URL that property holds. Host.network sets the reported connection before
 * launch. Tests that want no sign-in dialog report no Wi-Fi, while loginDialog reports Wi-Fi and
 * expects the dialog. Because sign-in completes after the click returns, awaitSignIn polls the
 * stored session while letting the main looper run.
 */
package com.client.levelsapp

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import loginserver.LoginServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * JUnit makes a new instance of the test class for each test, so each test gets its own
     * server.
     */
    private val server = LoginServer(0)

    @Before
    fun startServer() {
        // Started before any launch, so a sign-in post finds the server listening.
        server.start()
        System.setProperty("levelsapp.login.url", server.url())
    }

    @After
    fun stopServer() {
        server.stop()
        // Cleared so a URL set by one test is not left behind for the next.
        System.clearProperty("levelsapp.login.url")
    }

    private fun launch() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Returns -1 when the counter was never written.
     */
    private fun appcounter() = Host.app.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).getInt("appcounter", -1)

    @Test
    fun homeScreenShowsItsButtonsAndCountsEachLaunch() {
        Host.network(wifi = false)
        val home = launch()
        for (id in intArrayOf(R.id.add_bt1, R.id.sub_bt2, R.id.mul_bt3, R.id.div_bt4, R.id.allin1_bt5, R.id.menu,
                R.id.share, R.id.rateUs, R.id.moreAps, R.id.volume)) {
            assertEquals(View.VISIBLE, home.findViewById<View>(id).visibility)
        }
        assertEquals("All in One", home.findViewById<Button>(R.id.allin1_bt5).text.toString())
        // The first launch leaves the counter at 2, and each later launch adds 1.
        assertEquals(2, appcounter())
        launch()
        assertEquals(3, appcounter())
    }

    @Test
    fun topicButtonOpensItsLevelViewWhoseChoicesOpenEasyTricky() {
        Host.network(wifi = false)
        val home = launch()
        // The third topic button is multiplication.
        home.findViewById<Button>(R.id.mul_bt3).performClick()
        val topic = Host.started(home)
        assertEquals(LevelViewActivity::class.java.name, topic.component!!.className)
        // redirect "0" is what opens the level view of a topic.
        assertEquals("0", topic.getStringExtra("redirect"))

        val levelView = Robolectric.buildActivity(LevelViewActivity::class.java, topic).setup().get()
        assertEquals("Multiplication", levelView.findViewById<TextView>(R.id.txt_title_name).text.toString())
        levelView.findViewById<TextView>(R.id.txt_easy).performClick()
        val easy = Host.started(levelView)
        assertEquals(EasyTricky::class.java.name, easy.component!!.className)
        assertEquals("*", easy.getStringExtra("title"))
        // The extras carry the sign and its index in the level order: "*" is 2 and "* *" is 6.
        assertEquals(2, easy.getIntExtra("getLevelNumber", -1))
        levelView.findViewById<TextView>(R.id.txt_medium).performClick()
        val medium = Host.started(levelView)
        assertEquals("* *", medium.getStringExtra("title"))
        assertEquals(6, medium.getIntExtra("getLevelNumber", -1))
    }

    @Test
    fun soundButtonFlipsMuteStateIconAndMusicStream() {
        Host.network(wifi = false)
        val home = launch()
        val volume = home.findViewById<Button>(R.id.volume)
        val audio = home.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val prefs = PreferenceManager.getDefaultSharedPreferences(home)
        // The screen starts unmuted, showing the sound icon.
        assertEquals(R.drawable.soundlogo, shadowOf(volume.background).createdFromResId)

        // One click sets MuteState, swaps the icon and mutes the music stream. A second click
        // undoes all three.
        volume.performClick()
        assertTrue(prefs.getBoolean("MuteState", false))
        assertEquals(R.drawable.mutelogo, shadowOf(volume.background).createdFromResId)
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC))

        volume.performClick()
        assertFalse(prefs.getBoolean("MuteState", true))
        assertEquals(R.drawable.soundlogo, shadowOf(volume.background).createdFromResId)
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC))

        // the next launch keeps the stored state
        volume.performClick()
        // The third click leaves it muted, so a fresh HomeActivity starts with the mute icon.
        assertEquals(R.drawable.mutelogo, shadowOf(launch().findViewById<Button>(R.id.volume).background).createdFromResId)
    }

    @Test
    fun shareRateAndMoreAppsSendTheirIntents() {
        Host.network(wifi = false)
        val home = launch()
        // Share sends plain text that holds the app's store link, found by package id.
        home.findViewById<Button>(R.id.share).performClick()
        val share = Host.started(home)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=com.client.levelsapp"))

        home.findViewById<Button>(R.id.rateUs).performClick()
        val rate = Host.started(home)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // Rate opens a link whose query starts with the app's package id.
        assertEquals("id=com.client.levelsapp", rate.data!!.query!!.substringBefore("&"))

        home.findViewById<Button>(R.id.moreAps).performClick()
        val more = Host.started(home)
        assertEquals(Intent.ACTION_VIEW, more.action)
        // More apps opens the developer page path.
        assertEquals("/store/apps/developer", more.data!!.path)
    }

    /**
     * Reports Wi-Fi so that the launch offers the sign-in dialog. That dialog must be the latest
     * one and must be showing.
     */
    private fun loginDialog(): android.app.Dialog {
        Host.network(wifi = true)
        launch()
        val dialog = Host.dialog()
        assertTrue(dialog.isShowing)
        return dialog
    }

    /**
     * Waits up to millis for the stored session to report a signed-in user. It sleeps 20 ms
     * between checks and idles the main looper so the sign-in result can be delivered. It returns
     * as soon as the user is signed in, or silently at the deadline, leaving the assert to the
     * caller.
     */
    private fun awaitSignIn(millis: Long) {
        val deadline = System.currentTimeMillis() + millis
        while (!UserSession(Host.app).isUserLoggedIn && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            Host.idle()
        }
    }

    @Test
    fun signInPostsTheEmailAndStoresTheSession() {
        val dialog = loginDialog()
        // as the host lays it out: the field spans the dialog, both buttons show their whole words side by side
        val mail = dialog.findViewById<EditText>(R.id.mailtxt)
        val root = mail.parent as ViewGroup
        assertEquals("Sign in", (root.getChildAt(0) as TextView).text.toString())
        // The dialog must be at least 280 dp wide, converted to pixels with the screen density.
        assertTrue(root.width >= 280 * root.resources.displayMetrics.density)
        assertEquals(root.width - root.paddingLeft - root.paddingRight, mail.width)
        val cancel = dialog.findViewById<Button>(R.id.cancelbtn)
        val login = dialog.findViewById<Button>(R.id.loginbtn)
        for (button in listOf(cancel, login)) {
            // Each button's inner width must hold the measured width of its label, so no word is
            // cut off.
            val words = button.paint.measureText(button.text.toString())
            assertTrue(button.width - button.totalPaddingLeft - button.totalPaddingRight >= words)
        }
        assertEquals(cancel.top, login.top)
        // Both buttons share the same top, and cancel ends before login starts: one row, with
        // cancel on the left.
        assertTrue(cancel.right <= login.left)
        // the "+" reaches the server as a "+", not as a space
        dialog.findViewById<EditText>(R.id.mailtxt).setText("ana+maths@example.com")
        dialog.findViewById<Button>(R.id.loginbtn).performClick()
        // The dialog closes on the click, before the server has answered.
        assertFalse(dialog.isShowing)

        val session = UserSession(Host.app)
        // Allows up to 10 s for the server's answer to be stored in the session.
        awaitSignIn(10_000)
        assertTrue(session.isUserLoggedIn)
        assertEquals("ana+maths@example.com", session.getEmail())

        // signed in: the next even launch offers no dialog
        launch()
        launch()
        // The latest dialog is still the first one, so neither launch created another.
        assertEquals(dialog, Host.dialog())
    }

    @Test
    fun signInRefusesABadEmailAndCancelCloses() {
        val dialog = loginDialog()
        val email = dialog.findViewById<EditText>(R.id.mailtxt)
        // The bad inputs are empty, without "@", and with no dot after the "@". Each one gets the
        // toast, and the dialog stays up.
        for (bad in listOf("", "not-an-email", "a@b")) {
            email.setText(bad)
            dialog.findViewById<Button>(R.id.loginbtn).performClick()
            assertEquals("Please Check Email id", ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)
        }
        dialog.findViewById<Button>(R.id.cancelbtn).performClick()
        assertFalse(dialog.isShowing)
        // nothing was posted: the stand-in would have signed any of them in
        awaitSignIn(500)
        assertFalse(UserSession(Host.app).isUserLoggedIn)
    }

    @Test
    fun signInWithNoAnswerLeavesTheUserSignedOut() {
        // Takes a free port and closes its socket at once, so nothing is listening there and the
        // post's connection fails.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("levelsapp.login.url", "http://127.0.0.1:$closedPort" + LoginServer.PATH)
        // the task runs on this thread, so a crash in it fails the click
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val dialog = loginDialog()
        dialog.findViewById<EditText>(R.id.mailtxt).setText("ana@example.com")
        dialog.findViewById<Button>(R.id.loginbtn).performClick()
        // Lets any posted result run before checking that the session is still signed out.
        Host.idle()
        assertFalse(UserSession(Host.app).isUserLoggedIn)
    }

    @Test
    fun dailyReminderFiresTheMathsAppNotification() {
        Host.network(wifi = false)
        val launchedAt = System.currentTimeMillis()
        val home = launch()
        val alarms = shadowOf(home.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The launch itself must have scheduled the reminder.
        val alarm = alarms.nextScheduledAlarm!!
        // the first reminder is at the next 13:01:10, never in the past
        assertTrue(alarm.triggerAtMs >= launchedAt && alarm.triggerAtMs < launchedAt + AlarmManager.INTERVAL_DAY)
        // The alarm repeats every day and wakes the device by wall-clock time.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)

        // Fires the alarm's pending intent as the system would, which starts MyNewIntentService.
        alarm.operation!!.send()
        Host.idle()
        val started = shadowOf(Host.app as android.app.Application).nextStartedService
        assertEquals(MyNewIntentService::class.java.name, started.component!!.className)
        // Robolectric records the service start but does not run the service. So the test builds
        // it and calls onHandleIntent with the recorded intent.
        Robolectric.buildIntentService(MyNewIntentService::class.java, started).create().get().onHandleIntent(started)

        val notes = shadowOf(home.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notes.size)
        val note = shadowOf(notes[0])
        assertEquals("Maths App", note.contentTitle)
        assertEquals("Its Time To Play", note.contentText)
        // Tapping the notification opens HomeActivity.
        assertEquals(HomeActivity::class.java.name, shadowOf(notes[0].contentIntent).savedIntent.component!!.className)
    }
}
