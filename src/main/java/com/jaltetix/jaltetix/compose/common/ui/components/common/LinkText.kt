/*
 * Builds one annotated string per text and link color, marks every span matched by Android's
 * WEB_URL pattern as a URL link, and passes it to Material Text, whose link handling opens the
 * address when it is tapped.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.common

import android.util.Patterns
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit

/**
 * Text whose web addresses open in the browser when tapped. Links are underlined in linkColor; an
 * address without a scheme is opened as http.
 */
@Composable
fun LinkText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    linkColor: Color = color,
    fontSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    style: TextStyle = LocalTextStyle.current
) {
    // Keyed on text and linkColor, so the matching reruns only when one of them changes; changing
    // color, size or style reuses the built string.
    val annotatedText = remember(text, linkColor) {
        buildAnnotatedString {
            append(text)
            val linkStyles = TextLinkStyles(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline))
            // WEB_URL also matches bare host names, so a match may have no scheme at all.
            val matcher = Patterns.WEB_URL.matcher(text)
            while (matcher.find()) {
                val address = matcher.group()
                val url = if (address.contains("://")) address else "http://$address"
                // The matcher's offsets index into text, and they fit the annotated string because
                // the whole text was appended unchanged at offset 0 before any link was added.
                addLink(LinkAnnotation.Url(url, linkStyles), matcher.start(), matcher.end())
            }
        }
    }
    Text(
        text = annotatedText,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        lineHeight = lineHeight,
        style = style
    )
}
