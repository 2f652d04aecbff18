/*
 * Keeps the state behind a media picker: a list of recent media and at most one selected item,
 * both exposed to the UI as read-only state flows. The selection changes when a recent item is
 * tapped or a Uri is picked or captured, and it is cleared by sending or clearing; each change is
 * emitted on the view model scope. The recent list loads only after the UI reports the permission
 * outcome. Granted fetches through the use case, and denied publishes null.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.compose.chat.domain.model.MediaItem
import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetRecentMediaUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MoreOptionsViewModel @Inject constructor(
    private val getRecentMedia: GetRecentMediaUseCase,
) : ViewModel() {
    /**
     * Set only by the permission callbacks and read by loadRecentImages, so a load reflects the
     * most recently reported outcome.
     */
    private var permissionsGranted = false

    /**
     * Null marks denied permission, kept distinct from the initial empty list.
     */
    private val _recentMediaFlow = MutableStateFlow<List<MediaItem>?>(emptyList())
    val recentMediaFlow = _recentMediaFlow.asStateFlow()

    private val _selectedMediaFlow = MutableStateFlow<MediaItem?>(null)
    val selectedMediaFlow = _selectedMediaFlow.asStateFlow()

    fun onSend() {
        viewModelScope.launch {
            _selectedMediaFlow.emit(null)
        }
    }

    fun selectMedia(mediaItem: MediaItem, toggle: Boolean = true) {
        viewModelScope.launch {
            // Re-selecting the current item clears the selection when toggle is set
            if (_selectedMediaFlow.value?.fileName != mediaItem.fileName || selectedMediaFlow.value == null) _selectedMediaFlow.emit(
                mediaItem
            )
            else if (toggle) _selectedMediaFlow.emit(null)
        }
    }

    fun selectMedia(uri: Uri, isPhoto: Boolean = true, activity: Context) {
        viewModelScope.launch {
            // A picked or taken item is always selected, never toggled off.
            _selectedMediaFlow.emit(MediaItem.fromUri(uri, activity))
        }
    }

    fun clearSelectedMedia() {
        viewModelScope.launch {
            _selectedMediaFlow.emit(null)
        }
    }

    fun onPermissionDenied() {
        permissionsGranted = false
        loadRecentImages()
    }

    fun onPermissionGranted() {
        permissionsGranted = true
        loadRecentImages()
    }

    private fun loadRecentImages() {
        // Runs after the flag is set, so the emitted value follows the outcome just reported.
        viewModelScope.launch {
            _recentMediaFlow.emit(
                if (permissionsGranted) getRecentMedia()
                else null
            )
        }
    }
}
