/*
 * Renders a form field for attaching videos, backed by a VideoFieldViewModel that holds three
 * state flows: picked local Uris, existing videos as id/url pairs, and upload error text.
 * VideoFieldComponent passes the form callbacks to the view model once on first composition, then
 * rebuilds the header, the box, the hint and the error line from those flows. A tap on the empty
 * box or on the add-more link clears the error and opens a bottom sheet with the picker. Closing
 * the picker hides the sheet before removing it. Videos lays out thumbnails through two
 * VideoContainer overloads, and each remove tap reports back to the view model by id or by Uri.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.video

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.decode.Decoder
import coil3.request.ImageRequest
import coil3.video.VideoFrameDecoder
import coil3.video.videoFramePercent
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.VideoFieldModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFileUploadFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledFieldOverlayColor
import com.jaltetix.jaltetix.compose.common.ui.theme.hyperlinkFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.theme.uploadFieldHeight
import com.jaltetix.jaltetix.compose.common.ui.theme.uploadProgressColor
import com.jaltetix.jaltetix.compose.common.ui.theme.uploadProgressTrackColor
import com.jaltetix.jaltetix.compose.common.ui.theme.videoFileIcon
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import kotlinx.coroutines.launch
import org.json.JSONObject

@Composable
fun VideoFieldComponent(
    viewModel: VideoFieldViewModel,
    model: VideoFieldModel,
    value: String?,
    onValueChange: (String) -> Unit,
    performAction: (JSONObject) -> Unit,
    addPendingUpload: () -> Unit,
    completePendingUpload: () -> Unit,
    removePendingUpload: () -> Unit,
) {
    // LaunchedEffect keyed on Unit runs once while this composable stays in composition, so the
    // view model keeps the callbacks from the first composition and never receives later lambda
    // instances.
    LaunchedEffect(Unit) {
        viewModel.onAppear(
            model,
            onValueChange,
            performAction,
            addPendingUpload,
            completePendingUpload,
            removePendingUpload,
        )
    }

    val coroutineScope = rememberCoroutineScope()
    // Caps the field box at half the screen height, e.g. a 800dp tall screen gives 400dp; taller
    // thumbnail grids scroll inside the LazyColumn in Videos.
    val maxHeight: Dp =
        (LocalConfiguration.current.screenHeightDp.toFloat() / 2).dp
    // Held with remember, not rememberSaveable, so an open sheet is not restored after a
    // configuration change.
    var showBottomSheet by remember { mutableStateOf(false) }
    // skipPartiallyExpanded makes the picker sheet open straight to full height.
    val videoPickerSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val uploadErrorText by viewModel.uploadErrorTextFlow.collectAsState()

    if (showBottomSheet) {
        BottomSheet(
            state = videoPickerSheetState,
            onDismissAction = { showBottomSheet = false },
        ) {
            // The close callback hides the sheet first and clears the flag only when that
            // coroutine completes, so the sheet leaves composition after its hide animation rather
            // than vanishing mid-frame; invokeOnCompletion also fires if the coroutine is
            // cancelled.
            VideoFieldBottomSheet(viewModel) {
                coroutineScope.launch { videoPickerSheetState.hide() }
                    .invokeOnCompletion { showBottomSheet = false }
            }
        }
    }

    // The border turns to the error color while an error is shown
    val customBorderColor = if (value.isNullOrBlank() && uploadErrorText.isNullOrBlank()) {
        // The model's own border color applies only when both value and uploadErrorText are null
        // or blank.
        model.border.color
    } else {
        OutlinedTextFieldDefaults.colors().errorSupportingTextColor
    }
    // copy keeps every other border setting from the model and swaps only the color.
    val customBorder = model.border.copy(color = customBorderColor)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val selectedVideos by viewModel.selectedVideosFlow.collectAsState()
        val existingVideos by viewModel.existingVideosFlow.collectAsState()
        // This flag switches the whole field between two modes: with no videos the box itself is
        // the tap target, and with any video the box shows thumbnails and adding goes through the
        // header link.
        val hasAtLeastOneVideo =
            selectedVideos.isNotEmpty() || existingVideos.isNotEmpty()

        Row(
            modifier = Modifier
                .padding(horizontal = screenDefaultHorizontalPadding)
                .padding(bottom = paddingSmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Falls back to the string resource when model.label is null; weight(1f) lets the
            // label shrink so the link on the right keeps its width.
            Text(
                text = model.label ?: stringResource(id = R.string.video_field_label),
                modifier = Modifier.weight(1f),
                color = defaultFontColor,
                fontWeight = FontWeight.Normal,
                lineHeight = typography.labelMedium.fontSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = typography.labelMedium,
            )
            // The link is hidden in read-only mode and in the empty state, where the box handles
            // the tap instead.
            if (hasAtLeastOneVideo && !model.readOnly) {
                val limit = viewModel.fileLimit()
                // Counts both existing and picked videos against fileLimit, e.g. a limit of 3 with
                // 2 existing and 1 picked gives 3 >= 3, so the link shows the limit text and stops
                // being clickable.
                val limitReached = selectedVideos.size + existingVideos.size >= limit
                Text(
                    text = if (limitReached)
                        stringResource(id = R.string.multi_upload_limit_reached_label)
                    else
                        stringResource(id = R.string.multi_upload_add_more_label),
                    modifier = Modifier
                        .clip(RoundedCornerShape(paddingSmall))
                        .clickable(enabled = !limitReached) {
                            // Same two steps as the box tap further down: removeError first, then
                            // the flag that shows the sheet.
                            viewModel.removeError()
                            showBottomSheet = true
                        }
                        .padding(horizontal = paddingSmall),
                    color = hyperlinkFontColor,
                    fontWeight = FontWeight.Normal,
                    lineHeight = typography.labelMedium.fontSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.labelMedium,
                )
            }
        }
        // Modifier order matters here: the margin padding comes before shadow, border and
        // background so it lies outside the drawn box, clickable comes after background so the
        // ripple covers the filled area, and the last padding spaces the content inside.
        Box(
            modifier = Modifier
                .heightIn(max = maxHeight)
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .shadow(
                    elevation = defaultShadowElevation,
                    shape = RoundedCornerShape(8.dp),
                )
                .applyBorderModel(customBorder)
                .background(
                    if (model.readOnly) disabledFieldOverlayColor else defaultFileUploadFieldColor
                )
                .clickable(enabled = !hasAtLeastOneVideo && !model.readOnly) {
                    // Enabled only when the field is editable and holds no videos.
                    viewModel.removeError()
                    showBottomSheet = true
                }
                .padding(
                    horizontal = screenDefaultHorizontalPadding,
                    vertical = 8.dp,
                ),
            contentAlignment = Alignment.Center,
        ) {
            if (hasAtLeastOneVideo) {
                Videos(viewModel, selectedVideos, existingVideos)
            } else {
                EmptyState()
            }
        }
        // Read into a local val so the null check smart-casts hint to a non-null String.
        val hint = model.hint
        if (!hint.isNullOrBlank()) {
            // A null margin.x counts as 0dp, e.g. x = 16 puts the hint at 16dp plus paddingXMedium
            // from the start.
            val horizontalPadding = model.margin.x?.dp ?: 0.dp
            Row(
                modifier = Modifier
                    .padding(
                        start = horizontalPadding + paddingXMedium,
                        top = paddingSMedium,
                        end = horizontalPadding,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Width is fixed to paddingLarge and FillWidth scales the height to keep the
                // icon's proportions.
                Image(
                    painter = painterResource(R.drawable.info_24px),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = paddingSmall)
                        .width(paddingLarge),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth,
                )
                Text(
                    text = hint,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp,
                )
            }
        }
        // A non-blank value wins over uploadErrorText; uploadErrorText is shown only when value is
        // null or blank, and the guard ensures it is then non-blank, so the empty-string fallback
        // only satisfies the non-null type.
        if (!value.isNullOrBlank() || !uploadErrorText.isNullOrBlank()) {
            val horizontalPadding = model.margin.x?.dp ?: 0.dp
            val errorText = value.takeUnless { it.isNullOrBlank() } ?: uploadErrorText ?: ""
            Text(
                text = errorText,
                modifier = Modifier
                    .padding(start = horizontalPadding + paddingLarge),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Placeholder for the empty state: a video icon and one line of placeholder text, centered in a
 * column of uploadFieldHeight.
 */
