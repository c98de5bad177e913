/*
 * Reports whether the device has an active data connection, using the network capabilities API on
 * Android 6.0 and later and the older network-info API below that.
 */
package com.client.levelsapp

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

class Checknet {
    fun checkForInternet(context: Context): Boolean {

        val connectivityManager =context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager


        // On this path a network that carries neither Wi-Fi nor cellular transport, such as
        // Ethernet alone, counts as offline.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val network = connectivityManager.activeNetwork ?: return false
            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
            return when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true

                else -> false
            }
        }
        else {

            // With no active network this is null, which maps to false.
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo?.isConnected ?: false
        }
    }
}
