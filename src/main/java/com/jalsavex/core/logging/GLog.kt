package com.jalsavex.core.logging

import android.util.Log

/**
 * Logging tagged by the calling class, so callers pass a class rather than a tag string.
 */
object GLog {

    /**
     * Verbose; the tag is the class's simple name.
     */
    @JvmStatic
    fun v(source: Class<*>, message: String) {
        Log.v(source.simpleName, message)
    }
}
