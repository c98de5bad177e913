/*
 * Runs one quiz countdown for a TrickyFragment, writing the whole seconds left into its timer text
 * on each tick and opening its time-up dialog when it ends.
 */
package com.client.levelsapp

import android.os.CountDownTimer

class TrickyCounterTimer internal constructor(
    private val fragment: TrickyFragment, private val countervalue: Int,
    millisInFuture: Long, countDownInterval: Long
) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        fragment.txt_timer_tricky!!.text = "" + millisUntilFinished / 1000
    }

    override fun onFinish() {
        fragment.txt_timer_tricky!!.text = "0"
        fragment.setDialog()

    }


}
