/*
 * Shows who voted for each poll option. A row of option tabs sits at the bottom, and above it a
 * crossfading area shows loading, an error, or a header with the voter list. ViewVotesScreen reads
 * viewVotesState and focusedOption from PollOptionsViewModel and sends tab taps to setFocus. The
 * header text is copied from the focus only when a Loaded state is composed, so it changes
 * together with the list it describes. When showBack is true, both the header arrow and the system
 * back gesture call onBack.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.polloptions

import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.chat.domain.model.PollList
import com.jaltetix.jaltetix.compose.chat.domain.model.PollList.PollOption
import com.jaltetix.jaltetix.compose.chat.domain.model.User
import com.jaltetix.jaltetix.compose.chat.ui.components.ErrorState
import com.jaltetix.jaltetix.compose.chat.ui.components.LoadingState
import com.jaltetix.jaltetix.compose.chat.ui.theme.reactionListFocusedEmojiBackground

@Composable
fun ViewVotesScreen(
    viewModel: PollOptionsViewModel,
    options: PollList,
    showBack: Boolean,
    onBack: () -> Unit
) {
    // Both flows are collected as Compose state, so any new value from the view model recomposes
    // the screen.
    val viewVotesState = viewModel.viewVotesState.collectAsState()
    val focus = viewModel.focusedOption.collectAsState()
    // The header follows the focus only once the voters of the new option are loaded
    val delayedFocus = remember { mutableStateOf(focus.value) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalAlignment = Alignment.Start,
        ) {
            // Crossfade keeps a separate content slot for each distinct state value. Moving from
            // one Loaded value to another fades between two lists, and each list gets its own
            // effect.
            Crossfade(targetState = viewVotesState.value) {
                when (it) {
                    ViewVotesState.Loading -> LoadingState()
                    is ViewVotesState.Loaded -> {
                        // A null key makes this effect run once each time this Loaded slot enters
                        // composition. It does not run again while the slot stays on screen.
                        // delayedFocus is shared by every slot, so a Loaded slot that is fading
                        // out also switches its header to the new option.
                        LaunchedEffect(null) {
                            delayedFocus.value = focus.value
                        }
                        Column {
                            Header(
                                delayedFocus.value,
                                showBack,
                                onBack
                            )
                            UsersList(it.voters)
                        }
                    }

                    is ViewVotesState.Error -> ErrorState(it.retry)
                }
            }
        }
        // The tabs sit outside the Crossfade, so the user can still switch options while voters
        // are loading or after an error.
        HorizontalDivider()
        OptionsTab(
            options.options,
            viewModel::setFocus,
            focus.value
        )
    }
    // The handler is only enabled when showBack is true; otherwise the system back press goes to
    // the enclosing handlers.
    BackHandler(showBack, onBack)
}


@Composable
private fun OptionsTab(
    list: List<PollOption>,
    onFocus: (PollOption) -> Unit,
    option: PollOption?,
) {
    LazyRow {
        // Items are addressed by index. Every option except the first gets a leading divider. The
        // focus test uses ==, so a null focus highlights no tab.
        items(list.size) {
            OptionButton(
                list[it],
                it != 0,
                onFocus,
                list[it] == option
            )
        }
    }
}

@Composable
private fun OptionButton(
    option: PollOption,
    showDivider: Boolean = false,
    onClick: (PollOption) -> Unit,
    isFocused: Boolean,
) {
    val configuration = LocalConfiguration.current
    // Sizes scale with the screen. On an 800dp by 400dp screen, each tab is about 53dp high and
    // 160dp wide, so about two and a half tabs fit across.
    val height = configuration.screenHeightDp.dp / 15
    val width = (configuration.screenWidthDp.dp) * 2 / 5
    val backgroundColor =
        if (isFocused) reactionListFocusedEmojiBackground
        else Color.Transparent
    if (showDivider) {
        // Padding of height/3 on top and bottom leaves the divider line only the middle third of
        // the tab height.
        VerticalDivider(
            modifier = Modifier
                .height(height)
                .padding(vertical = height / 3)
        )
    }
    // Modifier order matters here. The first 4dp padding lies outside the clip and insets the
    // pill. RoundedCornerShape(50) is in percent, which gives fully round ends. The click is
    // disabled on the focused tab, so tapping it again never calls onClick. The last padding
    // insets the text inside the pill.
    val itemModifier = Modifier
        .width(width)
        .height(height)
        .padding(4.dp, 4.dp)
        .clip(RoundedCornerShape(50))
        .background(backgroundColor)
        .clickable(interactionSource = null, indication = null, enabled = !isFocused) {
            onClick(option)
        }
        .padding(12.dp, 4.dp)
    Row(
        modifier = itemModifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the option text whatever width the count leaves, so long option labels
        // are truncated while the count stays whole.
        Text(
            text = option.option,
            modifier = Modifier.weight(1f),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            lineHeight = 14.sp
        )
        // The leading space keeps the count apart from the option text.
        Text(
            text = " ${option.count}",
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 14.sp,
            maxLines = 1
        )
    }
}

@Composable
private fun UsersList(
    list: List<User>
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(
            vertical = 12.dp
        )
    ) {
        // Voters are listed lazily by index, in the order the Loaded state gives.
        items(list.size) {
            UserListItem(user = list[it])
        }
    }
}

@Composable
private fun Header(option: PollOption?, showBack: Boolean, onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp, 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showBack) {
            // Clipping before clickable makes the touch ripple circular. The padding after
            // clickable enlarges the tap area around the icon.
            Image(
                painter = painterResource(R.drawable.arrow_back_24px),
                contentDescription = null,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(onClick = onBack)
                    .padding(4.dp),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.width(20.dp))
        }
        // A null option, for example before any focus is set, leaves the header blank.
        Text(
            text = option?.headerText ?: "",
            modifier = Modifier.fillMaxWidth(),
            fontSize = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
internal fun UserListItem(user: User) {
    // The row height fixes the avatar size: fillMaxHeight with aspectRatio 1 gives a 32dp square,
    // since the padding is only horizontal.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .padding(20.dp, 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The gray background shows through until the picture loads, and stays if it fails to
        // load.
        AsyncImage(
            model = user.profilePic,
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f, true)
                .clip(CircleShape)
                .background(Color.Gray),
            contentScale = ContentScale.Crop
        )
        // The 2dp bottom padding nudges the name slightly upward against the avatar's centre.
        Text(
            text = user.name,
            modifier = Modifier
                .padding(10.dp, 0.dp, 0.dp, 2.dp),
            fontWeight = FontWeight.Normal,
            maxLines = 1
        )
    }
}
