/*
 * Renders a labelled segmented selector in which each PollLength value becomes an equal-width
 * button inside one rounded row. PollLengthField walks the enum entries in declaration order,
 * highlights the entry equal to selectedLength, and hands the same onSelect callback to every
 * button. The caller keeps the selection, so the highlight moves only once the new value is passed
 * back in.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.compose.chat.domain.model.PollLength
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollLengthFieldBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollLengthFontColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollLengthSelectedBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollLengthSelectedFontColor

@Composable
fun PollLengthField(
    selectedLength: PollLength,
    onSelect: (PollLength) -> Unit
) {
    Text("Poll Length", fontSize = 18.sp)
    Spacer(Modifier.height(4.dp))
    // IntrinsicSize.Max sizes the row to its tallest button, so each button's fillMaxHeight and
    // each divider stretch to one shared height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .clip(RoundedCornerShape(8.dp))
            .background(pollLengthFieldBackground),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Only the first button gets a start inset and only the last gets an end inset. With three
        // entries, index 0 gets start 2 dp, index 2 gets end 2 dp, and index 1 gets neither, so
        // the outer edges keep a gap inside the row.
        PollLength.entries.forEachIndexed { index, length ->
            PollLengthButton(
                length = length,
                selected = length == selectedLength,
                values = PaddingValues(
                    start = if (index == 0) 2.dp else 0.dp,
                    top = 2.dp,
                    end = if (index == PollLength.entries.lastIndex) 2.dp else 0.dp,
                    bottom = 2.dp,
                ),
                onSelect = onSelect
            )
            // n entries produce n-1 dividers, one between each neighbouring pair.
            if (index < PollLength.entries.lastIndex) {
                VerticalDivider(
                    modifier = Modifier.padding(vertical = 8.dp),
                )
            }
        }
    }
}

@Composable
private fun RowScope.PollLengthButton(
    length: PollLength,
    selected: Boolean,
    values: PaddingValues = PaddingValues(2.dp),
    onSelect: (PollLength) -> Unit
) {
    // weight(1f) splits the row width equally. Because the outer padding comes before clip and
    // background, the highlight stays inset. Because the 12 dp padding comes after clickable, it
    // enlarges the tappable area.
    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .padding(values)
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) pollLengthSelectedBackground else Color.Transparent)
            .clickable { onSelect(length) }
            .padding(vertical = 12.dp)
            .clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = length.label,
            color = if (selected) pollLengthSelectedFontColor else pollLengthFontColor,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal
        )
    }
}
