/*
 * Shows a full-width dialog where the user picks several options from a paged, searchable list
 * fetched over the network, and reports the picks back to a listener. onCreateView reads the
 * arguments that newInstance sets and wires the search bar and the buttons. initList then loads
 * the first page, restores preselected values as chips and installs the checkbox adapter.
 * Selection state lives in two maps keyed by option id, selectedOptions and selectedItemViews;
 * addSelctedItemView and removeSelectedItemView keep them in step with the chips in the flow
 * layout and the checkboxes in the list. Scrolling near the end appends the page at nextPageUrl, a
 * search replaces the list, and confirm hands the joined ids and names to the target fragment.
 */
package com.jaltetix.jaltetix.screen

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gani.lib.select.DtoItemSelectHolder
import com.gani.lib.select.ItemSelectScreenHelper
import com.gani.lib.ui.Ui
import com.gani.lib.ui.list.DtoRecyclerAdapter
import com.gani.lib.ui.style.Length
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.http.TaParams
import com.jaltetix.jaltetix.app.json.TaJsonArray
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaEditText
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaSelectedItemView
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaCheckBox
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.helper.handleError
import kotlinx.coroutines.launch
import org.apmem.tools.layouts.FlowLayout
import java.util.LinkedList

/**
 * Must be shown with a target fragment that implements SelectDialogListener, because onViewCreated
 * casts the target and the confirm button calls the listener without a null check.
 */
class MultiSelectFragment : DialogFragment() {

    var rView: RecyclerView? = null
    lateinit var adapter: MultiSelectFragment.CheckboxItemAdapter
    lateinit var options: LinkedList<SelectScreen.Option>
    /**
     * Maps an option id to the chip shown for it in flowLayout; an id gets at most one chip
     * because addSelctedItemView checks this map first.
     */
    lateinit var selectedItemViews: HashMap<String, TaSelectedItemView>
    /**
     * Maps an option id to the chosen option; confirm builds its result from this map, so it is
     * the selection, while chips and checkboxes only mirror it.
     */
    lateinit var selectedOptions: HashMap<String, SelectScreen.Option>
    /**
     * Collects the checkbox of every row holder as the holder is created, so add and remove can
     * sync boxes that are currently bound to an option.
     */
    private lateinit var checkBoxes: LinkedList<TaCheckBox>
    lateinit var flowLayout: FlowLayout
    lateinit var scrollView: HorizontalScrollView
    var searchParam: String? = null
    /**
     * Set to the initial list url once the first page loads; search returns early while it is
     * still null.
     */
    var searchUrl: String? = null
    /**
     * Url of the next page from the last response; null means there are no more pages to fetch on
     * scroll.
     */
    var nextPageUrl: String? = null
    /**
     * Guards recieveScrollNotification so repeated scroll events start only one page request at a
     * time.
     */
    private var loadingNextPage = false
    /**
     * Kept so detectScrollStateBottom can detach the previous listener before attaching a new one
     * after a search.
     */
    private var bottomScrollListener: RecyclerView.OnScrollListener? = null
    private var name: String? = null
    private var selectedValues: Array<String?>? = null
    private var selectedNames: Array<String?>? = null

    /**
     * Built from the fragment arguments and passed to every row holder; the adapter reads it with
     * !!, so it must be set before the list is shown.
     */
    private var helper: ItemSelectScreenHelper<*, *>? = null
    private var listener: SelectDialogListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The argument keys read below must match the ones written in newInstance.
        setStyle(STYLE_NO_TITLE, R.style.ShapeAppearance_App_MediumComponent)
        checkBoxes = LinkedList()
        options = LinkedList()
        name = arguments?.getString("name")
        selectedValues = arguments?.getStringArray("selectedValues")
        selectedNames = arguments?.getStringArray("selectedNames")
        selectedItemViews = HashMap<String, TaSelectedItemView>()
        selectedOptions = HashMap<String, SelectScreen.Option>()
        // Lists start empty here and are filled by the network callbacks, so every callback
        // assumes onCreateView has run first.
        helper = ItemSelectScreenHelper<SelectScreen.Option, Any>(arguments, true)
        val view = inflater.inflate(R.layout.select_fragment_layout, container) as LinearLayout
        // Makes the dialog at least as wide as the window in pixels.
        view.minimumWidth = (Length.windowWidthPx()).toInt()
        flowLayout = view.findViewById<FlowLayout>(R.id.selected_items_text_area) as FlowLayout
        rView = view.findViewById<RecyclerView>(R.id.select_recycler_view_layout) as RecyclerView
        scrollView =
            view.findViewById<HorizontalScrollView>(R.id.selected_items_scroll_view) as HorizontalScrollView
        val confirmButton: TaTextView =
            view.findViewById<TaTextView?>(R.id.confirm_button) as TaTextView
        val confirmButtonLayout: LinearLayout = view.findViewById(R.id.confirm_button_layout)
        val cancelButton: TaTextView =
            view.findViewById<TaTextView?>(R.id.cancel_button) as TaTextView
        val cancelButtonLayout: LinearLayout = view.findViewById(R.id.cancel_button_layout)

