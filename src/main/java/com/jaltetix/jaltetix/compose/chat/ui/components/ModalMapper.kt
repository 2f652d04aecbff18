/*
 * Picks which bottom sheet to render for the current ModalType and connects each sheet's callbacks
 * to the chat screen view model, the shared SheetState and the caller's coroutine scope. Media
 * sent from the more-options sheet goes through viewModel.sendMediaItem. On success the sheet is
 * hidden and then the more-options view model is notified; on failure the error text is shown in a
 * short snackbar. Opening the poll sheet hides the current sheet, switches the modal and shows the
 * sheet again. A HideModal value keeps drawing the modal it wraps, by calling this function again,
 * while the sheet animates out.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.jaltetix.jaltetix.compose.chat.domain.model.ModalType
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.PollMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.ReactableMessage
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.ChatScreenViewModel
import com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.CreatePollBottomSheet
import com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.CreatePollViewModel
import com.jaltetix.jaltetix.compose.chat.ui.components.messageoptions.MessageOptionsBottomSheet
import com.jaltetix.jaltetix.compose.chat.ui.components.messageoptions.MessageOptionsViewModel
import com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions.MoreOptionsBottomSheet
import com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions.MoreOptionsViewModel
import com.jaltetix.jaltetix.compose.chat.ui.components.polloptions.PollOptionsBottomSheet
import com.jaltetix.jaltetix.compose.chat.ui.components.polloptions.PollOptionsViewModel
import com.jaltetix.jaltetix.compose.chat.ui.components.reactionlist.ReactionsListBottomSheet
import com.jaltetix.jaltetix.compose.chat.ui.components.reactionlist.ReactionsListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ModalMapper(
    context: Context,
    bottomSheet: ModalType,
    sheetState: SheetState,
    scope: CoroutineScope,
    moreOptionsViewModel: MoreOptionsViewModel,
    photoPicker: ActivityResultLauncher<PickVisualMediaRequest>,
    requestCamera: suspend () -> Unit,
    openSettings: () -> Unit,
    viewModel: ChatScreenViewModel,
    snackBarHostState: SnackbarHostState,
    pollOptionsViewModel: PollOptionsViewModel,
    messageOptionsViewModel: MessageOptionsViewModel,
    createPollViewModel: CreatePollViewModel,
    reactionsListViewModel: ReactionsListViewModel
) {
    when (bottomSheet) {
        is ModalType.MoreOptions -> {
            MoreOptionsBottomSheet(
                viewModel = moreOptionsViewModel,
                showPoll = bottomSheet.showPoll,
                openGallery = { photoPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)) },
                openCamera = {
                    scope.launch {
                        // requestCamera is a suspend function, so the click handler launches it in
                        // the caller's scope instead of calling it directly.
                        requestCamera()
                    }
                },
                openSettings = openSettings,
                onSend = { media ->
                    viewModel.sendMediaItem(
                        media = media,
                        onSuccess = {
                            scope.launch {
                                // invokeOnCompletion runs only after the hide coroutine has
                                // finished, so moreOptionsViewModel.onSend comes after the sheet
                                // is hidden.
                                viewModel.hideBottomSheet()
                            }.invokeOnCompletion {
                                // A completion handler also runs if the hide coroutine is
                                // cancelled, so onSend can still be called when the hide did not
                                // finish.
                                moreOptionsViewModel.onSend()
                            }
                        },
                        onFailure = { text ->
                            scope.launch {
                                // showSnackbar suspends until the snackbar is dismissed or times
                                // out, so it gets its own coroutine and does not block the failure
                                // callback.
                                snackBarHostState.showSnackbar(
                                    text, duration = SnackbarDuration.Short, withDismissAction = true
                                )
                            }
                        }
                    )
                },
                openPollModal = {
                    scope.launch {
                        // The sheet is hidden first, the modal is switched while it is off screen,
                        // and then it is shown again with the poll content. The three steps run in
                        // order inside one coroutine.
                        sheetState.hide()
                        viewModel.openPollBottomSheet()
                        sheetState.show()
                    }
                },
                snackBarHostState = snackBarHostState
            )
        }

        is ModalType.MessageOptions -> {
            // Branches are tested in order, so a message that is both a PollMessage and a
            // ReactableMessage gets the poll options sheet.
            when (bottomSheet.message) {
                is PollMessage -> {
                    PollOptionsBottomSheet(
                        viewModel = pollOptionsViewModel
                    )
                }

                is ReactableMessage -> {
                    MessageOptionsBottomSheet(
                        viewModel = messageOptionsViewModel,
                        context = context
                    )
                }
            }
        }

        is ModalType.CreatePoll -> {
            CreatePollBottomSheet(createPollViewModel)
        }

        is ModalType.ReactionsList -> {
            ReactionsListBottomSheet(
                viewModel = reactionsListViewModel
            )
        }

        is ModalType.HideModal -> {
            // Hide the sheet, then report the dismissal; the current modal stays rendered while it animates out.
            LaunchedEffect(Unit) {
                // The hide runs in the caller's scope, not in the effect's own scope. It is
                // therefore not cancelled when this branch leaves composition.
                // LaunchedEffect(Unit) starts it only once for each time this branch is entered.
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    // onBottomSheetDismissed runs only after hide() completes or is cancelled, so
                    // the modal state is cleared after the sheet has animated away.
                    viewModel.onBottomSheetDismissed()
                }
            }

            // This renders the wrapped modal with the same arguments. If currentModal is itself a
            // HideModal, the recursion goes one level deeper and starts another hide effect.
            ModalMapper(
                context,
                bottomSheet.currentModal,
                sheetState,
                scope,
                moreOptionsViewModel,
                photoPicker,
                requestCamera,
                openSettings,
                viewModel,
                snackBarHostState,
                pollOptionsViewModel,
                messageOptionsViewModel,
                createPollViewModel,
                reactionsListViewModel
            )
        }
    }
}
