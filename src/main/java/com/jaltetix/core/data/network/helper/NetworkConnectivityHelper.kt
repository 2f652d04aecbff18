/*
 * Reports whether the system's active network is able to reach the internet. The answer is false
 * when there is no connectivity service, no active network, or no capabilities.
 */
package com.jaltetix.core.data.network.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Asks the system whether the active network reaches the internet. */
class NetworkConnectivityHelper(private val context: Context) {

    fun isOnline(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // Without an active network, the capabilities lookup returns null, so the answer is false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
