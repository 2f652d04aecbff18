/*
 * Manages a repeating group of form fields. Each group gets a random UUID, and every template
 * field is registered in the inherited fields map under "groupId.fieldName". onAppear stores the
 * callback and template, and it has to run before edits are serialised. Edits arrive through
 * updateField or updateBasicField, which emit to the field's flow, clear its validation and, after
 * a 500 ms debounce, serialise all groups into one JSON string for onValueChange. updateFields
 * recomputes the visibility conditions for each group and field, and it cancels any earlier pass.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicgroup

import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicGroupModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.common.service.util.isJSON
import com.jaltetix.jaltetix.compose.common.service.util.toMap
import com.jaltetix.jaltetix.compose.common.ui.components.forms.FormViewModel
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class DynamicGroupViewModel : FormViewModel() {
    /**
     * Receives the serialised JSON of all groups. It is assigned in onAppear, and updateValue
     * calls it.
     */
    private lateinit var onValueChange: (String) -> Unit
    /**
     * Stays null until onAppear sees a model with a template. While it is null, fieldModels is
     * empty, so added groups get no fields.
     */
    private var template: DynamicGroupModel.GroupTemplate? = null
    /**
     * Holds the pending serialisation so that a newer edit can cancel it.
     */
    private var updateValueJob: Job? = null

    /**
     * Ordered group ids. A group's position in this list becomes its index in the JSON keys.
     */
    private val _groupsFlow = MutableStateFlow<List<String>>(emptyList())
    val groupsFlow = _groupsFlow.asStateFlow()
    private val _buttonTextFlow = MutableStateFlow<String?>(null)
    val buttonTextFlow = _buttonTextFlow.asStateFlow()
    private val _templateFlow = MutableStateFlow<DynamicGroupModel.GroupTemplate?>(null)
    val templateFlow = _templateFlow.asStateFlow()
    private val _minGroupsFlow = MutableStateFlow(0)
    val minGroupsFlow = _minGroupsFlow.asStateFlow()
    private val _maxGroupsFlow = MutableStateFlow(Int.MAX_VALUE)
    val maxGroupsFlow = _maxGroupsFlow.asStateFlow()

    /**
     * Collects the non-blank "id" values of removed groups. Every later serialisation appends each
     * one with _destroy.
     */
    private val deletedGroups = mutableListOf<String>()

    /**
     * Template entries that are not FieldModel are dropped.
     */
    override fun fieldModels(): List<FieldModel> =
        template?.fields?.mapNotNull { it as? FieldModel } ?: emptyList()

    fun onAppear(
        model: DynamicGroupModel,
        existingGroups: String?,
        onValueChange: (String) -> Unit
    ) {
        // Repeat calls return here only once a template has been stored. A model without a
        // template lets later calls run this body again.
        if (template != null) return
        this.onValueChange = onValueChange
        viewModelScope.launch {
            _minGroupsFlow.emit(model.minGroups)
            _maxGroupsFlow.emit(model.maxGroups)
            model.template?.let {
                template = it
                _templateFlow.emit(it)
            }
            model.addText?.let { _buttonTextFlow.emit(it) }
            // Groups parsed from the existingGroups string are added first, and those from
            // model.existingGroups follow, so both sets appear.
            if (existingGroups != null && existingGroups.isJSON()) {
                val groups = DynamicGroupModel.mapExistingGroups(JSONObject(existingGroups))
                groups?.let {
                    addExistingGroups(it)
                }
            }
            model.existingGroups?.let {
                addExistingGroups(it)
            }
            updateFields()
        }
    }

    /**
     * All groups are built before a single emission, and then a serialisation is scheduled with no
     * delay.
     */
    private suspend fun addExistingGroups(existingGroups: List<List<Pair<String, String?>>>) {
        val updatedGroups = _groupsFlow.value.toMutableList()
        existingGroups.forEach {
            updatedGroups.add(addExistingGroup(it))
        }
        _groupsFlow.emit(updatedGroups)
        updateValueJob = viewModelScope.launch { updateValue() }
    }

    private fun addExistingGroup(values: List<Pair<String, String?>>): String {
        val groupId = UUID.randomUUID().toString()
        fieldModels().forEach { field ->
            val value = values.firstOrNull { it.first == field.name }?.second ?: field.value
            insertField(
                "$groupId.${field.name}",
                value,
                field.fieldType == FieldType.VisibilityGroup,
                false
            )
        }
        return groupId
    }

    fun addGroup() {
        val groupId = UUID.randomUUID().toString()
        val updatedGroups = _groupsFlow.value.toMutableList()
        updatedGroups.add(groupId)
        fieldModels().forEach { field ->
            insertField(
                "$groupId.${field.name}",
                field.value,
                field.fieldType == FieldType.VisibilityGroup,
                false
            )
        }
        // The fields are inserted synchronously, before the new id is emitted, so the group's keys
        // already exist when it appears.
        viewModelScope.launch {
            updateFields()
            _groupsFlow.emit(updatedGroups)
        }
    }

    fun removeGroup(id: String) {
        val updatedGroups = _groupsFlow.value.toMutableList()
        updatedGroups.removeAll { it == id }
        // The "$id.id" field holds the group's existing id, if the template has an "id" field.
        // Blank ids, as in newly added groups, are not recorded.
        fields["$id.id"]?.let {
            if (it.value.isNotBlank()) {
                deletedGroups.add(it.value)
            }
        }
        viewModelScope.launch {
            updateFields()
            _groupsFlow.emit(updatedGroups)
        }
        // Serialises without the 500 ms debounce.
        updateValueJob = viewModelScope.launch { updateValue() }
    }

    private fun updateDynamicField(key: String, value: String) {
        // Cancelling the pending job means several edits within 500 ms produce one callback.
        updateValueJob?.cancel()
        val valueFlow = fields[key]
        viewModelScope.launch {
            valueFlow?.emit(value)
            updateValidation(key, null)
            // Unlike updateBasicDynamicField, this also re-evaluates visibility conditions.
            updateFields()
        }
        updateValueJob = viewModelScope.launch {
            delay(500)
            updateValue()
        }
    }

    private fun updateBasicDynamicField(key: String, value: String) {
        updateValueJob?.cancel()
        val valueFlow = fields[key]
        viewModelScope.launch {
            valueFlow?.emit(value)
            updateValidation(key, null)
        }
        updateValueJob = viewModelScope.launch {
            delay(500)
            updateValue()
        }
    }

    // Serialises every group as "index][field" keys, then appends deleted groups marked with _destroy.
    private fun updateValue() {
        val json = JSONObject()
        var lastIndex = -1
        // Example: groups [a, b] with "name" values "Ann" and "Bo" give
        // {"0][name":"Ann","0][order_index":0,"1][name":"Bo","1][order_index":1}.
        _groupsFlow.value.forEachIndexed { index, group ->
            fieldModels().forEach { field ->
                if (field.fieldType != FieldType.VisibilityGroup) {
                    val name = field.name
                    fields["$group.$name"]?.value?.let { value ->
                        if (value.isJSON()) {
                            JSONObject(value).toMap().forEach { (k, v) ->
                                json.putOpt("$index][$name][$k", v)
                            }
                        } else {
                            json.putOpt("$index][$name", value)
                        }
                    }
                }
            }
            json.putOpt("$index][order_index", index)
            lastIndex = index
        }
        // Deleted entries continue numbering after the last group. With two groups and deleted id
        // "7", this adds "2][id":"7" and "2][_destroy":1. With no groups, lastIndex stays -1, so
        // numbering starts at 0.
        deletedGroups.forEach { id ->
            lastIndex++
            json.putOpt("$lastIndex][id", id)
            json.putOpt("$lastIndex][_destroy", 1)
        }
        onValueChange(json.toString())
    }

    override fun updateField(key: String, value: String) = updateDynamicField(key, value)

    override fun updateBasicField(key: String, value: String) =
        updateBasicDynamicField(key, value)

    override fun onUpdate(name: String) {
    }

    override fun updateFields() {
        // Cancelling first leaves only the latest visibility pass running over the current group
        // list.
        updateVisibilityJob?.cancel()
        updateVisibilityJob = viewModelScope.launch {
            _groupsFlow.value.forEach { group ->
                fieldModels().forEach { field ->
                    updateFieldConditions(field, group)
                }
            }
        }
    }

    override fun onInvalid(invalidFields: List<String>) {
    }
}
