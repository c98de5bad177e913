/*
 * Hosts the app's single content frame. onCreate sets up the toolbar and banner ad and copies
 * intent extras into fields. On a fresh start it puts either the home screen or the screen chosen
 * by the "redirect" extra into R.id.content_frame. fragmenttoreplace maps each redirect code to a
 * fragment and builds its arguments from those fields, so the extras must be read before it runs.
 * enableViews ties the toolbar's up arrow to whichever fragment is in the frame, and the login
 * dialog hands a checked email to LoginTask, whose background reply is stored through UserSession.
 */
package com.client.levelsapp

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import java.net.URL
import java.util.HashMap
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    var dLayout: DrawerLayout? = null
    var drawerToggle: ActionBarDrawerToggle? = null
    var fragment: HomeFragment? = null
    var level: String = ""
    /**
     * Guards enableViews so the up-arrow listener is set only once while enabled;
     * enableViews(false) resets it so the next enable registers a fresh listener.
     */
    private var mToolBarNavigationListenerIsRegistered = false
    /**
     * lateinit: assigned in onCreate, which runs before any LoginTask can start, since the task
     * writes to it in doInBackground.
     */
    lateinit var userSession: UserSession
    var prefconfig:SharedPrefrenceClass? = null

    /**
     * These fields start at the defaults shown and are overwritten in onCreate only by intent
     * extras that are present. fragmenttoreplace then copies them into fragment arguments; an
     * empty redirect means the home screen.
     */
    var redirect:String=""
    var title_2 :String=""
    var level_no : Int = 0
    var level_difficulty: String=""
    var level_category: String = ""
    var easy: String? = null
    var medium : String? = null
    var tableId : String? = null

    var formulaId : String?= null
    var mathsTrick : String? = null
    var achivement_Id : String? = null

    var resetId : String? = null

    var mybundle: Bundle?=null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        MobileAds.initialize(this, resources.getString(R.string.banner_app_id))
        val banner_ad = findViewById<AdView>(R.id.banner_ad)
        val adRequest = AdRequest.Builder().build()
        banner_ad.loadAd(adRequest)

        supportActionBar!!.setDisplayShowTitleEnabled(false)

        prefconfig = SharedPrefrenceClass(applicationContext)
        userSession = UserSession(applicationContext)

        // getExtras is null when the starting intent carried no extras, so all reads below sit
        // inside the null check.
        this.mybundle = intent.getExtras()

        if(mybundle!=null)
        {

         // getString returns null for a missing key; the check keeps the field at its default (""
         // or null) instead of failing on !!.
         if(mybundle!!.getString("redirect")!=null)
            {
                redirect= mybundle!!.getString("redirect")!!


            }

            if(mybundle!!.getString("title")!=null)
            {
                title_2= mybundle!!.getString("title")!!

            }

            if(mybundle!!.getString("level")!=null)
            {

                level= mybundle!!.getString("level")!!

            }
            // getInt returns 0 when the key is absent, so 0 here also means the extra was not
            // given.
            level_no =  mybundle!!.getInt("level_no")

            if(mybundle!!.getString("easy")!=null)
            {

                easy= mybundle!!.getString("easy")!!

            }
            if(mybundle!!.getString("medium")!=null)
            {

                medium= mybundle!!.getString("medium")!!

            }
            if(mybundle!!.getString("tableId")!=null)
            {

                tableId= mybundle!!.getString("tableId")!!

            }
            if(mybundle!!.getString("formulaId")!=null)
            {

                formulaId= mybundle!!.getString("formulaId")!!

            }

            if(mybundle!!.getString("mathsTrick")!=null)
            {

                mathsTrick= mybundle!!.getString("mathsTrick")!!

            }
            if(mybundle!!.getString("achiveId")!=null)
            {

                achivement_Id= mybundle!!.getString("achiveId")!!

            }
            if(mybundle!!.getString("resetId")!=null)
            {

                resetId= mybundle!!.getString("resetId")!!

            }
        }

        // recreated (rotation, restore): the fragment manager brings the screen back itself
        if (savedInstanceState != null) return

        // An empty redirect is the plain launch. Any non-empty code goes through
        // fragmenttoreplace, including codes it does not list, which also end on HomeFragment.
        if(redirect.equals(""))
        {

            val fragment = HomeFragment()
            val fragmentManager = supportFragmentManager
            val fragmentTransaction: FragmentTransaction =
                fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.content_frame,fragment)

            fragmentTransaction.commit()

        }
        else{

            fragmenttoreplace(redirect)

        }

    }


    /**
     * Queues one popBackStack per entry counted at this moment. Each pop is asynchronous, so the
     * stack is empty only once the queue runs, and the queued pops run ahead of any transaction
     * committed after this call.
     */
    private fun clearBackStack() {
        val fm = supportFragmentManager
        for (i in 0 until fm.backStackEntryCount) {
            fm.popBackStack()
        }

    }
    /**
     * Each branch adds (not replaces) one fragment into R.id.content_frame and commits without
     * addToBackStack. For example, redirect "4" with level_no 3 gives HighScore the arguments
     * title, level_no 3 and medium. Unlisted codes such as "2" fall to else and show HomeFragment.
     */
    fun fragmenttoreplace(redirect: String) {


        when (redirect) {
            "0" -> {
                val bundle = Bundle()
                bundle.putString("title", title_2)
                // The number is derived from the title, not from the level_no extra: a title of "+
                // -" gives 8, while any title that is not a known sign gives 0, the same as "+".
                bundle.putInt("getLevelNumber", MainActivity.getLevelNumber(title_2));

                val fragment = LevelViewFragment()
                fragment.setArguments(bundle)
                val fragmentManager = this.getSupportFragmentManager()
                val fragmentTransaction: FragmentTransaction =
                    fragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.content_frame, fragment)

                fragmentTransaction.commit()
            }
            "1" -> {

                val fragment = QuestionViewFragment()

                val bundle = Bundle()
                bundle.putString("title", title_2)
                bundle.putString("level", level)
                // Also derived from title_2, so this branch ignores the level_no extra read in
                // onCreate, unlike branch "4".
                bundle.putInt("level_no", MainActivity.getLevelNumber(title_2))
                fragment.setArguments(bundle)


                val fragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction =
                    fragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.content_frame,fragment)

                fragmentTransaction.commit()
            }
            "3" -> {
                val bundle = Bundle()
                bundle.putString("title", title_2)

                val fragment = TrickyFragment()


                fragment.setArguments(bundle)

                val fragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction =
                    fragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.content_frame,fragment)

                fragmentTransaction.commit()
            }
            "4" -> {

                val bundle = Bundle()
                bundle.putString("title", title_2)
                bundle.putInt("level_no", level_no)
                bundle.putString("medium",  medium)

                val fragment = HighScore()


                fragment.setArguments(bundle)

                val fragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction =
                    fragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.content_frame,fragment)

                fragmentTransaction.commit()
            }
            "5" -> {

                val bundle = Bundle()
                // The argument key is "TableId" while the intent extra is "tableId"; the receiving
                // fragment has to read the capitalised key.
                bundle.putString("TableId", tableId)

                val fragment = MathsTableFragment()
                fragment.setArguments(bundle)

                val fragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction =
                    fragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.content_frame,fragment)
                // Called before commit, so the queued pops run before this add, and the table
                // screen ends up with an empty back stack beneath it.
                clearBackStack()

                fragmentTransaction.commit()
            }
            "6" -> {

                val bundle = Bundle()
                bundle.putString("formulaId", formulaId)
                // Branches "6" and "7" both open ShowDataFormulaTrick and differ only in
                // from_where ("1" or "17") and in which id they pass.
                bundle.putString("from_where", "1")
                val fragment = ShowDataFormulaTrick()


                fragment.setArguments(bundle)

                val fragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction =
                    fragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.content_frame,fragment)

                fragmentTransaction.commit()
            }
            "7" -> {

                val bundle = Bundle()
                bundle.putString("mathsTrick", mathsTrick)
                bundle.putString("from_where", "17")
                val fragment = ShowDataFormulaTrick()


                fragment.setArguments(bundle)

                val fragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction =
                    fragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.content_frame,fragment)

                fragmentTransaction.commit()
            }

            "8"-> {

                val bundle = Bundle()
                bundle.putString("from_where", "2")
                bundle.putString("achiveId", achivement_Id)

                val fragment = AchievementFragment()


                fragment.setArguments(bundle)

                val fragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction =
                    fragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.content_frame,fragment)

                fragmentTransaction.commit()


            }
            "9" -> {
                val bundle = Bundle()
                bundle.putString("resetId", resetId)

                // Runs clearpreference before HomeFragment is added, so the new fragment is
                // created after the clear.
                prefconfig!!.clearpreference();

                val fragment = HomeFragment()

                val fragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction =
                    fragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.content_frame,fragment)

                fragmentTransaction.commit()
            }



            else -> {

                val fragment = HomeFragment()
                val fragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction =
                    fragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.content_frame,fragment)

                fragmentTransaction.commit()


            }
        }
    }

    private fun toast(context: Context, message: String) {
        Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * When enabled, the up arrow is routed by the fragment in content_frame. QuestionViewFragment
     * and TrickyFragment get their back dialog, HighScore gets a click on its dismiss button, and
     * anything else gets a normal back press. When disabled, the drawer indicator returns and the
     * listener is removed.
     */
    fun enableViews(enable: Boolean, drawerToggle : ActionBarDrawerToggle) {
        if (enable) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            if (!mToolBarNavigationListenerIsRegistered) {
                drawerToggle.setToolbarNavigationClickListener(View.OnClickListener {
                    // Looked up at click time rather than at registration, so the single listener
                    // follows whichever fragment is showing when the arrow is tapped.
                    val frag = supportFragmentManager.findFragmentById(R.id.content_frame)
                    if (frag is QuestionViewFragment)
                    {
                        frag.setBackDialog()
                    }
                    else if (frag is TrickyFragment)
                    {
                        frag.setBackDialog()
                    }
                    else if(frag is HighScore)
                    {
                        frag.btn_dismiss!!.performClick()
                    }
                    else
                    {
                        onBackPressed()
                    }
                })

                mToolBarNavigationListenerIsRegistered = true
            }

        } else {
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            drawerToggle.setDrawerIndicatorEnabled(true)
            drawerToggle.setToolbarNavigationClickListener(null)
            mToolBarNavigationListenerIsRegistered = false
        }

    }
    /**
     * Holds the most recent exit dialog; each call to callExitDialog replaces it.
     */
    var alert: AlertDialog? = null

    fun callExitDialog()
    {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Exit")
        // Not cancelable, so the back key or an outside tap cannot close it; one of the two
        // buttons must be chosen.
        builder.setCancelable(false)
        builder.setMessage("Are you sure you want to exit the application?")
        builder.setPositiveButton("Yes") { dialog, which ->
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        builder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }
        alert = builder.create()
        alert!!.show()
    }

    /**
     * Toolbar up navigation does exactly what the back key does.
     */
    override fun onSupportNavigateUp(): Boolean {

        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }




    /**
     * Shows a non-cancelable dialog. Login checks the address and, only when it is valid, starts
     * LoginTask and closes the dialog; otherwise it shows a toast and the dialog stays open.
     * Cancel closes it without sending any request.
     */
    private fun callLoginDialog()
    {
        var myDialog = Dialog(this)
        myDialog.setContentView(R.layout.logindialog)
        myDialog.setCancelable(false);
        val saveBtn = myDialog.findViewById<Button>(R.id.loginbtn)
        val emailaddr = myDialog.findViewById<EditText>(R.id.mailtxt)
        val cancelBtn = myDialog.findViewById<Button>(R.id.cancelbtn)
        myDialog.show()

        saveBtn.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {
                val email = emailaddr.getText()

                // The length test stops an empty field before isValidEmail runs, although
                // isValidEmail rejects empty input too.
                if (email.length == 0 || !isValidEmail(emailaddr.text.toString())) {
                    Toast.makeText(this@MainActivity.applicationContext, "Please Check Email id", Toast.LENGTH_SHORT).show()
                } else {
                    val sendmailtask = LoginTask();
                    sendmailtask.execute(emailaddr.text.toString())
                    myDialog.dismiss()
                }
            }

        })
        cancelBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                myDialog.cancel()
            }

        })


    }

    fun isValidEmail(email: String): Boolean
    {
        return (email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches())
    }

    /**
     * Inner class, so it can use the activity's applicationContext and userSession. Its only
     * effect is the write to userSession: doInBackground returns null and onPostExecute just calls
     * super.
     */
    inner class LoginTask : AsyncTask<String, String, String>() {

        var location:Location? = null
        var geocoder:Geocoder? = null
        var addresses:List<Address>? = null


        /**
         * Runs off the main thread. Builds the parameters from the given email, the SDK string and
         * the display name of the locale's country, plus fixed device and app_version values, and
         * passes them to HttpApiCalling.apicall.
         */
        override fun doInBackground(vararg args: String?): String? {
            val countryName = applicationContext.getResources()
                .getConfiguration().locale.getDisplayCountry()
            val android_version = android.os.Build.VERSION.SDK
            val default = TimeZone.getDefault()
            // The time zone name is only logged; it is not added to the request.
            val timeZone = default.displayName
            Log.d("Apploc", timeZone)
            var countryCode = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                countryCode =
                    applicationContext.resources.configuration.locales.get(0)
                        .country
            } else {
                countryCode =
                    applicationContext.resources.configuration.locale.country
            }
            val params = HashMap<String, String>()


            // args[0] is the email string that callLoginDialog passes to execute.
            params.put("email", args[0].toString());
            params.put("device", "2");
            params.put("version", android_version);
            params.put("country", countryName);
            params.put("app_version", "5.4");


            var httpApiCalling = HttpApiCalling()
            var res = httpApiCalling.apicall(params, URL("https://203.0.113.10/allapps/api/mathapp/login"))

            val jsonObjectString = res.toString()
            // no answer (""), or an error body without the user's details, leaves the user signed out
            try {
                val jsonObject = JSONObject(jsonObjectString)


                var success: String = jsonObject.getString("success")
                // parseBoolean gives true only for "true" in any letter case, so "1" or "yes"
                // count as false.
                var isSuccess = java.lang.Boolean.parseBoolean(success)


                // The get calls, unlike opt, throw JSONException on a missing key. Any missing
                // field from here on skips loginSession, even when success parsed as true.
                var data = jsonObject.getJSONObject("data")
                var message = data.getString("message")
                var user_details = data.getJSONObject("users_details")

                var created_at = user_details.getString("created_at")
                var updated_at = user_details.getString("updated_at")
                var email = user_details.getString("email")
                // isSuccess is passed through unchanged, so a complete reply whose success is
                // "false" still reaches loginSession with false.
                userSession.loginSession(isSuccess,email,created_at,updated_at,"0")

                Log.d("sucess", success)
            } catch (e: JSONException) {
                Log.e("JSON", e.toString())
            }

            // Logs the raw response whether or not parsing succeeded.
            Log.e("JSON", jsonObjectString)
            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
        }
    }
    companion object {
        /**
         * Maps a sign string to a level index from 0 to 17. The strings must match exactly, spaces
         * included, so "+-" without the space gives 0. Unknown strings also give 0, which cannot
         * be told apart from "+".
         */
        fun getLevelNumber(sign : String) :Int {


            when(sign)
            {
                "-" -> return 1
                "*" -> return 2
                "/" -> return 3
                "+" -> return 0
                "- -" -> return 5
                "+ +" -> return 4
                "/ /" -> return 7
                "+ -" -> return 8
                "+ *" -> return 9
                "+ /" -> return 10
                "- *" -> return 11
                "- /" -> return 12
                "* /" -> return 13
                "- * /" -> return 15
                "+ - *" -> return 14
                "+ - * /" -> return 17
                "* / +" -> return 16
                "* *" -> return 6

                else -> return 0
            }
        }

        /**
         * Uses the same sign strings as getLevelNumber but maps them to display names. An unknown
         * sign gives an empty string, so a caller can tell it apart from a real name.
         */
        fun setName(sign : String) : String {


            when(sign)
            {
                "-" -> return  "Subtraction"
                "*" -> return "Multiplication"
                "/" -> return "Division"
                "+" -> return "Addition"
                "- -" -> return "Double Subtract"
                "+ +" -> return "Double Add"
                "/ /" -> return "Double Divide"
                "+ -" -> return "Add & Subtract"
                "+ *" -> return "Add & Multiply"
                "+ /" -> return "Add & Divide"
                "- *" -> return "Subtract & Multiply"
                "- /" -> return "Subtract & Divide"
                "* /" -> return "Multiply & Divide"
                "- * /" -> return "Subtract, Multiply  & Divide"
                "+ - *" -> return "Add, Subtract  & Multiply"
                "+ - * /" -> return "Ques On BODMASS"
                "* / +" -> return "Multiply, Divide  & Add"
                "* *" -> return "Double Multiply"
                else -> return ""
            }
        }
    }




}
