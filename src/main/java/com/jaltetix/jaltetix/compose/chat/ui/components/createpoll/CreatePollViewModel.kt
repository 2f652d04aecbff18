/*
 * Backs a poll-creation form: the question, option texts, duration and anonymity live in private
 * MutableStateFlows exposed read-only. Each edit clears that field's error flag, and onSubmit
 * validates before submitting through the use case. onAppear must run first, since it supplies the
 * room id, the post URL and the shared bottom-sheet flow that submitAnswers reads; reading the
 * lateinit sheet flow before onAppear throws. On success the sheet flow receives HideModal
 * wrapping its current value; on failure an error message is shown and loading is cleared.
 * onDismiss resets the form fields to their initial values.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.createpoll

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.compose.chat.domain.model.ModalType
import com.jaltetix.jaltetix.compose.chat.domain.model.PollLength
import com.jaltetix.jaltetix.compose.chat.domain.usecase.CreatePollUseCase
import com.jaltetix.jaltetix.compose.chat.ui.util.intValue
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CreatePollViewModel
@Inject constructor(
    private val createPoll: CreatePollUseCase
) : ViewModel() {

    // General
    private var url: String? = null
    private var roomId: String? = null

    // BottomSheetModal
    private lateinit var _bottomSheetFocus : MutableStateFlow<ModalType?>

    // Business Logic
    private val _questionFlow = MutableStateFlow<String>("")
    val questionFlow = _questionFlow.asStateFlow()

    private val _invalidQuestionFlow = MutableStateFlow(false)
    val invalidQuestionFlow = _invalidQuestionFlow.asStateFlow()

    // Starts with MIN_CHOICES empty strings; addOption and removeOption keep the size between
    // MIN_CHOICES and MAX_CHOICES.
    private val _optionsFlow = MutableStateFlow(initialChoices())
    val optionsFlow = _optionsFlow.asStateFlow()

    // Matches optionsFlow by index but stays empty until the first validation fills one flag per
    // option, and addOption does not grow it, so readers must tolerate a shorter list.
    private val _invalidOptionsFlow = MutableStateFlow<List<Boolean>>(emptyList())
    val invalidOptionsFlow = _invalidOptionsFlow.asStateFlow()

    private val _lengthFlow = MutableStateFlow(PollLength.OneDay)
    val lengthFlow = _lengthFlow.asStateFlow()

    private val _anonymousFlow = MutableStateFlow(false)
    val anonymousFlow = _anonymousFlow.asStateFlow()

    private val _isLoadingFlow = MutableStateFlow(false)
    val isLoadingFlow = _isLoadingFlow.asStateFlow()

    private val _errorMessageFlow = MutableStateFlow<String?>(null)
    val errorMessageFlow = _errorMessageFlow.asStateFlow()

    fun onAppear(
        id: String,
        url: String,
        bottomSheetFlow: MutableStateFlow<ModalType?>
    ) {
        this.roomId = id
        this.url = url
        this._bottomSheetFocus = bottomSheetFlow
    }

    fun onSubmit() {
        viewModelScope.launch { // This will launch a new coroutine to run the suspend function
            // Submission happens only when validation passes; validateFields has already emitted
            // the error flags either way.
            val validate = validateFields()
            if (validate) {
                submitAnswers()
            }
        }
    }

    fun onDismiss() {
        viewModelScope.launch { // This will launch a new coroutine to run the suspend function
            // Clearing the URL here means a later submit without a new onAppear returns early in
            // submitAnswers.
            roomId = null
            url = null
            _isLoadingFlow.emit(false)
            _errorMessageFlow.emit(null)
            _questionFlow.emit("")
            _invalidQuestionFlow.emit(false)
            _optionsFlow.emit(initialChoices())
            _invalidOptionsFlow.emit(emptyList())
            _lengthFlow.emit(PollLength.OneDay)
            _anonymousFlow.emit(false)
        }
    }

    fun onQuestionTextChanged(text : String) {
        viewModelScope.launch {
            // Editing clears the question's error flag at once; only the next submit can set it
            // again.
            _invalidQuestionFlow.emit(false)
            _questionFlow.emit(text)
        }
    }

    fun onOptionTextChanged(index : Int, text : String) {
        viewModelScope.launch {
            // getOrNull guards the flag list, which may be shorter than the options, before
            // clearing the edited option's flag.
            val invalidOptions = _invalidOptionsFlow.value.toMutableList()
            val foundOption = invalidOptions.getOrNull(index)
            if (foundOption != null) {
                invalidOptions[index] = false
            }
            _invalidOptionsFlow.emit(invalidOptions)
            val updatedOptions = optionsFlow.value.toMutableList()
            // The index must lie within the options list; unlike the flag list, it is not guarded
            // here.
            updatedOptions[index] = text
            _optionsFlow.emit(updatedOptions)
        }
    }

    fun onLengthChanged(length : PollLength) {
        viewModelScope.launch {
            _lengthFlow.emit(length)
        }
    }

    fun onAnonymousChange(isAnonymous: Boolean) {
        viewModelScope.launch {
            _anonymousFlow.emit(isAnonymous)
        }
    }

    fun addOption() {
        val numOptions = _optionsFlow.value.size
        // The new list is built synchronously from the current value and the blank option goes at
        // the end; only the emit is launched.
        if(numOptions < CreatePollConstants.MAX_CHOICES) {
            val newItem = ""
            val updatedOptions = optionsFlow.value.toMutableList()
            updatedOptions.add(index = numOptions, element = newItem)
            viewModelScope.launch {
                _optionsFlow.emit(updatedOptions)
            }
        }
    }

    fun removeOption(index: Int) {
        // At or below MIN_CHOICES the call does nothing. The flag list is trimmed at the same
        // index so remaining flags stay aligned with their options, and is emitted unchanged if it
        // has no entry there.
        if (optionsFlow.value.size > CreatePollConstants.MIN_CHOICES) {
            val newList = optionsFlow.value.toMutableList()
            newList.removeAt(index)
            viewModelScope.launch {
                _optionsFlow.emit(newList)
            }

            val newInvalidList = invalidOptionsFlow.value.toMutableList()
            val foundOption = newInvalidList.getOrNull(index)
            if (foundOption != null) {
                newInvalidList.removeAt(index)
            }
            viewModelScope.launch {
                _invalidOptionsFlow.emit(newInvalidList)
            }
        }
    }

    // Both checks always run so every error flag is set in one pass. Example: options ["Yes", " "]
    // give flags [false, true], so the result is false.
    private suspend fun validateFields(): Boolean {
        var valid = true

        if (questionFlow.value.isBlank()) {
            valid = false
            _invalidQuestionFlow.emit(true)
        }

        // An option is invalid when blank or longer than 25 characters
        val invalidOptions = optionsFlow.value.map { option ->
            option.length > CreatePollConstants.CHOICE_MAX_LENGTH || option.isBlank()
        }

        valid = valid && invalidOptions.none { it }
        _invalidOptionsFlow.emit(invalidOptions)

        return valid
    }

    // Shared by the initial state and onDismiss, so a reset form has the same option count as a
    // fresh one.
    private fun initialChoices(): List<String> {
        val items = mutableListOf<String>()
        for (i in 0 until CreatePollConstants.MIN_CHOICES) {
            val newItem = ""
            items.add(newItem)
        }
        return items
    }

    private fun submitAnswers() {
        // A null URL means onAppear has not run or onDismiss cleared it; submission is then
        // skipped with no error shown.
        val url = this.url ?: return

        viewModelScope.launch { // This will launch a new coroutine to run the suspend function
            _errorMessageFlow.emit(null)
            _isLoadingFlow.emit(true)

            // Options are numbered from 0 in list order, so two options produce keys with [0] and
            // [1]; the room id may be null, and anonymity is sent as the boolean's intValue.
            val parameters = mutableMapOf<String, String?>()
            parameters["comment[room_id]"] = roomId
            parameters["poll[question]"] = questionFlow.value
            optionsFlow.value.forEachIndexed { index, option ->
                parameters["poll[choices_attributes][$index][text]"] = option
            }
            parameters["poll[duration]"] = lengthFlow.value.duration.toString()
            parameters["poll[anonymous]"] = anonymousFlow.value.intValue.toString()

            val success = createPoll(url, parameters)
            if (success) {
                // On success loading stays true and the form is not reset here; nothing is emitted
                // if the sheet flow holds null.
                _bottomSheetFocus.value?.let { _bottomSheetFocus.emit(ModalType.HideModal(it)) }
                return@launch
            } else {
                _errorMessageFlow.emit("There was an error creating the poll. Please try again.")
                _isLoadingFlow.emit(false)
            }
        }
    }
}
