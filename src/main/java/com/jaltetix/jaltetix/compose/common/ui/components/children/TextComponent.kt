/*
 * Renders a text model as one Row. Duotone icons are drawn as separate IconComponent views on
 * either side, and everything else is built into a single AnnotatedString. That string is
 * assembled in a fixed order: prepend icon glyph, prefix, value, suffix, append icon glyph, with
 * single spaces between them, so prefix "Total", value "5" and suffix "kg" give "Total 5 kg". A
 * fontSize, maxLines or textColor passed by the caller overrides the model's own value wherever
 * both exist. When the model or its value is null, no text, prefix, suffix or inline icon is
 * shown, and only duotone icons can still appear.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.children

import android.text.Html
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.getFontFamily

@Composable
fun TextComponent(
    model: TextModel?,
    fontSize: TextUnit? = null,
    maxLines: Int? = null,
    textColor: Color? = null
) {
    Row(
        modifier = Modifier.applyPaddingModel(model?.padding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A missing icon counts as not duotone, so it goes to the inline-span path, which then
        // skips it because it is null.
        val isPrependDuoTone = model?.prependIcon?.let { icon ->
            icon.font == "fa-duotone"
        } ?: false

        val isAppendDuoTone = model?.appendIcon?.let { icon ->
            icon.font == "fa-duotone"
        } ?: false

        if (isPrependDuoTone) {
            IconComponent(
                model?.prependIcon
            )

            // The gap is added only when there is text to separate from the icon.
            model?.value?.let {
                Spacer(Modifier.width(model.gap))
            }

        }


        model?.value?.let { value ->
            val prefix = model.prefix
            val suffix = model.suffix
            val builder = AnnotatedString.Builder()

            // Non-duotone icons are drawn inline as their name text in the icon's font family, so
            // they flow with the text. A textColor or fontSize argument replaces the icon's own
            // color or size.
            model.prependIcon.let { prependIcon ->
                if (!isPrependDuoTone && prependIcon != null) {
                    val color = textColor ?: prependIcon.color
                    val fontSizeUnit = fontSize ?: prependIcon.fontSize
                    builder.withStyle(
                        style = SpanStyle(
                            color = color,
                            fontSize = fontSizeUnit,
                            fontFamily = prependIcon.font?.getFontFamily()
                        )
                    ) {
                        append(prependIcon.name)
                        append(" ")
                    }

                }
            }

            prefix?.value?.let {
                // Carriage-return pairs are replaced before lone newlines, so "a\r\nb" becomes
                // "a<br>b" rather than "a\r<br>b". The <br> tags keep line breaks that HTML
                // parsing would otherwise fold into spaces.
                val prefixValue = it.replace("\r\n", "<br>").replace("\n", "<br>")
                // With HTML styling on, Compose parses the markup, and links take the prefix color
                // with an underline. The prefix font size and weight are not applied in this
                // branch.
                if (prefix.useHtmlStyling) {
                    val linkSpanStyle = SpanStyle(
                        color = textColor ?: prefix.color,
                        textDecoration = TextDecoration.Underline,
                    )
                    builder.append(
                        AnnotatedString.fromHtml(
                            prefixValue,
                            linkStyles = TextLinkStyles(
                                style = linkSpanStyle,
                            )
                        )
                    )

                } else {

                    val spanned = Html.fromHtml(prefixValue)

                    val fontSizeUnit = fontSize ?: prefix.fontSize ?: TextUnit.Unspecified
                    // The prefix's own color, size and weight are pushed as a span and then popped
                    // by the returned index. This way they cover only the prefix and not the value
                    // that follows.
                    val styleIndex = builder.pushStyle(
                        SpanStyle(
                            color = textColor ?: prefix.color,
                            fontSize = fontSizeUnit,
                            fontWeight = prefix.fontWeight
                        )
                    )

                    builder.append(
                        spanned
                    )

                    builder.pop(styleIndex)

                }
                builder.append(" ")
            }


            val htmlValue = value.replace("\r\n", "<br>").replace("\n", "<br>")

            // Unlike the prefix and suffix, the value pushes no span of its own. Its color, size
            // and weight come from the Text parameters below.
            if (model.useHtmlStyling) {
                val linkSpanStyle = SpanStyle(
                    color = textColor ?: model.color,
                    textDecoration = TextDecoration.Underline,
                )
                builder.append(
                    AnnotatedString.fromHtml(
                        htmlValue,
                        linkStyles = TextLinkStyles(style = linkSpanStyle)
                    )
                )

            } else {

                val spanned = Html.fromHtml(htmlValue)
                builder.append(spanned)

            }



            suffix?.value?.let {
                // The separating space comes before the suffix, mirroring the space appended after
                // the prefix.
                builder.append(" ")
                val suffixValue = it.replace("\r\n", "<br>").replace("\n", "<br>")
                if (suffix.useHtmlStyling) {
                    val linkSpanStyle = SpanStyle(
                        color = textColor ?: suffix.color,
                        textDecoration = TextDecoration.Underline,
                    )
                    builder.append(
                        AnnotatedString.fromHtml(
                            suffixValue,
                            linkStyles = TextLinkStyles(style = linkSpanStyle)
                        )
                    )

                } else {

                    val spanned = Html.fromHtml(suffixValue)
                    val fontSizeUnit = fontSize ?: suffix.fontSize ?: TextUnit.Unspecified
                    val styleIndex = builder.pushStyle(
                        SpanStyle(
                            color = textColor ?: suffix.color,
                            fontSize = fontSizeUnit,
                            fontWeight = suffix.fontWeight
                        )
                    )
                    builder.append(
                        spanned
                    )

                    builder.pop(styleIndex)

                }


            }
            // Only non-duotone append icons are inlined; duotone ones are drawn after the Text by
            // the final block.
            if (!isAppendDuoTone) {
                model.appendIcon?.let { icon ->
                    val color = textColor ?: icon.color
                    val fontSizeUnit = fontSize ?: icon.fontSize
                    builder.withStyle(
                        SpanStyle(
                            color = color,
                            fontSize = fontSizeUnit,
                            fontFamily = icon.font?.getFontFamily()
                        )
                    ) {
                        append(" ")
                        append(icon.name)
                    }

                }
            }
            val textValue = builder.toAnnotatedString()


            // Span styles override these Text-level values within their ranges. When no limit is
            // given, maxLines is unbounded and overflowing text is ellipsized. When no size is set
            // anywhere, the displayLarge style's size applies.
            Text(
                text = textValue,
                color = textColor ?: model.color,
                fontSize = fontSize ?: model.fontSize ?: TextUnit.Unspecified,
                fontWeight = model.fontWeight,
                textAlign = model.textAlign,
                overflow = model.clipMode ?: TextOverflow.Ellipsis,
                maxLines = maxLines ?: model.maxLines ?: Int.MAX_VALUE,
                style = typography.displayLarge
            )
        }

        // The trailing duotone icon is rendered even when value is null, but the gap is added only
        // when text comes before it.
        if (isAppendDuoTone) {
            model?.appendIcon?.let {
                if (model.value != null) {
                    Spacer(Modifier.width(model.gap))
                }
                IconComponent(
                    it
                )
            }
        }

    }

}
