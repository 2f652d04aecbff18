/*
 * Shows a bottom sheet that lists emoji reactions and the users who left them. The top composable
 * collects the view model's reactionsState and crossfades between error, loading and loaded
 * screens. The loaded screen also collects reactorState and focusedReaction: the reactor list sits
 * above a divider and a row of emoji tabs. Tapping an unfocused tab passes its emoji string to the
 * view model's onTabClick, and the new focus comes back through focusedReaction. The emoji drawn
 * beside each user follows delayedFocus, which lags the focus until the outgoing list is disposed.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.reactionlist

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.jaltetix.jaltetix.compose.chat.domain.model.ReactionsList
import com.jaltetix.jaltetix.compose.chat.domain.model.User
import com.jaltetix.jaltetix.compose.chat.ui.components.ErrorState
import com.jaltetix.jaltetix.compose.chat.ui.components.LoadingState
import com.jaltetix.jaltetix.compose.chat.ui.theme.reactionListFocusedEmojiBackground

@Composable
internal fun ReactionsListBottomSheet(viewModel: ReactionsListViewModel) {
    val state by viewModel.reactionsState.collectAsState()
    Box(
        modifier = Modifier
            .fillMaxHeight(0.4f)
            .fillMaxWidth()
    ) {
        // Crossfade animates whenever the collected value changes, so a new Loaded list fades in
        // just as a change between state types does.
        Crossfade(state) {
            when (it) {
                is ReactionsState.Error -> ErrorState(it.retry)
                ReactionsState.Loading -> LoadingState()
                is ReactionsState.Loaded -> LoadedState(viewModel, it.reactions)
            }
        }
    }
}

@Composable
private fun LoadedState(
    model: ReactionsListViewModel,
    list: List<ReactionsList.Reaction>
) {
    // The reactor list and the tab focus come from separate flows, so the tabs can highlight a new
    // emoji while the reactor list is still loading or fading.
    val reactorState by model.reactorState.collectAsState()
    val focusedReaction by model.focusedReaction.collectAsState()
    // The emoji shown next to users only follows the focus once the previous list has left,
    // so the outgoing list keeps its own emoji while crossfading.
    var delayedFocus by remember { mutableStateOf(focusedReaction) }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            Crossfade(reactorState) {
                when (it) {
                    is ReactorState.Error -> ErrorState(it.retry)
                    ReactorState.Loading -> LoadingState()
                    is ReactorState.Loaded -> {
                        // A null key makes the effect start once, when this Loaded branch enters
                        // composition. onDispose runs when Crossfade drops the branch. Because
                        // focusedReaction is a delegated local, it is read at that moment, so the
                        // next list gets the current focus.
                        DisposableEffect(null) {
                            onDispose {
                                delayedFocus = focusedReaction
                            }
                        }
                        // Using delayedFocus rather than focusedReaction keeps the old emoji on
                        // the fading list.
                        UsersList(it.reactors, delayedFocus)
                    }
                }
            }
        }
        HorizontalDivider()
        // A method reference is passed, so the tabs never touch the view model directly.
        EmojiTabs(list, model::onTabClick, focusedReaction)
    }
}

@Composable
private fun EmojiTabs(
    list: List<ReactionsList.Reaction>,
    onTabClick: (String) -> Unit,
    focusedEmoji: ReactionsList.Reaction?,
) {
    LazyRow {
        // Focus is decided by == against focusedEmoji, so a null focus highlights no tab.
        items(list) { reaction ->
            EmojiButton(reaction, onTabClick, reaction == focusedEmoji)
        }
    }
}

@Composable
private fun EmojiButton(
    reaction: ReactionsList.Reaction,
    onTabClick: (String) -> Unit,
    isFocused: Boolean
) {
    val config = LocalConfiguration.current
    // Tab size comes from the screen, not the row. For example, an 800dp by 360dp screen gives
    // tabs 40dp tall and 360*2/11 ≈ 65.5dp wide.
    val height = config.screenHeightDp.dp / 20
    val width = config.screenWidthDp.dp * 2 / 11
    val background = when {
        isFocused -> reactionListFocusedEmojiBackground
        else -> Color.Transparent
    }

    // The first padding is an outer margin. The pill clip and background apply inside it, and so
    // does the click area. The last padding insets the text. Clicks are disabled on the focused
    // tab, and the null indication draws no ripple.
    val modifier = Modifier
        .width(width)
        .height(height)
        .padding(4.dp, 4.dp)
        .clip(RoundedCornerShape(50))
        .background(background)
        .clickable(
            interactionSource = null,
            indication = null,
            enabled = !isFocused
        ) { onTabClick(reaction.emoji) }
        .padding(4.dp, 4.dp)

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The label is the emoji, a space, then the count, on one line.
        Text(
            text = "${reaction.emoji} ${reaction.count}",
            modifier = Modifier,
            fontSize = 14.sp,
            lineHeight = 14.sp,
            maxLines = 1
        )
    }
}

@Composable
private fun UsersList(
    list: List<User>,
    emoji: ReactionsList.Reaction?
) {
    // The content is padded 14dp horizontally and 12dp vertically.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(14.dp, 12.dp)
    ) {
        items(list) { user ->
            UserListItem(user, emoji)
        }
    }
}

@Composable
private fun UserListItem(user: User, reaction: ReactionsList.Reaction?) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The avatar is cropped into a 32dp circle. The gray background shows wherever no image is
        // drawn.
        AsyncImage(
            model = user.profilePic,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(Color.Gray)
        )
        Spacer(modifier = Modifier.width(14.dp))
        Text(
            text = user.name,
            modifier = Modifier,
            fontSize = 20.sp,
            lineHeight = 24.sp,
            maxLines = 1,
        )
        // The weighted spacer pushes the emoji to the row's end edge.
        Spacer(Modifier.weight(1f))
        val emoji = reaction?.emoji
        // With no focused reaction, the row shows only the avatar and name.
        if (emoji != null) {
            Text(
                text = emoji,
                modifier = Modifier,
                fontSize = 24.sp,
                lineHeight = 24.sp,
                maxLines = 1,
            )
        }
    }
}
