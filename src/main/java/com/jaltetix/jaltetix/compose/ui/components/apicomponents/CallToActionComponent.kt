/*
 * Draws a white, rounded, lightly shadowed card that shows an optional title above an optional
 * button. The click callback is not used by the card itself; it is handed to the button, which
 * calls it with a JSONObject.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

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

import com.jaltetix.jaltetix.compose.domain.model.components.CallToActionModel

import org.json.JSONObject

@Composable
fun CallToActionComponent(
    callToActionModel: CallToActionModel,
    onClick: (JSONObject) -> Unit
){
    // RoundedCornerShape(15) takes a percentage of the shorter side, not dp; the same shape feeds
    // both shadow and clip so their outlines match.
    val shape = RoundedCornerShape(15)
    // Modifier order matters: the model's horizontal padding comes before shadow, clip and
    // background so the whole card is inset, while the fixed 16/10 dp padding comes after
    // background to space the content inside the white area.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(
            start = callToActionModel.horizontalPadding.dp,
            end = callToActionModel.horizontalPadding.dp,
            top = 0.dp,
            bottom = 0.dp
        )
        .shadow(elevation = 2.dp, shape = shape, clip = true)
        .clip(shape)
        .background(Color.White)
        .padding(
        start = 16.dp,
        end = 16.dp,
        top = 10.dp,
        bottom = 10.dp
    )
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = modifier) {
        // The title and its 8 dp spacer are skipped together when the title is empty, so a
        // button-only card has no gap at its top.
        if (callToActionModel.title.isNotEmpty()){
            Text(text = callToActionModel.title, color = callToActionModel.color)
            Spacer(modifier = Modifier.height(8.dp))
        }
        // With no button model the card shows only the title.
        callToActionModel.button?.let { ButtonComponent(it, onClick) }
    }
}

@Preview
@Composable
fun CallToActionComponentPreview(){
    // Preview of a title-only card; the click lambda is empty because there is no button to
    // trigger it.
    CallToActionComponent(
        callToActionModel = CallToActionModel(
            button = null,
            title = "Has no Guardian(s) or Children",
            color = Color.Black
        ),
    ){

    }
}
