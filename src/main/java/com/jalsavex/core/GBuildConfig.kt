package com.jalsavex.core

/**
 * Build settings the app supplies to the library.
 */
abstract class GBuildConfig {

    /**
     * The server host that relative URLs resolve against.
     */
    abstract fun getHost(): String

    abstract fun isDebugMode(): Boolean
}
