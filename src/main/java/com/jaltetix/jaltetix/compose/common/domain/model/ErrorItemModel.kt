/*
 * Describes an error entry: a required message, plus an optional icon, body content and retry
 * action, where null means absent.
 */
package com.jaltetix.jaltetix.compose.common.domain.model

import androidx.compose.ui.graphics.vector.ImageVector
import com.jaltetix.jaltetix.compose.base.domain.model.ComponentDetailScreenItem

data class ErrorItemModel(
    val errorMessage: String,
    val errorIcon: ImageVector? = null,
    val body: ComponentDetailScreenItem? = null,
    val retry: (() -> Unit)? = null
)
