/*
 * Builds the chat activity's Compose UI: a one-route navigation host, a modal bottom sheet driven
 * by a shared modal-type state flow, and the gallery, camera and permission flows. Three
 * coroutines started in init on the activity's lifecycle scope consume the back-press,
 * websocket-event and bottom-sheet flows, while the view models receive those same flows through
 * onAppear and emit into them. Start must run before a back press is handled, because it assigns
 * the lateinit navController and snackBarHostState. Picked or captured media goes to
 * MoreOptionsViewModel, and the activity drives onResume, onStop and onPermissionGranted.
 */
package com.jaltetix.jaltetix.compose.chat.ui.nav

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jaltetix.jaltetix.compose.chat.domain.model.ModalType
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.PollMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.ReactableMessage
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity
import com.jaltetix.jaltetix.compose.chat.ui.components.ModalMapper
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.ChatScreen
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.ChatScreenViewModel
import com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.CreatePollViewModel
import com.jaltetix.jaltetix.compose.chat.ui.components.messageoptions.MessageOptionsViewModel
import com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions.MoreOptionsViewModel
import com.jaltetix.jaltetix.compose.chat.ui.components.polloptions.PollOptionsViewModel
import com.jaltetix.jaltetix.compose.chat.ui.components.reactionlist.ReactionsListViewModel
import com.jaltetix.jaltetix.compose.chat.ui.theme.chatBackground
import com.jaltetix.jaltetix.compose.common.ui.util.createTempFileUri
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Every view model below comes from activity.viewModels(), so each one is held in the activity's
 * ViewModelStore and outlives configuration changes while this wrapper stays tied to the given
 * activity instance.
 */
class ChatNavigationGraph(private val activity: ChatActivity) {

    enum class Screens(val route: String) {
        Chat("Chat");
        companion object {
            /**
             * Returns null for a null route or any route that no entry matches, since find yields
             * null when nothing matches.
             */
            fun fromRoute(route: String?) = entries.find { screen -> screen.route == route }
        }
    }

    /**
     * Assigned only inside Start; the back-press collector reads it, so an emission before Start
     * has composed would throw UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController
    private lateinit var snackBarHostState: SnackbarHostState

    // Flows
    private val _onBackPressedFlow = MutableSharedFlow<Unit>()
    /**
     * Null means no sheet is shown and any non-null value opens one; as a StateFlow it skips a
     * value equal to the current one, so setting an equal ModalType again does not rerun the
     * onAppear calls in init.
     */
    private val _bottomSheetFocus = MutableStateFlow<ModalType?>(null)
    /**
     * With no replay or buffer, an event emitted while no collector is active is dropped, and emit
     * suspends until the collector in init has taken it.
     */
    private val _webSocketEventFlow = MutableSharedFlow<JSONObject>()
    /**
     * When true, a back press first asks the ad manager to show an interstitial before navigating
     * back.
     */
    private val _showInterstitialFlow = MutableStateFlow(false)

    // View Models
    private val viewModel: ChatScreenViewModel by activity.viewModels()

    // View models for bottom sheets
    private val moreOptionsViewModel: MoreOptionsViewModel by activity.viewModels()
    private val messageOptionsViewModel: MessageOptionsViewModel by activity.viewModels()
    private val pollOptionsViewModel: PollOptionsViewModel by activity.viewModels()
    private val createPollViewModel: CreatePollViewModel by activity.viewModels()
    private val reactionsListViewModel: ReactionsListViewModel by activity.viewModels()

    init {
        // Each collector runs on the activity's lifecycle scope, so it starts at construction and
        // is cancelled when the activity is destroyed.
        activity.lifecycleScope.launch {
            _onBackPressedFlow.collect {
                if (_showInterstitialFlow.value) {
                    // showIfLoaded reports whether an ad will be shown; the pop runs in its own
                    // coroutine so the collector is not blocked, and it is delayed 500 ms only
                    // when that result is true.
                    val willShowAd = activity.adManager.showIfLoaded(activity)
                    activity.lifecycleScope.launch {
                        if (willShowAd) delay(500)
                        if (!navController.popBackStack()) {
                            // There is nothing to pop, finish the activity
                            activity.finish()
                        }
                    }
                } else {
                    if (!navController.popBackStack()) {
                        // There is nothing to pop, finish the activity
                        activity.finish()
                    }
                }
            }
        }

        activity.lifecycleScope.launch {
            _webSocketEventFlow.collect {
                viewModel.onWebSocketEvent(it)
            }
        }

        activity.lifecycleScope.launch {
            // Prepares the matching view model each time a new modal type is published, while the
            // sheet itself is drawn in Start from the same flow.
            _bottomSheetFocus.collect { modalType ->
                when (modalType) {
                    is ModalType.CreatePoll -> createPollViewModel.onAppear(
                        id = modalType.id,
                        url = modalType.url,
                        bottomSheetFlow = _bottomSheetFocus
                    )
                    is ModalType.MessageOptions -> {
                        // The two whens are separate, not one, so a message that is both a
                        // PollMessage and a ReactableMessage sets up both the poll-options and the
                        // message-options view models.
                        val message = modalType.message
                        when (message) {
                            is PollMessage -> pollOptionsViewModel.onAppear(
                                poll = message,
                                bottomSheetFlow = _bottomSheetFocus,
                                webSocketEventFlow = _webSocketEventFlow
                            )
                            else -> { /* Do nothing */ }
                        }

                        when (message) {
                            is ReactableMessage -> messageOptionsViewModel.onAppear(
                                message = message,
                                bottomSheetFlow = _bottomSheetFocus,
                                webSocketEventFlow = _webSocketEventFlow
                            )
                            else -> { /* Do nothing */ }
                        }
                    }
                    is ModalType.ReactionsList -> reactionsListViewModel.onLoad(url = modalType.reactions.url)
                    else -> { /* Do nothing */ }
                }
            }
        }
    }

