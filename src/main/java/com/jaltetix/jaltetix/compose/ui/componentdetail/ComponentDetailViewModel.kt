/*
 * Loads a component-detail screen through the repository, maps the JSON result into a screen item
 * and publishes it as a Loading, Loaded or Error state through a StateFlow. A successful result
 * replaces the state only when its mapped JSON differs from what is already shown. Otherwise the
 * item's onLoad actions run once, and onFocus actions run on later triggers, controlled by the
 * hasLoaded flag. When the new item contains an embedded form, that form is set up. submit then
 * copies the current field values into the form's onSubmit action as formData and runs it. Each
 * error result becomes an Error state whose retry calls reload.
 */
package com.jaltetix.jaltetix.compose.ui.componentdetail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.WifiOff
import androidx.lifecycle.viewModelScope

import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.domain.model.ComponentDetailScreenItem
import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedFormModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.CacheKey
import com.jaltetix.jaltetix.compose.domain.model.common.ErrorItemModel
import com.jaltetix.jaltetix.compose.domain.usecase.CheckBannerVisibilityUseCase
import com.jaltetix.jaltetix.compose.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.ui.BaseViewModel
import com.jaltetix.jaltetix.compose.ui.form.FormViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONObject

class ComponentDetailViewModel @Inject constructor(
    private val repository: Repository,
    private val checkBannerVisibility: CheckBannerVisibilityUseCase,
) : BaseViewModel(), FormViewModel {
    /**
     * The state starts as Loading, so a spinner shows before the first result arrives.
     */
    private val _componentsState = MutableStateFlow<ComponentDetailUiState>(ComponentDetailUiState.Loading)
    val componentsState: StateFlow<ComponentDetailUiState> = _componentsState.asStateFlow()

    /**
     * This flag is false until the current item's onLoad actions have run. It is reset on new data
     * and on reload, so the next trigger runs onLoad again instead of onFocus.
     */
    private var hasLoaded = false

    override fun load(useCache: Boolean) {
        viewModelScope.launch {
            // Each emitted result is handled in turn by the same dispatch.
            repository.genericGetNetworkCallFlow(url, useCache).collect { result ->
                when (result) {
                    is CallResult.Success -> {
                        handleSuccess(result.data)
                    }
                    is CallResult.Error.UnauthorizedError -> {
                        // An unauthorized result carries action JSON. That JSON is mapped and run
                        // instead of showing an error screen.
                        runAction(mapAction(result.data))
                    }
                    is CallResult.Error.ServerError -> {
                        // A server error shows its code and message joined by a colon, for example
                        // code 500 with message "Down" becomes "500: Down".
                        _componentsState.value =
                            ComponentDetailUiState.Error(
                                ErrorItemModel(
                                    message = "${result.errorCode}: ${result.message}",
                                    icon = Icons.Default.CloudOff,
                                    retryOp = { reload() },
                                ),
                            )
                    }
                    is CallResult.Error.Network ->
                        _componentsState.value =
                            ComponentDetailUiState.Error(
                                ErrorItemModel(
                                    message = result.message,
                                    icon = Icons.Default.WifiOff,
                                    retryOp = { reload() },
                                ),
                            )
                    is CallResult.Error.HttpError ->
                        _componentsState.value =
                            ComponentDetailUiState.Error(
                                ErrorItemModel(
                                    message = result.message,
                                    icon = Icons.Default.Error,
                                    retryOp = { reload() },
                                ),
                            )
                    is CallResult.Error.JsonError ->
                        _componentsState.value =
                            ComponentDetailUiState.Error(
                                ErrorItemModel(
                                    message = result.message,
                                    icon = Icons.Default.Error,
                                    retryOp = { reload() },
                                ),
                            )
                    is CallResult.Error.Unknown ->
                        _componentsState.value =
                            ComponentDetailUiState.Error(
                                ErrorItemModel(
                                    message = result.message,
                                    icon = Icons.Default.Error,
                                    retryOp = { reload() },
                                ),
                            )
                    else -> {}
                }
            }
            // This runs only after collect returns, when the flow has finished, not after each
            // emission.
            setRefreshing(false)
        }
    }

    override fun setLoading() {
        viewModelScope.launch {
            _componentsState.emit(ComponentDetailUiState.Loading)
        }
    }

    /**
     * Delegates directly to the banner visibility use case for the given cache key.
     */
    fun checkComponentVisibility(cacheKey: CacheKey): Boolean = checkBannerVisibility(cacheKey)

    override var formModel: EmbeddedFormModel? = null
    /**
     * The map starts empty. updateField and submit only see keys that are present, and an unknown
     * key is silently ignored.
     */
    override val fields: HashMap<String, MutableStateFlow<String>> = hashMapOf()
    override val fieldsValidation: HashMap<String, MutableStateFlow<String?>> = hashMapOf()

    private suspend fun handleSuccess(
        data: JSONObject,
    ) {
        // Mapping and comparison run on the Default dispatcher. The two items are compared by
        // their JSON strings. When the state is not Loaded, the left side is the string "null", so
        // any mapped item counts as changed.
        val (newItem, changed) =
            withContext(Dispatchers.Default) {
                val item = ComponentDetailScreenItem.map(data)
                item to
                    (
                        (_componentsState.value as? ComponentDetailUiState.Loaded)?.componentDetailScreenItem?.jsonObject.toString() !=
                            item.jsonObject.toString()
                    )
            }
        // only when the data changed, update the screenItem
        if (changed) {
            // The flag is cleared so the next triggerOnViewActions runs the new item's onLoad
            // actions rather than onFocus.
            hasLoaded = false
            newItem.components?.let {
                if (it.any { component -> component is EmbeddedFormModel }) {
                    // Only the first embedded form in the component list is set up.
                    setupForm(
                        this@ComponentDetailViewModel,
                        it.first { form -> form is EmbeddedFormModel } as EmbeddedFormModel,
                    )
                }
            }
            // This emits only when the data changed, so a repeated identical result does not
            // recompose the screen.
            _componentsState.emit(
                ComponentDetailUiState.Loaded(
                    componentDetailScreenItem = newItem,
                ),
            )
        } else if (!hasLoaded) {
            // When the data is unchanged and onLoad has not run yet, onLoad runs now. When the
            // data is unchanged and hasLoaded is already true, nothing happens.
            triggerOnViewActions()
        }
    }

    /**
     * Trigger a specific [Action] based on a [JSONObject].
     */
    fun runAction(jsonObject: JSONObject) {
        // The JSON is mapped to an Action and passed to the Action overload of runAction.
        runAction(mapAction(jsonObject))
    }

    fun reload() {
        // reload should trigger full loading screen ONLY when we have no valid data
        // otherwise the current data is kept
        if (_componentsState.value !is ComponentDetailUiState.Loaded) {
            setLoading()
        }
        // The flag is cleared so the reloaded item runs onLoad again. Then load is called with
        // useCache false, which skips the cache.
        hasLoaded = false
        load(false)
    }

    fun triggerOnViewActions() {
        val actions =
            (_componentsState.value as? ComponentDetailUiState.Loaded)?.componentDetailScreenItem?.let { item ->
                if (hasLoaded) {
                    item.onFocus
                } else {
                    hasLoaded = true
                    item.onLoad
                }
            }
        actions?.forEach {
            runAction(it)
        }
    }

    override fun updateField(
        key: String,
        value: String,
    ) {
        viewModelScope.launch {
            fields[key]?.emit(value)
            // Any validation message for the field is cleared after each edit.
            updateValidation(key, null)
        }
    }

    override fun updateValidation(
        key: String,
        message: String?,
    ) {
        viewModelScope.launch {
            fieldsValidation[key]?.emit(message)
        }
    }

    override fun submit() {
        // If validation fails, no action is run.
        if (validateFields(this)) {
            val action = formModel?.onSubmit
            // formData is put into the onSubmit object and replaces any formData already there. If
            // the form has no onSubmit action, nothing is sent.
            action?.putOpt(
                "formData",
                JSONObject().apply {
                    // Each field's current value is stored under its field name.
                    fields.forEach { putOpt(it.key, it.value.value) }
                },
            )
            action?.let { runAction(it) }
        }
    }
}
