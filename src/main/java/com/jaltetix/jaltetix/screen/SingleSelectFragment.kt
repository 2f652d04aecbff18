/*
 * Shows a dialog listing options fetched from a URL as a single-choice radio list, then reports
 * the chosen option to the target fragment. newInstance puts the url, name and preselected id into
 * the arguments bundle, and onCreateView reads them back. onCreateView then wires the Ok and
 * Cancel rows and calls initList, whose coroutine parses the response into options, marks the
 * preselected one and attaches RadioButtonItemAdapter. Each holder shares the fragment's
 * radioButtons list and selectedOption, so a click in any row unchecks every other row.
 * onViewCreated sets listener, which Ok uses to hand over the selected id and name together with
 * the dialog's name.
 */
package com.jaltetix.jaltetix.screen

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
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
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.TaRadioButton
import com.jaltetix.jaltetix.helper.handleError
import com.jaltetix.jaltetix.screen.SelectScreen.Option
import java.util.LinkedList
import kotlinx.coroutines.launch
import org.json.JSONObject

class SingleSelectFragment : DialogFragment() {

    private var name: String? = null

    /**
     * Every holder adds its radio button here when it is created, so any click can uncheck all
     * buttons made so far.
     */
    private var radioButtons: MutableList<TaRadioButton>? = null
    private var listener: MultiSelectFragment.SelectDialogListener? = null
    private var helper: ItemSelectScreenHelper<*, *>? = null
    /**
     * Filled by initList in response order; options with the same id are all kept.
     */
    var options: LinkedList<Option>? = null
    var selectedItemId: String? = null
    /**
     * Stays null until an option matches selectedItemId or a row is tapped; while it is null, Ok
     * does nothing.
     */
    var selectedOption: Option? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Both lists are recreated on each view creation, so entries from an earlier view are not
        // carried over.
        radioButtons = LinkedList<TaRadioButton>()
        options = LinkedList<Option>()
        name = arguments?.getString("name")
        selectedItemId = arguments?.getString("selectedItem")

        // Built from the same arguments bundle and passed through the adapter to every holder.
        helper = ItemSelectScreenHelper<Option, Any>(arguments, false)

