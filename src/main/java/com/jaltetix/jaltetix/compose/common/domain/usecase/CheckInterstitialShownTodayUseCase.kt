/*
 * Decides whether an interstitial was already shown today by comparing the date string held by
 * InterstitialTrackerManager with today's date, formatted with the same yyyy-MM-dd pattern the
 * update use case writes.
 */
package com.jaltetix.jaltetix.compose.common.domain.usecase

import com.jaltetix.jaltetix.compose.common.service.InterstitialTrackerManager
import com.jaltetix.jaltetix.compose.common.ui.util.convertLongToDate
import com.jaltetix.jaltetix.compose.common.ui.util.currentTimeLong
import com.jaltetix.jaltetix.compose.common.ui.util.isDateStringAfter
import java.text.SimpleDateFormat
import javax.inject.Inject

class CheckInterstitialShownTodayUseCase @Inject constructor(
    private val interstitialTrackerManager: InterstitialTrackerManager,
) {
    operator fun invoke(): Boolean {
        // No stored date means nothing was recorded yet, so the answer is false.
        val shownLastDate: String = interstitialTrackerManager.getDate() ?: return false

        val df = SimpleDateFormat("yyyy-MM-dd")
        val currentDate = convertLongToDate(df, currentTimeLong())
        // True unless isDateStringAfter reports today as later than the stored date, so a date
        // stored yesterday yields false and one stored today yields true.
        return !isDateStringAfter(df, currentDate, shownLastDate)
    }
}
