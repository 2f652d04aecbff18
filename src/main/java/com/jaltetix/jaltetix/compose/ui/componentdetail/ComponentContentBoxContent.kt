/*
 * Fills a BoxWithConstraints with a column holding the optional bottom detail followed by a spacer
 * for the root's bottom padding. The box's largest allowed height is read from its constraints and
 * passed to BottomDetail along with the screen item's detail, background colour, action callback
 * and screen URL.
 */
package com.jaltetix.jaltetix.compose.ui.componentdetail

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jaltetix.jaltetix.compose.domain.model.ComponentDetailScreenItem
import org.json.JSONObject

internal class ComponentContentBoxContent(
    private val content: ComponentDetailScreenItem,
    private val runAction: (JSONObject) -> Unit,
    private val screenUrl: String,
    private val rootPaddingValues: PaddingValues
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
        // Taken from the box's incoming constraints, so the detail is sized to the space this box
        // is given.
        val remainingHeight = boxWithConstraintsScope.maxHeight
        Column {
            // When bottomDetail is null, the column holds only the spacer.
            if (content.bottomDetail != null)
                BottomDetail(
                    remainingHeight,
                    content.bottomDetail,
                    content.backgroundColor,
                    runAction,
                    screenUrl
                )
            // Added in every case, so the column always reserves the root PaddingValues' bottom
            // padding.
            Spacer(modifier = Modifier.height(rootPaddingValues.calculateBottomPadding()))
        }
    }
}
