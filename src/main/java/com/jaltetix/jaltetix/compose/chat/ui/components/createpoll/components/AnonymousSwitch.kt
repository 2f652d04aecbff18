/*
 * Stateless checkbox row for the anonymous-responses option; the caller holds the checked value
 * and supplies it again after each change.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.components

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollSelectedBackground

@Composable
fun AnonymousSwitch(checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(
            checked = checked,
            onCheckedChange = onChange,
            colors = CheckboxDefaults.colors(checkedColor = pollSelectedBackground)
        )
        Text("Keep responses anonymous")
    }
}
