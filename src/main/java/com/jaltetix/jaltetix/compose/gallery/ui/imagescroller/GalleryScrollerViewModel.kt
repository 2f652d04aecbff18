/*
 * Drives the gallery scroller. onAppear stores the model and either publishes Loaded or, when
 * there are no items, shows a toast and signals back navigation through a flow the caller
 * supplies. saveItem looks up an item by index in the stored model and passes its url and type
 * extension to SaveImageUseCase. Until onAppear runs, goBack does nothing and saveItem finds no
 * content.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.imagescroller

import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.gallery.domain.model.GalleryModel
import com.jaltetix.jaltetix.compose.gallery.domain.usecase.SaveImageUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
internal class GalleryScrollerViewModel @Inject constructor(
    private val saveImage: SaveImageUseCase
) : ViewModel() {
    private var content: GalleryModel? = null
    /**
     * Assigned only in onAppear, and goBack checks isInitialized before using it.
     */
    private lateinit var onBackPressedFlow: MutableSharedFlow<Unit>

    private val _screenState = MutableStateFlow<GalleryScrollerUiState>(GalleryScrollerUiState.Loading)
    val screenState: StateFlow<GalleryScrollerUiState> = _screenState.asStateFlow()

    fun onAppear(data: GalleryModel?, onBackPressedFlow: MutableSharedFlow<Unit>) {
        this.onBackPressedFlow = onBackPressedFlow
        viewModelScope.launch {
            content = data
            // isNullOrEmpty covers both a null list and an empty one.
            if (data == null || data.items.isNullOrEmpty()) {
                Toast.makeText(
                    App.context(),
                    "Could not load images",
                    Toast.LENGTH_SHORT,
                ).show()
                // The flow was assigned just above, so this emit always runs.
                goBack()
            } else {
                _screenState.emit(GalleryScrollerUiState.Loaded(data))
            }
        }
    }

    fun goBack() {
        if (this::onBackPressedFlow.isInitialized) {
            viewModelScope.launch {
                onBackPressedFlow.emit(Unit)
            }
        }
    }

    fun saveItem(index: Int) {
        viewModelScope.launch {
            // With getOrNull, an out-of-range index, such as 5 in a 3-item list, does nothing, and
            // an item with a null url is skipped.
            content?.items?.getOrNull(index)?.let {
                it.url?.let { url -> saveImage.invoke(url, it.type.extension) }
            }
        }
    }

}
