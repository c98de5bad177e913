/*
 * Stores and reads a login record in a private SharedPreferences file. loginSession writes the
 * flag and strings and commits them in one call, and the getters read them back.
 */
package com.client.levelsapp

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

@SuppressLint("CommitPrefEdits")
class UserSession() {
    var _context: Context? = null
    var PRIVATE_MODE = Context.MODE_PRIVATE
    var pref: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    // Sharedpref file name
    val PREFER_NAME = "AndroidSalesPref"
    // All Shared Preferences Keys
    val IS_USER_LOGIN = "Is_Login"
    // User name
    val KEY_NAME = "User_mail"
    val KEY_CREATED = "created_at"
    val KEY_UPDATE = "updated_at"
    val KEY_DAY_TODAY = ""

    /**
     * Only this constructor opens the preferences and the editor. It needs a non-null context,
     * since the context is dereferenced with !!.
     */
    constructor(context: Context?) : this() {
        _context = context
        pref = _context!!.getSharedPreferences(
                PREFER_NAME, PRIVATE_MODE
        )
        editor = pref?.edit()
    }

    fun loginSession(islogin: Boolean?, name: String?, created_at: String?, updated_at: String, curr_date: String) {
        //Storing login flag
        if (islogin != null) {
            editor!!.putBoolean(IS_USER_LOGIN, islogin)
        }
        editor!!.putString(KEY_NAME, name)
        editor!!.putString(KEY_CREATED, created_at)
        editor!!.putString(KEY_UPDATE, updated_at)
        editor!!.putString(KEY_DAY_TODAY, curr_date)
        // commit changes
        editor!!.commit()
    }

    val isUserLoggedIn: Boolean
        get() {
            //return boolean flag value
            pref = _context!!.getSharedPreferences(PREFER_NAME, PRIVATE_MODE)
            // This stays false until loginSession has stored true.
            return pref!!.getBoolean(IS_USER_LOGIN, false)
        }

    fun getEmail(): String {
        // Returns an empty string when no mail has been saved.
        return pref!!.getString(KEY_NAME, "").toString()
    }

    fun getCreated(): String {
        return pref!!.getString(KEY_CREATED,"").toString()
    }
}
