/*
 * Renders the poll form's question input as a stateless field: the caller owns the text and the
 * error flag, and every edit, including clearing, goes back through onChange. A clear icon appears
 * only while text is present and sends an empty string through that same callback, so no state is
 * kept here. When isError is true, the field takes its error style and a message appears beneath
 * it.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollSelectedBackground
import com.jaltetix.jaltetix.compose.chat.ui.util.clearFocusOnKeyboardDismiss

@Composable
fun QuestionField(
    value: String,
    isError: Boolean,
    onChange: (String) -> Unit
) {
    // The label and spacer are emitted straight into the caller's layout, so the caller's
    // container decides how they stack with the field.
    Text("Question", fontSize = 18.sp)
    Spacer(Modifier.height(4.dp))
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier
            .clearFocusOnKeyboardDismiss()
            .fillMaxWidth(),
        placeholder = {
            Text("Ask a question")
        },
        trailingIcon = {
            if(value.isNotEmpty()){
                // This is built only for non-empty text, so an empty field shows no clear icon and
                // nothing can send a redundant empty edit.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable {
                            // Clearing goes through onChange rather than local state, so the
                            // caller's validation sees "" exactly as it would a typed deletion.
                            onChange("")
                        }
                        .padding(2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A null contentDescription leaves the clear icon unnamed for screen readers.
                    Image(
                        painter = painterResource(R.drawable.close_24px),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Fit
                    )
                }
            }
        },
        isError = isError,
        maxLines = 3,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = pollSelectedBackground
        )
    )
    // The minimum of 4dp keeps a gap under the field when there is no error, and the box grows to
    // fit the message when isError is true.
    Box(
        modifier = Modifier.heightIn(min = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        if(isError){
            // The color comes from the default field colors, so the message matches the error tint
            // of the outlined field.
            Text(
                "Question cannot be blank",
                modifier = Modifier.padding(start = 18.dp),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp
            )
        }
    }

}