@Composable
private fun EmptyState() {
    Column(
        modifier = Modifier.height(uploadFieldHeight),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        IconComponent(
            model = videoFileIcon(
                size = 28.sp,
                color = defaultFieldColor,
            )
        )
        Spacer(modifier = Modifier.height(paddingMedium))
        Text(
            text = stringResource(id = R.string.video_field_placeholder),
            modifier = Modifier.padding(horizontal = screenDefaultHorizontalPadding),
            color = defaultFieldColor,
            fontWeight = FontWeight.Medium,
            lineHeight = typography.labelMedium.fontSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = typography.labelMedium,
        )
    }
}

/**
 * Wraps a single FlowRow in a LazyColumn item so the grid can scroll vertically within the height
 * cap set by the parent box. Existing videos come first, then picked files, at most three per row
 * and centered with paddingMedium gaps.
 */
@Composable
private fun Videos(
    viewModel: VideoFieldViewModel,
    selectedVideoFiles: List<Uri>,
    existingVideos: List<Pair<Int, String>>,
) {
    LazyColumn {
        item {
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(paddingMedium, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(paddingMedium, Alignment.CenterVertically),
                maxItemsInEachRow = 3,
            ) {
                existingVideos.forEach { (id, url) ->
                    VideoContainer(
                        url = url,
                        onRemove = { viewModel.removeVideo(id) },
                    )
                }
                selectedVideoFiles.forEach { file ->
                    val progress by viewModel.getUploadProgress(file).collectAsState()
                    VideoContainer(
                        videoUri = file,
                        progress = progress,
                        onRemove = { viewModel.removeVideo(file) },
                    )
                }
            }
        }
    }
}

