/*
 * Shows a menu of sixteen formula topics and opens the chosen one in a fragment on the same
 * screen. onCreate binds each topic row and registers the activity as its click listener. onClick
 * maps the tapped row's id to a topic code, and FragmentInit passes that code to a new
 * ShowDataFormulaTrick placed in content_frame, which is then made visible. onBackPressed uses
 * that visibility to decide whether to reopen this screen or go to Menu.
 */
package com.client.levelsapp

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

class formulaAllOptions : AppCompatActivity(), View.OnClickListener{
    var Laybodmas: LinearLayout? = null
    var Laylawsofindices:LinearLayout? = null
    var Laysumand:LinearLayout? = null
    var Laysurd:LinearLayout? = null
    var Laycomplexno:LinearLayout? = null
    var Layvariations:LinearLayout? = null
    var Layarithprog:LinearLayout? = null
    var Laygeoprog:LinearLayout? = null
    var Laytheoryofq:LinearLayout? = null
    var Laypermutation:LinearLayout? = null
    var Laycombination:LinearLayout? = null
    var Laybinomial:LinearLayout? = null
    var Laylogarithm:LinearLayout? = null
    var Layexposeries:LinearLayout? = null
    var Laylogseries:LinearLayout? = null
    var Laythrignometry:LinearLayout? = null
    /**
     * Container for the topic fragment. In this class, its visibility records whether a topic has
     * been opened.
     */
    var forFrag: FrameLayout?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_formula_all_options)

        // Each id must name a LinearLayout in the layout, or the lookup throws while the activity is
        // being created.
        Laybodmas=findViewById<LinearLayout>(R.id.bodmas)
        Laylawsofindices=findViewById<LinearLayout>(R.id.lawsofindices)
        Laysumand=findViewById<LinearLayout>(R.id.sumand)
        Laysurd=findViewById<LinearLayout>(R.id.surd)
        Laycomplexno=findViewById<LinearLayout>(R.id.complexno)
        Layvariations=findViewById<LinearLayout>(R.id.variations)
        Layarithprog=findViewById<LinearLayout>(R.id.arithprog)
        Laygeoprog=findViewById<LinearLayout>(R.id.geoprog)
        Laytheoryofq=findViewById<LinearLayout>(R.id.theoryofq)
        Laypermutation=findViewById<LinearLayout>(R.id.permutation)
        Laycombination=findViewById<LinearLayout>(R.id.combination)
        Laybinomial=findViewById<LinearLayout>(R.id.binomial)
        Laylogarithm=findViewById<LinearLayout>(R.id.logarithm)
        Layexposeries=findViewById<LinearLayout>(R.id.exposeries)
        Laylogseries=findViewById<LinearLayout>(R.id.logseries)
        Laythrignometry=findViewById<LinearLayout>(R.id.thrignometry)
        forFrag=findViewById<FrameLayout>(R.id.content_frame)

        // Every row shares this activity as its listener, so onClick tells them apart by view id.
        // A row added later also needs a branch there.
        Laybodmas!!.setOnClickListener(this)
        Laylawsofindices!!.setOnClickListener(this)
        Laysumand!!.setOnClickListener(this)
        Laysurd!!.setOnClickListener(this)
        Laycomplexno!!.setOnClickListener(this)
        Layvariations!!.setOnClickListener(this)
        Layarithprog!!.setOnClickListener(this)
        Laygeoprog!!.setOnClickListener(this)
        Laytheoryofq!!.setOnClickListener(this)
        Laypermutation!!.setOnClickListener(this)
        Laycombination!!.setOnClickListener(this)
        Laybinomial!!.setOnClickListener(this)
        Laylogarithm!!.setOnClickListener(this)
        Layexposeries!!.setOnClickListener(this)
        Laylogseries!!.setOnClickListener(this)
        Laythrignometry!!.setOnClickListener(this)
    }
    fun FragmentInit(showformula: String) {
        val bundle = Bundle()
        // formulaId is the same "1" for every topic. Only from_where varies, carrying the code
        // chosen in onClick.
        bundle.putString("formulaId", "1")
        bundle.putString("from_where",showformula)
        //set fragment class Arguments
        val fragobj = ShowDataFormulaTrick()
        fragobj.arguments = bundle
        val fm = supportFragmentManager
        // Each tap puts a new fragment instance in content_frame, in place of the one shown.
        fm.beginTransaction().replace(R.id.content_frame,fragobj)
               .commit() // save the changes
        // Revealing the frame here is what later sends Back to a new copy of this screen instead
        // of to Menu.
        forFrag!!.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        // Codes run from 1 to 16 in topic order, not in the order of these branches. For example,
        // tapping the surd row calls FragmentInit("4"). An id with no branch does nothing.
        when (v!!.id) {
            R.id.sumand -> FragmentInit("3")
            R.id.surd-> FragmentInit("4")
            R.id.complexno -> FragmentInit("5")
            R.id.lawsofindices -> FragmentInit("2")
            R.id.bodmas -> FragmentInit("1")
            R.id.variations -> FragmentInit("6")
            R.id.arithprog -> FragmentInit("7")
            R.id.geoprog->FragmentInit("8")
            R.id.theoryofq->FragmentInit("9")
            R.id.permutation->FragmentInit("10")
            R.id.combination->FragmentInit("11")
            R.id.binomial->FragmentInit("12")
            R.id.logarithm->FragmentInit("13")
            R.id.exposeries->FragmentInit("14")
            R.id.logseries->FragmentInit("15")
            R.id.thrignometry->FragmentInit("16")
        }
    }
    override fun onBackPressed() {
        // The default handling runs first. Because FragmentInit adds no back-stack entry, it
        // finishes this activity, and the branch below then chooses the next screen.
        super.onBackPressed()
        if (forFrag!!.visibility == View.VISIBLE) {
                // A topic is open, so Back starts a new instance of this screen in place of the
                // current one.
                val intent = Intent(this@formulaAllOptions, formulaAllOptions::class.java)
                startActivity(intent)
                finish()
        }
        else{
            // No topic was opened, so Back leaves for Menu.
            val intent = Intent(this@formulaAllOptions, Menu::class.java)
            startActivity(intent)
            finish()
    }
}}
