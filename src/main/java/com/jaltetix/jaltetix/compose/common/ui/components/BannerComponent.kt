/*
 * Draws a rounded, shadowed banner row with the model's text and an optional leading icon, using
 * the model's colors and shared theme sizes and type style.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.jaltetix.jaltetix.compose.common.domain.model.components.BannerModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

@Composable
fun BannerComponent(model: BannerModel) {
    // A null text skips the whole Row, so a model with only an icon or colors renders nothing and
    // takes no space.
    model.text?.let { text ->
        Row(
            modifier = Modifier
                .padding(horizontal = screenDefaultHorizontalPadding)
                .shadow(
                    elevation = defaultShadowElevation,
                    shape = RoundedCornerShape(paddingMedium)
                )
                .background(color = model.backgroundColor)
                .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            model.icon?.let { icon ->
                IconComponent(icon)
                // The spacer is inside the icon branch, so with no icon the text starts right at
                // the inner padding.
                Spacer(Modifier.width(screenDefaultHorizontalPadding))
            }
            Text(
                text = text,
                modifier = Modifier,
                color = model.textColor,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                style = typography.labelSmall
            )
        }
    }
}
