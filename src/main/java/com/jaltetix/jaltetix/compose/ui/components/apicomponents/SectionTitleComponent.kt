/*
 * Renders a full-width section header row from a SectionTitleModel. The title text sits at the
 * start and an optional group of circular icon buttons sits at the end. Each button forwards its
 * JSON action payload to the caller's onClick.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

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
import com.jaltetix.jaltetix.compose.domain.model.components.SectionTitleModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.IconComponent
import com.jaltetix.jaltetix.compose.ui.theme.typography
import org.json.JSONObject

@Composable
fun SectionTitleComponent(
    sectionTitleModel: SectionTitleModel,
    onClick: (JSONObject) -> Unit
) {
    // SpaceBetween pins the title to the start edge and the button group to the end edge. Only
    // horizontal padding comes from the model, so the row's height follows its tallest child.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(
                horizontal = sectionTitleModel.horizontalPadding.dp,
                vertical = 0.dp // default
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = sectionTitleModel.title,
            color = sectionTitleModel.color,
            style = sectionTitleModel.textStyle
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A null rightButtons list renders no buttons, just like an empty one, and leaves the
            // title alone in the row.
            sectionTitleModel.rightButtons?.forEach {
                Box(
                    modifier =
                        Modifier
                            .clip(CircleShape)
                            .clickable {
                                // The click is passed on only when the button has an onClick with
                                // a non-null jsonObject. Otherwise tapping still shows the ripple
                                // but calls nothing.
                                it.onClick?.jsonObject?.let { json ->
                                    onClick(json)
                                }
                            },
                    contentAlignment = Alignment.TopStart
                ) {
                    IconComponent(
                        icon = it.icon,
                        size = 20.sp
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun SectionTitleComponentPreview() {
    // The model arguments are positional, so their order must match SectionTitleModel's
    // constructor. The preview's onClick ignores every payload.
    SectionTitleComponent(
        sectionTitleModel = SectionTitleModel(
            emptyList(),
            "",
            typography.headlineSmall,
            20,
            Color.Black,
            "Preview Section Title",
            null,
            null
        ),
        onClick = { }
    )
}
