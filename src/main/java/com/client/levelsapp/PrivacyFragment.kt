package com.client.levelsapp

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

class PrivacyFragment : Fragment() {

    var mActivity: Activity? = null

    companion object {
        var lastInstance: PrivacyFragment? = null

        fun getInstance(): PrivacyFragment {
            lastInstance = PrivacyFragment()
            return lastInstance!!
        }

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept here because onCreateView runs after attach and needs the activity.
        mActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        val view = inflater.inflate(R.layout.fragment_privacy, container, false)


        val webview = view.findViewById<WebView>(R.id.webview)
        webview.loadUrl("https://privacy.example/privacypolicy/?app_id=YOUR_APP_ID")
        // The WebView becomes the activity's whole content view, replacing its current layout, so
        // the fragment itself hands back no view: the WebView can have only one parent.
        mActivity!!.setContentView(webview)

        return null

    }


}
