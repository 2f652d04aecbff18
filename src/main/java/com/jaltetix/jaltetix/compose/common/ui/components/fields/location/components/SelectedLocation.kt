package com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

/**
 * Shows a caption and the selected location name in a slightly translucent full-width panel that
 * is visible only while visible is true.
 */
@Composable
fun SelectedLocation(selectedLocationName: String?, visible: Boolean) {
    // Content fades in and out rather than appearing abruptly.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(defaultComponentBackgroundColor.copy(0.9f))
                .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.location_modal_selected_location_text),
                color = defaultFieldColor,
                style = typography.labelSmall,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Falls back to a loading placeholder when the name is null. The empty string is used
            // during the fade-out, when visible is already false but the content is still drawn.
            Text(
                text = (selectedLocationName ?: if (visible) stringResource(R.string.location_modal_loading_name_text) else ""),
                color = defaultFontColor,
                style = typography.labelSmall,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
    }
}
