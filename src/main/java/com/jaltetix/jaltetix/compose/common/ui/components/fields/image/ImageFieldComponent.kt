/*
 * Renders an image-picking form field: a label row, a bordered box that shows either a placeholder
 * or a grid of thumbnails, an optional hint and a red message line. All state lives in
 * ImageFieldViewModel: the component hands its model and callbacks to it once through onAppear,
 * then only reads its flows for selected images, existing images, cropped versions, upload
 * progress and upload error. Tapping the empty box or the add-more link opens a bottom sheet
 * holding ImageFieldBottomSheet. Existing images are keyed by an int and shown from a string,
 * while newly picked Uris also carry a progress overlay until their upload reaches 1.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.image

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.RatioModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.ImageFieldModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFileUploadFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledFieldOverlayColor
import com.jaltetix.jaltetix.compose.common.ui.theme.hyperlinkFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.imageFileIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.uploadFieldHeight
import com.jaltetix.jaltetix.compose.common.ui.theme.uploadProgressColor
import com.jaltetix.jaltetix.compose.common.ui.theme.uploadProgressTrackColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyRatioModel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Builds the whole field. The callbacks are not called here; they are forwarded to the view model,
 * which decides when to fire them.
 */
@Composable
fun ImageFieldComponent(
    viewModel: ImageFieldViewModel,
    model: ImageFieldModel,
    value: String?,
    onValueChange: (String) -> Unit,
    performAction: (JSONObject) -> Unit,
    addPendingUpload: () -> Unit,
    completePendingUpload: () -> Unit,
    removePendingUpload: () -> Unit,
) {

    // With Unit as the key the effect runs once each time the field enters composition, so later
    // changes to model or to any callback are not passed to the view model again.
    LaunchedEffect(Unit) {
        viewModel.onAppear(
            model,
            onValueChange,
            performAction,
            addPendingUpload,
            completePendingUpload,
            removePendingUpload
        )
    }

    val scope = rememberCoroutineScope()
    // Caps the image box at half the screen height; e.g. an 800 dp tall screen gives 400 dp, and
    // the LazyColumn inside scrolls past that.
    val maxHeight = LocalConfiguration.current.screenHeightDp.dp / 2
    var showSheet by remember { mutableStateOf(false) }
    // skipPartiallyExpanded makes the sheet open straight to full height rather than stopping
    // half-way.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val uploadError by viewModel.uploadErrorTextFlow.collectAsState()
    if (showSheet) {
        BottomSheet(
            state = sheetState,
            onDismissAction = { showSheet = false },
            content = {
                ImageFieldBottomSheet(
                    viewModel = viewModel,
                    closeModal = {
                        scope.launch {
                            // The sheet is hidden first and only removed from composition when
                            // that coroutine finishes. Clearing showSheet at once would drop the
                            // sheet without its closing animation.
                            sheetState.hide()
                        }.invokeOnCompletion {
                            showSheet = false
                        }
                    },
                )
            }
        )
    }

    // The border switches to the error color when either a non-blank value or a non-blank upload
    // error is present; e.g. value null and uploadError "Too large" gives the error color, while
    // both blank keeps model.border.color.
    val borderColor =
        if (value.isNullOrBlank() && uploadError.isNullOrBlank()) model.border.color else OutlinedTextFieldDefaults.colors().errorSupportingTextColor
    val border = model.border.copy(
        color = borderColor
    )

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both lists are collected as state, so adding or removing an image recomposes the label
        // row and the box together.
        val images by viewModel.selectedImagesFlow.collectAsState()
        val existingImages by viewModel.existingImagesFlow.collectAsState()
        val hasImages = images.isNotEmpty() || existingImages.isNotEmpty()

        Row(
            modifier = Modifier
                .padding(horizontal = screenDefaultHorizontalPadding)
                .padding(bottom = paddingSmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = model.label ?: stringResource(R.string.image_field_label),
                color = defaultFontColor,
                lineHeight = typography.labelMedium.fontSize,
                fontWeight = FontWeight.Normal,
                style = typography.labelMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                modifier = Modifier.weight(1f),
            )

            // The add-more link appears only once there is at least one image and the field is
            // editable. With no images the box itself is the tap target.
            if (hasImages && !model.readOnly) {
                val fileLimit = viewModel.fileLimit()
                // Counts existing and new images together against the limit; e.g. a limit of 3
                // with 1 existing and 2 new gives 3 >= 3, which shows the limit label and disables
                // the click.
                val fileLimitReached = images.size + existingImages.size >= fileLimit
                Text(
                    text = stringResource(if (fileLimitReached) R.string.multi_upload_limit_reached_label else R.string.multi_upload_add_more_label),
                    color = hyperlinkFontColor,
                    lineHeight = typography.labelMedium.fontSize,
                    fontWeight = FontWeight.Normal,
                    style = typography.labelMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier
                        .clip(RoundedCornerShape(paddingSmall))
                        .clickable(enabled = !fileLimitReached) {
                            // removeError runs before showSheet is set, the same order as in the
                            // empty-box click below.
                            viewModel.removeError()
                            showSheet = true
                        }
                        .padding(horizontal = paddingSmall)
                )
            }
        }

        Box(
            modifier = Modifier
                .heightIn(max = maxHeight)
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .shadow(elevation = defaultShadowElevation, shape = RoundedCornerShape(8.dp))
                .applyBorderModel(border)
                .background(
                    color =
                        if (model.readOnly) disabledFieldOverlayColor else defaultFileUploadFieldColor
                )
                .clickable(
                    enabled = !hasImages && !model.readOnly
                ) {
                    viewModel.removeError()
                    showSheet = true
                }
                .padding(horizontal = screenDefaultHorizontalPadding, vertical = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Chooses the grid when either list has entries, otherwise the placeholder.
            if (hasImages) Images(viewModel, images, existingImages) else EmptyState()
        }


        // The hint row is left out entirely when the hint is null or blank.
        if (!model.hint.isNullOrBlank())
            Row(
                modifier = Modifier.padding(
                    start = (model.margin.x ?: 0).dp + paddingXMedium,
                    top = paddingSMedium,
                    end = (model.margin.x ?: 0).dp,
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.info_24px),
                    contentDescription = null,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier
                        .padding(end = paddingSmall)
                        .width(paddingLarge)
                )

                Text(
                    model.hint,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp,
                )
            }

        // The message line shows when either string is non-blank and always uses the error color.
        if (!value.isNullOrBlank() || !uploadError.isNullOrBlank())
            Text(
                text = value?.takeIf { it.isNotBlank() } ?: uploadError ?: "",
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp,
                modifier = Modifier.padding(start = (model.margin.x ?: 0).dp + paddingLarge),
            )

    }
}


