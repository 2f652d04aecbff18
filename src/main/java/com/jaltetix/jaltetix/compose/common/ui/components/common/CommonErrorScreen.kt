/*
 * Shows a centered error message with an optional icon above it and an optional retry button below
 * it, in a column that fills the width and a chosen fraction of the available height. The icon and
 * the button are drawn only when their parameters are non-null, and the button's label comes from
 * a localized string resource.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.common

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
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.roundCornerMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding

/**
 * fillMaxHeightFraction goes straight to fillMaxHeight, so 1F takes the full available height and
 * 0.5F takes half, with the content centered vertically within that band.
 */
@Composable
fun CommonErrorScreen(
    errorText: String,
    vectorIcon: ImageVector? = null,
    buttonCallback: (() -> Unit)? = null,
    fillMaxHeightFraction: Float = 1F
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(fillMaxHeightFraction)
            .padding(horizontal = screenDefaultHorizontalPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // contentDescription is null, so accessibility services skip the icon and read only the
        // error text.
        vectorIcon?.let {
            Icon(
                imageVector = vectorIcon,
                contentDescription = null,
                modifier = Modifier.size(50.dp)
            )
        }
        // This spacer sits outside the icon check, so the gap above the text stays even when no
        // icon is given.
        Spacer(modifier = Modifier.height(paddingMedium))

        Text(
            text = errorText,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // The spacer is inside this null check, so no gap is left below the text when there is no
        // callback.
        buttonCallback?.let {
            Spacer(modifier = Modifier.height(paddingMedium))
            // The error and onError colors come as a pair from the Material color scheme, so the
            // label stays readable on the button.
            Button(
                onClick = it,
                shape = RoundedCornerShape(roundCornerMedium),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error,
                    contentColor = MaterialTheme.colorScheme.onError
                )
            ) {
                Text(text = stringResource(id = R.string.retry))
            }
        }
    }
}
