/*
 * Checks and requests the storage read and write runtime permissions for one Activity, and can
 * show an OK/Cancel explanation first. Reading isAllPermissionAvailable fills requiredPermissions
 * and reports whether every one is granted. requestPermissionsIfDenied stores the filtered list in
 * ungrantedPermissions and then either shows the dialog or requests the permissions directly.
 * Requests go through ActivityCompat with PERMISSION_REQUEST_CODE, so the answer comes back in the
 * Activity's onRequestPermissionsResult.
 */
package com.client.levelsapp

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.widget.Toast

class PermissionClass(activity: Activity) {
    /**
     * Sent with each request; the Activity's result callback matches on this value to recognise
     * the answer.
     */
    var PERMISSION_REQUEST_CODE: Int = 1

    val PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE"
    val PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE"

    /**
     * Null until isAllPermissionAvailable is read; getUnGrantedPermissionsList dereferences it
     * with !!, so that property must be read first.
     */
    private var requiredPermissions: ArrayList<String>? = null
    private var ungrantedPermissions: ArrayList<String> = ArrayList()
    private var activity: Activity? = activity

    companion object {
        var runtimePermissionHelper: PermissionClass? = null
    }

    /**
     * Returns the companion's shared instance and creates it on the first call; later calls ignore
     * their activity argument, so setActivity is the way to retarget it.
     */
    fun getInstance(activity: Activity): PermissionClass {
        if (runtimePermissionHelper == null) runtimePermissionHelper = PermissionClass(activity)
        return runtimePermissionHelper!!
    }

    private fun initPermissions() {
        requiredPermissions = ArrayList()
        requiredPermissions!!.add(PERMISSION_WRITE_EXTERNAL_STORAGE)
        requiredPermissions!!.add(PERMISSION_READ_EXTERNAL_STORAGE)
    }

    /**
     * Refreshes ungrantedPermissions, then shows the rationale dialog if any of those permissions
     * warrants one and otherwise requests them at once; OK in the dialog leads to the same
     * request.
     */
    fun requestPermissionsIfDenied() {
        ungrantedPermissions = getUnGrantedPermissionsList()
        if (canShowPermissionRationaleDialog()) {
            showMessageOKCancel("Please grant permission so that we can show you better results",
                DialogInterface.OnClickListener { dialog, which -> askPermissions() })

        } else {
            askPermissions()
        }

    }

    fun requestPermissionIfDenied(permission: String) {
        if (canShowPermissionRationaleDialog(permission)) {
            showMessageOKCancel("Please grant permission so that we can show you better results",
                DialogInterface.OnClickListener { dialog, which -> askPermission(permission) })

        } else {
            askPermission(permission)
        }

    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * True when at least one ungranted permission wants a rationale; an empty list gives false.
     */
    fun canShowPermissionRationaleDialog(): Boolean {
        var show = false
        for (permissions in ungrantedPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permissions)) {
                show = true
            }
        }
        return show
    }

    fun canShowPermissionRationaleDialog(permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permission)
    }

    /**
     * Skips the system request when nothing is ungranted.
     */
    private fun askPermissions() {
        if (ungrantedPermissions.size > 0) {
            ActivityCompat.requestPermissions(activity!!, ungrantedPermissions.toTypedArray<String>(), PERMISSION_REQUEST_CODE)
        }
    }

    private fun askPermission(permission: String) {

        ActivityCompat.requestPermissions(activity!!, arrayOf(permission), PERMISSION_REQUEST_CODE)

    }

    private fun showMessageOKCancel(message: String, okListener: DialogInterface.OnClickListener?) {

        AlertDialog.Builder(activity!!)
            .setMessage(message)

            .setPositiveButton(android.R.string.ok, okListener)
            .setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { dialog, which ->
                Toast.makeText(activity, "Please grant permission so that we can show you better results", Toast.LENGTH_SHORT).show()
                // Cancel closes the calling Activity after the toast, so declining the explanation
                // ends that screen.
                activity!!.finish()
            })
            .create()
            .show()
    }

    /**
     * Rebuilds requiredPermissions on each read, so repeated reads add no duplicates, and returns
     * false at the first permission not granted.
     */
    val isAllPermissionAvailable: Boolean
        get() {
            initPermissions()
            for (permissions in requiredPermissions!!) {
                if (ContextCompat.checkSelfPermission(activity!!, permissions) != PackageManager.PERMISSION_GRANTED)
                    return false
            }
            return true
        }

    fun getUnGrantedPermissionsList(): ArrayList<String> {
        val result = ArrayList<String>()
        for (permissions in requiredPermissions!!) {
            if (ActivityCompat.checkSelfPermission(activity!!, permissions) != PackageManager.PERMISSION_GRANTED)
                result.add(permissions)
        }
        return result
    }

    fun isPermissionAvailable(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(activity!!, permission) == PackageManager.PERMISSION_GRANTED
    }
}