/**
 * Tile for a locally picked video. With matchHeightConstraintsFirst set to true, aspectRatio
 * derives the width from the fixed height, e.g. a 90dp height gives a 160dp wide 16:9 tile.
 */
@Composable
private fun VideoContainer(
    videoUri: Uri,
    progress: Float,
    onRemove: () -> Unit,
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .height(uploadFieldHeight)
            .aspectRatio(16f / 9f, true)
            .clip(RoundedCornerShape(paddingSmall))
            .background(defaultComponentBackgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // Thumbnail is the frame from the middle of the video
        val decoderFactory = remember {
            // Remembered so recompositions reuse one factory; the third lambda argument is ignored
            // and every request using this factory is decoded as a video frame.
            Decoder.Factory { result, options, _ ->
                VideoFrameDecoder(
                    source = result.source,
                    options = options,
                )
            }
        }
        // The request is rebuilt on each recomposition, for example whenever progress changes.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(videoUri)
                .videoFramePercent(0.5)
                .decoderFactory(decoderFactory)
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Below 1f a translucent overlay with a bar covers the thumbnail, e.g. 0.4 fills 40% of
        // the bar; the remove button exists only in the else branch, so a tile cannot be removed
        // from here until its progress reaches 1f.
        when {
            progress < 1f -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White.copy(alpha = 0.7f))
                        .padding(paddingMedium),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    LinearProgressIndicator(
                        progress = { progress },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(8.dp),
                        color = uploadProgressColor,
                        trackColor = uploadProgressTrackColor,
                    )
                }
            }
            else -> {
                // Remove button pinned to the top end corner: the outer padding offsets the circle
                // from the corner, and the inner padding sets the touch area around the 12dp icon.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(paddingSmall)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.7f))
                        .clickable(onClick = onRemove)
                        .padding(paddingSmall),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Image(
                        painter = painterResource(R.drawable.close_24px),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
    }
}

/**
 * Tile for a video already held as a url. It has no progress state, so the remove button is always
 * present, and it sends removal by id through the onRemove lambda built in Videos.
 */
@Composable
private fun VideoContainer(
    url: String,
    onRemove: () -> Unit,
) {
    Box(
        modifier = Modifier
            .height(uploadFieldHeight)
            .aspectRatio(16f / 9f, true)
            .clip(RoundedCornerShape(paddingSmall))
            .background(defaultComponentBackgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // The url string goes to AsyncImage as the model with no video frame decoder or frame
        // percent, so Coil loads it through its default image decoding.
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(paddingSmall)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.7f))
                .clickable(onClick = onRemove)
                .padding(paddingSmall),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(R.drawable.close_24px),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
            )
        }
    }
}
