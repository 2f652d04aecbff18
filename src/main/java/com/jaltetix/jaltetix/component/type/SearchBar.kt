/*
 * Configures a SearchView from JSON and sends each submitted query to the JSON's url as a GET
 * request, with the query under the JSON's param name. A query can be submitted through the
 * query-text listener or by pressing Enter in the inner text field, and both paths call search. A
 * Success or Cached response is read as a JSONObject and passed to processSearchResult with the
 * main fragment's controller, while an Error goes to handleError.
 */
package com.jaltetix.jaltetix.component.type

import android.text.InputType
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope

import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.http.TaParams
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.helper.handleError
import com.jaltetix.jaltetix.screen.ListFragment
import com.jaltetix.jaltetix.screen.processSearchResult

import kotlinx.coroutines.launch

import org.json.JSONObject

class SearchBar(activity: TaRichActivity) : ComponentController(
    activity,
    SearchView(activity)
) {
    override fun view(): SearchView {
        return super.view() as SearchView
    }

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))
        view().queryHint = jsonObject.get("text").string
        view().imeOptions = EditorInfo.IME_ACTION_SEARCH
        view().inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE
        view().isSubmitButtonEnabled = true
        val searchIcon: ImageView = view().findViewById<ImageView>(R.id.search_button)
        // A tap anywhere on the view is forwarded to the search icon.
        view().setOnClickListener { searchIcon.callOnClick() }

        // Run the search when the enter key is pressed in the query field
        view().findViewById<EditText>(R.id.search_src_text).setOnEditorActionListener { v, actionId, event ->
            event?.let { val event = it.takeIf { it.keyCode == KeyEvent.KEYCODE_ENTER } ?: return@let null }?.let {
                search(view().query.toString(), jsonObject)
                return@setOnEditorActionListener false
            }
            return@setOnEditorActionListener false
        }


        view().setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves the SearchView's own submit handling in place.
            override fun onQueryTextSubmit(query: String): Boolean {
                search(query, jsonObject)
                return false
            }

            // Typing alone never searches; only a submit does.
            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
    }

    /**
     * Hides the keyboard, then runs the request in the activity's lifecycleScope, so the coroutine
     * is cancelled when the activity is destroyed.
     */
    private fun search(query: String, jsonObject: TaKJsonObject) {
        activity.hideKeyboard()
        val params = TaParams()
        params.put(jsonObject.get("param").string, query)



        val data = mutableMapOf<String, String>()
        data[jsonObject.get("param").string.orEmpty()] = query

        // Without a url nothing is requested, although the keyboard has already been hidden.
        jsonObject.get("url").string?.let { url ->
            val repository = Repository(context = App.context())
            activity.lifecycleScope.launch {
                val response = repository.genericGetNetworkCall(url, data)
                when (response) {
                    is CallResult.Cached, is CallResult.Success -> {
                        // Success and Cached both carry their payload in data, and it must be a
                        // JSONObject.
                        val jsonData = ((response as? CallResult.Success)?.data as? JSONObject)
                            ?: (response as CallResult.Cached).data as JSONObject
                        val result = TaKJsonObject(jsonData)
                        // Does nothing when there is no main fragment. Otherwise the fragment must
                        // be a ListFragment for the cast to succeed.
                        activity.mainFragment?.let { processSearchResult(result, (it as ListFragment).controller) }
                    }

                    is CallResult.Error -> {
                        handleError(activity.mainFragment, response)
                    }
                }
            }
        }

    }
}
