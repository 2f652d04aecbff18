/*
 * Renders one group template's fields in a column, optionally with a vertical divider on the left
 * whose height tracks the column. After layout, the column writes its measured height in dp into
 * remembered state, and the divider reads that state. The divider therefore starts at zero height
 * and grows to match on the next recomposition. Each field goes through FieldMapper with the
 * callbacks, screen URL and view model passed through unchanged.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicgroup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicGroupModel
import com.jaltetix.jaltetix.compose.common.ui.components.fields.FieldMapper
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import org.json.JSONObject

@Composable
fun GroupFields(
    showDivider: Boolean,
    template: DynamicGroupModel.GroupTemplate,
    padding: Dp,
    onClick: (data: JSONObject) -> Unit,
    screenUrl: String,
    viewModel: DynamicGroupViewModel,
    groupId: String
) {
    // Density is read here because the onGloballyPositioned callback is not composable and cannot
    // read LocalDensity itself.
    val localDensity = LocalDensity.current
    // Measured height of the field column, used to size the divider
    val columnHeight = remember { mutableStateOf(0.dp) }
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // When the divider is hidden, the column still records its height, but nothing reads it.
        if (showDivider) {
            // The height is 0.dp on the first frame, then the column's size; for example, 300 px
            // at density 2 gives 150.dp.
            VerticalDivider(
                modifier = Modifier
                    .padding(start = screenDefaultHorizontalPadding)
                    .height(columnHeight.value),
                thickness = paddingXXSmall,
                color = defaultFieldColor
            )
        }

        // This height write recomposes the divider; later layouts of the same size write an equal
        // value.
        Column(
            modifier = Modifier.onGloballyPositioned { coordinates ->
                columnHeight.value = with(localDensity) { coordinates.size.height.toDp() }
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // No field counts as last, so each one gets the gap below it. The group id is the
            // parent, so field names become "<groupId>.<name>".
            template.fields.forEach { field ->
                FieldMapper(
                    component = field, isLast = false,
                    onClick = onClick, padding = padding,
                    screenUrl = screenUrl, viewModel = viewModel,
                    parent = groupId
                )
            }

        }
    }

}
