/*
 * Renders a poll-creation sheet that reads each field's value and validity from the view model's
 * flows and sends every edit back through the view model's method references. Each collectAsState
 * subscription recomposes its field when its flow emits, so the sheet keeps no form state of its
 * own. Submission goes through onSubmit, and while the loading flow holds true an overlay covers
 * the whole sheet.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.createpoll

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.components.AnonymousSwitch
import com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.components.CreatePollHeader
import com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.components.OptionsField
import com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.components.PollLengthField
import com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.components.QuestionField
import com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.components.SubmitButton
import com.jaltetix.jaltetix.compose.chat.ui.util.blockClicks
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator

@Composable
fun CreatePollBottomSheet(viewModel: CreatePollViewModel) {
    val scrollState = rememberScrollState()

    // A Box is used so the loading overlay can be stacked on top of the form column.
    // fillMaxHeight(0.8f) takes 80% of the height the parent offers, so on an 800dp constraint the
    // sheet is 640dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding comes after verticalScroll in the chain, so the 20dp and 12dp insets scroll
        // together with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(
                    horizontal = 20.dp,
                    vertical = 12.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CreatePollHeader()

            Spacer(modifier = Modifier.height(20.dp))

            val question = viewModel.questionFlow.collectAsState()
            // Validity comes from its own flow, separate from the text, so the error state can
            // change without the question text changing.
            val invalidQuestion = viewModel.invalidQuestionFlow.collectAsState()

            QuestionField(
                value = question.value,
                isError = invalidQuestion.value,
                onChange = viewModel::onQuestionTextChanged
            )

            Spacer(modifier = Modifier.height(20.dp))

            val options = viewModel.optionsFlow.collectAsState()
            val invalidOptions = viewModel.invalidOptionsFlow.collectAsState()

            // The whole options list and its validation value are passed down together. Adding,
            // removing and editing options all go back to the view model, so the list is owned
            // there and this sheet only reflects it.
            OptionsField(
                options = options.value,
                optionsValidation = invalidOptions.value,
                addOption = viewModel::addOption,
                removeOption = viewModel::removeOption,
                onChange = viewModel::onOptionTextChanged
            )

            Spacer(modifier = Modifier.height(20.dp))

            val length = viewModel.lengthFlow.collectAsState()

            PollLengthField(
                selectedLength = length.value,
                onSelect = viewModel::onLengthChanged
            )

            Spacer(modifier = Modifier.height(20.dp))

            Spacer(Modifier.weight(1f))

            val isAnonymous = viewModel.anonymousFlow.collectAsState()
            AnonymousSwitch(
                checked = isAnonymous.value,
                onChange = viewModel::onAnonymousChange
            )

            Spacer(modifier = Modifier.height(12.dp))

            val errorMessage = viewModel.errorMessageFlow.collectAsState()
            // The message and its 8dp spacer appear only while the flow holds a non-null string,
            // so the submit button keeps its spacing when there is no error.
            errorMessage.value?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(start = 4.dp),
                    color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                    fontSize = 12.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
            }

            // Only the callback is passed, so the button shows no validation or loading state
            // itself. Repeat taps during a request are stopped by the overlay below.
            SubmitButton(viewModel::onSubmit)
        }

        // Dims the sheet and swallows input while a request is running
        val isLoading = viewModel.isLoadingFlow.collectAsState()
        // The overlay is declared after the column inside the Box, so it is drawn on top.
        // blockClicks keeps touches from reaching the fields beneath, and the 0.7 white alpha
        // leaves the form faintly visible behind the spinner.
        if (isLoading.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .blockClicks()
                    .background(Color.White.copy(alpha = 0.7f)),
                contentAlignment = Alignment.Center
            ) {
                CommonCircularProgressIndicator()
            }
        }
    }
}