    // UI
    @Composable
    fun Start(url: String) {
        val context = LocalContext.current
        // rememberNavController returns the same controller on every recomposition, so this
        // reassignment keeps one instance per composition.
        navController = rememberNavController()
        snackBarHostState = remember { SnackbarHostState() }
        val view = LocalView.current
        val modalType by _bottomSheetFocus.collectAsState()
        // Skipping the partial state makes the sheet open straight to full height.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val scope = rememberCoroutineScope()

        // Keyed on Unit, this runs once when Start enters the composition, not on recomposition,
        // so the view model gets the URL and flows a single time.
        LaunchedEffect(Unit) {
            viewModel.onAppear(
                url = url,
                bottomSheetFlow = _bottomSheetFocus,
                backPressedFlow = _onBackPressedFlow,
                showInterstitialFlow = _showInterstitialFlow
            )
            // Both system bars take the chat background colour, and the light-appearance flags
            // switch their icons to dark so they stay visible on it.
            with(activity.window) {
                // Set status bar color and status bar items (icons) color
                statusBarColor = chatBackground.toArgb()
                WindowCompat.getInsetsController(this, view)
                    .isAppearanceLightStatusBars = true

                // Set nav bar color and nav bar items (icons) color
                navigationBarColor = chatBackground.toArgb()
                WindowCompat.getInsetsController(this, view)
                    .isAppearanceLightNavigationBars = true
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(chatBackground)
        ) {
            // Copied into a local val so the null check can smart-cast, which a delegated property
            // does not allow.
            val modal = modalType
            if (modal != null) {
                // Dismissal resets only the chat, poll-options and create-poll view models; the
                // chat view model's dismiss handler is the one called here.
                ModalBottomSheet(
                    onDismissRequest = {
                        // Reset the bottom sheet view models
                        viewModel.onBottomSheetDismissed()
                        pollOptionsViewModel.onDismiss()
                        createPollViewModel.onDismiss()
                    },
                    sheetState = sheetState,
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomStart = 0.dp, bottomEnd = 0.dp),
                    containerColor = Color.White,
                    dragHandle = { BottomSheetDefaults.DragHandle() }
                ) {
                    // Maps the modal type to its bottom sheet content
                    ModalMapper(
                        context = context,
                        bottomSheet = modal,
                        sheetState = sheetState,
                        scope = scope,
                        moreOptionsViewModel = moreOptionsViewModel,
                        photoPicker = photoPicker,
                        requestCamera = ::requestCamera,
                        openSettings = ::openSettings,
                        viewModel = viewModel,
                        snackBarHostState = snackBarHostState,
                        pollOptionsViewModel = pollOptionsViewModel,
                        messageOptionsViewModel = messageOptionsViewModel,
                        createPollViewModel = createPollViewModel,
                        reactionsListViewModel = reactionsListViewModel,
                    )
                }
            }

            // Nav stuff
            NavHost(navController = navController as NavHostController, startDestination = Screens.Chat.route) {
                // The graph has only the Chat destination, which is also its start destination.
                addChatScreen(navGraphBuilder = this)
            }
        }
    }

    /**
     * Shares the activity-scoped chat view model with the sheet and the lifecycle methods instead
     * of creating one per destination.
     */
    private fun addChatScreen(navGraphBuilder: NavGraphBuilder) = navGraphBuilder.composable(route = Screens.Chat.route) {
        ChatScreen(viewModel = viewModel)
    }

