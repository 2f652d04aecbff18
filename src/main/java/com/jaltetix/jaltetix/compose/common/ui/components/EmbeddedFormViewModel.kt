package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedFormModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.json.JSONObject

class EmbeddedFormViewModel @Inject constructor(
  val repository: Repository
) : ViewModel() {
  private val _formModelFlow = MutableStateFlow<EmbeddedFormModel?>(null)
  val formModelFlow: StateFlow<EmbeddedFormModel?> = _formModelFlow.asStateFlow()

  private val _isLoadingFlow = MutableStateFlow(false)
  val isLoadingFlow: StateFlow<Boolean> = _isLoadingFlow.asStateFlow()

  /**
   * These three maps are keyed by field name and kept in step by insertField, so a key in one is
   * in all three.
   */
  private val fields = HashMap<String, MutableStateFlow<String?>>()
  private val fieldsValidation = HashMap<String, MutableStateFlow<String?>>()
  private val fieldsVisibility = HashMap<String, MutableStateFlow<Boolean>>()
  private var updateVisibilityJob: Job? = null

  /**************************************************************************************************
   *                                         private helpers
   *************************************************************************************************/

  private fun fieldModels(): List<FieldModel>? =
    _formModelFlow.value?.fields?.filterIsInstance<FieldModel>()

  private fun insertField(key: String, value: String?) {
    fields[key] = MutableStateFlow(value)
    fieldsValidation[key] = MutableStateFlow(null)
    fieldsVisibility[key] = MutableStateFlow(true)
  }

  /**************************************************************************************************
   *                                         public methods
   *************************************************************************************************/

  /**
   * Sets up the form with the provided form model, initializes fields, and updates their
   * visibility states. Does nothing if a form is already set.
   *
   * @param form The `EmbeddedFormModel` containing the configuration and field models.
   */
  fun setupForm(form: EmbeddedFormModel) {
    viewModelScope.launch {
      // Only the first form is kept. Later calls leave the current form and all typed values
      // untouched.
      if (_formModelFlow.value != null) {return@launch}
      fields.clear()
      fieldsValidation.clear()
      fieldsVisibility.clear()
      _formModelFlow.emit(form)
      // This must run after the emit, because fieldModels() reads the form from _formModelFlow.
      fieldModels()?.forEach { field ->
        insertField(field.name, field.value)
      }
      updateVisibility()
    }
  }

  /**
  * Validates all visible fields in the form. Fields that are not visible are skipped.
  * If a field does not pass validation, its validation error message is updated.
  * @return `true` if all visible fields are valid, `false` otherwise.
  */
  private fun validateFields(): Boolean {
    var isAllValid = true
    fieldModels()?.forEach { field ->
      if (fieldsVisibility[field.name]?.value != true) { return@forEach }
      val valid = field.validation ?: return@forEach
      val value = fields[field.name]?.value
      // Validation does not stop at the first failure, so every failing visible field gets its own
      // error message.
      if (!valid.isValid(value)) {
        updateValidation(field.name, valid.errorMessage(value))
        isAllValid = false
      }
    }
    return isAllValid
  }

  /**
   * Retrieves the MutableStateFlow of a field's value given its key.
   * If the field does not exist, it inserts a new field with the field model's value,
   * or an empty string if there is none.
   *
   * @param key The key of the field to retrieve.
   * @return The MutableStateFlow of the field's value.
   */
  fun getFieldFlow(key: String): MutableStateFlow<String?> {
    // Unknown keys get all three flows, seeded with the model value or "", so later updates and
    // submit find them.
    if (!fields.contains(key)) {
      insertField(key, fieldModels()?.firstOrNull { it.name == key }?.value ?: "")
    }
    return fields[key] ?: MutableStateFlow("")
  }

  /**
   * Retrieves the MutableStateFlow of a field's validation error message given its key.
   *
   * @param key The key of the field to retrieve the validation for.
   * @return The MutableStateFlow of the field's validation error message.
   */
  fun getValidationFlow(key: String): MutableStateFlow<String?> =
    fieldsValidation[key] ?: MutableStateFlow(null)

  /**
   * Retrieves the MutableStateFlow of a field's visibility state given its key.
   *
   * @param key The key of the field to retrieve the visibility for.
   * @return The MutableStateFlow of the field's visibility state.
   */
  fun getVisibilityFlow(key: String): MutableStateFlow<Boolean> =
    fieldsVisibility[key] ?: MutableStateFlow(true)


  /**************************************************************************************************
   *                                      update methods
   *************************************************************************************************/

  /**
   * Updates the value of a field given its key.
   * Also clears the validation error message and updates the visibility of all fields.
   *
   * @param key The key of the field to update.
   * @param value The new value of the field.
   */
  fun updateField(key: String, value: String) {
    // The lookup happens before launching. For an unknown key no value is stored, but the error is
    // still cleared and visibility recomputed.
    val fieldFlow = fields[key]
    viewModelScope.launch {
      fieldFlow?.emit(value)
      updateValidation(key, null)
      updateVisibility()
    }
  }

  /**
   * Updates the validation error message of a field given its key.
   *
   * @param key The key of the field to update.
   * @param error The new validation error message of the field. Null if the field is valid.
   */
  internal fun updateValidation(key: String, error: String?) {
    val validationFlow = fieldsValidation[key]
    viewModelScope.launch {
      validationFlow?.emit(error)
    }
  }

  /**
   * Updates the visibility of the fields based on the values of the fields.
   */
  internal fun updateVisibility() {
    // The previous pass is cancelled so that only the most recent recomputation writes visibility.
    updateVisibilityJob?.cancel()
    updateVisibilityJob = viewModelScope.launch {
      val list = fieldModels() ?: return@launch
      list.forEach { field ->
        val conditions = field.visibleConditions ?: return@forEach
        val condition = conditions.equals ?: return@forEach
        val conditionFlow = fields[condition.field]
        // A field is visible only while the referenced field's current value equals
        // condition.value. An unknown referenced field compares null.
        val isVisible = conditionFlow?.value == condition.value
        fieldsVisibility[field.name]?.emit(isVisible)
      }
    }
  }

  /**
   * Submits the form data to the specified action.
   * The form data is obtained from the values of the visible fields and is then passed to the action as a JSON object.
   *
   * @param runAction The action to submit the form data to.
   */
  fun submit(runAction: (JSONObject) -> Unit) {
    if (!validateFields()) return
    val onSubmit = _formModelFlow.value?.onSubmit ?: return
    // This writes into the form model's own onSubmit object, so each submit replaces the previous
    // formData.
    onSubmit.putOpt("formData",
      JSONObject().apply {
        // This includes keys added through getFieldFlow that have no field model. putOpt skips
        // null values, so those fields are omitted.
        fields.forEach { (key, value) ->
          if (fieldsVisibility[key]?.value == true) {
            putOpt(key, value.value)
          }
        }
      }
    )
    runAction(onSubmit)
  }

  /**
   * Handles the update of a field and its associated form by making an API call to fetch updated data.
   * Updates the form's visibility states accordingly.
   *
   * @param name The key of the field to be updated.
   */
  fun onUpdate(name: String) {
    val fieldModel = fieldModels()?.firstOrNull { it.name == name }
    if (fieldModel == null) return
    val url = fieldModel.updateForm ?: return
    viewModelScope.launch {
      _isLoadingFlow.emit(true)
      val result = repository.genericGetNetworkCall(
        url, mutableMapOf(name to fields[name]?.value))
      // The loading flag is reset before the result is checked, so a failed call also clears it.
      _isLoadingFlow.emit(false)
      if (result !is CallResult.Success) {return@launch}
      // Only the first EmbeddedForm component is used. If there is none, the current form stays as
      // it is.
      val item = result.data.sliceJSONObjectList("components")?.firstOrNull {
        it.nullableString("type") == ComponentType.EmbeddedForm.type
      } ?: return@launch
      val modelToUpload = EmbeddedFormModel.map(item) ?: return@launch
      // All field state is rebuilt from the fetched model, and values typed into other fields are
      // replaced by the model's values.
      fields.clear()
      fieldsValidation.clear()
      fieldsVisibility.clear()
      _formModelFlow.emit(modelToUpload)
      fieldModels()?.forEach { field ->
        insertField(field.name, field.value)
      }
      updateVisibility()
    }
  }

  /**
   * Handles the update of a field and its associated form by making an API call to fetch updated data.
   * if field has same value as previousValue, it does nothing.
   * Updates the form's visibility states accordingly.
   *
   * @param name The key of the field to be updated.
   * @param previousValue Old value of field.
   */
  fun onUpdate(name: String, previousValue: String) {
    val fieldFlow = fields[name]
    val value = fieldFlow?.value ?: ""
    // A missing field counts as "", so onUpdate runs only when the current value differs from
    // previousValue.
    if (value != previousValue) this.onUpdate(name)
  }
}
