/*
 * Checks, through the injected ContentResolver, whether the content behind a Uri is strictly
 * smaller than the given limit; a size equal to the limit fails.
 */
package com.jaltetix.jaltetix.compose.common.domain.usecase

import android.content.ContentResolver
import android.net.Uri
import com.jaltetix.jaltetix.compose.common.ui.util.getSize
import javax.inject.Inject

class CheckFileSizeUseCase @Inject constructor(
    private val contentResolver: ContentResolver
) {
    operator fun invoke(file: Uri, fileSizeLimit: Long) =
        (file.getSize(contentResolver) < fileSizeLimit)
}
