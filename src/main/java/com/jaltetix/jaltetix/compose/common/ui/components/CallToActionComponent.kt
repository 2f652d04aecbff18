/*
 * Draws a full-width white card with rounded corners and a light shadow, containing an optional
 * title and an optional button. The button's JSON action goes straight to the caller's onClick, so
 * the card itself holds no state. The preview builds its model from a JSON object that has only a
 * "text" key.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.domain.model.components.CallToActionModel

import org.json.JSONObject

@Composable
fun CallToActionComponent(callToActionModel: CallToActionModel, onClick: (JSONObject) -> Unit) {
    // The Int overload of RoundedCornerShape takes a percentage of the smaller side. One shape is
    // shared by shadow and clip so the shadow outline matches the clipped white background.
    val cardShape = RoundedCornerShape(15)

    // Modifier order matters here. The model's horizontal padding comes before shadow, so it acts
    // as an outer margin. The 16/10 dp padding comes after background, so it spaces content inside
    // the white area.
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = callToActionModel.horizontalPadding.dp)
            .shadow(2.dp, cardShape, clip = true)
            .clip(cardShape)
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty title skips both the text and the 8 dp spacer, so the button then starts at the
        // top edge without a gap.
        if (callToActionModel.title.isNotEmpty()) {
            Text(text = callToActionModel.title, color = callToActionModel.color)
            Spacer(modifier = Modifier.height(8.dp))
        }

        // A null button renders nothing, which can leave an empty card.
        callToActionModel.button?.let {
            ButtonComponent(it, onClick = onClick)
        }
    }
}

@Preview
@Composable
fun CallToActionComponentPreview() {
    CallToActionComponent(
        callToActionModel = CallToActionModel.map(
            JSONObject().put("text", "Has no Guardian(s) or Children")
        ), onClick = { }
    )
}
