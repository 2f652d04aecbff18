/*
 * Holds the state of one store item variation field. The first onAppear call supplies the model
 * and the change callback. Quantity edits and removal are then sent to that callback as JSON
 * strings, and stillExistsFLow turns false once the item is removed.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.storeitemvariation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.StoreItemVariationModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.toJSONOrNull

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.json.JSONObject

class StoreItemVariationViewModel: ViewModel() {
    private val _stillExistsFLow = MutableStateFlow(true)
    val stillExistsFLow: StateFlow<Boolean> = _stillExistsFLow.asStateFlow()

    private lateinit var model: StoreItemVariationModel
    private lateinit var onValueChange: (String) -> Unit

    /**
     * Only the first call stores its arguments, and later calls keep the earlier model and
     * callback. The other handlers read these lateinit fields, so they throw if onAppear has not
     * run first.
     */
    fun onAppear(model: StoreItemVariationModel, onValueChange: (String) -> Unit) {
        if (!this::model.isInitialized) {
            this.model = model
            this.onValueChange = onValueChange
        }
    }

    /**
     * Returns an empty string when the value is not JSON or has no quantity.
     */
    fun getQuantityFromValue(value: String): String {
        return value.toJSONOrNull()?.nullableString("quantity") ?: ""
    }

    /**
     * The quantity goes in as the raw text, so it is sent as a JSON string.
     */
    fun onTextFieldChange(value: String) {
        val jsonObject = JSONObject().apply {
            put("id", model.valueId)
            put("quantity", value)
        }
        onValueChange(jsonObject.toString())
    }

    fun onRemove() {
        viewModelScope.launch {
            // The flag is set to false before the _destroy entry is reported.
            _stillExistsFLow.emit(false)
            val jsonObject = JSONObject().apply {
                put("id", model.valueId)
                put("_destroy", true)
            }
            onValueChange(jsonObject.toString())
        }
    }
}
