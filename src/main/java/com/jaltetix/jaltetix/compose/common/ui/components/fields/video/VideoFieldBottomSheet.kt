/*
 * Shows a bottom sheet with a gallery row and a camera row that both feed videos into
 * VideoFieldViewModel and then close the sheet through closeModal. The gallery row picks between a
 * single and a multiple video picker based on how many slots fileLimit minus currentSize leaves.
 * The camera row records video at once when the CAMERA permission is held. Otherwise it stores the
 * rationale flag in rationaleBeforeRequest and requests the permission, and that state is read
 * again in the permission callback. Every launcher is registered through
 * rememberLauncherForActivityResult so the same instances survive recomposition.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.video

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.base.ui.util.getActivity
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.cameraIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.galleryIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

/**
 * closeModal runs after every picker and capture result, but not after a permission denial, so the
 * sheet stays open in that case.
 */
@Composable
fun VideoFieldBottomSheet(
    viewModel: VideoFieldViewModel,
    closeModal: () -> Unit,
) {
    val context = LocalContext.current
    // The single picker yields a null uri when the user backs out, so nothing is added, but the
    // sheet still closes.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia(), onResult = { uri ->
        uri?.let { viewModel.addVideos(listOf(it)) }
        closeModal()
    })

    // addVideos is called even when the returned list is empty, which is what a cancelled multiple
    // selection gives.
    val multiVideosLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(), onResult = { uriList ->
            viewModel.addVideos(uriList)
            closeModal()
        })

    // This composable never picks where the recording is stored; the launcher is handed to
    // viewModel.takeVideo, and onVideoTaken is called only when the capture reports success.
    val takeVideoLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.CaptureVideo(), onResult = { success ->
            if (success) {
                viewModel.onVideoTaken()
            }
            closeModal()
        })

    // Only reached when the camera permission was not yet granted; a grant continues straight into
    // recording.
    // Whether the rationale flag was set when the last camera request was made.
    val rationaleBeforeRequest = remember { mutableStateOf(false) }
    val permissionLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                // A grant resumes the same takeVideo path that the camera row uses when the
                // permission is already held.
                viewModel.takeVideo(context, takeVideoLauncher)
            } else {
                // No rationale before or after the request means the system refused without asking,
                // so this app's system settings page is opened instead.
                val activity = context.getActivity()
                // Trace of the flags: on a first-ever request, before is false, and after one
                // denial the rationale turns true, so no settings page opens. A later denial made
                // with before true also opens nothing. The next tap has before false and after
                // false, so the settings page opens. A null activity skips all of this.
                if (activity != null && !rationaleBeforeRequest.value &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.CAMERA
                    )
                ) {
                    // The "package" scheme URI points the details screen at this app's own
                    // package.
                    val intent =
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.packageName, null)
                        )
                    activity.startActivity(intent)
                }
            }
        }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(defaultComponentBackgroundColor)
            .padding(vertical = screenDefaultVerticalPadding)
    ) {
        // Gallery Option
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Check how many videos can still be added; if more than one, use the multiple picker
                    val possibleNumberOfVideos = viewModel.fileLimit() - viewModel.currentSize()
                    // With fileLimit 5 and currentSize 3, the value is 2, so the multiple picker
                    // opens capped at 2. With exactly 1 left, the single picker is used.
                    if (possibleNumberOfVideos > 1) {
                        // isOrderedSelection asks the picker to return the videos in the order the
                        // user tapped them, and that list goes straight to addVideos.
                        multiVideosLauncher.launch(
                            PickVisualMediaRequest(
                                ActivityResultContracts.PickVisualMedia.VideoOnly,
                                maxItems = possibleNumberOfVideos,
                                isOrderedSelection = true
                            )
                        )
                    } else {
                        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
                    }
                }
                .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingLarge),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both rows use the same icon size and the same text styling, so the two options line
            // up visually.
            IconComponent(
                galleryIcon(),
                overrideFontSize = 24.sp
            )

            // The gallery label reuses the image_field string resource, while the camera row below
            // has a video_field one. Both labels are cut to one ellipsized line.
            Text(
                text = stringResource(R.string.image_field_gallery_button_text),
                modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
                color = defaultFontColor,
                fontWeight = FontWeight.Medium,
                lineHeight = typography.labelLarge.fontSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelLarge
            )
        }

        // Camera Option
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The subject is the constant, so this branch is taken only when
                    // checkSelfPermission returns PERMISSION_GRANTED; any other result falls to
                    // else.
                    when (PackageManager.PERMISSION_GRANTED) {
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.CAMERA
                        ) -> {
                            viewModel.takeVideo(context, takeVideoLauncher)
                        }

                        else -> {
                            // An activity is needed both for the rationale query and for opening
                            // settings later.
                            val activity = context.getActivity()
                            if (activity != null) {
                                // True after an earlier denial. It is recorded so the result can
                                // tell a silent system refusal from the user's answer.
                                rationaleBeforeRequest.value =
                                    ActivityCompat.shouldShowRequestPermissionRationale(
                                        activity,
                                        Manifest.permission.CAMERA
                                    )
                                permissionLauncher.launch(Manifest.permission.CAMERA)
                            } else {
                                // Without an activity, rationaleBeforeRequest keeps whatever value
                                // it last had, and the request still goes out; a denial then does
                                // nothing, because the callback also finds no activity.
                                permissionLauncher.launch(Manifest.permission.CAMERA)
                            }
                        }
                    }
                }
                .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingLarge),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconComponent(
                cameraIcon(),
                overrideFontSize = 24.sp
            )

            // Clicking anywhere in the row triggers the permission check, because clickable is
            // applied to the full-width row before its padding.
            Text(
                text = stringResource(R.string.video_field_camera_button_text),
                modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
                color = defaultFontColor,
                fontWeight = FontWeight.Medium,
                lineHeight = typography.labelLarge.fontSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelLarge
            )
        }
    }
}
