/*
 * Draws one poll option as a single row: the option label takes the leftover width, then
 * overlapping voter avatars, then the formatted percentage. The row's measured height is stored in
 * `width` state and passed to `VotesIcons`, where it sizes each avatar and sets how far the
 * avatars overlap. `VotesIcons` shows at most `MAX_VOTES_PREVIEW_COUNT` avatars and adds a "+N"
 * pill for the remaining voters.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.polloptions.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import coil3.compose.AsyncImage

import com.jaltetix.jaltetix.compose.chat.domain.model.User
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.PollMessage
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.poll.PollConstants
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollMoreVotesBackground
import com.jaltetix.jaltetix.compose.chat.ui.util.toPercentage

@Composable
fun PollOption(
    option: PollMessage.PollOption
) {
    val density = LocalDensity.current
    // Starts at 0.dp, so avatars have zero size until the first layout pass reports a height and
    // triggers recomposition. For example, a 30px row at density 2 gives 15dp minus 2dp, which is
    // 13dp.
    var width by remember { mutableStateOf(0.dp) }
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(IntrinsicSize.Min)
        .onGloballyPositioned {
            // Vote icons are sized from the measured row height
            width = with(density) { it.size.height.toDp() } - 2.dp
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With a null label, no weighted text is emitted, so the avatars and percentage sit at the
        // row's start.
        option.option?.let {
            Text(
                modifier = Modifier
                    .weight(1f),
                text = it,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        option.votes?.let { votes ->
            VotesIcons(votes, width)
        }

        // Nothing is shown when the percentage is null; otherwise `toPercentage` produces the
        // displayed text.
        option.percentage?.let {
            Text(
                modifier = Modifier,
                text = it.toPercentage(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

@Composable
private fun VotesIcons(
    votes: List<User>,
    width: Dp
) {
    // Negative spacing makes avatars overlap by a quarter of their size. For example, 20dp icons
    // get -5dp spacing. A single vote gets no offset.
    Row(
        horizontalArrangement = Arrangement.spacedBy(if (votes.size > 1) -(.25f * width) else 0.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The loop never runs past the preview cap, even when the list is longer.
        for (i in 0 until votes.size.coerceAtMost(PollConstants.MAX_VOTES_PREVIEW_COUNT)) {
            votes.getOrNull(i)?.let {
                // `zIndex` is 2 - i, so earlier avatars are drawn on top of later ones (i = 0
                // gives 2, i = 2 gives 0).
                AsyncImage(
                    model = it.profilePic,
                    contentDescription = null,
                    modifier = Modifier
                        .size(width)
                        .clip(CircleShape)
                        .aspectRatio(1f)
                        .background(pollBackground)
                        .padding(1.dp)
                        .clip(CircleShape)
                        .zIndex((2 - i).toFloat()),
                    contentScale = ContentScale.Crop,
                )
            }
        }
        // Counts only the voters without an avatar. With a cap of 3, seven votes give three
        // avatars and "+4".
        if (votes.size > PollConstants.MAX_VOTES_PREVIEW_COUNT) {
            // The pill also sits under the negative spacing, so its 0.4·width start padding moves
            // the count text past the overlapped part.
            Box(
                modifier = Modifier
                    .height(width)
                    .clip(RoundedCornerShape(50))
                    .background(pollMoreVotesBackground)
                    .padding(start = .4f * width, end = 8.dp)
                    .padding(1.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                Text(
                    "+${votes.size - PollConstants.MAX_VOTES_PREVIEW_COUNT}",
                    overflow = TextOverflow.Ellipsis,
                    fontSize = 12.sp,
                    lineHeight = 12.sp,
                    maxLines = 1
                )
            }
        }
    }
}
