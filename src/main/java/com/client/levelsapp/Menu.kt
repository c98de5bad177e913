/*
 * Runs a menu screen whose buttons each start another screen or an outside action. onCreate binds
 * every view and sets the volume button's icon from the stored MuteState preference, then attaches
 * the click handlers. Four buttons open MainActivity and one opens formulaAllOptions, each passing
 * a distinct "redirect" string and a button-specific extra. Share sends a plain-text
 * recommendation through ACTION_SEND, rate and more-apps open store pages through ACTION_VIEW, and
 * the back arrow opens HomeActivity. The volume handler flips MuteState, mutes or unmutes the
 * music stream to match and swaps the icon, keeping the preference and the icon in step.
 */
package com.client.levelsapp

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView

class Menu  : AppCompatActivity() {

    var table_id : Button? = null
    var formula_id : Button? = null
    var mathtrick_id : Button? = null
    var achiv_id : Button? = null
    var reset_id : Button? = null
    var rateUs : Button? = null
    var volume : Button? = null
    var share: Button? = null
    var moreAps: Button? = null
    var back: ImageView? = null
    /**
     * Shared by the rate and more-apps handlers; each click overwrites it with a new ACTION_VIEW
     * intent.
     */
    var i : Intent? = null
    var isMute: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)

        table_id = findViewById(R.id.table_id)
        formula_id = findViewById(R.id.formula_id)
        mathtrick_id = findViewById(R.id.mathtrick_id)
        achiv_id = findViewById(R.id.achiv_id)
        reset_id = findViewById(R.id.reset_id)
        rateUs = findViewById(R.id.rateUs)
        volume = findViewById(R.id.volume)
        share = findViewById(R.id.share)
        moreAps = findViewById(R.id.moreAps)
        back = findViewById(R.id.backarrow)
        // MuteState defaults to false, so on first launch the sound icon is shown.
        if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("MuteState",false))
        {
            volume!!.setBackgroundResource(R.drawable.mutelogo)
        } else {
            volume!!.setBackgroundResource(R.drawable.soundlogo)
        }


        back!!.setOnClickListener {
            // Starts HomeActivity without finishing this activity, so the menu stays on the back
            // stack.
            val intent = Intent(this@Menu, HomeActivity::class.java)
            startActivity(intent)
        }

        table_id!!.setOnClickListener{
            val intent = Intent(this@Menu, MainActivity::class.java)
            // Each MainActivity button sends its own redirect string ("5" here, "7" to "9" below)
            // along with an extra naming the button.
            intent.putExtra("redirect", "5")
            intent.putExtra("tableId", "table_id")
            startActivity(intent)

        }

        formula_id!!.setOnClickListener {
            // The only menu button that targets formulaAllOptions instead of MainActivity.
            val intent = Intent(this@Menu, formulaAllOptions::class.java)
            intent.putExtra("redirect", "6")
            intent.putExtra("formulaId", "formula_id")
            startActivity(intent)
        }

        mathtrick_id!!.setOnClickListener {
            val intent = Intent(this@Menu, MainActivity::class.java)
            intent.putExtra("redirect", "7")
            intent.putExtra("mathsTrick", "mathtrick_id")
            startActivity(intent)
        }

        achiv_id!!.setOnClickListener {
            val intent = Intent(this@Menu, MainActivity::class.java)
            intent.putExtra("redirect", "8")
            intent.putExtra("achiveId", "achiv_id")
            startActivity(intent)
        }

        reset_id!!.setOnClickListener {
            val intent = Intent(this@Menu, MainActivity::class.java)
            intent.putExtra("redirect", "9")
            intent.putExtra("resetId", "reset_id")
            startActivity(intent)
        }

        share!!.setOnClickListener{
            val intent = Intent()
            intent.setAction(Intent.ACTION_SEND)
            val appLink = "\nLet me recommend you this application\n" + "\n" + "https://play.google.com/store/apps/details?id=com.client.levelsapp&hl=en_IN" + "\n" + "\n"
            intent.putExtra(Intent.EXTRA_TEXT, appLink)
            intent.setType("text/plain")
            // Starts the send intent without a chooser; startActivity throws
            // ActivityNotFoundException if no installed app handles text/plain.
            startActivity(intent)
        }

        rateUs!!.setOnClickListener(View.OnClickListener {
            i = Intent(Intent.ACTION_VIEW)
            // Opens this package's store listing in whatever app handles the https link.
            i!!.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.client.levelsapp&hl=en_IN"))
            startActivity(i);

        })

        moreAps!!.setOnClickListener {
            i = Intent(Intent.ACTION_VIEW)
            i!!.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en_IN"))
            startActivity(i);
        }

        // Toggles the music stream mute and stores the new state
        volume!!.setOnClickListener(View.OnClickListener {
            // Marks the button selected on every tap and never clears that state in this handler.
            volume!!.setSelected(true);
            // Reads the state fresh from preferences on each tap into a local value; the isMute
            // field is left untouched.
            val isMute : Boolean = PreferenceManager.getDefaultSharedPreferences(this@Menu).getBoolean("MuteState",false)
            // A stored true means the stream is muted now, so this branch unmutes it. For example,
            // with MuteState true the stream is unmuted, the sound icon is shown and false is
            // stored.
            if(isMute)
            {
                volume!!.setSoundEffectsEnabled(false)
                val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Only AudioManager.STREAM_MUSIC is changed; other streams keep their state.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false)
                volume!!.setBackgroundResource(R.drawable.soundlogo)
                // apply() writes to disk asynchronously, but the in-memory preferences already
                // hold the new value for the next tap.
                PreferenceManager.getDefaultSharedPreferences(this@Menu).edit().putBoolean("MuteState",false).apply()
            } else {
                volume!!.setSoundEffectsEnabled(true)
                val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Reached when not muted, including the false default, so this branch mutes the
                // music stream and stores true.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true)
                volume!!.setBackgroundResource(R.drawable.mutelogo)
                PreferenceManager.getDefaultSharedPreferences(this@Menu).edit().putBoolean("MuteState",true).apply()
            }
        })

    }

}
