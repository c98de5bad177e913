/*
 * Runs the home screen of a levels app. onCreate wires each button to another screen, to share or
 * store pages, or to a mute toggle, and bumps a launch counter that can open callLoginDialog. A
 * valid email in that dialog starts LoginTask on a background thread, which posts device details
 * to the sign-in endpoint and passes the parsed reply to UserSession. The mute flag lives under
 * "MuteState" in the default preferences: it is read at start to pick the icon and flipped by the
 * volume button. dailyNotification re-arms a daily broadcast to AlarmReceiver each time the
 * activity is created.
 */
package com.client.levelsapp

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.media.AudioManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import java.net.URL
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

class HomeActivity : AppCompatActivity(), View.OnClickListener {
    var add_bt1: Button? = null
    var sub_bt2: Button? = null
    var mul_bt3: Button? = null
    var div_bt4: Button? = null

    lateinit var userSession: UserSession
    lateinit var checknet: Checknet

    var rateUs: Button? = null
    var volume: Button? = null
    var share: Button? = null
    var moreAps: Button? = null
    var share_app: Button? = null
    var sound: Button? = null
    var alert:AlertDialog? = null

    var text_option1: TextView? = null
    var text_option2: TextView? = null
    var text_option3: TextView? = null
    var text_option4: TextView? = null

    var redirect = ""
    var title = ""
    var nextintent = ""
    var level = ""
    var easy: String? = null
    var medium: String? = null

    var sharedPreferences: SharedPreferences? = null
    var isMute: Boolean? = null

    var imageView: ImageView? = null

    var mainActivity: MainActivity = MainActivity()
    var i: Intent? = null
    var level_no = 0
    var context: Context?=null
    var menu:TextView?=null
    var mybundle: Bundle? = null

    private val channelId = "Personal_Notification"
    private val channelName = "Astrology"
    private val channel_desc = "Astrology Notification"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        checknet=Checknet()

        val add_bt1 = findViewById<Button>(R.id.add_bt1)
        val sub_bt2 = findViewById<Button>(R.id.sub_bt2)
        val mul_bt3 = findViewById<Button>(R.id.mul_bt3)
        val div_bt4 = findViewById<Button>(R.id.div_bt4)
        val allin1_bt5 = findViewById<Button>(R.id.allin1_bt5)

        val menu = findViewById<TextView>(R.id.menu)
        rateUs = findViewById<Button>(R.id.rateUs)

        volume = findViewById<Button>(R.id.volume)
        share = findViewById<Button>(R.id.share)
        moreAps = findViewById<Button>(R.id.moreAps)
        userSession = UserSession(applicationContext)

        // Checked once per creation; it only decides whether the login dialog may be offered.
        val isInternetPresent = checknet.checkForInternet(this)



        val sharedPreferences =
            getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
        // The counter defaults to 1 and is stored plus one, so on a first launch 1 is read and 2
        // is written, which is even.
        val appcount = sharedPreferences.getInt("appcounter", 1)
        val editor = sharedPreferences.edit()
        editor.putInt("appcounter", appcount + 1)
        editor.commit()

        // every second launch, offer the login dialog to users who are not logged in
        if(sharedPreferences.getInt("appcounter", 1) %2==0){
            if (!userSession.isUserLoggedIn && isInternetPresent){
                callLoginDialog()
                // The reset happens whether or not the user then logs in. 0 becomes 1 on the next
                // launch (odd) and 2 on the one after, so the dialog returns two launches later.
                editor.putInt("appcounter", 0)
                editor.commit()
            }
        }

        // Called on every creation; the alarm is replaced, not stacked, because the same
        // PendingIntent is reused.
        dailyNotification()
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing key counts as unmuted, so a fresh install shows the sound icon.
        val isMuted = prefs.getBoolean("MuteState", false)

        if (isMuted==true) {
            volume!!.setBackgroundResource(R.drawable.mutelogo)
        } else {
            volume!!.setBackgroundResource(R.drawable.soundlogo)
        }


