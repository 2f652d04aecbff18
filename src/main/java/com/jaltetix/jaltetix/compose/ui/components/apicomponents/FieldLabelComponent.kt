/*
 * Draws a white, rounded, shadowed card with a small header above up to three lines of body text,
 * plus an optional circular icon on the right. The icon is drawn only when the model has one.
 * Tapping it passes the model's onClick JSON to the caller's callback, and does nothing when that
 * JSON is null. A preview shows the card with sample values.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.compose.domain.model.components.FieldLabelModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.IconComponent
import org.json.JSONObject

@Composable
fun FieldLabelComponent(fieldLabelModel: FieldLabelModel,onClick: (JSONObject) -> Unit) {
    // Modifier order matters here. The model's padding comes before the shadow and background, so
    // it sets the gap around the card. The fixed 16dp padding comes after the background, so it
    // pads the content inside the white card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = fieldLabelModel.horizontalPadding.dp)
            .shadow(
                elevation = 2.dp,
                shape = RoundedCornerShape(15),
                clip = true
            )
            .clip(shape = RoundedCornerShape(15))
            .background(color = Color.White)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes the text column fill whatever width the icon leaves, so the icon keeps
        // its own size at the end of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = fieldLabelModel.header,
                modifier = Modifier.padding(vertical = 6.dp),
                color = fieldLabelModel.headerColor,
                fontSize = 12.sp
            )
            // Text longer than three lines is cut off with an ellipsis.
            Text(
                text = fieldLabelModel.text,
                modifier = Modifier.padding(bottom = 6.dp),
                color = fieldLabelModel.textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
        fieldLabelModel.icon?.let {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable {
                        // Clipping to a circle before clickable keeps the touch ripple round.
                        fieldLabelModel.onClick?.let { onClick(it) }
                    },
                contentAlignment = Alignment.TopStart
            ) {
                IconComponent(icon = it, fontSize = 20.sp)
            }
        }
    }
}

@Preview
@Composable
fun PreviewFieldLabelComponent() {
    // The trailing empty lambda ignores taps, so the preview only shows the layout.
    FieldLabelComponent(
        FieldLabelModel(
            emptyList(),
            "",
            "Date of Birth",
            Color(android.graphics.Color.parseColor("#777777")),
            "02 Jan 2019",
            Color(android.graphics.Color.parseColor("#000000")),
            14,
            null,
            null,
            null
        )
    ) {}
}
