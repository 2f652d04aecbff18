/*
 * Signals a missing network connection as an IOException with a fixed message.
 */
package com.jaltetix.core.data.network.helper

import java.io.IOException

class NoConnectivityException: IOException(){
    override val message: String
        get() = "No Internet Connection"
}
