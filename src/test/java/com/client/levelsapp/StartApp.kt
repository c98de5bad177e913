/*
 * start takes the launcher's class name from the launch Intent and builds that activity with the
 * same Intent; show then walks the content view depth first, printing each visible TextView.
 */
package com.client.levelsapp

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start, not a test: launches the manifest's launcher under Robolectric, the app's
 * host here, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // !! stops the run when the manifest declares no launcher activity, since
        // getLaunchIntentForPackage then returns null.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        println("== " + activity.javaClass.simpleName + ": " + activity.packageManager.getApplicationLabel(activity.applicationInfo))
        show(activity.window.decorView.findViewById(android.R.id.content), "")
    }

    private fun show(view: View, indent: String) {
        // A view that is not visible is left out together with all its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) println(indent + view.javaClass.simpleName + ": " + view.text)
        // Each level of nesting adds two spaces to the indent.
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
