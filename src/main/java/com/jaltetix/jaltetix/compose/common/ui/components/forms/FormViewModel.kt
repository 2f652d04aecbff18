/*
 * Holds a form's field values, error messages and visibility as per-key state flows, built from
 * the field models a subclass supplies, and keeps them in step. Values enter through getFieldFlow
 * or insertField and change through updateField, which clears the field's error and re-runs the
 * visible and value conditions of the fields in one cancellable job. validateFields checks visible
 * fields, writes their error messages and passes the failing names to onInvalid, while
 * addFieldToParams turns visible values into request parameters. A separate ratio flow counts
 * finished uploads against pending ones.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.RatioModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.VisibilityGroupModel
import com.jaltetix.jaltetix.compose.common.service.util.isJSON
import com.jaltetix.jaltetix.compose.common.service.util.toMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

abstract class FormViewModel : ViewModel() {
    protected abstract fun fieldModels(): List<FieldModel>?

    protected var updateVisibilityJob: Job? = null

    protected val _isLoadingFlow = MutableStateFlow(false)
    val isLoadingFlow: StateFlow<Boolean> = _isLoadingFlow.asStateFlow()

    private val _isUploadingFlow = MutableStateFlow<RatioModel?>(null)
    val isUploadingFlow: StateFlow<RatioModel?> = _isUploadingFlow.asStateFlow()

    /**
     * With no replay and no buffer, emit suspends until current collectors take the key, and a key
     * emitted while nothing collects is lost.
     */
    protected val _scrollToError = MutableSharedFlow<String>(replay = 0, extraBufferCapacity = 0)
    val scrollToError: SharedFlow<String> = _scrollToError.asSharedFlow()

    /**
     * The three maps share keys, and insertField fills all three at once, so a key present in
     * fields also has an error and a visibility flow.
     */
    protected val fields = HashMap<String, MutableStateFlow<String>>()
    protected val fieldsValidation = HashMap<String, MutableStateFlow<String?>>()
    protected val fieldsVisibility = HashMap<String, MutableStateFlow<Boolean>>()

    /**
     * Creates fresh value, null-error and visible flows for a key, unless it exists and
     * forceUpdate is false. A forced insert replaces the map entries, so anyone already holding
     * the old flows keeps the old instances. For a group, each member is inserted the same way
     * with its own default value.
     */
    protected fun insertField(key: String, value: String, isGroup: Boolean, forceUpdate: Boolean) {
        if (!fields.containsKey(key) || forceUpdate) {
            fields[key] = MutableStateFlow(value)
            fieldsValidation[key] = MutableStateFlow(null)
            fieldsVisibility[key] = MutableStateFlow(true)

            if (isGroup) {
                // The group is looked up by name among the top-level models returned by
                // fieldModels.
                val field: FieldModel? = fieldModels()?.find { it.name == key }
                (field as? VisibilityGroupModel)?.fields?.filterIsInstance<FieldModel>()?.let {
                    it.forEach { field ->
                        insertField(
                            key = field.name,
                            value = field.value,
                            isGroup = field.fieldType == FieldType.VisibilityGroup,
                            forceUpdate = forceUpdate,
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns false if any visible field fails its validation. Each failure also writes that
     * field's error message.
     */
    protected fun validateFields(): Boolean {
        val invalidFields = mutableListOf<String>()
        var isValid = true
        fieldModels()?.forEach { field ->
            if (fieldsVisibility[field.name]?.value != true) { return@forEach }
            if (field.fieldType == FieldType.VisibilityGroup) {
                (field as? VisibilityGroupModel)?.fields?.filterIsInstance<FieldModel>()
                    ?.let { fields ->
                        fields.forEach { groupField ->
                            if (fieldsVisibility[groupField.name]?.value == false) { return@forEach }
                            validateField(
                                field = groupField,
                                updateIsValid = { isValid = it },
                                updateFirstInvalidField = {
                                    if (!invalidFields.contains(field.name)) {
                                        // The group's own name is recorded, not the member's, so
                                        // onInvalid receives the group key once however many
                                        // members fail.
                                        invalidFields.add(field.name)
                                    }
                                }
                            )
                        }
                    }
            } else {
                validateField(
                    field = field,
                    updateIsValid = { isValid = it },
                    updateFirstInvalidField = {
                        if (!invalidFields.contains(field.name)) {
                            invalidFields.add(field.name)
                        }
                    }
                )
            }
        }
        if (!isValid) {
            onInvalid(invalidFields)
        }
        return isValid
    }

    private fun validateField(
        field: FieldModel,
        updateIsValid: (Boolean) -> Unit,
        updateFirstInvalidField: () -> Unit,
    ) {
        // A field with no validation always passes and leaves its error untouched.
        field.validation?.let { validation ->
            val key = field.name
            // A key that was never inserted gives null here, and that null is what isValid checks.
            val value = fields[key]?.value
            if (!validation.isValid(value = value)) {
                updateIsValid.invoke(false)
                updateFirstInvalidField.invoke()
                val error = validation.errorMessage(value)
                updateValidation(key, error)
            }
        }
    }

    protected abstract fun onInvalid(invalidFields: List<String>)

    /**
     * Creates the key on first request, using the model's value or an empty string when no model
     * has that name.
     */
    fun getFieldFlow(key: String): StateFlow<String> {
        if (!fields.containsKey(key)) {
            val value: String = fieldModels()?.find { it.name == key }?.value ?: ""
            insertField(key = key, value = value, isGroup = false, forceUpdate = false)
        }
        return fields[key] ?: MutableStateFlow("")
    }

    fun getValidationFlow(key: String): StateFlow<String?> {
        // A key not yet inserted gets a new unstored flow holding null, so later updateValidation
        // calls cannot reach it.
        return fieldsValidation[key] ?: MutableStateFlow(null)
    }

    fun getVisibilityFlow(key: String): StateFlow<Boolean> {
        return fieldsVisibility[key] ?: MutableStateFlow(true)
    }

    /**
     * Writes the value, clears its error, then re-evaluates conditions across the form, all in one
     * coroutine in that order.
     */
    open fun updateField(key: String, value: String) {
        val field = fields[key]
        viewModelScope.launch {
            field?.emit(value)
            updateValidation(key, null)
            updateFields()
        }
    }

    /**
     * The same as updateField but without re-running conditions. Value conditions use it so that
     * writing a value does not start another pass.
     */
    open fun updateBasicField(key: String, value: String) {
        val field = fields[key]
        viewModelScope.launch {
            field?.emit(value)
            updateValidation(key, null)
        }
    }

    /**
     * A key with no error flow is ignored.
     */
    fun updateValidation(key: String, message: String?) {
        val validation = fieldsValidation[key]
        viewModelScope.launch {
            validation?.emit(message)
        }
    }

    protected open fun updateFields() {
        // Cancelling the previous pass means rapid edits leave only the latest pass running
        // against current values.
        updateVisibilityJob?.cancel()
        updateVisibilityJob = viewModelScope.launch {
            fieldModels()?.forEach { field ->
                updateFieldConditions(field)
            }
        }
    }

    private suspend fun updateFieldConditions(field: FieldModel) {
        // The boolean result of the visible conditions becomes the field's visibility. The
        // updateValue callback is a no-op because these conditions only decide whether the field
        // shows.
        field.visibleConditions?.let { conditions ->
            val checkConditions = conditions.checkConditions(
                fieldType = field.fieldType,
                getValue = { id ->
                    this.fields[id]?.value
                },
                updateValue = {
                    // do nothing here
                },
            )
            fieldsVisibility[field.name]?.emit(checkConditions)
        }
        // Value conditions may push a new value into this field through updateBasicField, and
        // their result is discarded.
        field.valueConditions?.let { conditions ->
            conditions.checkConditions(
                fieldType = field.fieldType,
                getValue = { id ->
                    this.fields[id]?.value
                },
                updateValue = {
                    updateBasicField(field.name, it)
                },
            )
        }

        // Group members are evaluated with the same unprefixed keys as top-level fields.
        if (field.fieldType == FieldType.VisibilityGroup) {
            (field as VisibilityGroupModel).fields.filterIsInstance<FieldModel>().forEach {
                updateFieldConditions(it)
            }
        }
    }

    abstract fun onUpdate(name: String)

    // Field keys inside a group are prefixed with "<groupId>."
    protected suspend fun updateFieldConditions(field: FieldModel, groupId: String) {
        // Every lookup and write is prefixed, so a condition naming "x" reads "g.x" for groupId
        // "g".
        field.visibleConditions?.let { conditions ->
            val checkConditions = conditions.checkConditions(
                fieldType = field.fieldType,
                getValue = { id ->
                    this.fields["$groupId.$id"]?.value
                },
                updateValue = {
                    // do nothing here
                },
            )
            fieldsVisibility["$groupId.${field.name}"]?.emit(checkConditions)
        }
        field.valueConditions?.let { conditions ->
            conditions.checkConditions(
                fieldType = field.fieldType,
                getValue = { id ->
                    this.fields["$groupId.$id"]?.value
                },
                updateValue = {
                    updateBasicField("$groupId.${field.name}", it)
                },
            )
        }

        // Nested groups keep the same groupId, so keys carry a single prefix however deep the
        // nesting goes.
        if (field.fieldType == FieldType.VisibilityGroup) {
            (field as VisibilityGroupModel).fields.filterIsInstance<FieldModel>().forEach {
                updateFieldConditions(it, groupId)
            }
        }
    }

    /**
     * The ratio is finished over total uploads: the first pending upload gives 0/1, and each later
     * one raises only the denominator, so 0/1 becomes 0/2.
     */
    fun addPendingUpload() {
        viewModelScope.launch {
            _isUploadingFlow.value.let { value ->
                if (value == null) {
                    _isUploadingFlow.emit(RatioModel(numerator = 0f, denominator = 1f))
                } else {
                    _isUploadingFlow.emit(
                        RatioModel(
                            numerator = value.numerator,
                            denominator = value.denominator + 1f
                        )
                    )
                }
            }
        }
    }

    /**
     * With 1/2, a completion makes 1+1 equal 2 and clears the flow to null. With 0/2 it gives 1/2.
     * When the flow is already null, nothing happens.
     */
    fun completePendingUpload() {
        _isUploadingFlow.value?.let { value ->
            viewModelScope.launch {
                if (value.numerator + 1f == value.denominator) {
                    _isUploadingFlow.emit(null)
                } else {
                    _isUploadingFlow.emit(
                        RatioModel(
                            numerator = value.numerator + 1f,
                            denominator = value.denominator
                        )
                    )
                }
            }
        }
    }

    /**
     * Shrinks the total without counting a completion, so 0/2 becomes 0/1, while 0/1 clears to
     * null. The ratio is read before the coroutine runs.
     */
    fun removePendingUpload() {
        _isUploadingFlow.value?.let { value ->
            viewModelScope.launch {
                // Removing the last pending upload clears the flow, as completing it does.
                if (value.numerator == value.denominator - 1f) {
                    _isUploadingFlow.emit(null)
                } else {
                    _isUploadingFlow.emit(
                        RatioModel(
                            numerator = value.numerator,
                            denominator = value.denominator - 1f
                        )
                    )
                }
            }
        }
    }

    /**
     * Calls onUpdate(name) only when the stored value differs from previousValue. A missing key
     * compares as an empty string.
     */
    fun onUpdate(name: String, previousValue: String) {
        val field: StateFlow<String?>? = fields[name]
        val value: String = field?.value ?: ""
        if (value != previousValue) {
            onUpdate(name)
        }
    }

    /**
     * Hidden, missing-visibility and blank-named fields add nothing. A group adds nothing itself
     * and recurses into its members, each checked against its own visibility.
     */
    protected fun addFieldToParams(
        field: FieldModel,
        addToParams: (key: String, value: String) -> Unit,
    ) {
        val key = field.name
        if (key.isNotBlank()) {
            if (fieldsVisibility[key]?.value != true) { return }

            if (field.fieldType == FieldType.VisibilityGroup) {
                (field as? VisibilityGroupModel)?.let { group ->
                    group.fields?.filterIsInstance<FieldModel>()?.forEach {
                        addFieldToParams(it, addToParams)
                    }
                }
            } else {
                fields[key]?.value?.let { value ->
                    if (value.isJSON()) {
                        // A JSON object value is flattened one level into bracketed keys, so field
                        // "address" holding {"city":"Oslo"} adds "address[city]" = "Oslo".
                        JSONObject(value).toMap().forEach {
                            addToParams("$key[" + it.key + "]", it.value.toString())
                        }
                    } else {
                        addToParams(key, value)
                    }
                }
            }
        }
    }
}
