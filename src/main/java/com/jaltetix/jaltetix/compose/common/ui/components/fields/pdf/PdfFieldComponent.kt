/*
 * Renders a form field where the user picks PDF documents from the system document picker. The
 * same field shows both PDFs that already exist and newly picked ones as cards, and either kind
 * can be removed. PdfFieldComponent passes the model and its callbacks to PdfFieldViewModel once,
 * then reads three of the view model's flows: picked URIs, existing entries and an upload error.
 * Picked URIs go back to viewModel.addPdfs. Pdfs lays out existing entries first and picked URIs
 * after them, and sends each card's remove tap to the matching removePdf overload. EmptyState
 * fills the field when both lists are empty. The two PdfContainer overloads draw a card: one for a
 * picked Uri, with a thumbnail and upload progress, and one for an existing file given by name and
 * size.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.pdf

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import coil.compose.AsyncImage
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.PdfFieldModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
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
import com.jaltetix.jaltetix.compose.common.ui.theme.pdfFileIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.theme.uploadFieldHeight
import com.jaltetix.jaltetix.compose.common.ui.theme.uploadProgressColor
import com.jaltetix.jaltetix.compose.common.ui.theme.uploadProgressTrackColor
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.getFileName
import com.jaltetix.jaltetix.compose.common.ui.util.getFormattedSize
import com.jaltetix.jaltetix.compose.common.ui.util.getPdfThumbnail
import kotlin.Triple
import org.json.JSONObject

/**
 * Two texts can put the field in an error state: errorText from the caller and the view model's
 * upload error. Either one turns the border red and shows a message below the field. Picking is
 * offered in two places, and at most one is active at a time. The box itself opens the picker
 * while no PDFs are present. Once PDFs are present, an "add more" link in the label row opens it
 * instead. Both are off when model.readOnly is true.
 */
