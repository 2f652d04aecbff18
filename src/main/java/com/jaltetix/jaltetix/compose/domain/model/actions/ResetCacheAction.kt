/*
 * Clears the stored pages, the installed HTTP response cache, the Component rows and the
 * Repository cache, then shows a confirmation toast.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import android.net.http.HttpResponseCache
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.database.TaDataProvider
import com.jaltetix.jaltetix.app.database.TaDbPage
import com.jaltetix.jaltetix.compose.ui.BaseActivity
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.IOException

data class ResetCacheAction(override val jsonObject: JSONObject) : Action() {
    override val isRootNavigation = false

    fun execute(activity: BaseActivity) {
        try {
            TaDbPage.clear()
            val responseCache = HttpResponseCache.getInstalled()
            // delete can throw IOException, which skips the row deletion and repository reset
            // below but still reaches the toast.
            responseCache?.delete()

            TaDataProvider.Component().deleteRows(emptyArray(), emptyArray())

            // The repository reset runs in a coroutine tied to the activity's lifecycle, so the
            // toast may appear before the reset finishes.
            activity.lifecycleScope.launch {
                Repository(App.context()).resetCache()
            }

        } catch (ioException: IOException) {
            FirebaseCrashlytics.getInstance().log(ioException.message.toString())
        }

        Toast.makeText(App.context(), "Cache Cleared!", Toast.LENGTH_SHORT).show()
    }
}
