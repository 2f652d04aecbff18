/*
 * Draws a full-width section header with the model's title at the start and an optional row of
 * circular icon buttons at the end. Each button passes the JSON payload of its onClick action up
 * to the caller's onClick callback. Buttons without that payload do nothing when tapped. A preview
 * builds the model from a small JSON object.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.compose.common.domain.model.components.SectionTitleModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import org.json.JSONObject

@Composable
fun SectionTitleComponent(
    sectionTitleModel: SectionTitleModel,
    onClick: (JSONObject) -> Unit
) {
    // SpaceBetween pushes the title to the start edge and the button row to the end edge, with the
    // horizontal padding applied on both sides.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = sectionTitleModel.horizontalPadding.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = sectionTitleModel.title,
            color = sectionTitleModel.color,
            style = sectionTitleModel.textStyle
        )
        Row(
            verticalAlignment = Alignment.Top
        ) {
            // When rightButtons is null, nothing is drawn here. In the clickable, the inner `it`
            // shadows the button, so onClick gets the JSONObject itself.
            sectionTitleModel.rightButtons?.forEach { it ->
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable { it.onClick?.jsonObject?.let { onClick(it) } },
                    contentAlignment = Alignment.TopStart
                ) {
                    // 20.sp is passed as IconComponent's second positional argument.
                    IconComponent(
                        model = it.icon, 20.sp
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun SectionTitleComponentPreview() {
    // Only heading, horizontalPadding and title are given, so the other fields depend on how
    // SectionTitleModel.map handles missing keys.
    val model = SectionTitleModel.map(
        JSONObject()
            .put("heading", "h3")
            .put("horizontalPadding", 20)
            .put("title", "Preview Section Title")
    )
    // The empty lambda means taps in the preview have no effect.
    SectionTitleComponent(sectionTitleModel = model, onClick = {})
}
