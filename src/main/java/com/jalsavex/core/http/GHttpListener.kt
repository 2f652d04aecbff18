package com.jalsavex.core.http

/**
 * Base for the app's HTTP listeners; subclasses add the app's own messages.
 */
open class GHttpListener
