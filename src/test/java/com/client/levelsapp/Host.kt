package com.client.levelsapp

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import java.util.Random

/** The host's part that the tests set up: Robolectric's clock, media info and network state. */
object Host {
    val app: Context get() = RuntimeEnvironment.getApplication()

    /** MediaPlayer.create gives null under Robolectric unless the media is described. */
    fun describeSounds() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }

    fun network(wifi: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (wifi) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    fun passTime(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun showing(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** Draws the middle of every range, so a quiz's next operands are known. */
    val middle = object : Random() {
        override fun nextInt(bound: Int) = bound / 2
    }

    fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    fun prefs() = SharedPrefrenceClass(app)

    /** The string extras redirect, title and level that the quiz screens are opened with. */
    fun quizExtras(intent: Intent) = listOf("redirect", "title", "level").map { intent.getStringExtra(it) }

    /** Lays a list out tall enough to bind every row. */
    fun layOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 40000)
        return list
    }
}