        createSearchLayout(view)

        // When the dialog or its window is missing, the failure is logged to Crashlytics rather
        // than crashing the view creation.
        try {
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog!!.window!!.requestFeature(Window.FEATURE_SWIPE_TO_DISMISS)
        } catch (e: NullPointerException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
        }

        confirmButton.text("Ok ").padding(10, 5, 5, 5).fontSize(TaFontSize.subHeading())
            .color(TaUiColor.color(R.color.colorAccent))
        // Builds the result by walking selectedOptions, so the order follows the HashMap rather
        // than the order of picking. Example: {"a" to Apple, "b" to Banana} gives resultsString
        // "Apple, Banana, ", cut to "Apple, Banana", and resultValue "a,b,". With nothing
        // selected, both strings are empty.
        confirmButtonLayout.setOnClickListener {
            var resultsString = ""
            var resultValue = ""
            for ((key, value) in selectedOptions) {
                resultsString += value.name + ", "
                resultValue += key + ","
            }
            // The length check keeps lastIndexOf from being applied to an empty string when no
            // option is selected.
            if (resultsString.length > 2) {
                resultsString = resultsString.substring(0, resultsString.lastIndexOf(", "))
            }
            listener!!.onSelectFinished(resultValue, resultsString, name)

            dismiss()
        }

        cancelButton.text("Cancel")
            .padding(5, 5, 5, 0).fontSize(TaFontSize.subHeading())
            .color(TaUiColor.color(R.color.colorAccent)).isClickable()
        cancelButtonLayout.setOnClickListener {
            dismiss()
        }

        //setup the recycler view part

        val context = activity
        // The list loads asynchronously, so the view is returned before any options exist.
        initList(context, rView, arguments?.getString("url"))

