/*
 * Extends the core HTTP listener with a fixed network error message text.
 */
package com.jaltetix.jaltetix.app.http

import com.jalsavex.core.http.GHttpListener

class TaHttpListener : GHttpListener() {


    fun networkErrorMsg() = "Ta Network error "


}
