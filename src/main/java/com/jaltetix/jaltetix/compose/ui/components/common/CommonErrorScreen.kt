/*
 * Shows a centred error state: an optional icon, a bold centred message and, only when a retry
 * callback is supplied, an error-coloured retry button. The caller controls how much of the
 * available height the column takes, so the same screen can fill a whole page or sit in part of
 * one.
 */
package com.jaltetix.jaltetix.compose.ui.components.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.ui.theme.roundCornerMedium
import com.jaltetix.jaltetix.compose.ui.theme.screenDefaultHorizontalPadding

/**
 * Only errorText is required. With the defaults the result is a full-height, text-only error with
 * no icon and no button.
 */
@Composable
fun CommonErrorScreen(
    errorText: String,
    errorIcon: ImageVector? = null,
    retry: (() -> Unit)? = null,
    loadingHeightPercentage: Float = 1f,
) {
    // loadingHeightPercentage is a fraction of the available height, not a percent: 1f fills it
    // all and 0.5f takes half, with the content centred inside that band.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(loadingHeightPercentage)
            .padding(horizontal = screenDefaultHorizontalPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The icon has no content description, so screen readers skip it and announce only the
        // text.
        errorIcon?.let {
            Icon(imageVector = it, contentDescription = null, modifier = Modifier.size(50.dp))
        }

        // This spacer is always added, so without an icon the text still sits paddingMedium below
        // centre.
        Spacer(Modifier.height(paddingMedium))

        Text(
            text = errorText,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // A null retry hides both the button and its spacer, leaving no empty gap below the text.
        retry?.let {
            Spacer(Modifier.height(paddingMedium))

            Button(
                onClick = it, shape = RoundedCornerShape(roundCornerMedium),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error,
                    contentColor = MaterialTheme.colorScheme.onError
                )
            ) {
                Text(text = stringResource(R.string.retry))
            }
        }


    }
}
