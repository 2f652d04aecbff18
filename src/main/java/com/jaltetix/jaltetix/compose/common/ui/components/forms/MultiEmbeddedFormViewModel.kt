/*
 * Drives a form split into several pages, one per sub-form. setupForm caches each sub-form's
 * components, buttons, title and URL by id, registers the known fields with the base
 * FormViewModel, then opens the chosen page. changePage shows a page from the cache or fetches its
 * components from the page's URL, and setPage publishes that page's buttons, title and components
 * through state flows. When validation fails, onInvalid scrolls to an error on the visible page or
 * switches to the page that holds the first invalid field. executeAction turns component actions
 * into page changes or a submit, which posts the fields of every loaded page as one JSON body.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms

import androidx.lifecycle.viewModelScope
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ComponentAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.PostAction
import com.jaltetix.jaltetix.compose.common.domain.model.components.ButtonModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.MultiEmbeddedFormAction
import com.jaltetix.jaltetix.compose.common.domain.model.components.MultiEmbeddedFormModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MultiEmbeddedFormViewModel @Inject constructor(
    val repository: Repository,
) : FormViewModel() {

    private var currentForm: MultiEmbeddedFormModel? = null
    /**
     * Stays null until setPage runs; setupForm reads it together with currentForm to decide
     * whether to rebuild.
     */
    private var currentPageId: String? = null
    private val _currentComponentsFlow = MutableStateFlow<List<ComponentModel>?>(null)
    val currentComponentsFlow = _currentComponentsFlow.asStateFlow()

    private val _titleFLow = MutableStateFlow<String?>(null)
    val titleFlow = _titleFLow.asStateFlow()

    private val _buttonsFlow = MutableStateFlow<List<ButtonModel>?>(null)
    val buttonsFlow = _buttonsFlow.asStateFlow()

    /**
     * Maps sub-form ids to their components. Pages that only have a URL get an entry here once
     * they have been fetched.
     */
    private val fieldModels = HashMap<String, List<ComponentModel>>()
    private val buttonModels = HashMap<String, List<ButtonModel>>()
    private val tabTitles = HashMap<String, String>()
    private val tabUrls = HashMap<String, String>()
    /**
     * Only pages already cached contribute fields, and their order follows the HashMap iteration
     * order, not the page order.
     */
    override fun fieldModels() = fieldModels.values.flatten().filterIsInstance<FieldModel>()

    override fun onUpdate(name: String) {

    }

    fun setupForm(form: MultiEmbeddedFormModel) {

        viewModelScope.launch {
            // A rebuild is skipped only when the same form comes back and a page is already shown,
            // so a form whose first page never loaded is set up again.
            if (currentPageId != null && form == currentForm) return@launch
            currentForm = form
            currentPageId = null
            fields.clear()
            fieldsValidation.clear()
            fieldsVisibility.clear()
            fieldModels.clear()
            buttonModels.clear()
            tabTitles.clear()
            tabUrls.clear()
            form.forms?.forEach { model ->
                buttonModels[model.id] = model.buttons ?: emptyList()
                tabTitles[model.id] = model.title ?: ""
                // Inline components take precedence over a URL. A sub-form with neither still gets
                // buttons and a title but can never be shown.
                if (model.components != null) {
                    fieldModels[model.id] = model.components
                } else if (model.url != null) {
                    tabUrls[model.id] = model.url
                }
            }

            fieldModels().forEach { field ->
                insertField(
                    field.name,
                    field.value,
                    field.fieldType == FieldType.VisibilityGroup,
                    false
                )
            }
            // With no currentFormId the first sub-form opens; with no sub-forms at all, no page
            // opens.
            val id = form.currentFormId ?: form.forms?.firstOrNull()?.id
            if (id != null) {
                changePage(id)
            }
        }
    }

    private fun changePage(id: String) {

        viewModelScope.launch {
            // Asking for the page that is already shown does nothing.
            if (currentPageId == id) return@launch
            // Clears the visible components before the switch, so the UI sees null while a fetch
            // is pending.
            _currentComponentsFlow.emit(null)
            val pageComponents = fieldModels[id]
            if (pageComponents != null) {
                setPage(id)
                return@launch
            } else {
                _isLoadingFlow.emit(true)
            }

            // A page with neither cached components nor a URL ends here.
            val url = tabUrls[id] ?: run {
                showCurrentPage()
                return@launch
            }

            val result = repository.genericGetNetworkCall(url)
            if (result is CallResult.Success) {
                val components =
                    sliceJSONObjectList(result.data, "components")
                        ?: run {
                            showCurrentPage()
                            return@launch
                        }
                // flatMap lets one JSON object produce several component models.
                val fields = components.flatMap {
                    FieldType.getFieldModel(it)
                }
                fieldModels[id] = fields
                // Fields from every cached page are inserted again, not only those of the newly
                // fetched page.
                fieldModels().forEach { field ->
                    insertField(
                        field.name,
                        field.value,
                        field.fieldType == FieldType.VisibilityGroup,
                        false
                    )
                }
                setPage(id)
            } else {
                showCurrentPage()
            }
        }
    }

    // A page that could not be opened leaves the one that was shown, with its buttons, in place.
    private suspend fun showCurrentPage() {
        val shown = currentPageId
        // If no page has been shown yet, for example when the first fetch fails, only loading is
        // turned off and the components stay null.
        if (shown != null && fieldModels[shown] != null) setPage(shown) else _isLoadingFlow.emit(false)
    }

    private suspend fun setPage(id: String) {
        currentPageId = id
        val currentComponents = fieldModels[id]
        val currentButtons = buttonModels[id]
        val title = tabTitles[id]
        // The base field state is refreshed before the page's components are emitted.
        updateFields()
        _buttonsFlow.emit(currentButtons)
        _titleFLow.emit(title)
        _currentComponentsFlow.emit(currentComponents)
        _isLoadingFlow.emit(false)
    }

    override fun onInvalid(invalidFields: List<String>) {
        viewModelScope.launch {
            // Errors on the visible page come first, in that page's component order rather than
            // the order of invalidFields.
            val fields = _currentComponentsFlow.value?.filterIsInstance<FieldModel>()
            val name = fields?.firstOrNull { invalidFields.contains(it.name) }?.name
            if (name != null) {
                _scrollToError.emit(name)
                return@launch
            }
            val firstInvalid = invalidFields.firstOrNull() ?: return@launch

            val destinationId = try {
                // firstNotNullOf throws when no cached page holds the field; catching it ends the
                // coroutine without scrolling.
                fieldModels.firstNotNullOf { entry ->
                    if (entry.value.any { it is FieldModel && it.name == firstInvalid }) entry.key else null
                }
            } catch (e: NoSuchElementException) {
                return@launch
            }

            // changePage starts its own coroutine, so this coroutine does not wait for the page to
            // be shown.
            changePage(destinationId)
            delay(500) // wait for the page change before scrolling to the field
            _scrollToError.emit(firstInvalid)
        }
    }

    /**
     * Returns false for a null or empty list. Otherwise it returns true as soon as any action
     * decodes to SUBMIT.
     */
    fun checkForSubmitAction(actions: List<Action>?): Boolean {
        if (actions != null) {
            if (actions.any {
                    MultiEmbeddedFormAction.fromAction(it.jsonObject) == MultiEmbeddedFormAction.SUBMIT
                }) {
                return true
            }
        }
        return false
    }

    fun executeAction(actions: List<Action>?, runAction: (JSONObject) -> Unit) {
        if (actions != null) {
            actions.forEach { action ->
                when (action) {
                    is ComponentAction -> {
                        val json = action.jsonObject
                        // A component action without a prop is skipped, whatever its type.
                        val prop = MultiEmbeddedFormAction.getProp(json) ?: return@forEach
                        when (MultiEmbeddedFormAction.fromAction(json)) {
                            // For SUBMIT the prop is used as the post URL; for GO_TO it is used as
                            // a page id.
                            MultiEmbeddedFormAction.SUBMIT -> submit(prop, runAction)
                            MultiEmbeddedFormAction.GO_TO -> changePage(prop)
                            null -> {}
                        }
                    }

                    else -> {
                        // Actions that are not component actions are handed to the caller
                        // unchanged.
                        runAction(action.jsonObject)
                    }
                }
            }
        }
    }

    private fun submit(url: String, runAction: (JSONObject) -> Unit) {
        // Nothing is posted when validateFields returns false.
        if (validateFields()) {
            viewModelScope.launch {
                val json = JSONObject()

                // putOpt skips null names and values, and when two fields share a name, the one
                // written later overwrites the earlier value.
                fieldModels().forEach { field ->
                    addFieldToParams(field) { name, value ->
                        json.putOpt(name, value)
                    }
                }

                val action = PostAction.build(url, json)
                // The request is not sent here; the built post action goes to the caller's
                // runAction.
                runAction(action.jsonObject)
            }
        }
    }


}
