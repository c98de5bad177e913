/*
 * Shows the text of one bundled asset file in a TextView, picking the asset by the "from_where"
 * string argument. onCreateView reads that argument, maps the values "1" through "17" to an asset
 * name, reads the whole asset into str and puts it on screen. A second path, askPermission and
 * onRequestPermissionsResult, checks storage permission through PermissionClass and, once every
 * result is granted, loads a different asset for "1" or "2" into the same view. Every asset read
 * goes through mActivity, so onAttach must have run before either path.
 */
package com.client.levelsapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

class ShowDataFormulaTrick : Fragment() {
    var show_data: TextView? = null
    var mActivity: Activity? = null
    /**
     * Counts permission-result callbacks; it is checked before being incremented, so the first
     * callback sees 0 and the sixth sees 5, the first value above 4.
     */
    var count =0
    var permissionClass: PermissionClass? = null
    /**
     * Holds the most recently loaded asset text; it stays empty if no from_where value has matched
     * yet.
     */
    var str = ""
    var from_where = ""

    override fun onStart() {
        super.onStart()

    }
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity = activity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        mActivity= context as Activity
    }

    companion object {
        var lastInstance : ShowDataFormulaTrick? = null
        /**
         * Each call builds a new fragment and overwrites lastInstance, so it returns the newest
         * instance rather than a shared one.
         */
        fun getInstance(): ShowDataFormulaTrick {
            lastInstance = ShowDataFormulaTrick()
            return lastInstance!!
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var v = inflater.inflate(R.layout.activity_formula_trick, container, false)
        // The `!!` throws if the fragment was created without arguments; a missing key becomes the
        // string "null" through toString, which matches no branch below.
        from_where = this.arguments!!.getString("from_where").toString()
        show_data = v.findViewById(R.id.show_data)as TextView

        // For example, from_where "4" reads the asset "Surds" and "17" reads "MathTrick"; `use`
        // closes the reader even if reading fails.
        if (from_where == "1") {
            str = this.mActivity!!.assets.open("BODMASRULE").bufferedReader().use { it.readText() }
        }else if (from_where == "2") {
            str = this.mActivity!!.assets.open("LawsofIndices").bufferedReader().use { it.readText() }
        }else if (from_where == "3") {
            str = this.mActivity!!.assets.open("Sumanddifference").bufferedReader().use { it.readText() }
        }else if (from_where == "4") {
            str = this.mActivity!!.assets.open("Surds").bufferedReader().use { it.readText() }
        }else if (from_where == "5") {
            str = this.mActivity!!.assets.open("ComplexNumbers").bufferedReader().use { it.readText() }
        }else if (from_where == "6") {
            str = this.mActivity!!.assets.open("Variation").bufferedReader().use { it.readText() }
        }else if (from_where == "7") {
            str = this.mActivity!!.assets.open("ArithmeticalProgression").bufferedReader().use { it.readText() }
        }else if (from_where == "8") {
            str = this.mActivity!!.assets.open("GeometricalProgression").bufferedReader().use { it.readText() }
        }else if (from_where == "9") {
            str = this.mActivity!!.assets.open("TheoryofQuadraticEquation").bufferedReader().use { it.readText() }
        }else if (from_where == "10") {
            str = this.mActivity!!.assets.open("Permutation").bufferedReader().use { it.readText() }
        }else if (from_where == "11") {
            str = this.mActivity!!.assets.open("Combination").bufferedReader().use { it.readText() }
        }else if (from_where == "12") {
            str = this.mActivity!!.assets.open("BinomialTheorem").bufferedReader().use { it.readText() }
        }else if (from_where == "13") {
            str = this.mActivity!!.assets.open("Logarithm").bufferedReader().use { it.readText() }
        }else if (from_where == "14") {
            str = this.mActivity!!.assets.open("ExponentialSeries").bufferedReader().use { it.readText() }
        }else if (from_where == "15") {
            str = this.mActivity!!.assets.open("LogarithmicSeries").bufferedReader().use { it.readText() }
        }else if (from_where == "16") {
            str = this.mActivity!!.assets.open("Trigonometry").bufferedReader().use { it.readText() }
        }else if (from_where == "17") {
            str = this.mActivity!!.assets.open("MathTrick").bufferedReader().use { it.readText() }
        }
        // If no branch matched, this shows the previous str, which is empty for a newly created
        // fragment.
        show_data!!.text = str
        return v
    }
    private fun askPermission() {
        // Below API level M nothing is checked or loaded here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionClass = PermissionClass(mActivity!!).getInstance(mActivity!!)
            if (permissionClass!!.isAllPermissionAvailable) {
                if (from_where == "1") {
                    str = this.mActivity!!.assets.open("MathFormula").bufferedReader().use { it.readText() }
                }else if (from_where == "2") {
                    str = this.mActivity!!.assets.open("MathTrick").bufferedReader().use { it.readText() }
                }
                show_data!!.text = str
            }else {
                permissionClass!!.setActivity(mActivity!!)
                permissionClass!!.requestPermissionIfDenied(PermissionClass(mActivity!!).PERMISSION_READ_EXTERNAL_STORAGE)
            }
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // `all` returns true for an empty array, so a callback with no results is handled as
        // granted.
        val isAllgranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (!isAllgranted){
            // On the sixth and later denied callbacks the toast is shown and the app's system
            // settings page is opened before the request is repeated.
            if (count>4){
                Toast.makeText(mActivity!!, "Please provide location permissions from the settings", Toast.LENGTH_SHORT).show()
                val packageName = "com.client.levelsapp"
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
                startActivity(intent)
            }
            // The permission request is issued again after every denial, including when the
            // settings page has just been opened.
            permissionClass!!.requestPermissionIfDenied(PermissionClass(mActivity!!).PERMISSION_READ_EXTERNAL_STORAGE)
        }else{
            // Only "1" and "2" load text here; any other value leaves the text that onCreateView
            // already set.
            if (from_where == "1") {
                str = this.mActivity!!.assets.open("MathFormula").bufferedReader().use { it.readText() }
            }else if (from_where == "2") {
                str = this.mActivity!!.assets.open("MathTrick").bufferedReader().use { it.readText() }
            }

            show_data!!.text = str
        }
        count ++
    }
}