@Composable
fun PdfFieldComponent(
    viewModel: PdfFieldViewModel,
    model: PdfFieldModel,
    errorText: String?,
    onValueChange: (String) -> Unit,
    performAction: (JSONObject) -> Unit,
    addPendingUpload: () -> Unit,
    completePendingUpload: () -> Unit,
    removePendingUpload: () -> Unit,
) {
    // The Unit key runs this once for each time the component enters composition. onAppear
    // therefore gets the model and lambdas from the first composition, and later changes to them
    // are not passed on.
    LaunchedEffect(Unit) {
        viewModel.onAppear(model, onValueChange, performAction, addPendingUpload, completePendingUpload, removePendingUpload)
    }

    // OpenMultipleDocuments hands back a list of URIs, which is empty when the user cancels. The
    // list goes to addPdfs as it is; no filtering or limit check happens here.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments()
    ) { uris -> viewModel.addPdfs(uris) }

    // The field's height is capped at half the screen height; for example, an 800dp tall screen
    // gives a 400dp cap. Content taller than the cap scrolls inside the LazyColumn in Pdfs.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val maxHeight = screenHeight / 2

    val fieldErrorText by viewModel.uploadErrorTextFlow.collectAsState()
    // The model's border colour is kept only while both error texts are null or blank. A non-blank
    // value in either one switches the border to the text field error colour.
    val border = model.border.run { copy(color = if (errorText.isNullOrBlank() && fieldErrorText.isNullOrBlank()) color else OutlinedTextFieldDefaults.colors().errorSupportingTextColor) }

    Column {
        val uris by viewModel.selectedPdfsFlow.collectAsState()
        val entities by viewModel.existingPdfsFlow.collectAsState()
        // hasPdfs decides three things: whether EmptyState or the cards are shown, whether the box
        // is clickable, and whether the add-more link appears.
        val hasPdfs = uris.isNotEmpty() || entities.isNotEmpty()

        Row(
            modifier = Modifier
                .padding(horizontal = screenDefaultHorizontalPadding)
                .padding(bottom = paddingSmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The fallback string is used only when label is null; an empty label stays empty.
            val labelText = model.label ?: stringResource(id = R.string.pdf_field_label)

            Text(
                text = labelText,
                modifier = Modifier.weight(1f),
                color = defaultFontColor,
                style = typography.labelMedium,
                lineHeight = typography.labelMedium.fontSize,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )

            if(hasPdfs && !model.readOnly) {
                // The limit counts existing and picked files together. For example, with a limit
                // of 5, 2 existing plus 3 picked gives 5 >= 5: the link switches to the
                // limit-reached text and stops responding to taps, but it stays visible.
                val limitReached = uris.size + entities.size >= viewModel.fileLimit()
                val text = if (limitReached) stringResource(id = R.string.multi_upload_limit_reached_label) else stringResource(id = R.string.multi_upload_add_more_label)

                // removeError runs before the picker opens, so an earlier upload error is cleared
                // before a new pick.
                Text(
                    text = text,
                    modifier = Modifier
                        .clip(RoundedCornerShape(paddingSmall))
                        .clickable(onClick = {
                            viewModel.removeError()
                            launcher.launch(arrayOf("application/pdf"))
                        }, enabled = !limitReached)
                        .padding(horizontal = paddingSmall, vertical = 0.dp),
                    color = hyperlinkFontColor,
                    style = typography.labelMedium,
                    lineHeight = typography.labelMedium.fontSize,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }


        // The margin from the model is applied before the shadow, border and background, so the
        // margin sits outside the drawn card and outside the click area. The click is enabled only
        // when the field is empty and editable. The later padding spaces the content inside the
        // background.
        Box(
            modifier = Modifier
                .heightIn(max = maxHeight)
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .shadow(
                    elevation = defaultShadowElevation,
                    shape = RoundedCornerShape(8.dp)
                )
                .applyBorderModel(border)
                .background(if(model.readOnly) disabledFieldOverlayColor else defaultFileUploadFieldColor)
                .clickable(
                    enabled = !hasPdfs && !model.readOnly,
                    onClick = {
                        viewModel.removeError()
                        launcher.launch(arrayOf("application/pdf"))
                    }
                )
                .padding(
                    horizontal = screenDefaultHorizontalPadding, vertical = 8.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            // EmptyState has a fixed height, while Pdfs grows with the number of cards up to
            // maxHeight.
            if (!hasPdfs) {
                EmptyState()
            } else {
                Pdfs(viewModel, uris, entities)
            }
        }

        // Hint section
        if (!model.hint.isNullOrBlank()) {
            // A null margin.x counts as 0. For example, a margin.x of 16 indents the hint by 16dp
            // plus paddingXMedium at the start and by 16dp at the end.
            Row(
                modifier = Modifier
                    .padding(
                        start = (model.margin.x ?: 0).dp + paddingXMedium,
                        top = paddingSMedium,
                        end = (model.margin.x ?: 0).dp
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.info_24px),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = paddingSmall)
                        .width(paddingLarge),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth
                )

                Text(
                    text = model.hint,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
            }
        }

        // The caller's errorText takes priority over the upload error. A blank errorText is
        // skipped, so errorText " " with an upload error "Too large" shows "Too large".
        if(!errorText.isNullOrBlank() || !fieldErrorText.isNullOrBlank()) {
            Text(
                text = errorText?.takeIf { it.isNotBlank() } ?: fieldErrorText ?: "",
                modifier = Modifier
                    .padding(start = (model.margin.x ?: 0).dp + paddingLarge),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * The fixed uploadFieldHeight makes the empty placeholder the same height as one file card.
 */
@Composable
private fun EmptyState() {
    Column(
        modifier = Modifier
            .height(uploadFieldHeight),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconComponent(pdfFileIcon(28.sp, defaultFieldColor))
        Spacer(Modifier.height(paddingMedium))
        Text(
            text = stringResource(id = R.string.pdf_field_placeholder),
            modifier = Modifier.padding(horizontal = screenDefaultHorizontalPadding),
            color = defaultFieldColor,
            style = typography.labelMedium,
            lineHeight = typography.labelMedium.fontSize,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Each entity is a Triple of id, name and size text; removal uses the id. The single LazyColumn
 * item wraps the whole FlowRow, so the group scrolls when the parent's height cap is reached.
 */
@Composable
private fun Pdfs(
    viewModel: PdfFieldViewModel,
    uris: List<Uri>,
    entities: List<Triple<Int, String, String>>
) {
    LazyColumn {
        item {
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(paddingMedium, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(paddingMedium, Alignment.CenterVertically),
                maxItemsInEachRow = 3
            ) {
                // Existing entries are removed by their Int id and picked files by their Uri, so
                // each list uses its own removePdf overload.
                entities.forEach { (id, name, size) ->
                    PdfContainer(
                        name, size
                    ) {
                        viewModel.removePdf(id)
                    }
                }

                uris.forEach { uri ->
                    val progress by viewModel.getUploadProgress(uri).collectAsState()
                    PdfContainer(
                        uri, progress
                    ) {
                        viewModel.removePdf(uri)
                    }
                }
            }
        }
    }
}

/**
 * A card counts as done only when progress equals exactly 1f. Until then, the remove button is
 * disabled and a translucent overlay with a progress bar covers the card. The thumbnail comes from
 * getPdfThumbnail during composition; when it returns null, a generic PDF icon is shown instead.
 */
@Composable
private fun PdfContainer(
    uri: Uri,
    progress: Float,
    onRemove: () -> Unit
) {
    val context = LocalContext.current
    val shape = RoundedCornerShape(paddingSmall)

    // Exact float equality is used: a value such as 0.999f still counts as unfinished, so the
    // overlay stays and removal stays blocked.
    val completed = progress == 1f

    Box(
        modifier = Modifier
            .height(uploadFieldHeight)
            .fillMaxWidth()
            .border(
                defaultBorderWidth,
                defaultBorderColor,
                shape
            )
            .clip(shape)
            .background(defaultComponentBackgroundColor)
            .padding(start = screenDefaultHorizontalPadding),
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The width is taken from the height first: the height fills the row after vertical
            // padding, and the width is 0.7 of it. For example, a 56dp tall slot gives a 39.2dp
            // wide thumbnail.
            Box(
                modifier = Modifier
                    .padding(vertical = paddingMedium)
                    .fillMaxHeight()
                    .aspectRatio(0.7F, matchHeightConstraintsFirst = true),
                contentAlignment = Alignment.Center
            ) {
                val thumbnail = uri.getPdfThumbnail(context)
                if(thumbnail != null) {
                    AsyncImage(
                        model = thumbnail,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .border(
                                defaultBorderWidth,
                                defaultFieldColor,
                            ),
                    )
                } else {
                    IconComponent(pdfFileIcon(36.sp))
                }
            }

            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = screenDefaultHorizontalPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null file name shows as an empty line, which keeps the size text on the second
                // line.
                Text(text = uri.getFileName(context) ?: "", overflow = TextOverflow.Ellipsis, maxLines = 1, style = typography.labelLarge)
                Text(text = uri.getFormattedSize(context), color = defaultFieldColor, overflow = TextOverflow.Ellipsis, maxLines = 1, style = typography.labelMedium)
            }

            // The remove target is disabled while the upload is unfinished, so a file being
            // uploaded cannot be removed from this card.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable(onClick = onRemove, enabled = completed)
                    .padding(all = screenDefaultHorizontalPadding),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.close_bold_24px),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    contentScale = ContentScale.Fit
                )
            }
        }

        // The overlay is declared after the Row inside the same Box, so it is drawn on top of the
        // card. Its 70 percent white fill also covers the remove button while the progress bar
        // runs along the bottom.
        if(progress < 1f) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White.copy(alpha = 0.7f))
                    .padding(all = paddingMedium),
                contentAlignment = Alignment.BottomCenter
            ) {
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .padding(end = screenDefaultHorizontalPadding)
                        .fillMaxWidth()
                        .height(8.dp),
                    color = uploadProgressColor,
                    trackColor = uploadProgressTrackColor,
                )
            }
        }
    }
}

