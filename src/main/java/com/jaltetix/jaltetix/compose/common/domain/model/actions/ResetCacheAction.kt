/*
 * Clears cached data in several layers in order: the page table, the installed HTTP response
 * cache, component rows, and then the repository cache on the activity's lifecycle scope. A
 * confirmation toast is shown at the end.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.net.http.HttpResponseCache
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.database.TaDataProvider
import com.jaltetix.jaltetix.app.database.TaDbPage
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.IOException

data class ResetCacheAction(override val jsonObject: JSONObject) : Action() {
    override val isRootNavigation = false

    fun execute(activity: BaseActivity) {
        try {
            TaDbPage.clear()
            // An IOException from delete() jumps to the catch, which skips the component deletion
            // and the repository reset.
            HttpResponseCache.getInstalled()?.delete()
            TaDataProvider.Component().deleteRows(arrayOf(), arrayOf())
            // The repository reset runs in a coroutine, so it may still be running when the toast
            // appears, and it is cancelled if the activity is destroyed.
            activity.lifecycleScope.launch {
                Repository(App.context()).resetCache()
            }
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
        }

        // The toast is shown even after a caught IOException.
        Toast.makeText(App.context(), "Cache Cleared!", Toast.LENGTH_SHORT).show()
    }
}
