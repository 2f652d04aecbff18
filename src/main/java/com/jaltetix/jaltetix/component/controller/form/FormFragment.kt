package com.jaltetix.jaltetix.component.controller.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.http.TaParams
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaRichFragment
import kotlinx.coroutines.launch

/**
 * Shows the form page of FormScreen through a FormScreenController. Subclasses react to a saved
 * form through onFormSaved.
 */
open class FormFragment : TaRichFragment(), SelectDialogFragment.SelectDialogListener {

    private var controller: FormScreenController? = null

    val formScreen: FormScreen?
        get() = gActivity as? FormScreen

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val container = view.findViewById<LinearLayout>(R.id.jaltetix_container)
        if (container != null) {
            controller = FormScreenController(this, container)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            controller?.isLoading?.collect { isLoading ->
                view.findViewById<SwipeRefreshLayout>(R.id.layout_refresh)?.isRefreshing = isLoading
            }
        }
    }

    override fun getController(): FormScreenController? {
        return controller
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        controller?.asyncRetrieve()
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
     * Called with the server's reply once the form was saved, before the screen closes.
     */
    open fun onFormSaved(jsonObject: TaJsonObject) {}

    fun printFormResult(params: TaParams) {
        TaLog.i(javaClass, "FORM RESULT: ${params.toImmutable().toMap()}")
    }

    /**
     * The named fields' current values, keyed by field name, as the data for visibleIf rules.
     */
    val fieldsAsJsonObject: JsonElement
        get() {
            val fields = JsonObject()
            controller?.children?.forEach {
                if (it is SubmittableFieldController) {
                    val name = it.name
                    val value = it.value
                    if (name != null && value != null) {
                        fields.addProperty(name, value)
                    }
                }
            }
            return fields
        }

    /**
     * Tells every field that the field called name now has value, so fields shown or hidden by it
     * update.
     */
    fun updateViews(name: String?, value: String?) {
        controller?.children?.forEach { it.setVisibility(name, value) }
    }

    /**
     * A select dialog's choice goes to the field registered under the dialog's id, and the fields
     * that depend on that field's name are updated.
     */
    override fun onSelectFinished(selectedIds: String?, selectedNames: String?, id: Int?, name: String?, isSelect: Boolean?) {
        val field = controller?.getComponentMap()?.get(id) as? SelectableSubmittableFieldController ?: return
        field.setValue(selectedIds ?: "")
        field.setTextView(selectedNames ?: "")
        updateViews(name, selectedIds)
    }
}