        return view
    }

    companion object {
        /**
         * Packs the arguments that onCreateView reads back. The url is stored as a serializable
         * String, and getString can still read it.
         */
        fun newInstance(
            url: String?,
            name: String?,
            selectedValues: Array<out String?>?,
            selectedNames: Array<out String?>?
        ): MultiSelectFragment {
            val fragment = MultiSelectFragment()
            val args = Bundle()
            args.putSerializable("url", url)
            args.putString("name", name)
            args.putStringArray("selectedValues", selectedValues)
            args.putStringArray("selectedNames", selectedNames)
            fragment.arguments = args
            return fragment
        }

        /**
         * Requires a non-null context (it throws otherwise) and uses the view's window token to
         * close the soft keyboard.
         */
        fun hideKeyboardFrom(context: Context?, view: View) {
            val imm: InputMethodManager =
                context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null target leaves listener null; a target that does not implement
        // SelectDialogListener fails this cast.
        listener = targetFragment as SelectDialogListener?
        dialog!!.window!!.setBackgroundDrawableResource(R.drawable.dialog_background_md3)
    }

    /**
     * Creates a chip for the option but attaches it only if no chip exists for that id yet, then
     * scrolls the strip to its right end after layout so the new chip is visible. Boxes are
     * matched by identity with the option object, and the map entry is overwritten with this
     * instance. Clicking the chip removes the option again.
     */
    fun addSelctedItemView(option: SelectScreen.Option) {
        Ui.run {
            val selectedItemView: TaSelectedItemView =
                TaSelectedItemView(this@MultiSelectFragment, option.name)
            selectedItemView.setClickListener(View.OnClickListener { removeSelectedItemView(option) })
            if (!selectedItemViews.containsKey(option.id)) {
                selectedItemViews[option.id] = selectedItemView
                flowLayout.addView(selectedItemView.view)
                scrollView.post(Runnable { scrollView.fullScroll(View.FOCUS_RIGHT) })
            }
            for (box in checkBoxes) {
                if (option === box.getValue()) {
                    box.setChecked(true)
                }
            }
            selectedOptions[option.id] = option
        }
    }

    fun removeSelectedItemView(option: SelectScreen.Option) {
        selectedOptions.remove(option.id)
        val id: String = option.id
        val selectedItemView: TaSelectedItemView? = selectedItemViews[id]
        if (selectedItemView != null) {
            flowLayout.removeView(selectedItemView.view)
            selectedItemViews.remove(id)
        }
        // Unchecks every box bound to an option with this id. The chip and entry are removed
        // by id.
        for (box in checkBoxes) {
            if (box.getValue()?.id == option.id) {
                box.setChecked(false)
            }
        }
    }

    /**
     * Wires three ways to start a search: the IME search action, an Enter key event and a tap on
     * the search icon. All of them query searchUrl with the typed text under searchParam.
     */
    private fun createSearchLayout(parent: LinearLayout) {
        val searchBarView: RelativeLayout = parent.findViewById(R.id.search_bar_layout)
        val text: TaEditText = searchBarView.findViewById(R.id.search_edit_text)
        val color = Color.DKGRAY
        text.hintTextColor(color).textSize(TaFontSize.largeHeading()).textColor(color)
            .setImeActionLabel("Search", KeyEvent.KEYCODE_ENTER)
        text.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        text.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE)
        text.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(text, searchUrl, searchParam)
            }
            if (event != null) {
                if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    search(text, searchUrl, searchParam)
                }
            }
            // Return true if you have consumed the action, else false.
            false
        })
        val searchIconImageView: TaImageView =
            searchBarView.findViewById(R.id.search_icon) as TaImageView
        val searchIconDrawable: Drawable =
            (TaIcon.valueOf("icon_search").drawable()
                .sizeDp(30).color(Color.DKGRAY))
        searchIconImageView.imageDrawable(searchIconDrawable)
        searchIconImageView.setOnClickListener(View.OnClickListener {
            search(
                text,
                searchUrl,
                searchParam
            )
        })
    }

    /**
     * Returns without loading when there is no activity, no url, or the activity is finishing or
     * destroyed. Cached and fresh results are parsed the same way.
     */
    private fun initList(context: Activity?, rView: RecyclerView?, url: String?) {

        if (context == null || url == null) {
            return
        }

        if (context.isDestroyed || context.isFinishing) {
            return
        }

        lifecycleScope.launch{
            val repository = Repository(App.context())
            when(val result = repository.genericGetNetworkCall(url)) {
                is CallResult.Cached, is CallResult.Success -> {
                    val data =
                        (result as? CallResult.Success)?.data ?: (result as CallResult.Cached).data
                    val content = TaJsonObject(data)

                    // Stores the query key and paging url from the response for search and for
                    // scroll paging.
                    searchParam = content.getNullableString("searchParam")
                    searchUrl = url
                    nextPageUrl = content.getNullableString("nextPageUrl")
                    // The response nests options as sections, each holding items with value, name
                    // and the full item JSON as spec.
                    var sections: TaJsonArray? = content.getNullableArray("sections")

                    if (sections != null) {
                        for (section in sections) {
                            var items: TaJsonArray? = section.getNullableArray("items")

                            items?.forEach { item ->
                                options.add(SelectScreen.Option(item.getNullableString("value"), item.getNullableString("name"), item));
                            }
                        }

                        // Restores the preselection by position. Each selectedValues entry selects
                        // every loaded option with an equal id. When no loaded option matches, a
                        // bare option is built from selectedNames at the same index, so values not
                        // on the first page still show a chip and are returned on confirm. This
                        // runs only when the response has sections.
                        if(selectedValues != null) {
                            for (i in 0 until selectedValues!!.size) {
                                var selected: Boolean = false
                                val selId = selectedValues!![i]
                                for (o in options) {
                                    val optionId = o.id
                                    if (optionId.contentEquals(selId)) {
                                        addSelctedItemView(o)
                                        selected = true
                                    }
                                }
                                // If selectedNames is shorter than selectedValues, the index
                                // throws and is caught, so that value gets no chip and no
                                // selection entry.
                                if (!selected && selectedNames != null) {
                                    try {
                                        val selName = selectedNames!![i]
                                        val option = SelectScreen.Option(selId, selectedNames!![i])
                                        val selectedItemView =
                                            TaSelectedItemView(this@MultiSelectFragment, selName)
                                        selectedItemView.setClickListener(View.OnClickListener { removeSelectedItemView(option) })
                                        selectedOptions[selId.toString()] = option
                                        selectedItemViews[selId.toString()] = selectedItemView
                                        Ui.run {
                                            flowLayout.addView(selectedItemView.view)
                                        }
                                        scrollView.post(Runnable {
                                            scrollView.fullScroll(
                                                View.FOCUS_RIGHT
                                            )
                                        })
                                    } catch (ex: ArrayIndexOutOfBoundsException) {
                                    }
                                }
                            }
                        }
                    }

                    // The adapter is built even when the response has no sections, so the list
                    // then shows whatever options already holds.
                    Ui.run {
                        adapter = CheckboxItemAdapter(options)
                        adapter.initForList(rView, false)
                        detectScrollStateBottom()
                    }
                }
                is CallResult.Error -> handleError(this@MultiSelectFragment, result)
            }
        }
    }

    /**
     * Fires recieveScrollNotification when the last fully visible row is within the last two
     * positions and past position 3. With 20 items, seeing position 18 triggers, since 18 >= 18.
     * With 5 items, position 4 triggers. Lists showing only positions 0 to 3 never trigger.
     */
    fun detectScrollStateBottom() {
        Ui.run {
            bottomScrollListener?.let { rView!!.removeOnScrollListener(it) }
            bottomScrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        val layoutManager: LinearLayoutManager =
                            rView!!.layoutManager as LinearLayoutManager
                        val lastVisiblePosition: Int =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        if (lastVisiblePosition >= rView!!.adapter!!.itemCount - 2 && lastVisiblePosition > 3) {
                            recieveScrollNotification()
                        }
                    }
                }
            rView!!.addOnScrollListener(bottomScrollListener!!)
        }
    }

    /**
     * Fetches the next page only when one exists and none is in flight; the finally block clears
     * the flag even after an error or cancellation, so later scrolls can try again.
     */
    fun recieveScrollNotification() {
        if (nextPageUrl == null || loadingNextPage) {
            return
        }
        loadingNextPage = true
        lifecycleScope.launch{
            try {
                val repository = Repository(App.context())
                when(val result = repository.genericGetNetworkCall(nextPageUrl!!)) {
                    is CallResult.Cached, is CallResult.Success -> {
                        val data =
                            (result as? CallResult.Success)?.data ?: (result as CallResult.Cached).data
                        val content = TaJsonObject(data)

                        populateExtraListContent(content)
                    }
                    is CallResult.Error -> handleError(this@MultiSelectFragment, result)
                }
            } finally {
                loadingNextPage = false
            }
        }
    }

    /**
     * Appends each item of every section to options. The adapter is refreshed only when sections
     * exist, but nextPageUrl is always replaced, so a page without it ends paging.
     */
    private fun populateExtraListContent(content: TaJsonObject) {

        var rawSections: TaJsonArray? = content.getNullableArray("sections")

        if (rawSections != null) {
            for (rawSection in rawSections) {
                val rawSectionJsonObject = rawSection
                val rawItems: TaJsonArray? =
                    rawSectionJsonObject.getNullableArray("items")

                if (rawItems != null) {
                    for (rawVal in rawItems) {
                        val rawItemJsonObject = rawVal
                        options.add(
                            SelectScreen.Option(
                                rawItemJsonObject.getNullableString("value"),
                                rawItemJsonObject.getNullableString("name"),
                                rawItemJsonObject
                            )
                        )
                    }
                }
            }

            Ui.run { adapter.notifyDataSetChanged() }
        }

        nextPageUrl = content.getNullableString("nextPageUrl")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Sends the typed text as the only query parameter to the list url, hiding the keyboard first.
     * Returns without a request while the url is still unknown.
     */
    private fun search(
        etView: TaEditText,
        url: String?,
        searchParam: String?
    ) {
        hideKeyboardFrom(context, etView)
        TaParams().put(searchParam, etView.text.toString())
        @Suppress("UNCHECKED_CAST")
        var params = mapOf<String?, String>(searchParam to etView.text.toString()) as Map<String, String>
        if(url == null) {
            return
        }
        lifecycleScope.launch {
            val repository = Repository(App.context())
            when(val result = repository.genericGetNetworkCall(url, params)) {
                is CallResult.Cached, is CallResult.Success -> {
                    val data =
                        (result as? CallResult.Success)?.data ?: (result as CallResult.Cached).data
                    val content = TaJsonObject(data)
                    val rawSections: TaJsonArray? = content.getNullableArray("sections")

                    // A response without sections leaves the current options and nextPageUrl
                    // unchanged; otherwise the options are cleared and rebuilt from the results,
                    // and paging continues from the new nextPageUrl.
                    if (rawSections != null) {
                        this@MultiSelectFragment.options.clear()
                        nextPageUrl = content.getNullableString("nextPageUrl")
                        for (rawSection in rawSections) {
                            val rawSectionJsonObject = rawSection
                            val rawItems: TaJsonArray? =
                                rawSectionJsonObject.getNullableArray("items")

                            if (rawItems != null) {
                                for (rawVal in rawItems) {
                                    val rawItemJsonObject = rawVal
                                    val option = SelectScreen.Option(
                                        rawItemJsonObject.getNullableString("value"),
                                        rawItemJsonObject.getNullableString("name"),
                                        rawItemJsonObject
                                    )
                                    this@MultiSelectFragment.options.add(option)
                                }
                            }
                        }
                        // Reattaches the existing adapter and a fresh bottom-scroll listener to
                        // the rebuilt options; existing selections in the two maps are kept.
                        Ui.run {
                            adapter.initForList(rView, false)
                            detectScrollStateBottom()
                        }
                    }
                }
                is CallResult.Error -> handleError(this@MultiSelectFragment, result)
            }
        }
    }

    /**
     * Creates a multiselect row holder for each option.
     */
    inner class CheckboxItemAdapter(subjects: List<SelectScreen.Option>) :
        DtoRecyclerAdapter<SelectScreen.Option, DtoItemSelectHolder<SelectScreen.Option>>(subjects) {
        override fun onCreateItemHolder(
            parent: ViewGroup,
            viewType: Int
        ): DtoItemSelectHolder<SelectScreen.Option> {
            return CheckboxItemHolder(parent, helper!!, true)
        }
    }

    private inner class CheckboxItemHolder(
        parent: ViewGroup,
        helper: ItemSelectScreenHelper<*, *>,
        multiselect: Boolean
    ) :
        DtoItemSelectHolder<SelectScreen.Option>(
            DtoItemSelectHolder.inflate(
                parent,
                R.layout.multi_select_item_holder
            ), helper as ItemSelectScreenHelper<SelectScreen.Option, *>, multiselect
        ) {
        private val imageView: TaImageView
        private val title: TaTextView
        private val subtitle: TaTextView
        private val subsubtitle: TaTextView
        private val checkBox: TaCheckBox
        /**
         * Fills the image and texts from the item JSON when a spec exists, and sizes the icon as a
         * square one twelfth of the window height, e.g. 2400 px gives 200 px. The box is bound to
         * the option and cleared, then re-checked through addSelctedItemView if its id is already
         * selected, which also swaps the stored option for this instance.
         */
        override fun update(value: SelectScreen.Option) {

            if (value.spec != null) {
                imageView.circularIconImageUrl(
                    activity as TaRichActivity?,
                    value.spec.getNullableString("image")
                )
                imageView.layoutParams = RelativeLayout.LayoutParams(
                    (Length.windowHeightPx() / 12),
                    (Length.windowHeightPx() / 12)
                )
                title.text(value.spec.getNullableString("title")).color(Color.BLACK)
                    .bold()
                    .fontSize(TaFontSize.subHeading())
                subtitle.text(value.spec.getNullableString("subtitle"))
                subsubtitle.text(value.spec.getNullableString("subsubtitle"))
            }
            checkBox.setValue(value)
            checkBox.setChecked(false)
            if (selectedOptions[value.id] != null){
                addSelctedItemView(value)
            }
        }

        init {
            // Each row is 90% of the window width in pixels.
            layout.layoutParams = RelativeLayout.LayoutParams(
                (Length.windowWidthPx() * 0.9).toInt(),
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ) //PX
            imageView = layout.findViewById(R.id.user_icon)
            title = layout.findViewById(R.id.title)
            subtitle = layout.findViewById(R.id.subtitle)
            subsubtitle = layout.findViewById(R.id.subsubtitle)
            checkBox = layout.findViewById(R.id.toggle_select)
            checkBox.setButtonTintList(
                ColorStateList.valueOf(
                    TaUiColor.color(R.color.colorAccent)
                )
            )
            checkBoxes.add(checkBox)
            // By the time this runs the click has already toggled the box, so a checked state
            // means the option was just picked.
            checkBox.setOnClickListener { v ->
                val option: SelectScreen.Option = checkBox.getValue()
                if (checkBox.isChecked) {
                    addSelctedItemView(option)
                } else {
                    removeSelectedItemView(option)
                }
            }
            // A tap elsewhere on the row toggles the box by hand and applies the same add or
            // remove.
            layout.setOnClickListener { v ->
                val sel = checkBox.getValue()
                if (checkBox.isChecked) {
                    checkBox.setChecked(false)
                    removeSelectedItemView(sel)
                } else {
                    checkBox.setChecked(true)
                    addSelctedItemView(sel)
                }
            }
        }
    }

    /**
     * Receives the comma-joined ids, the comma-and-space joined names and the name argument when
     * the user confirms.
     */
    interface SelectDialogListener {
        fun onSelectFinished(resultValue: String?, resultString: String?, name: String?)
    }
}
