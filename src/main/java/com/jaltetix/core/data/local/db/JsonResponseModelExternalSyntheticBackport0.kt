/*
 * Closes resources of several kinds. An ExecutorService is shut down and awaited until it
 * terminates. Other known types are closed, recycled or released, and anything else raises
 * IllegalArgumentException.
 */
package com.jaltetix.core.data.local.db

import android.content.ContentProviderClient
import android.content.res.TypedArray
import android.drm.DrmManagerClient
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Build

import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

object JsonResponseModelExternalSyntheticBackport0 {
    @JvmStatic
    fun close(executorService: ExecutorService) {
        if (Build.VERSION.SDK_INT > 23) {
            // The common pool is left running on API levels above 23
            if (executorService === ForkJoinPool.commonPool()) {
                return
            }
        }
        // An executor that has already terminated skips shutdown and waiting.
        var terminated = executorService.isTerminated
        if (!terminated) {
            executorService.shutdown()
            var interrupted = false
            // Waits in one-day slices until termination. The first interrupt escalates to
            // shutdownNow, and later interrupts just keep the loop waiting.
            while (!terminated) {
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS)
                } catch (e: InterruptedException) {
                    if (!interrupted) {
                        executorService.shutdownNow()
                        interrupted = true
                    }
                }
            }

            // Catching InterruptedException cleared the thread's interrupt flag, so it is set
            // again here for the caller to see.
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun close(`object`: Any?) {
        // AutoCloseable is tested first, so an object that is also one of the later types takes
        // the close() path.
        if (`object` is AutoCloseable) {
            `object`.close()
        } else if (`object` is ExecutorService) {
            close(`object` as ExecutorService)
        } else if (`object` is TypedArray) {
            `object`.recycle()
        } else if (`object` is MediaMetadataRetriever) {
            `object`.release()
        } else if (`object` is MediaDrm) {
            `object`.release()
        } else if (`object` is DrmManagerClient) {
            `object`.release()
        } else if (`object` is ContentProviderClient) {
            `object`.release()
        } else {
            fail(`object`)
        }
    }

    @JvmStatic
    fun fail(`object`: Any?) {
        // Throws for every call, whatever the argument.
        throw IllegalArgumentException()
    }
}
