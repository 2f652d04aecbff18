/*
 * Renders the chat screen's top bar: a row holding a back button, the chat header, and an optional
 * info button, with a divider and an optional ad below it. TopBar builds the row and passes
 * callbacks down. Both the whole row and the info button call openDetails with the header's
 * chatDetailsUrl, and only when that URL is non-null. Header sizes its avatar from a state value
 * that the text column writes after layout, so the avatar follows the height of the name and
 * subtitle block.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.base.ui.components.ChatAdComponent
import com.jaltetix.jaltetix.compose.chat.domain.model.ChatHeader
import com.jaltetix.jaltetix.compose.chat.ui.theme.chatDividerColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.chatMembersTextColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.chatNameTextColor
import com.jaltetix.jaltetix.compose.chat.ui.util.blockClicks
import com.jaltetix.jaltetix.compose.common.domain.model.components.AdModel

/**
 * A null header leaves the back button, divider and ad only: no avatar or text, no info button,
 * and the row itself is not clickable. A null model drops the ad, and adKey is then unused.
 */
@Composable
fun TopBar(
    header: ChatHeader?,
    model: AdModel?,
    adKey: String,
    openDetails: (String) -> Unit,
    onBackPressed: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // IntrinsicSize.Max makes the row as tall as its tallest child, so the fillMaxHeight boxes
        // of the back button, header and info button all share that height. Bottom padding is zero
        // so the divider sits directly under the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                .clickable(
                    enabled = header?.chatDetailsUrl != null,
                    onClick = {
                        header?.chatDetailsUrl?.let { openDetails.invoke(it) }
                    },
                )
                .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            BackButton(onBackPressed)

            // Every child here is weighted, so the width is split by weight. With the info button
            // shown, the header gets 5.5 of 7.5 parts, about 73%. Without it, the header gets 5.5
            // of 6.5 parts, about 85%.
            Row(
                modifier = Modifier
                    .weight(5.5F)
                    .fillMaxHeight()
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (header != null) {
                    Header(header)
                }
            }

            // Binding the URL to a local value keeps the lambda's argument non-null when it is
            // invoked.
            header?.chatDetailsUrl?.let { chatDetailsUrl ->
                InfoButton(onClick = { openDetails.invoke(chatDetailsUrl) })
            }
        }

        HorizontalDivider(
            color = chatDividerColor
        )

        if (model != null) {
            ChatAdComponent(model, adKey)
        }
    }

}

@Composable
private fun RowScope.BackButton(onBackPressed: () -> Unit) {
    // The outer box takes one weight share and the full row height, and is wrapped in blockClicks,
    // while the arrow sits at its start edge.
    Box(
        modifier = Modifier
            .weight(1F)
            .fillMaxHeight()
            .blockClicks(),
        contentAlignment = Alignment.CenterStart
    ) {
        // Clipping before clickable keeps the touch feedback circular. The padding comes after
        // clickable, so the 6dp ring around the icon is part of the tap area.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .clickable(onClick = onBackPressed)
                .padding(6.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.arrow_back_24px),
                contentDescription = null,
                alignment = Alignment.Center,
                contentScale = ContentScale.FillWidth,
            )
        }
    }
}

@Composable
private fun Header(header: ChatHeader) {
    val density = LocalDensity.current
    // Holds the avatar height. It starts at 0.dp, so the avatar has no size until the text column
    // has been laid out once and reports its height.
    val state = remember { mutableStateOf(0.dp) }

    // height plus aspectRatio(1f) gives a square the same height as the text column. For example,
    // a 45dp column gives a 45 by 45 avatar, plus 8dp of end padding outside it.
    Box(
        modifier = Modifier
            .padding(end = 8.dp)
            .height(state.value)
            .aspectRatio(1f),
        contentAlignment = Alignment.BottomCenter,
    )  {
        ProfilePicture(
            imageUrl = header.chatPic,
            icon = header.chatInitials,
            model = header.dualAvatar,
            fontSize = 18.sp,
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(header.backgroundColor)
                .padding(header.padding.dp),
        )
    }

    // heightIn(min = 45.dp) keeps the reported height, and so the avatar, at least 45dp even when
    // both texts are null. Writing the state triggers recomposition, which settles once the
    // measured height stops changing.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .heightIn(min = 45.dp)
            .onGloballyPositioned {
                // The avatar takes the measured height of the text column
                state.value = with(density) {it.size.height.toDp()}
            },
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        if (header.chatName != null) {
            // Name and subtitle are each limited to one line with an ellipsis, and their line
            // height matches their font size, which keeps the column's height and the avatar's
            // size steady.
            Text(
                text = header.chatName,
                modifier = Modifier,
                color = chatNameTextColor,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 22.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        if (header.subtitle != null) {
            Text(
                text = header.subtitle,
                modifier = Modifier,
                color = chatMembersTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Composable
private fun RowScope.InfoButton(onClick: (() -> Unit)?) {
    Box(
        modifier = Modifier
            .weight(1F)
            .fillMaxHeight(),
        contentAlignment = Alignment.CenterEnd
    ) {
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .clickable(enabled = onClick != null, onClick = { onClick?.invoke() })
                .padding(6.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.info_24px),
                contentDescription = null,
                alignment = Alignment.Center,
                contentScale = ContentScale.FillWidth,
            )
        }
    }
}
