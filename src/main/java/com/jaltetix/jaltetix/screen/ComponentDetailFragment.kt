/*
 * Inflates a shared layout and builds a ComponentDetailScreenController over its container and
 * scroll view. The controller retrieves data once the activity is created and again on every swipe
 * refresh. Its loading flow drives the refresh spinner for as long as the view lifecycle lasts.
 * Select text fields register under an id, and a finished multi-select dialog passes its result to
 * the field registered under the dialog's name. The controller is destroyed together with the
 * fragment.
 */
package com.jaltetix.jaltetix.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gani.lib.ui.ProgressIndicator
import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.view.TaNestedScrollView
import com.jaltetix.jaltetix.app.view.TaRichFragment
import com.jaltetix.jaltetix.component.type.fields.TextInputField
import kotlinx.coroutines.launch
import java.util.HashMap

open class ComponentDetailFragment : TaRichFragment(), MultiSelectFragment.SelectDialogListener {

    /**
     * Stays null if either view is missing from the layout.
     */
    private var controller: ComponentDetailScreenController? = null
    private var dynamicSelectFieldMap: HashMap<String, TextInputField>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val container = getView()?.findViewById<LinearLayout>(R.id.jaltetix_container)
        val scrollView = getView()?.findViewById<TaNestedScrollView>(R.id.jaltetix_scroll_view)
        val refreshLayout = getView()?.findViewById<SwipeRefreshLayout>(R.id.layout_refresh)
        if (container != null && scrollView != null) {
            controller = ComponentDetailScreenController(this, container, scrollView)
        }
        // Collection ends with the view lifecycle; with no controller, nothing is collected.
        viewLifecycleOwner.lifecycleScope.launch {
            controller?.isLoading?.collect { isLoading ->
                view.findViewById<SwipeRefreshLayout>(R.id.layout_refresh).isRefreshing = isLoading
            }
        }
    }

    /**
     * Throws if the controller was never built.
     */
    override fun getController(): ComponentDetailScreenController {
        return controller!!
    }

    /**
     * Runs after onViewCreated, so the controller already exists here for the first retrieval.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (controller != null) {
            controller!!.asyncRetrieve()
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        controller?.asyncRetrieve()
    }

    override fun onDestroy() {
        controller?.onDestroy()
        super.onDestroy()
    }

    /**
     * Null before a view exists; otherwise the spinner is toggled through Ui.run.
     */
    override fun getSwipeRefreshIndicator(): ProgressIndicator? {
        val v = getView()
        if (v != null) {
            val layout = v.findViewById<SwipeRefreshLayout>(R.id.layout_refresh)
            return object : ProgressIndicator {
                override fun showProgress() {
                    Ui.run { layout.isRefreshing = true }
                }

                override fun hideProgress() {
                    Ui.run { layout.isRefreshing = false }
                }
            }
        }
        return null
    }

    /**
     * Results for unknown names, or when no field is registered, are ignored.
     */
    override fun onSelectFinished(resultValue: String?, resultString: String?, name: String?) {
        val tf = dynamicSelectFieldMap?.get(name)
        if (tf != null) {
            tf.Notify(resultString, resultValue)
        }
    }

    /**
     * Registering a second field under the same id replaces the first.
     */
    fun addSelectField(id: String, field: TextInputField) {
        getDynamicSelectFieldMap()[id] = field
    }

    /**
     * Creates the map on first registration and keeps it, so onSelectFinished can find later
     * entries.
     */
    private fun getDynamicSelectFieldMap(): HashMap<String, TextInputField> {
        return dynamicSelectFieldMap ?: HashMap<String, TextInputField>().apply {
            this@ComponentDetailFragment.dynamicSelectFieldMap = this
        }
    }

}
