/*
 * Renders one selectable poll option as a row with a round tick box followed by the option's text,
 * and a helper that draws voter avatars. Selection is not stored here. The caller passes
 * `selected` and reacts through `onClick`, so the tick only changes when the caller recomposes
 * with a new value. `VotesIcons` shows up to two overlapping profile pictures and a "+N" pill
 * counting the remaining voters.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.polloptions.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.chat.domain.model.User
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.PollMessage
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollMoreVotesBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollSelectedBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollUnselectedBorder
import kotlin.math.min

/**
 * Stateless row. The whole row is the click target, and padding comes after `clickable` so the
 * touch area includes the padding.
 */
@Composable
fun SelectableOption(
    selected: Boolean,
    option: PollMessage.PollOption,
    onClick: () -> Unit,
    onVotesClick: () -> Unit
) {
    // `IntrinsicSize.Min` fixes the row height to its content, so `TickBox`'s `fillMaxHeight`
    // follows the text height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TickBox(selected)
        OptionView(option, onVotesClick)
    }
}

@Composable
private fun TickBox(selected: Boolean) {
    // Modifier order sets the geometry: a square sized to row height h (via `aspectRatio` with
    // height first), then 2dp inset, circle fill and border, then 2dp more. For h = 24dp the
    // circle is 20dp wide and the check image 16dp.
    Box(
        modifier = Modifier
            .padding(end = 24.dp)
            .fillMaxHeight()
            .aspectRatio(1f, true)
            .padding(2.dp)
            .clip(CircleShape)
            .background(if (selected) pollSelectedBackground else Color.Transparent)
            .border(2.dp, if (selected) Color.Transparent else pollUnselectedBorder, CircleShape)
            .padding(2.dp),
        contentAlignment = Alignment.Center
    ) {
        // When selected the circle is filled with a transparent border; otherwise it is
        // transparent with a visible border, so exactly one of fill or border shows.
        if (selected) Image(
            painter = painterResource(R.drawable.check_24px),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
            alignment = Alignment.Center
        )
    }

}

@Composable
private fun OptionView(option: PollMessage.PollOption, onVotesClick: () -> Unit) {
    val density = LocalDensity.current
    // Kept across recompositions; it is 0.dp until the first layout pass.
    val height = remember { mutableStateOf(0.dp) }
    // On each positioning, the measured pixel height is converted to dp with the current density
    // and written into `height`.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .onGloballyPositioned { coordinates ->
                height.value = with(density) { coordinates.size.height.toDp() }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null option text renders nothing, leaving the row empty beside the tick.
        option.option?.let {
            // `weight(1f)` with one line and an ellipsis keeps long option text within the
            // remaining width.
            Text(
                modifier = Modifier.weight(1f),
                text = it,
                fontSize = 18.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
private fun VotesIcons(list: List<User>, iconSize: Dp, onClick: () -> Unit) {
    // Only a non-empty list is tappable.
    val clicked = if (list.isNotEmpty()) Modifier.clickable { onClick() } else Modifier
    // Negative spacing overlaps neighbours by a quarter icon: with iconSize 24dp each item starts
    // 6dp inside the previous one.
    Row(
        modifier = clicked,
        horizontalArrangement = Arrangement.spacedBy(-0.25f * iconSize),
        verticalAlignment = Alignment.Top,
    ) {
        // At most two avatars are drawn. `zIndex(2f - i)` puts the first (z 2) above the second (z
        // 1), and both draw above the pill (default z 0).
        for (i in 0 until min(list.size, 2)) {
            val user = list.getOrNull(i)
            user?.let {
                // Background, 1dp padding and a second clip leave a 1dp ring of `pollBackground`
                // around the cropped picture.
                AsyncImage(
                    modifier = Modifier
                        .size(iconSize)
                        .clip(CircleShape)
                        .aspectRatio(1f)
                        .background(pollBackground)
                        .padding(1.dp)
                        .clip(CircleShape)
                        .zIndex(2f - i),
                    model = user.profilePic,
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }
        }
        // Counts voters beyond the two avatars, e.g. five voters show two pictures and "+3".
        if (list.size > 2) {//add more votes icon
            // The pill slides under the last avatar by the overlap. Start padding of 0.4 ×
            // iconSize (8dp for 20dp icons, against a 5dp overlap) keeps the text clear of it.
            Box(
                modifier = Modifier
                    .height(iconSize)
                    .clip(RoundedCornerShape(50))
                    .background(pollMoreVotesBackground)
                    .padding(start = 0.4f * iconSize, end = 8.dp)
                    .padding(1.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                Text(text = "+${list.size - 2}", maxLines = 1, fontSize = 12.sp, lineHeight = 12.sp, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
