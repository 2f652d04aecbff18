/*
 * Renders one sponsor tile: a square image above a one-line title, sized from the current screen
 * dimensions rather than from its parent. The tile's width splits the screen width among at most
 * SponsorButtonConstants.MAX_BUTTONS_PER_ROW tiles, and its height is a tenth of the screen
 * height. Tapping the image passes each of the model's click actions, as JSON, to the caller's
 * onClick.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.SponsorButtonModel
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import kotlin.math.min
import org.json.JSONObject

@Composable
fun SponsorButtonComponent(
    model: SponsorButtonModel,
    onClick: (JSONObject) -> Unit,
    buttonCount: Int
) {
    // Width and height are derived from the screen size, so the parent's layout constraints do not
    // size the tile.
    val configuration = LocalConfiguration.current

    // Calculate the width based on the screen width and the number of buttons per row
    val buttonWidth =
        configuration.screenWidthDp.dp / min(buttonCount, SponsorButtonConstants.MAX_BUTTONS_PER_ROW)
    // Calculate the height based on the screen height for resizing
    val buttonHeight = configuration.screenHeightDp.dp / 10

    // For example, a 400dp-wide screen with buttonCount 6 gives min(6, 4) = 4, so each tile is
    // 100dp wide. Padding comes after the fixed size, so it eats into that size and leaves 84dp of
    // content width.
    val modifier = Modifier
        .width(buttonWidth)
        .height(buttonHeight)
        .padding(8.dp, 8.dp)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Image container
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // aspectRatio with matchHeightConstraintsFirst sizes the square from the height left
            // by the weighted box. The shadow clips to its rounded shape by default, so the
            // background gets rounded corners.
            AsyncImage(
                model = model.image,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f, true)
                    .shadow(
                        elevation = 2.dp,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .background(defaultComponentBackgroundColor)
                    .clickable {
                        // Only the image is clickable. A null action list makes the tap do
                        // nothing, and otherwise each action is sent to onClick in list order.
                        model.onClick?.forEach { action: Action ->
                            onClick(action.jsonObject)
                        }
                    }
            )
        }

        Spacer(Modifier.height(8.dp))


        // The explicit fontSize, fontWeight and color take precedence over the same values in
        // displayLarge. A null title shows as empty text but still takes up its line.
        Text(
            text = model.title ?: "", // Use the title directly if available
            color = defaultFontColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = typography.displayLarge,
        )


    }
}
