/*
 * Stores today's date, built from the current time in yyyy-MM-dd form, in
 * InterstitialTrackerManager. CheckInterstitialShownTodayUseCase reads it back with the same
 * pattern, so both patterns must stay identical.
 */
package com.jaltetix.jaltetix.compose.common.domain.usecase

import com.jaltetix.jaltetix.compose.common.service.InterstitialTrackerManager
import com.jaltetix.jaltetix.compose.common.ui.util.convertLongToDate
import com.jaltetix.jaltetix.compose.common.ui.util.currentTimeLong
import java.text.SimpleDateFormat
import javax.inject.Inject

class UpdateInterstitialShownDateUseCase @Inject constructor(
    private val interstitialTrackerManager: InterstitialTrackerManager,
) {
    operator fun invoke() {
        // SimpleDateFormat uses the default locale and time zone, so "today" follows the device's
        // settings.
        val df = SimpleDateFormat("yyyy-MM-dd")
        val currentDate = convertLongToDate(df, currentTimeLong())
        interstitialTrackerManager.updateDate(currentDate)
    }
}