        //populate fragment layout
        val view: LinearLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            inflater.inflate(R.layout.select_fragment_layout_oreo, container) as LinearLayout
        } else {
            inflater.inflate(R.layout.select_fragment_layout, container) as LinearLayout
        }


        // Sets the minimum dialog width to the window width divided by 2.5, so a 1080 px window
        // gives 432 px.
        view.minimumWidth = (Length.windowWidthPx() / 2.5).toInt()
        val rView: RecyclerView = view.findViewById(R.id.select_recycler_view_layout)


        val confirmButton: TaTextView = view.findViewById(R.id.confirm_button)
        val confirmButtonContainer: LinearLayout =
            view.findViewById(R.id.confirm_button_layout)

        val cancelButton: TaTextView = view.findViewById(R.id.cancel_button)
        val cancelButtonContainer: LinearLayout =
            view.findViewById(R.id.cancel_button_layout)

        // Request window features for the dialog
        try {
            // If the dialog or its window is null, the NullPointerException is caught and logged
            // instead of crashing the view setup.
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog!!.window!!.requestFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        } catch (e: java.lang.NullPointerException) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log(e.message.toString())
        }


        confirmButton.text("Ok ")
            .padding(10, 5, 5, 5)
            .fontSize(TaFontSize.heading())
            .bold().color(TaUiColor.color(R.color.colorAccent))

        // Set up the buttons
        confirmButtonContainer.setOnClickListener {
            // With nothing selected the click is ignored and the dialog stays open.
            val option = selectedOption ?: return@setOnClickListener
            // If listener is null, no callback is made, but the dialog is still dismissed.
            listener?.onSelectFinished(option.id, option.name, name)
            dismiss()
        }

        cancelButton.text("Cancel").padding(5, 5, 5, 0)
            .fontSize(TaFontSize.heading())
            .bold().color(TaUiColor.color(R.color.colorAccent)).isClickable

        cancelButtonContainer.setOnClickListener {
            dismiss()
        }

        // With no activity or no url, nothing is loaded and the list stays empty.
        initList(activity, rView, arguments?.getString("url"))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null target gives a null listener; a target that does not implement
        // SelectDialogListener makes this cast throw.
        listener = targetFragment as MultiSelectFragment.SelectDialogListener?
    }

    private fun initList(activity: Activity?, rView: RecyclerView, url: String?) {
        if (activity != null && url != null) {
            if (!activity.isDestroyed && !activity.isFinishing) {
                // The coroutine is tied to the fragment's lifecycle, so it is cancelled when the
                // fragment is destroyed.
                lifecycleScope.launch {
                    val repository = Repository(App.context())
                    when (val result = repository.genericGetNetworkCall(url)) {
                        is CallResult.Error -> {
                            // On error no adapter is attached, so the dialog shows no rows.
                            handleError(this@SingleSelectFragment, result)
                        }
                        is CallResult.Cached, is CallResult.Success -> {
                            // The when branch admits only Cached or Success, so when the Success
                            // cast yields null, the Cached cast cannot fail.
                            val json: JSONObject =
                                (result as? CallResult.Success)?.data ?: (result as CallResult.Cached).data
                            val rootObject = TaJsonObject(json)
                            // Expects sections, each holding an items array; a missing sections or
                            // items array is skipped. Each item's value becomes the id, its name
                            // becomes the name, and the whole object is kept as the spec the
                            // holder renders.
                            rootObject.getNullableArray("sections")
                                ?.let { sections ->
                                    for (section in sections) {
                                        section
                                            .getNullableArray("items")
                                            ?.let { items ->
                                                for (item in items) {
                                                    options!!.add(
                                                        Option(
                                                            item.getNullableString("value"),
                                                            item.getNullableString("name"),
                                                            item
                                                        )
                                                    )
                                                }
                                            }

                                    }
                                    // Runs only when sections exist. If several options share the
                                    // id, the last match wins.
                                    selectedItemId?.let { selectedId ->
                                        for(option in options!!) {
                                            // An option with a null id never matches a non-null
                                            // selectedId.
                                            if (option.id.contentEquals(selectedId)) {
                                                selectedOption = option
                                            }
                                        }
                                    }
                                }
                            Ui.run {
                                // The adapter is created only after parsing finishes, so it sees
                                // the complete options list.
                                RadioButtonItemAdapter(options!!).initForList(rView, false)
                            }
                        }

                    }
                }
            }
        }
    }



    /**
     * Binds one Option's spec to its views and enforces single selection by hand, through the
     * shared radioButtons list.
     */
    private inner class RadioButtonItemHolder(parent: ViewGroup, helper: ItemSelectScreenHelper<*, *>, multiselect: Boolean) :
        DtoItemSelectHolder<Option>(
            DtoItemSelectHolder.inflate(parent, R.layout.single_select_item_holder),
            helper as ItemSelectScreenHelper<Option, *>,
            multiselect
        ) {

        private val imageView: TaImageView
        private val title: TaTextView
        private val subtitle: TaTextView
        private val subsubtitle: TaTextView
        private val radioButton: TaRadioButton

        init {
            val view = layout
            imageView = view.findViewById(R.id.user_icon)
            title = view.findViewById(R.id.title)
            subtitle = view.findViewById(R.id.subtitle)
            subsubtitle = view.findViewById(R.id.subsubtitle)
            radioButton = view.findViewById(R.id.radio_select)
            // Registration happens once per created holder, not once per bind.
            radioButtons!!.add(radioButton)

            // Finds the option whose id matches this holder's bound value and stores it as
            // selectedOption. It then unchecks every registered button and checks this one. This
            // relies on update having set radioButton.value first.
            view.setOnClickListener{
                for (option in options!!) {
                    if (option.id.contentEquals(radioButton.value.id)) {
                        selectedOption= option
                    }
                }
                for(button in radioButtons!!) {
                    button.isChecked = false
                }
                radioButton.isChecked = true
            }

            // Repeats the row's click logic so that tapping the button itself behaves the same as
            // tapping the row.
            radioButton.setOnClickListener {
                for (option in options!!) {
                    if (option.id.contentEquals(radioButton.value.id)) {
                        selectedOption= option
                    }
                }
                for(button in radioButtons!!) {
                    button.isChecked = false
                }
                radioButton.isChecked = true

            }
        }

        /**
         * Each bind clears the check first and sets it only when the value's id matches
         * selectedOption. For example, with "b" selected, a holder rebound from "a" to "c" shows
         * unchecked.
         */
        override fun update(value: Option) {
            value.spec?.apply {
                // The spec's image, title, subtitle and subsubtitle fields fill the views; the
                // host activity is cast to TaRichActivity for the image load.
                imageView.circularIconImageUrl(activity as TaRichActivity, getNullableString("image"))
                title.text(getNullableString("title"))
                subtitle.text(getNullableString("subtitle"))
                subsubtitle.text(getNullableString("subsubtitle"))
            }
            radioButton.value = value
            radioButton.isChecked = false
            if (selectedOption != null) {
                if (value.id.contentEquals(selectedOption!!.id)) {
                    radioButton.isChecked = true
                }
            }
        }

    }

    /**
     * Every holder it creates gets the fragment's shared helper and has multiselect set to false.
     */
    inner class RadioButtonItemAdapter(subjects: List<Option>) :
        DtoRecyclerAdapter<Option, DtoItemSelectHolder<Option>>(subjects) {

        override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): DtoItemSelectHolder<Option> {
            return RadioButtonItemHolder(parent, helper!!, false)
        }
    }

    companion object {

        /**
         * Stores the three values under the keys onCreateView reads back; any of them may be null.
         */
        fun newInstance(url: String?, name: String?, selectedItemId: String?): SingleSelectFragment {

            val selectFragment = SingleSelectFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putString("name", name)
            args.putString("selectedItem", selectedItemId)
            selectFragment.arguments = args

            return selectFragment

        }
    }



}
