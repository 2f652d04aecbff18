/*
 * Renders a TextModel's value as HTML-styled text and draws nothing when the model or its value is
 * null. The HTML is parsed into an AnnotatedString, which Text then draws with the model's
 * padding, weight, alignment, color and size; any override argument the caller passes wins over
 * the model's field.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.children

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.ui.theme.hyperlinkFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

@Composable
fun HTMLTextComponent(
    model: TextModel?,
    overrideFontSize: TextUnit? = null,
    overrideMaxLines: Int? = null,
    overrideColor: Color? = null
) {
    val htmlText = model?.value
    if (model != null && htmlText != null) {
        // Links in the HTML get an underline and hyperlinkFontColor; other markup keeps fromHtml's
        // default styling.
        val styledHtmlText = AnnotatedString.fromHtml(
            htmlString = htmlText,
            linkStyles = TextLinkStyles(
                style = SpanStyle(
                    color = hyperlinkFontColor,
                    textDecoration = TextDecoration.Underline
                )
            )
        )
        // Each setting falls back from override to model field to a default, so with
        // overrideMaxLines null and model.maxLines 2 the text stops at two lines and ends in an
        // ellipsis, while both null means no line limit.
        Text(
            text = styledHtmlText,
            modifier = Modifier.applyPaddingModel(model.padding),
            style = typography.displayLarge,
            fontWeight = model.fontWeight,
            textAlign = model.textAlign,
            maxLines = overrideMaxLines ?: model.maxLines ?: Int.MAX_VALUE,
            overflow = TextOverflow.Ellipsis,
            color = overrideColor ?: model.color,
            fontSize = overrideFontSize ?: model.fontSize ?: TextUnit.Unspecified
        )
    }
}
