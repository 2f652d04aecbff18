/*
 * Renders header bars for model-driven screens. TopBar stacks a coloured title row, any extra
 * detail components drawn through ComponentMapper, and a divider. FormTopBar draws a single bold
 * title line over a divider. The private Title helper lays out the title row inside a Box,
 * choosing one of three headline layouts and placing action buttons at the end edge. The onClick
 * callback is passed unchanged to the buttons and mapped components, while onLink and screenUrl
 * only reach ComponentMapper.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.ButtonModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ImageModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TopDetailModel
import com.jaltetix.jaltetix.compose.common.ui.components.ButtonComponent
import com.jaltetix.jaltetix.compose.common.ui.components.ComponentMapper
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultDividerColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

import org.json.JSONObject

/**
 * componentSpacing, onLink and screenUrl affect only the topDetail components. The background is
 * applied before the top padding, so the colour also fills the padded strip.
 */
@Composable
fun TopBar(color: Color, image: ImageModel?, text: TextModel?, centerImage: ImageModel?,
           centerText: TextModel?, buttons: List<ButtonModel>?,
           componentSpacing: Dp, topDetail: TopDetailModel?, onLink: ((screenUrl: String) -> Unit)?,
           screenUrl: String, onClick: (json: JSONObject) -> Unit) {

        Column(modifier = Modifier
            .fillMaxWidth()
            .background(color)
            .padding(top = dimensionResource(id = R.dimen.activity_vertical_margin)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start)
        {
            Title(image, text, centerImage, centerText, buttons, onClick)

            // If topDetail or its components list is null, nothing is drawn between the title row
            // and the divider. Otherwise each model is mapped in list order.
            topDetail?.components?.forEach { componentModel ->
                ComponentMapper(
                    componentSpacing,
                    componentModel,
                    onClick,
                    onLink,
                    screenUrl = screenUrl,
                )
            }

            // The divider is added last, so it always sits below the title and any detail
            // components.
            HorizontalDivider(modifier = Modifier, color = defaultDividerColor)
        }

}

@Composable
fun FormTopBar(title: String) {

    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(top = dimensionResource(id = R.dimen.activity_vertical_margin)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start)
    {
            // The horizontal padding is set on the text alone, so the divider below still spans
            // the full width. maxLines = 1 keeps the title to one line.
            androidx.compose.material3.Text(text = title,
                modifier = Modifier
                    .padding(horizontal = dimensionResource(id = R.dimen.activity_horizontal_margin)),
                color = defaultFontColor, fontSize = typography.displayMedium.fontSize,
                fontWeight = FontWeight.Bold, textAlign = TextAlign.Start, maxLines = 1)
            HorizontalDivider(modifier = Modifier, color = defaultDividerColor)
    }
}

@Composable
private fun Title(image: ImageModel?, text: TextModel?, centerImage: ImageModel?, centerText: TextModel?, buttons: List<ButtonModel>?, onClick: (json: JSONObject) -> Unit) {
    // The Box lets the headline and the button row share one area, each placed by its own align
    // modifier.
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = dimensionResource(id = R.dimen.activity_horizontal_margin)),
        contentAlignment = Alignment.TopStart) {
        // A centre image with a url takes precedence. If centerImage.url and text.value are both
        // set, only the centre image is shown, and text, image and centerText are ignored.
        if (centerImage?.url != null) {
            ImageComponent(modifier = Modifier
                .height(dimensionResource(id = R.dimen.nav_bar_image_height))
                .align(Alignment.Center), model = centerImage)
        } else if (text?.value != null || image?.url != null) {
            // This branch runs when a leading image url or a text value exists. TextComponent is
            // still called when text is null but image has a url.
            Row(modifier = Modifier.align(Alignment.CenterStart),horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                if (image?.url != null) {
                    ImageComponent(modifier = Modifier
                        .height(dimensionResource(id = R.dimen.nav_bar_image_height)), model = image)
                }
                TextComponent(model = text)
            }
        } else {
            // This fallback runs only when no centre image, leading image or text value exists. It
            // has no align modifier, so its position comes from the Box's TopStart alignment.
            TextComponent(model = centerText)
        }
        // This row is declared after the headline in the same Box, so it draws on top of it at the
        // end edge. A null or empty list gives an empty row.
        Row(modifier = Modifier.align(Alignment.CenterEnd), horizontalArrangement = Arrangement.spacedBy(paddingSmall),
            verticalAlignment = Alignment.Top) {
            buttons?.forEach { button ->
                Box(contentAlignment = Alignment.TopStart) {
                    // Each button gets the same onClick that TopBar receives.
                    ButtonComponent(model = button, onClick = onClick)
                }
            }
        }
    }
}
