package com.jaltetix.jaltetix.compose.common.ui.components.fields.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Launches a ready-made crop intent (built with UCrop) and hands back the result intent, which
 * carries the cropped image and its crop settings. A cancelled or failed crop gives null.
 */
class CropImage : ActivityResultContract<Intent, Intent?>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): Intent? =
        if (resultCode == Activity.RESULT_OK) intent else null
}
