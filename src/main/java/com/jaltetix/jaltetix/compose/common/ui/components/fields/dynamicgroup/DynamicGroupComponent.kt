/*
 * Renders a repeatable group of form fields from the view model's flows. Once a template exists,
 * each group id gets a label and its fields, followed by an optional add button. Tapping delete
 * stores that group id in local state, which opens a confirmation bottom sheet. Confirming hides
 * the sheet and then asks the view model to remove the stored group.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicgroup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet

import kotlinx.coroutines.launch

import org.json.JSONObject

@Composable
fun DynamicGroupComponent(
    viewModel: DynamicGroupViewModel,
    showDivider: Boolean,
    onAppear: () -> Unit,
    itemSpacing: Dp,
    onClick: (JSONObject) -> Unit,
    screenUrl: String
) {
    // Keyed on Unit, so onAppear runs once when this enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { onAppear() }

    val scope = rememberCoroutineScope()
    // Id of the group awaiting delete confirmation; while non-null the bottom sheet is composed.
    var selectedGroup by remember { mutableStateOf<String?>(null) }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val groups by viewModel.groupsFlow.collectAsState()
    val buttonText by viewModel.buttonTextFlow.collectAsState()
    val template by viewModel.templateFlow.collectAsState()
    val minGroups by viewModel.minGroupsFlow.collectAsState()
    val maxGroups by viewModel.maxGroupsFlow.collectAsState()

    // Nothing here is drawn until the template flow emits a non-null value.
    template?.let { template ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Delete is offered only while the count exceeds minGroups: with minGroups 1, two
            // groups both allow delete, one group allows none.
            groups.forEach { group ->
                GroupLabel(
                    label = template.title,
                    isDeleteAllowed = groups.size > minGroups,
                    onDelete = { selectedGroup = group }
                )
                GroupFields(
                    showDivider = showDivider,
                    template = template,
                    padding = itemSpacing,
                    onClick = onClick,
                    screenUrl = screenUrl,
                    viewModel = viewModel,
                    groupId = group
                )

            }

            // No add button when buttonText is null, and it is hidden once the count reaches
            // maxGroups.
            buttonText?.let {
                AddGroupButton(
                    text = it,
                    visible = groups.size < maxGroups,
                    onClick = { viewModel.addGroup() }
                )
            }
        }

    }

    if (selectedGroup != null) {
        // Dismissing by gesture only clears the selection, so no group is removed.
        BottomSheet(
            state = sheetState,
            onDismissAction = { selectedGroup = null }
        ) {
            DeleteGroupBottomSheet(
                onConfirm = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        // Runs after the hide animation finishes, so the sheet slides out before
                        // the list changes.
                        selectedGroup?.let { viewModel.removeGroup(it) }
                        selectedGroup = null
                    }
                },
                onCancel = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        // Cancel also waits for the hide to finish before clearing.
                        selectedGroup = null
                    }
                }
            )
        }
    }
}
