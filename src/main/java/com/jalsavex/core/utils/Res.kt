package com.jalsavex.core.utils

import android.app.Application
import android.content.Context
import android.content.res.Resources

/**
 * Process-wide access to the application context and its resources, for code that has no context
 * of its own (alarms, toasts, view holders).
 */
object Res {

    @Volatile
    private var application: Application? = null

    /**
     * The application context. It is looked up from the running process on first use, so it is
     * available once the Application has been created; reading it earlier throws.
     */
    val context: Context
        get() = application ?: currentApplication().also { application = it }

    val resources: Resources
        get() = context.resources

    private fun currentApplication(): Application {
        // ActivityThread holds the process's Application; there is no public accessor for it.
        val app = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication")
            .invoke(null) as Application?
        return app ?: throw IllegalStateException("The Application has not been created yet")
    }
}