/**
 * An existing file has no Uri here, so this card shows only the generic icon, the name and the
 * size text passed in. There is no thumbnail and no progress state.
 */
@Composable
private fun PdfContainer(
    name: String,
    size: String,
    onRemove: () -> Unit
) {
    val shape = RoundedCornerShape(paddingSmall)

    Row(
        modifier = Modifier
            .height(uploadFieldHeight)
            .fillMaxWidth()
            .border(
                defaultBorderWidth,
                defaultBorderColor,
                shape
            )
            .clip(shape)
            .background(defaultComponentBackgroundColor)
            .padding(start = screenDefaultHorizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Box(
            modifier = Modifier
                .padding(vertical = paddingMedium)
                .fillMaxHeight()
                .aspectRatio(0.7F, matchHeightConstraintsFirst = true),
            contentAlignment = Alignment.Center
        ) {
            IconComponent(pdfFileIcon(36.sp))
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = screenDefaultHorizontalPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = name, overflow = TextOverflow.Ellipsis, maxLines = 1, style = typography.labelLarge)
            Text(text = size, color = defaultFieldColor, overflow = TextOverflow.Ellipsis, maxLines = 1, style = typography.labelMedium)
        }

        // Unlike the Uri card, this remove target is always enabled, because an existing file has
        // no upload to wait for.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .clickable(onClick = onRemove)
                .padding(all = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.close_bold_24px),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}
