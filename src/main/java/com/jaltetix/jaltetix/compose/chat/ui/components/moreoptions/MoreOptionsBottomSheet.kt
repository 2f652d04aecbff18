/*
 * Shows a bottom sheet of attachment options: recent media thumbnails, a preview of the chosen
 * item, a camera action, an optional poll action and a send button. State comes from two
 * MoreOptionsViewModel flows, recent media and the current selection, and both read as null until
 * they first emit. Thumbnail taps go to selectMedia, and whatever the selection flow then emits
 * drives the preview, the thumbnail highlight and the send button. The preview's clear action
 * calls clearSelectedMedia. Gallery, camera, settings and poll navigation are left to the caller's
 * callbacks.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.chat.domain.model.MediaItem
import com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions.components.MediaItemComponent
import com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions.components.MediaPreviewComponent
import com.jaltetix.jaltetix.compose.chat.ui.theme.emojiBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.enabledSendButtonBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.enabledSendButtonColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.moreOptionsWarningBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.moreOptionsWarningBorder
import com.jaltetix.jaltetix.compose.chat.ui.theme.moreOptionsWarningIconColor

/**
 * showPoll decides whether the poll row is composed at all. onSend receives the selected item only
 * when one is present. snackBarHostState is shown on top of the sheet's content.
 */
@Composable
fun MoreOptionsBottomSheet(
    viewModel: MoreOptionsViewModel,
    showPoll: Boolean,
    openGallery: () -> Unit,
    openCamera: () -> Unit,
    openSettings: () -> Unit,
    onSend: (MediaItem) -> Unit,
    openPollModal: () -> Unit,
    snackBarHostState: SnackbarHostState
) {
    // Null stands for "no list yet", so until the flow emits, the sheet shows the settings warning
    // instead of thumbnails and hides "View Gallery".
    val recentMedia by viewModel.recentMediaFlow.collectAsState(null)
    // Null means nothing is selected. It hides the preview, clears every highlight and fades out
    // the send button.
    val selectedMedia by viewModel.selectedMediaFlow.collectAsState(null)
    // BottomEnd alignment pins the send button and the snackbar host over the lower right of the
    // column, rather than stacking them below it.
    Box(contentAlignment = Alignment.BottomEnd) {
        Column(Modifier.fillMaxWidth()) {
            // The crossfade is keyed on the selection, so picking another item fades between
            // previews. With fill = false the weight only caps the preview at the leftover height,
            // so it can shrink. When the key is null the content lambda draws nothing, and
            // animateContentSize animates the collapse.
            Crossfade(
                selectedMedia,
                Modifier
                    .animateContentSize()
                    .weight(1f, fill = false),
                label = ""
            ) { media ->
                if (media != null) Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
                    // The preview's dismiss action is wired straight to clearSelectedMedia, which
                    // returns the sheet to its no-selection layout.
                    MediaPreviewComponent(
                        Modifier
                            .padding(horizontal = 14.dp)
                            .padding(top = 8.dp), media, viewModel::clearSelectedMedia
                    )
                }
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp)
                    .padding(top = 8.dp),
                verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    "Photos & Videos",
                    fontWeight = FontWeight.Medium,
                    fontSize = 12.sp,
                    modifier = Modifier.weight(1f)
                )
                // The gallery shortcut appears only once a recent-media list exists, matching the
                // thumbnail row below.
                if (recentMedia != null) {
                    Text(
                        "View Gallery", fontWeight = FontWeight.Medium, fontSize = 12.sp,
                        modifier = Modifier
                            .clip(RoundedCornerShape(50))
                            .background(emojiBackground)
                            .clickable(onClick = openGallery)
                            .padding(horizontal = 8.dp)
                    )
                }
            }
            // LazyRow returns Unit, so the let block never yields null. The elvis branch runs only
            // when recentMedia itself is null, which shows the permission warning in place of the
            // thumbnails.
            recentMedia?.let { media ->
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    contentPadding = PaddingValues(
                        horizontal = 14.dp,
                        vertical = 8.dp
                    ),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Each item is added without a key, so Compose tracks thumbnails by position
                    // in the list.
                    for (mediaItem in media) {
                        item {
                            // An item is highlighted when its fileName equals the selection's
                            // fileName. The non-null check stops items without a file name from
                            // matching when nothing is selected, because null == null would
                            // otherwise be true. Two items that share a file name are highlighted
                            // together.
                            MediaItemComponent(
                                mediaItem,
                                mediaItem.fileName == selectedMedia?.fileName && mediaItem.fileName != null
                            ) {
                                viewModel.selectMedia(mediaItem)
                            }
                        }
                    }
                }
            } ?: Row(
                Modifier
                    .padding(horizontal = 14.dp, vertical = 8.dp)
                    .fillMaxWidth()
                    .shadow(1.dp, RoundedCornerShape(8.dp))
                    .background(moreOptionsWarningBackground)
                    .clickable(onClick = openSettings)
                    .border(
                        1.dp, moreOptionsWarningBorder,
                        RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The icon is tinted with the warning color. It has no content description, so
                // screen readers rely on the text beside it.
                Image(
                    painterResource(R.drawable.error_24px), null, Modifier,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(moreOptionsWarningIconColor)
                )
                // The whole row is clickable and calls openSettings. Weight 1f lets the long
                // message wrap inside the space left beside the icon.
                Text(
                    "To add existing photos and videos, allow access from your Android settings. Click here to open settings.",
                    fontWeight = FontWeight.Medium,
                    fontSize = 12.sp,
                    modifier = Modifier.weight(1f),
                    lineHeight = 16.sp
                )
            }
            // The divider separates media selection from the action rows below. It is shown
            // whether thumbnails or the warning appear above it.
            HorizontalDivider()
            // The padding comes after clickable, so the ripple and touch target cover the full
            // padded row.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = openCamera)
                    .padding(14.dp),
                verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painterResource(R.drawable.photo_camera_24px), null, Modifier,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit
                )
                Spacer(Modifier.width(14.dp))
                Text("Take a Photo")
            }
            // When showPoll is false the row is not composed at all, and the sheet ends after the
            // camera row.
            if (showPoll) Row(
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = openPollModal)
                    .padding(14.dp),
                verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painterResource(R.drawable.ballot_24px), null, Modifier,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit,
                )
                Spacer(Modifier.width(14.dp))
                Text("Poll")
            }
        }
        // The send button fades in and out with the selection instead of being toggled instantly.
        AnimatedVisibility(
            selectedMedia != null,
            Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            enter = fadeIn(), exit = fadeOut()
        ) {
            // Clicks are disabled once the selection becomes null, which covers the fade-out when
            // the button is still visible. The click handler reads the current selection and
            // passes it to onSend only if it is non-null.
            Box(
                Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(enabledSendButtonBackground)
                    .clickable(
                        enabled = selectedMedia != null,
                        onClick = { selectedMedia?.let(onSend) }
                    )
                    .padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.send_24px),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(enabledSendButtonColor),
                    modifier = Modifier.fillMaxSize(),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop
                )
            }
        }
        // Declared last in the Box, the snackbar host is drawn above the column and the send
        // button.
        SnackbarHost(snackBarHostState)
    }
}
