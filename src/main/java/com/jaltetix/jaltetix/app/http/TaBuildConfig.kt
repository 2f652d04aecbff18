/*
 * Supplies the core library's build configuration: a fixed host string, with debug mode always
 * reported as on.
 */
package com.jaltetix.jaltetix.app.http

import com.jalsavex.core.GBuildConfig

class TaBuildConfig : GBuildConfig() {


    override fun getHost(): String {
        return host
    }

    override fun isDebugMode(): Boolean {
        return true
    }

    private val host = ""

}
