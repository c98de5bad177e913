package com.client.levelsapp

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import loginserver.LoginServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private var server: LoginServer? = null

    @After
    fun stopServer() {
        server?.stop()
        System.clearProperty("levelsapp.login.url")
    }

    private fun launch() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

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
        assertEquals(2, appcounter())
        launch()
        assertEquals(3, appcounter())
    }
}