        // Each operator button opens LevelViewActivity with the same four extras. "redirect" is
        // always "0", and "medium" is the symbol written twice with a space.
        add_bt1.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@HomeActivity, LevelViewActivity::class.java)
                intent.putExtra("redirect", "0")
                intent.putExtra("title", "+")
                intent.putExtra("easy", "+")
                intent.putExtra("medium", "+ +")

                startActivity(intent)
                // Only this button finishes HomeActivity, so Back from its level screen does not
                // return here; the other operator buttons leave it on the stack.
                finish()
            }

        })

        sub_bt2.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@HomeActivity, LevelViewActivity::class.java)
                intent.putExtra("redirect", "0")
                intent.putExtra("title", "-")
                intent.putExtra("easy", "-")
                intent.putExtra("medium", "- -")
                startActivity(intent)
            }

        })
        mul_bt3.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@HomeActivity, LevelViewActivity::class.java)
                intent.putExtra("redirect", "0")
                intent.putExtra("title", "*")
                intent.putExtra("easy", "*")
                intent.putExtra("medium", "* *")
                startActivity(intent)

            }

        })
        div_bt4.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@HomeActivity,LevelViewActivity::class.java)
                intent.putExtra("redirect", "0")
                intent.putExtra("title", "/")
                intent.putExtra("easy", "/")
                intent.putExtra("medium", "/ /")

                startActivity(intent)
            }

        })
        // Opens MainActivity with no extras, unlike the operator buttons.
        allin1_bt5.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@HomeActivity,MainActivity::class.java)

                startActivity(intent)
            }

        })
        menu.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@HomeActivity,Menu::class.java)

                startActivity(intent)
            }

        })


        share!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val share = Intent()
                share.action = Intent.ACTION_SEND
                // Plain text with the store link is sent through ACTION_SEND without a chooser, so
                // the system picks or asks for the receiving app.
                share.putExtra(
                    Intent.EXTRA_TEXT, "\n" +
                            "Let me recommend you this application" +
                            "\n\n" + "https://play.google.com/store/apps/details?id=com.client.levelsapp&hl=en_IN" + "\n\n"
                )
                share.type = "text/plain"
                startActivity(share)

            }

        })


        // ACTION_VIEW on the store listing opens whichever app handles that link, such as a store
        // app or a browser.
        rateUs!!.setOnClickListener {
            i = Intent(Intent.ACTION_VIEW)
            i!!.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.client.levelsapp&hl=en_IN")
            startActivity(i)
        }


        moreAps!!.setOnClickListener {
            i = Intent(Intent.ACTION_VIEW)
            i!!.data =
                Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper&hl=en_IN")
            startActivity(i)
        }


        // Toggles the stored mute flag. The current value is re-read from preferences rather than
        // from a field, so it agrees with what onCreate used for the icon.
        volume!!.setOnClickListener {
            volume!!.isSelected = true
            val prefs = PreferenceManager.getDefaultSharedPreferences(this@HomeActivity)
            val isMuted = prefs.getBoolean("MuteState", false)
            if (isMuted == true) {
                volume!!.isSoundEffectsEnabled = false
                val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Only the music stream is muted or unmuted; other streams are untouched.
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false)
                volume!!.setBackgroundResource(R.drawable.soundlogo)
                // apply() writes asynchronously, which is enough here because later reads go
                // through the same preferences object in memory.
                PreferenceManager.getDefaultSharedPreferences(this@HomeActivity).edit()
                    .putBoolean("MuteState", false).apply()
            } else {

                volume!!.isSoundEffectsEnabled = true

                val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true)
                volume!!.setBackgroundResource(R.drawable.mutelogo)
                PreferenceManager.getDefaultSharedPreferences(this@HomeActivity).edit()
                    .putBoolean("MuteState", true).apply()
            }
        }


    }

    /**
     * Shows the email prompt. The dialog itself does nothing with the login result; LoginTask
     * stores it.
     */
    private fun callLoginDialog() {
        val myDialog = Dialog(this)
        myDialog.setContentView(R.layout.logindialog)
        // Back and outside taps cannot close it, so only the cancel button or a valid submission
        // does.
        myDialog.setCancelable(false)
        val loginbtn = myDialog.findViewById<Button>(R.id.loginbtn)
        val emailaddr = myDialog.findViewById<EditText>(R.id.mailtxt)
        val cancelbtn = myDialog.findViewById<Button>(R.id.cancelbtn)
        myDialog.show()

        loginbtn.setOnClickListener {
            // An empty field or a string not matching the platform email pattern only shows a
            // toast, and the dialog stays open.
            if ((emailaddr.text.length != 0 && isValidEmail(emailaddr.text.toString()))) {
                LoginTask().execute(emailaddr.text.toString())
                // Dismissed at once after the task starts; nothing waits for the server reply.
                myDialog.dismiss()
            } else {
                Toast.makeText(
                    applicationContext,
                    "Please Check Email id",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        cancelbtn.setOnClickListener {
            myDialog.cancel()
        }

    }

    /**
     * Android's Patterns.EMAIL_ADDRESS decides the format; an empty string is rejected before
     * matching.
     */
    fun isValidEmail(email: String): Boolean {
        return email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    override fun onClick(p0: View?) {
        TODO("not implemented")
    }

   /**
    * Inner so it can reach the activity's context and userSession from the worker thread.
    */
   inner class LoginTask : AsyncTask<String, String, String>() {
        var geocoder: Geocoder? = null
        var addresses: List<Address>? = null
        var location: Location? = null
        override fun doInBackground(vararg params: String): String? {
            // The country comes from the configured locale's display name, in the device language,
            // not from location services.
            val country = getApplicationContext().getResources().getConfiguration().locale.getDisplayCountry()
            val apiVersion = Build.VERSION.SDK
            Log.d("Apploc", TimeZone.getDefault().displayName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val locales = getApplicationContext().getResources().configuration.locales
                val locale = locales[0]
                val countryCode = locale.country
            } else {

                // do on older versions
                val locale = getApplicationContext().getResources().getConfiguration().locale
                val countryCode = locale.country
            }
            val httpapicall = HttpApiCalling()
            // Form fields sent with the login: the email typed in, device "2", the SDK string, the
            // country name and app_version "5.4".
            val postDataParams = HashMap<String, String>()
            postDataParams["email"] = params[0]
            postDataParams["device"] = "2"
            postDataParams["version"] = apiVersion
            postDataParams["country"] = country
            postDataParams["app_version"] = "5.4"
            // the system property "levelsapp.login.url" points the sign-in at another server
            val url = URL(System.getProperty("levelsapp.login.url", "https://203.0.113.10/allapps/api/mathapp/login"))
            val response = httpapicall.apicall(postDataParams, url)
            // no answer (""), or an error body without the user's details, leaves the user signed out
            try {
                val json = JSONObject(response.toString())
                val success = json.getString("success")
                // parseBoolean gives true only for "true" in any case, so "TRUE" counts as success
                // and "1" does not. getString converts a JSON boolean to its text.
                val isSuccess = java.lang.Boolean.parseBoolean(success)
                val data = json.getJSONObject("data")
                val message = data.getString("message")
                val userdetails = data.getJSONObject("users_details")
                val created_at = userdetails.getString("created_at")
                val updated_at = userdetails.getString("updated_at")
                val email = userdetails.getString("email")
                // Reached only when data, users_details and all three user fields are present; any
                // missing key throws JSONException and skips the session update.
                userSession!!.loginSession(isSuccess, email, created_at, updated_at,"0")
                Log.d("sucess", success)
            } catch (e: JSONException) {
                Log.e("JSON", e.toString())
            }
            Log.e("JSON", response.toString())
            // The result is always null, and onPostExecute adds nothing beyond the superclass, so
            // no UI reacts to the login.
            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
        }
    }


    fun dailyNotification() {
        // Request code 0 and FLAG_UPDATE_CURRENT make every call return the same PendingIntent, so
        // rescheduling overwrites the previous alarm.
        val notificationIntent =
            PendingIntent.getBroadcast(this, 0, Intent(this, AlarmReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // The target is 13:01:10 local time today. Called at 15:00, that time has passed, so the
        // first alarm moves to 13:01:10 tomorrow.
        calendar[Calendar.HOUR_OF_DAY] = 13
        calendar[Calendar.MINUTE] = 1
        calendar[Calendar.SECOND] = 10
        // past today's time the first alarm is tomorrow's
        if (calendar.timeInMillis < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }

        // RTC_WAKEUP wakes the device at that wall-clock time, and INTERVAL_DAY repeats it daily;
        // on newer Android versions repeating alarms may be delivered late.
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,calendar.timeInMillis,AlarmManager.INTERVAL_DAY,
            notificationIntent
        )

}
    /**
     * Adds nothing to the default Back handling, which finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

}
