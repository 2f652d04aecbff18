/*
 * Holds the state of one embedded form: a StateFlow with the current form model, whose fields are
 * registered in the inherited field, validation and visibility stores. setupForm loads a model
 * once. onUpdate swaps the model for one fetched from a field's update URL. Both clear the stores,
 * emit the model and then re-insert its fields. submit validates the fields, writes their values
 * into the model's onSubmit object and hands that object to the caller. onInvalid asks the UI to
 * scroll to the first invalid field.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms

import androidx.lifecycle.viewModelScope
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedFormModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class EmbeddedFormViewModel @Inject constructor(
    val repository: Repository
) : FormViewModel() {

    private val _formModelFlow = MutableStateFlow<EmbeddedFormModel?>(null)
    val formModelFlow = _formModelFlow.asStateFlow()
    /**
     * Only components that are FieldModel count as fields; the result is null until a model has
     * been emitted.
     */
    override fun fieldModels(): List<FieldModel>? {
        return formModelFlow.value?.fields?.filterIsInstance<FieldModel>()
    }

    // The form is only initialized once; later calls are ignored.
    fun setupForm(form:EmbeddedFormModel){
        viewModelScope.launch {
            form.let {
                // The check runs inside the coroutine, so a call made after a model has been
                // emitted finds a value and does nothing.
                if(formModelFlow.value==null) {
                    fields.clear()
                    fieldsValidation.clear()
                    fieldsVisibility.clear()
                    // The model is emitted before the inserts so that fieldModels() reads the new
                    // model's fields.
                    _formModelFlow.emit(it)
                    fieldModels()?.forEach { model ->
                        insertField(
                            model.name,
                            model.value,
                            model.fieldType == FieldType.VisibilityGroup,
                            false
                        )
                    }
                    updateFields()
                }
            }
        }

    }

    override fun onInvalid(invalidFields:List<String>) {
        // Only the first invalid name is sent to the UI; an empty list sends nothing.
        invalidFields.firstOrNull()?.let {
            viewModelScope.launch {
                _scrollToError.emit(it)
            }
        }
    }

    fun submit(runAction:(JSONObject)->Unit) {
        // Nothing reaches runAction when validation fails or when the model has no onSubmit
        // object.
        if (validateFields()) {
            val onSubmit = formModelFlow.value?.onSubmit
            onSubmit?.let { jsonObject ->
                val formData = JSONObject()
                fieldModels()?.forEach { fieldModel ->
                    addFieldToParams(fieldModel) { key, value -> formData.putOpt(key, value) }
                }
                // putOpt replaces any earlier "formData", so repeated submits send only the latest
                // values inside the same onSubmit object.
                jsonObject.putOpt("formData", formData)
            }

            onSubmit?.let { jsonObject ->
                runAction(jsonObject)
            }
        }
    }

    // Reloads the form from the field's update URL and replaces the current one.
    override fun onUpdate(name: String) {
        val fieldModel = fieldModels()?.firstOrNull { it.name == name }
        fieldModel?.updateForm?.let {
            viewModelScope.launch {
                _isLoadingFlow.emit(true)
                // Only the changed field is sent, as its name and stored value; the value is null
                // if the field is not stored.
                val params = mutableMapOf(name to fields[name]?.value)
                val response = repository.genericGetNetworkCall(it, params)
                // The loading flag is cleared before the result is checked, so a failed call does
                // not leave it set.
                _isLoadingFlow.emit(false)
                if(response !is CallResult.Success){
                    return@launch
                }
                // The first component whose type matches EmbeddedForm is used; if none matches,
                // the current form stays unchanged.
                val embeddedFormModel = response.data.sliceJSONObjectList("components")
                    ?.firstOrNull { it.nullableString("type") == ComponentType.EmbeddedForm.type }?.let { jsonObject ->
                        EmbeddedFormModel.map(jsonObject)
                    }
                embeddedFormModel ?: return@launch
                fields.clear()
                fieldsValidation.clear()
                fieldsVisibility.clear()
                _formModelFlow.emit(embeddedFormModel)
                fieldModels()?.forEach { model ->
                    insertField(model.name, model.value, model.fieldType == FieldType.VisibilityGroup, true)
                }
                updateFields()
            }
        }
    }
}
