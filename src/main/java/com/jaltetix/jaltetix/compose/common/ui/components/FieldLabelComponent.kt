/*
 * Renders a full-width row with an optional small header above optional body text, and an optional
 * circular, tappable icon at the right end. The text column takes whatever width the icon leaves,
 * so the icon keeps its size however long the text is. Tapping the icon hands the model's onClick
 * JSON payload to the caller's callback. A preview renders the row with sample data.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.compose.common.domain.model.components.FieldLabelModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import org.json.JSONObject

@Composable
fun FieldLabelComponent(fieldLabelModel: FieldLabelModel, onClick: (JSONObject) -> Unit) {
    // The two horizontal paddings add up, so a horizontalPadding of 14 gives 14.dp plus
    // screenDefaultHorizontalPadding on each side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = fieldLabelModel.horizontalPadding.dp)
            .padding(horizontal = screenDefaultHorizontalPadding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the column fill the space left after the icon is measured, which pushes
        // the icon to the right edge.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 6.dp bottom gap exists only when a header is present, so text alone sits flush
            // at the top.
            fieldLabelModel.header?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(bottom = 6.dp),
                    color = fieldLabelModel.headerColor,
                    fontSize = 12.sp
                )
            }
            // Long text is cut after three lines and ends with an ellipsis instead of growing the
            // row.
            fieldLabelModel.text?.let {
                Text(
                    text = it,
                    color = fieldLabelModel.textColor,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }
        }
        // Without an icon there is no clickable area at all, so the row is inert.
        fieldLabelModel.icon?.let { iconModel ->
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable {
                        // A null onClick payload makes the tap do nothing; otherwise the
                        // JSONObject is passed to the callback unchanged.
                        fieldLabelModel.onClick?.let(onClick)
                    }
            ) {
                IconComponent(iconModel, 20.sp)
            }
        }
    }
}

@Preview
@Composable
fun PreviewFieldLabelComponent() {
    val fieldLabelModel = FieldLabelModel(
        emptyList(),
        "",
        "Date of Birth",
        Color(android.graphics.Color.parseColor("#777777")),
        "02 Jan 2019",
        Color(android.graphics.Color.parseColor("#000000")),
        14,
        null,
        null,
    )
    // The preview passes a callback that does nothing.
    FieldLabelComponent(fieldLabelModel) {

    }
}