    // region Camera/gallery request and response methods
    val photoPicker = activity.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) {
        // The result is null when the picker closes without a selection, and then nothing is
        // forwarded.
        if (it != null) {
            moreOptionsViewModel.selectMedia(
                uri = it, isPhoto = false, activity = activity
            )
        }
    }
    /**
     * Set by launchCamera just before the camera starts; the isInitialized check below prevents a
     * read of an unset value if a result arrives first.
     */
    private lateinit var cameraTempUri: Uri
    val cameraLauncher =
        activity.registerForActivityResult(ActivityResultContracts.TakePicture()) { success: Boolean ->
            if (success && ::cameraTempUri.isInitialized) {
                // The photo is read back from the temp URI the camera wrote to, because
                // TakePicture returns only a success flag.
                moreOptionsViewModel.selectMedia(
                    uri = cameraTempUri,
                    isPhoto = true,
                    activity = activity
                )
            }
        }

    /**
     * From Android 13 only missing READ_MEDIA permissions are collected; example: images granted
     * and video not gives [READ_MEDIA_VIDEO], which fails the check and reports denial, while
     * older versions always test READ_EXTERNAL_STORAGE.
     */
    fun requestImagesAndVideo(requestPermissions: Boolean) {
        // Re-evaluates the media permissions and reports the result to the more options view model

        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) mutableListOf<String>().apply {
            if (!permissionsGranted(READ_MEDIA_IMAGES)) add(READ_MEDIA_IMAGES)
            if (!permissionsGranted(READ_MEDIA_VIDEO)) add(READ_MEDIA_VIDEO)
        }.toTypedArray() else arrayOf(READ_EXTERNAL_STORAGE)

        // When both media permissions are granted the array is empty and all() on an empty array
        // is true, so that case counts as granted.
        if (permissionsGranted(permissions)) {
            moreOptionsViewModel.onPermissionGranted()
        } else {
            moreOptionsViewModel.onPermissionDenied()
            if (requestPermissions) {
                // Reached only with a non-empty array, so first() has an element; the system
                // dialog is requested only when no rationale is due, and only the first permission
                // is checked for that.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions.first())) {
                    ActivityCompat.requestPermissions(activity, permissions, ChatActivity.REQUEST_CODE_PERMISSIONS)
                }
            }
        }
    }

    /**
     * Suspends because the rationale path waits on the snackbar until it is dismissed or its
     * action is tapped.
     */
    suspend fun requestCamera() {
        val permissions = arrayOf(CAMERA)

        if (permissionsGranted(permissions)) {
            launchCamera()
        } else {
            // When a rationale is due, a snackbar pointing to settings is shown instead of the
            // permission dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions.first())) {
                showCameraSnackBar()
            } else {
                ActivityCompat.requestPermissions(activity, permissions, ChatActivity.REQUEST_CODE_CAMERA)
            }
        }
    }

    private suspend fun showCameraSnackBar() {
        // Suspends until the short timeout passes or the user taps the action; only the action
        // opens settings.
        val result = snackBarHostState.showSnackbar(
            message = "Camera access is required for this!",
            actionLabel = "Grant Access",
            withDismissAction = false,
            duration = SnackbarDuration.Short
        )
        when (result) {
            SnackbarResult.Dismissed -> {}
            SnackbarResult.ActionPerformed -> openSettings()
        }
    }

    /**
     * Opens the system details page for this app's own package, where its permissions can be
     * changed.
     */
    private fun openSettings() {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /**
     * Requires every listed permission, checked against the activity's base context.
     */
    private fun permissionsGranted(permissions: Array<String>) = permissions.all { singlePermission ->
        ContextCompat.checkSelfPermission(activity.baseContext, singlePermission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Single-permission form used to build the Android 13 list of missing media permissions.
     */
    private fun permissionsGranted(permissions: String) = ContextCompat.checkSelfPermission(
        activity.baseContext,
        permissions
    ) == PackageManager.PERMISSION_GRANTED

    fun launchCamera() {
        // Each launch makes a fresh temp file URI for the camera to write into, replacing the one
        // from any earlier launch.
        try {
            cameraTempUri = createTempFileUri(activity)
            cameraLauncher.launch(cameraTempUri)
        } catch (e: SecurityException) {
            // A SecurityException from creating the file or launching the camera shows the camera
            // snackbar instead of failing.
            activity.lifecycleScope.launch { showCameraSnackBar() }
        }
    }


    // Notifies the more options view model that the media permission was granted.
    fun onPermissionGranted() {
        // Forwards a grant to MoreOptionsViewModel without rechecking the permission state.
        moreOptionsViewModel.onPermissionGranted()
    }


    // Lifecycle methods
    fun onStop() {
        // The chat is paused only when this app's process is not in front, so a stop caused by
        // another screen of the same app leaves it running.
        if (!isAppInForeground()) viewModel.onPause()
    }

    fun onResume() {
        // Rechecks media access without prompting, so changes made in system settings are picked
        // up on return.
        requestImagesAndVideo(requestPermissions = false)
        viewModel.onResume()
    }

    /**
     * Reads only the first entry of runningAppProcesses, needing both a package-name match,
     * ignoring case, and foreground importance.
     */
    private fun isAppInForeground(): Boolean = try {
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (am != null) {
            val procInfo = am.runningAppProcesses
            procInfo[0].processName.equals(activity.packageName, ignoreCase = true) && procInfo[0].importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } else {
            // A missing ActivityManager counts as not in foreground, so onStop pauses the chat.
            false
        }
    } catch (npe: NullPointerException) {
        // A NullPointerException while reading the process list also counts as not in foreground.
        false
    }

    // endregion
}
