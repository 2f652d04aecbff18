/*
 * States of a download: in progress with an integer progress, failed with an optional cause, or
 * finished.
 */
package com.jaltetix.jaltetix.component.controller.actions

internal sealed class DownloadState {
    data class Downloading(val progress: Int) : DownloadState()
    data class Failed(val error: Throwable? = null) : DownloadState()
    object Finished : DownloadState()
}
