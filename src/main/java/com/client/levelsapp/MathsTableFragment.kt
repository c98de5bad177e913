/*
 * Shows a multiplication table for a number typed into an EditText, in a RecyclerView backed by
 * TableAdapter. onCreateView inflates the layout and checks the field's initial text once. It then
 * installs a TextWatcher that repeats the same check on each edit. Both paths clear the shared
 * numbersList, accept only values from 1 to 99, refill the list with ten copies of the number and
 * hand it to a new TableAdapter with a fresh LinearLayoutManager. Any other value, including
 * non-numeric text, shows a Toast instead.
 */
package com.client.levelsapp

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

class MathsTableFragment: Fragment(){

    var recycler_menu: RecyclerView? = null
    var edt_num: EditText? = null
    /**
     * Set by either onAttach overload; the view-building code itself uses context rather than this
     * field.
     */
    var mActivity : Activity? = null
    /**
     * Shared by the initial build and the text watcher; each accepted number leaves it holding
     * exactly ten entries.
     */
    val numbersList : ArrayList<Int> = ArrayList<Int>()
    private lateinit var layoutManager: RecyclerView.LayoutManager
    companion object{
        var lastInstance: MathsTableFragment? = null
        /**
         * Each call builds a new fragment and overwrites lastInstance, so it holds only the most
         * recent instance.
         */
        fun getInstance(): MathsTableFragment {
            lastInstance = MathsTableFragment()
            return lastInstance!!
        }
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity = activity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to a Context that is not
        // an Activity.
        mActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.table_layout, container, false)
        edt_num = view.findViewById<EditText>(R.id.edt_num)
        // Puts the cursor after whatever text the layout preset in the field.
        edt_num!!.setSelection(edt_num!!.text.length)

        recycler_menu = view.findViewById<RecyclerView>(R.id.recycler_menu)

        // Cleared first so that a recreated view does not append to entries left from an earlier
        // one.
        numbersList.clear()
        try {

            // Empty or non-numeric text throws NumberFormatException, which is caught below; for
            // example "7" passes, while "0" and "100" reach the else branch.
            if(edt_num!!.text.toString().toInt() > 0 && edt_num!!.text.toString().toInt() < 100 )
            {
                layoutManager = LinearLayoutManager(context)
                recycler_menu!!.layoutManager = layoutManager

                // Adds the same value ten times, so typing 7 yields a list of ten 7s.
                for(numbers in 1..10) {
                    numbersList.add(edt_num!!.text.toString().toInt())
                }

                // context!! throws if the fragment is no longer attached when this runs.
                val adapter = TableAdapter(context!!, numbersList)
                recycler_menu!!.adapter = adapter
            } else {
                Toast.makeText(context,"Only single and two digit number multiplication can be done.",Toast.LENGTH_SHORT).show()
            }
        } catch (ex: NumberFormatException){
            Toast.makeText(context,"Only single and two digit number multiplication can be done.",Toast.LENGTH_SHORT).show()
        }

        // Only onTextChanged does anything; the other two callbacks are empty.
        edt_num!!.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {

                    // Empty text, such as after deleting every digit, is skipped, so the list
                    // keeps the previous table's entries.
                    if(s!!.length > 0)
                    {
                        // Cleared before the range check, so an out-of-range value such as 150
                        // leaves the shared list empty.
                        numbersList.clear()
                        val number = edt_num!!.text.toString()
                        if(number.toInt() > 0 && number.toInt() < 100) {
                            // A new layout manager and adapter are built on every accepted edit,
                            // replacing the previous ones.
                            layoutManager = LinearLayoutManager(context)
                            recycler_menu!!.layoutManager = layoutManager

                                for(numbers in 1..10) {
                                    numbersList.add(number.toInt())
                                }

                                val adapter = TableAdapter(context!!, numbersList)
                                recycler_menu!!.adapter = adapter

                        } else {
                            Toast.makeText(context,"Only single and two digit number multiplication can be done.",Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (ex: NumberFormatException){
                    Toast.makeText(context,"Only single and two digit number multiplication can be done.",Toast.LENGTH_SHORT).show()
                }

            }

        } )

        return view;
    }

}