/**
 * Placeholder for an empty field: an image icon above a single-line prompt, at the same height as
 * one thumbnail.
 */
@Composable
private fun EmptyState() {
    Column(
        modifier = Modifier.height(uploadFieldHeight),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconComponent(
            imageFileIcon(
                size = 28.sp,
                color = defaultFieldColor
            )
        )
        Spacer(modifier = Modifier.height(paddingMedium))
        Text(
            text = stringResource(R.string.image_field_placeholder),
            color = defaultFieldColor,
            lineHeight = typography.labelMedium.fontSize,
            fontWeight = FontWeight.Medium,
            style = typography.labelMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.padding(horizontal = screenDefaultHorizontalPadding)
        )
    }
}


/**
 * Lays out existing images first, then newly picked ones, in one centered wrapping grid.
 */
@Composable
private fun Images(
    viewModel: ImageFieldViewModel,
    images: List<Uri>,
    existingImages: List<Pair<Int, String>>,
) {
    // The grid is one item of a LazyColumn, so it scrolls as a whole within the max height set by
    // the caller.
    LazyColumn {
        // The ratio is read once per build of the list content and shared by every thumbnail.
        val aspectRatio = viewModel.aspectRatio()

        item {
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(paddingMedium, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(paddingMedium, Alignment.CenterVertically),
                maxItemsInEachRow = 3,
            ) {
                // Existing images are removed by their int key (first), and displayed from their
                // string (second).
                for (image in existingImages) {
                    ImageContainer(
                        uri = image.second,
                        model = aspectRatio,
                        onRemove = {
                            viewModel.removeImage(image.first)
                        },
                    )
                }

                for (image in images) {
                    // Each new Uri has its own crop and progress flows. The thumbnail shows the
                    // cropped Uri once one is available, and otherwise falls back to the picked
                    // Uri.
                    val croppedImage by viewModel.getCroppedImage(image).collectAsState()
                    val progress by viewModel.getUploadProgress(image).collectAsState()
                    ImageContainer(
                        uri = croppedImage ?: image,
                        model = aspectRatio,
                        progress = progress,
                        onRemove = {
                            viewModel.removeImage(image)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Thumbnail for a newly picked image. While progress is below 1 it shows a progress overlay, and
 * from 1 on it shows a remove button.
 */
@Composable
private fun ImageContainer(uri: Uri, model: RatioModel, progress: Float, onRemove: () -> Unit) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .height(uploadFieldHeight)
            .applyRatioModel(model, true)
            .clip(RoundedCornerShape(paddingSmall))
            .background(defaultComponentBackgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // Coil loads the Uri asynchronously. Crop fills the ratio box and trims whatever overflows
        // it.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(uri)
                .build(),
            contentDescription = null,
            contentScale = ContentScale.Crop, // Ensures image fills container properly
            modifier = Modifier.fillMaxSize()
        )

        // There is no remove button during an upload; e.g. progress 0.4 shows the bar 40 percent
        // full, and the close button appears only when progress reaches 1.
        if (progress < 1f) {
            // Translucent overlay with the upload progress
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
                    trackColor = uploadProgressTrackColor
                )
            }
        } else {
            // Round close button in the top-end corner. Padding is applied both before and after
            // clip, which gives an outer margin and a tap area around the icon.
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
                    contentScale = ContentScale.Fit,
                    alignment = Alignment.Center,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                )
            }
        }
    }
}

/**
 * Overload for images that already exist, given as a string. It has no progress parameter, so the
 * close button is always shown.
 */
@Composable
private fun ImageContainer(
    uri: String,
    model: RatioModel,
    onRemove: () -> Unit
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .height(uploadFieldHeight)
            .applyRatioModel(model, true)
            .clip(RoundedCornerShape(paddingSmall))
            .background(defaultComponentBackgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // The string goes straight to Coil's data, which accepts string URLs as well as Uri.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(uri)
                .build(),
            contentDescription = null,
            contentScale = ContentScale.Crop, // Ensures image fills container properly
            modifier = Modifier.fillMaxSize()
        )

        // Same close button as in the Uri overload. onRemove here removes the image by its int
        // key.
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
                contentScale = ContentScale.Fit,
                alignment = Alignment.Center,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
            )
        }
    }
}
