/*
 * Tracks progress for a batch of video compressions and their uploads. The outer class averages
 * per-task compression fractions keyed by index. The nested UploadProgress sums uploaded amounts
 * against a running total and writes the percentage to an indicator on the UI thread. setIndicator
 * must be called before any upload update, because the indicator is lateinit.
 */
package com.jaltetix.jaltetix.videocompressor

import com.gani.lib.ui.Ui
import com.google.android.material.progressindicator.CircularProgressIndicator

class CompressionProgress {
    val taskMap: HashMap<Int, Float> = HashMap()
    val uploadProgress = UploadProgress()

    fun setIndicator(ind: CircularProgressIndicator) {
        uploadProgress.setIndicator(ind)
    }

    fun addTask(index: Int) {
        taskMap[index] = 0f
    }

    fun updateCompressionProgress(index: Int, value: Float): Float {
        taskMap[index] = value
        return calculateProgress()
    }

    private fun calculateProgress(): Float {
        var totalProgress = 0f
        for ((_, progress) in taskMap) {
            totalProgress += progress
        }
        // This is a plain mean over all tasks: tasks at 0.5 and 1.0 give 0.75. If no task was
        // added, 0f divided by 0 gives NaN.
        return totalProgress / taskMap.size
    }


    class UploadProgress {
        private lateinit var indicator: CircularProgressIndicator
        var total: Long = 0L
        val taskMap: HashMap<Long, Long> = HashMap()

        fun setIndicator(ind: CircularProgressIndicator) {
            indicator = ind
        }

        fun addTask(index: Long, compIndex: Long) {
            // The map key is compIndex + index, while total grows by index alone. An update
            // reaches this entry only if it uses that same summed key; any other key adds a new
            // entry.
            taskMap[compIndex + index] = 0L
            total += index
        }

        fun updateUploadProgress(index: Long, value: Long): HashMap<Long, Long> {
            taskMap[index] = value
            return calculateProgress()
        }

        private fun calculateProgress(): HashMap<Long, Long> {
            var totalProgress = 0L
            for ((_, progress) in taskMap) {
                totalProgress += progress
            }
            val progress = HashMap<Long, Long>()
            // The returned map holds a single entry, from total to the summed progress.
            progress[total] = totalProgress
            Ui.run {
                // For example, totalProgress 250 with total 1000 gives 25. If total is still 0,
                // the Long division throws ArithmeticException.
                indicator.progress = (totalProgress * 100 / total).toInt()
            }
            return progress
        }
    }
}
