/*
 * Keeps a hex color field's text, the color's looked-up name and the value pushed to a picker in
 * step. The text holds at most six uppercase hex digits without '#'. Typing a full, valid value
 * reports it through the caller's callback, starts a name lookup and emits the text to
 * updatedValue. A picked color flows the other way: it is reported, named and written back into
 * the text. onAppear must run first, because it stores the callback that the other paths call.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.color

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.compose.common.domain.usecase.SearchColorNameUseCase
import com.jaltetix.jaltetix.compose.common.ui.util.formatHex
import com.jaltetix.jaltetix.compose.common.ui.util.isValidHex
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ColorFieldViewModel @Inject constructor(
    val searchColorName: SearchColorNameUseCase
) : ViewModel() {

    private val _textFieldValue = MutableStateFlow("")
    val textFieldValue: StateFlow<String> = _textFieldValue.asStateFlow()

    private val _colorName = MutableStateFlow<String?>(null)
    val colorName: StateFlow<String?> = _colorName.asStateFlow()

    /**
     * Only the typing path writes this; onColorPicked never does.
     */
    private val _updatedValue = MutableStateFlow("")
    val updatedValue: StateFlow<String> = _updatedValue.asStateFlow()

    private var getNameJob: Job? = null
    /**
     * Calling onTextFieldChange or onColorPicked before onAppear throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onValueChange: (String) -> Unit

    fun onAppear(value: String, onValueChange: (String) -> Unit) {
        // Only the first call stores the callback and seeds the state; later calls are ignored,
        // even if they pass a different callback.
        if (!::onValueChange.isInitialized) {
            this.onValueChange = onValueChange
            getColorName(value)
            updateTextField(value.replace("#", ""))
        }
    }

    fun onTextFieldChange(value: String) {
        updateTextField(value)

        // "1A2B3" is kept as text but not reported, and "1A2B3G" fails isValidHex.
        if (value.length == 6 && isValidHex(hex = "#${value}")) {
            updateValue(hex = value)
            updateColorPicker()
        }
    }

    fun onColorPicked(hex: String) {
        val formattedHex = formatHex(hex = hex)
        updateValue(hex = formattedHex)
        updateTextField(formattedHex.replace("#", ""))
    }

    private fun updateColorPicker() {
        viewModelScope.launch {
            _updatedValue.emit(value = _textFieldValue.value)
        }
    }

    private fun updateValue(hex: String) {
        val formattedHex = formatHex(hex = hex)
        onValueChange(formattedHex)
        getColorName(hex = formattedHex)
    }

    private fun updateTextField(value: String) {
        viewModelScope.launch {
            _textFieldValue.emit(
                value = value.take(n = 6).uppercase()
            )
        }
    }

    private fun getColorName(hex: String) {
        // Cancelling the earlier lookup stops a slower, older result from overwriting the name for
        // a newer hex.
        getNameJob?.cancel()

        getNameJob = viewModelScope.launch {
            // The name is null while the lookup runs, and becomes the fallback text if the use
            // case returns null.
            _colorName.emit(value = null)
            val name = searchColorName(hexColor = hex)
            _colorName.emit(value = name ?: "Name not found")
        }
    }
}
