/*
 * Shows a read-only text field for picking several values whose options come from a server URL,
 * keeping the chosen ids in selectedValues and their display names in selectedNames. initFromJson
 * fills the text from pre-resolved "selected" pairs. When there are none, it resolves each id in
 * "value" by fetching the URL and following nextPageUrl until that id's name turns up. Tapping the
 * text or the chevron opens MultiSelectFragment seeded with the current ids and names, and the
 * result comes back through Notify. getValue serialises the ids as a bracketed, comma-separated
 * list.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.gani.lib.ui.Ui
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.helper.handleError
import com.jaltetix.jaltetix.screen.ComponentDetailFragment
import com.jaltetix.jaltetix.screen.MultiSelectFragment
import kotlinx.coroutines.launch
import org.json.JSONObject

class multiDynamicSelect(context: TaRichActivity) : TextInputField(context) {
    private var selectedValues: Array<String>? = null
    private var selectedNames: Array<String>? = null
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        editText.text("")
        editText.setFocusable(false)
        editText.isCursorVisible = false
        val url = jsonObject.get("url").string
        val formFieldId = jsonObject.get("name").string
        val readonly = jsonObject.get("readonly").bool
        // Click handlers are attached unless readonly is explicitly true, so a missing flag counts
        // as editable; a missing url or name leaves the field with no picker at all.
        if (readonly != null) {
            if (!readonly) {
                if (url != null && formFieldId != null) onClickAction(url, formFieldId)
            }
        } else {
            if (url != null && formFieldId != null) onClickAction(url, formFieldId)
        }
        val selectedValues = jsonObject.get("selected").array
        if (selectedValues != null) {
            val selectedNames = ArrayList<String>()
            for (selectedValue in selectedValues) {
                // Each entry's string form is read as a bracketed pair: ["12","Red"] has its
                // brackets cut and its quotes removed, and is split on commas into [12, Red]. Only
                // entries with exactly two parts add a name, so a name containing a comma is
                // skipped.
                val value = selectedValue.toString().substring(1, selectedValue.toString().length - 1)
                val name = value.replace("\"", "").split(",")
                if (name.size == 2) {
                    selectedNames.add(name[1])
                    // Names are joined with ", " onto whatever the text already holds, so two
                    // entries give "Red, Blue".
                    if (editText.text.toString().length > 0) {
                        editText.text(editText.text.toString() + ", " + name[1])
                    } else {
                        editText.text(name[1])
                    }
                }
            }
            // selectedNames is set only when "selected" is present, and it also decides below
            // whether any network lookup runs.
            this.selectedNames = selectedNames.toTypedArray()
        }
        val value = jsonObject.getNullableStringArray("value")
        if (value != null) {
            this.selectedValues = value
            // An empty value list clears the text, and with nothing to look up the field stays
            // blank.
            if (value.size == 0) {
                editText.text("")
            }
            // Each value costs one network lookup, and each name found is appended to the text.
            // Values whose names are already shown from "selected" are not looked up again.
            if (this.selectedNames.isNullOrEmpty()) {
                getValueNames(value, url)
            }
        }
    }

    /**
     * Values are written unquoted: ["3", "7"] gives [3,7], and a null or empty selectedValues
     * gives [].
     */
    override fun getValue(): String {
        var string = "["
        if (selectedValues != null) {
            for (inputName in selectedValues!!) {
                string += "$inputName,"
            }
        }
        // Drop the trailing separator
        if (string.endsWith(",")) {
            string = string.substring(0, string.length - 1)
        }
        string += "]"
        return string
    }

    override fun Notify(name: String?, value: String?) {
        // The comma-joined value is split and trailing empty parts are trimmed: "3,7,," becomes
        // [3, 7] because indexOfLast finds index 1 and take keeps two. An all-empty string gives
        // an empty array, and a null value sets selectedValues to null; the given name replaces
        // the text unchanged.
        selectedValues = value?.split(",")?.let { list ->
            list.take(list.indexOfLast { it.isNotEmpty() } + 1).toTypedArray()
        }
        editText.text(name)
    }

    /**
     * Nothing is looked up when either the ids or the URL is null; otherwise one lookup is started
     * per id.
     */
    private fun getValueNames(args: Array<String>?, url: String?) {
        safeLet(args, url) { value, endPoint ->
            for (arg in value) {
                getName(arg, endPoint)
            }
        }
    }

    private fun onClickAction(url: String, formFieldId: String) {
        // Both the text and the chevron open the same picker. The field is first registered with
        // the holding fragment under its name, and the dialog targets that fragment with request
        // code 3. mainFragment must be a non-null ComponentDetailFragment or the cast throws.
        editText.setOnClickListener { v: View? ->
            val holdingFragment = (context.mainFragment as ComponentDetailFragment?)!!
            holdingFragment.addSelectField(name, this@multiDynamicSelect)
            val fm = this@multiDynamicSelect
                .activity.supportFragmentManager
            val multiFragment = MultiSelectFragment.newInstance(url, formFieldId, selectedValues, selectedNames)
            multiFragment.setTargetFragment(holdingFragment, 3)
            multiFragment.show(fm, "a tag")
        }
        // Same steps as the text click, so tapping the chevron behaves identically.
        view.findViewById<TaTextView>(R.id.chevron_view).setOnClickListener { v: View? ->
            val holdingFragment = (context.mainFragment as ComponentDetailFragment?)!!
            holdingFragment.addSelectField(name, this@multiDynamicSelect)
            val fm = this@multiDynamicSelect
                .activity.supportFragmentManager
            val multiFragment = MultiSelectFragment.newInstance(url, formFieldId, selectedValues, selectedNames)
            multiFragment.setTargetFragment(holdingFragment, 3)
            multiFragment.show(fm, "a tag")
        }
    }

    fun getName(key: String?, url: String) {
        // No request starts once the activity is finishing or destroyed; the coroutine runs in the
        // activity's lifecycleScope, so it is cancelled together with it.
        if (!this.activity.isDestroyed && !this.activity.isFinishing) {
            this.activity.lifecycleScope.launch {
                val repository = Repository(App.context())
                // Fresh and cached responses are handled the same way; both are cast to
                // JSONObject, so any other payload type throws here.
                when (val callResult = repository.genericGetNetworkCall(url)) {
                    is CallResult.Success -> {
                        processCallResult(callResult.data as JSONObject, key)
                    }
                    is CallResult.Error -> {
                        handleError(this@multiDynamicSelect.activity.mainFragment, callResult)
                    }
                    is CallResult.Cached -> {
                        processCallResult(callResult.data as JSONObject, key)
                    }
                }
            }
        }
    }

    // Looks up the display name for key, following nextPageUrl until it is found
    private fun processCallResult(result: JSONObject, key: String?) {
        val data = TaJsonObject(result)
        val nextPageUrl = data.getNullableString("nextPageUrl")
        val sections = data.getNullableArray("sections")
        var flag = false
        if (sections != null) {
            for (sectionObj in sections) {
                val section = sectionObj as TaJsonObject
                val items = section.getNullableArray("items")
                if (items != null) {
                    for (item in items) {
                        val value = item.getNullableString("value")
                        // An item matches when its value equals the id being looked up, and every
                        // matching item on the page appends its name.
                        if (value.contentEquals(key)) {
                            flag = true
                            val name = item.getNullableString("name")
                            if (name != null) {
                                // The text update runs through Ui.run, appending with ", " after
                                // any text already present.
                                Ui.run {
                                    if (editText.text
                                            .toString().length > 0
                                    ) {
                                        editText.text(
                                            editText.text
                                                .toString() + ", " + name
                                        )
                                    } else {
                                        editText.text(name)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The next page is fetched only when no item on this page matched, and the same check
            // then repeats there. A response without sections stops the paging even when
            // nextPageUrl is set.
            if (!flag && nextPageUrl != null) {
                getName(key, nextPageUrl)
            }
        }
    }
}
