/*
 * Shows a bottom sheet with two rows that add images to an ImageFieldViewModel, one through the
 * system photo picker and one through the camera. Each row starts one of the activity-result
 * launchers registered at the top of the composable. The picker and camera callbacks pass their
 * outcome to the view model and then call closeModal, while the permission callback never closes
 * the sheet itself. The camera row checks the permission first, and a remembered flag carries the
 * rationale state from the click into the permission callback. That lets a denial made without any
 * prompt send the user to the app's settings page through openAppSettings.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.image

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import com.jaltetix.jaltetix.compose.common.ui.theme.galleryIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

@Composable
fun ImageFieldBottomSheet (
        viewModel: ImageFieldViewModel,
        closeModal: () -> Unit
) {

    // The context is captured once per composition and read later inside the launcher callbacks,
    // both for getActivity and for the permission checks.
    val context = LocalContext.current
    // The single picker returns null when the user backs out without choosing, so nothing is added
    // in that case, but the sheet still closes.
    val pickMedia =
            rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) {
                    // The one URI is wrapped in a list so that single and multiple picks go
                    // through the same addImages call.
                    viewModel.addImages(listOf(uri), context.getActivity())
                }
                closeModal()
            }

    // This callback has no null check: a cancelled multi-pick yields an empty list, which is still
    // passed to addImages before the sheet closes.
    val pickMultipleMedia =
            rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
                viewModel.addImages(uris, context.getActivity())
                closeModal()
            }

    // takePhoto receives this launcher, and onPhotoTaken runs only when the contract reports that
    // a picture was saved; a cancelled or failed capture just closes the sheet.
    val takePictureLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
                if (success) {
                    viewModel.onPhotoTaken(context.getActivity())
                }
                closeModal()
            }

    // Whether the rationale flag was set when the last camera request was made.
    val cameraRationaleBeforeRequest = remember { mutableStateOf(false) }
    // This callback sees only the grant result, so it relies on cameraRationaleBeforeRequest
    // having been set by the camera row's click just before launch.
    val requestPermissionLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    // Once the permission is granted, the camera opens straight away. On denial
                    // the sheet stays open.
                    viewModel.takePhoto(context, takePictureLauncher)
                } else {
                    // If getActivity yields null here, the rationale cannot be checked, and the
                    // denial is silently ignored with the sheet left open.
                    val activity = context.getActivity()
                    // No rationale before or after the request means the system denied it without
                    // asking, so the user is sent to the app's settings page instead.
                    if (activity != null && !cameraRationaleBeforeRequest.value &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(
                                    activity,
                                    Manifest.permission.CAMERA
                            )
                    ) {
                        openAppSettings(activity)
                    }
                }
            }

    // Both rows fill the width and share the same padding, icon size and text style, so they line
    // up as a plain two-item menu.
    Column(
            modifier =
                    Modifier.fillMaxWidth()
                            .background(defaultComponentBackgroundColor)
                            .padding(vertical = screenDefaultVerticalPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        Row(
                modifier =
                        Modifier.fillMaxWidth()
                                .clickable {
                                    // The free slots are the limit minus the images already held.
                                    // For example, a limit of 5 with 2 held leaves 3, which takes
                                    // the multi-select picker capped at 3; with 4 held it leaves
                                    // 1, which takes the single picker.
                                    val remainingFiles = viewModel.fileLimit() - viewModel.currentSize()
                                    // Any result of 1 or below, including zero or a negative
                                    // number, falls through to the single picker, since the
                                    // multi-select request is only built when more than one slot
                                    // is free.
                                    if (remainingFiles > 1) {
                                        // Ordered selection asks the picker to return the URIs in
                                        // the order the user tapped them, so that order reaches
                                        // addImages unchanged.
                                        pickMultipleMedia.launch(
                                            PickVisualMediaRequest(
                                                mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly,
                                                maxItems = remainingFiles,
                                                isOrderedSelection = true
                                            )
                                        )
                                    } else {
                                        pickMedia.launch(
                                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                                        )
                                    }
                                }
                                .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingLarge),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            IconComponent(model = galleryIcon(), overrideFontSize = 24.sp)

            // Text is held to one line with an ellipsis and a line height equal to the font size,
            // so long translations cannot make the row grow taller.
            Text(
                    text = stringResource(id = R.string.image_field_gallery_button_text),
                    modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
                    color = defaultFontColor,
                    fontWeight = FontWeight.Medium,
                    lineHeight = typography.labelLarge.fontSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.labelLarge
            )
        }
        Row(
                modifier =
                        Modifier.fillMaxWidth()
                                .clickable {
                                    // When the permission is already held, the flow skips the
                                    // request launcher and its rationale bookkeeping entirely and
                                    // opens the camera straight away.
                                    if (ContextCompat.checkSelfPermission(
                                                    context,
                                                    Manifest.permission.CAMERA
                                            ) == PackageManager.PERMISSION_GRANTED
                                    ) {
                                        viewModel.takePhoto(context, takePictureLauncher)
                                    } else {
                                        val activity = context.getActivity()
                                        if (activity != null) {
                                            // The rationale flag is recorded so the result can
                                            // tell a silent system denial from a user's answer.
                                            cameraRationaleBeforeRequest.value =
                                                    ActivityCompat.shouldShowRequestPermissionRationale(
                                                            activity,
                                                            Manifest.permission.CAMERA
                                                    )
                                            requestPermissionLauncher.launch(
                                                    Manifest.permission.CAMERA
                                            )
                                        } else {
                                            // Without an activity, the rationale cannot be read,
                                            // so the flag keeps whatever value it had from an
                                            // earlier click.
                                            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
                                        }
                                    }
                                }
                                .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingLarge),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            // The camera icon uses the same 24sp override as the gallery icon so the two rows keep
            // matching icon sizes.
            IconComponent(model = cameraIcon(), overrideFontSize = 24.sp)
            Text(
                    text = stringResource(id = R.string.image_field_camera_button_text),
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

/**
 * Only called from the permission callback once both rationale checks show the camera request was
 * turned down without a prompt.
 */
private fun openAppSettings(activity: Activity) {
    // Send the user to the app's settings page to grant the camera permission
    val permissionSettingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // The settings action reads the data URI to choose which app's details page to show, so it
    // needs the "package" scheme with this app's package name.
    val packageNameUri = Uri.fromParts("package", activity.packageName, null)
    permissionSettingsIntent.setData(packageNameUri)
    // Starting from the activity rather than a plain context means the intent needs no new-task
    // flag, and the user returns to this screen with the back button.
    activity.startActivity(permissionSettingsIntent)
}
