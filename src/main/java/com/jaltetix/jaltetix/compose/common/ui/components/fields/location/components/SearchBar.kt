/*
 * Draws a single-line search field with a thin divider under it, leaving the text state to the
 * caller: text flows in, and each edit or clear goes back out through onValueChange. The leading
 * icon crossfades with isSearchActive, and the trailing clear button shows only while text is
 * non-empty.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.CustomTextField
import com.jaltetix.jaltetix.compose.common.ui.theme.crossIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding

@Composable
fun SearchBar(
    isSearchActive : Boolean,
    text : String,
    onValueChange : (String) -> Unit
){
    // The outer horizontal padding insets the whole field, and each icon adds the same padding
    // again inside it.
    Box(modifier = Modifier.padding(horizontal = screenDefaultHorizontalPadding)){
        // The field is fully controlled, so it shows only what the caller passes back as text
        // after each change.
        CustomTextField(
            value = text,
            onValueChange = onValueChange,
            modifier = Modifier
                .padding(vertical = paddingMedium)
                .fillMaxWidth(),
            leadingIcon = {
                Crossfade(
                    targetState = isSearchActive,
                    modifier = Modifier
                        .padding(start = screenDefaultHorizontalPadding)
                        .size(paddingXLarge)
                ) { state ->
                    ComposableSingletonsSearchBarKt.lambdaLoadingOrSearchIcon(state)
                }
            },
            trailingIcon = {
                AnimatedVisibility(
                    visible = text.isNotEmpty(), modifier = Modifier.padding(end = screenDefaultHorizontalPadding),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Clears the current search text
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable {
                                // Clearing sends an empty string to the caller; once text comes
                                // back empty, the button fades out.
                                onValueChange("")
                            }) {
                        IconComponent(model = crossIcon())
                    }
                }
            },
            placeholder = "Search",
            fontSize = 16.sp,
            singleLine = true
        )
    }
    // This divider is emitted beside the Box, not inside it, so the caller's parent layout decides
    // where it goes.
    HorizontalDivider()
}
