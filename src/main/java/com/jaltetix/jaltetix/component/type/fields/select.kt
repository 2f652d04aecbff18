/*
 * Turns a text input into a picker. Pairs of id and display name are read from the JSON options,
 * and tapping the field opens a Material dialog, which is multi-choice when "multiple" is true and
 * single-choice otherwise. The chosen ids become the field's value, joined by commas, and their
 * names are shown in the text box. setValue keeps keyList and returnValue in step. updateSelection
 * maps keyList back onto the dialog's checked flags, selections and selection, so it needs options
 * and selectedItems to be built first.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.content.DialogInterface
import android.os.Build
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.screen.SelectScreen
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONException

class select(context: TaRichActivity?) : TextInputField(context!!) {
	private var placeholderTxt: String? = null
	/**
	 * One checked flag per display name, handed to the multi-choice dialog; calling setValue
	 * before initFromJson sizes it would hit this uninitialised lateinit.
	 */
	private lateinit var selectedItems: BooleanArray
	private var selection = 0
	private var returnValue: String = ""
	/**
	 * Ids of the current value as split by setValue; "a,b," gives [a, b, ""].
	 */
	private var keyList: ArrayList<String> = arrayListOf("")
	/**
	 * Indices ticked in the multi-choice dialog, in the order they were added; this order sets the
	 * order of the saved ids.
	 */
	private val selections: MutableList<Int> = LinkedList<Int>()
	private val optionValues = ArrayList<String>()
	private val options = LinkedList<SelectScreen.Option>()

	override fun initFromJson(jsonObject: TaJsonObject) {
		super.initFromJson(jsonObject)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
		}
		editText.isFocusable = false
		editText.isCursorVisible = false
		placeholderTxt = jsonObject.getNullableString("placeholder")
		if (placeholderTxt == null) {
			placeholderTxt = jsonObject.getNullableString("value")
			if (placeholderTxt == null) {
				placeholderTxt = "placeholder"
			}
		}

		val values = ArrayList<String>()

		//values and options are lists that hold the list of available options
		val opt2d = jsonObject.getNullableTwoDimensionalArray("options")
		val opt1d = jsonObject.getNullableStringArray("options")

		// Each entry is an [id, name] pair, and a malformed pair is logged and skipped, so
		// options, values and optionValues stay index-aligned.
		if (opt2d != null) {
			for (item in opt2d) {
				try {
					options.add(SelectScreen.Option(item.getString(0), item.getString(1)))
					values.add(item.getString(0))
					optionValues.add(item.getString(1))
				} catch (e: JSONException) {
					FirebaseCrashlytics.getInstance().log(e.message.toString())
				}
			}
		} else if (opt1d != null) {
			// A string that is not JSON array text serves as both id and name, while one such as
			// ["7","Red"] is read as a pair.
			for (item in opt1d) {
				val option = try {
					JSONArray(item)
				} catch (e: JSONException) {
					options.add(SelectScreen.Option(item, item))
					values.add(item)
					optionValues.add(item)
					continue
				}
				try {
					val id = option.getString(0)
					val name = option.getString(1)
					options.add(SelectScreen.Option(id, name))
					values.add(option.getString(0))
					optionValues.add(option.getString(1))
				} catch (e: JSONException) {
					TaLog.e(this.javaClass, "Error parsing option$e")
				}
			}
		}

		// Index i of the dialog maps to values[i] for the id and optionValues[i] for the name.
		selectedItems = BooleanArray(optionValues.size)

		var listOfValues = jsonObject.getNullableStringArray("value")
		if (listOfValues != null) {
			var valuesString = ""
			// Each id appends its name after a space and is joined with a trailing comma, so [a,
			// b] gives "a,b,", which setValue trims to "a,b".
			for (item in listOfValues) {
				keyList = ArrayList(listOfValues.asList())
				editText.text(editText.text.toString() + " " + getOption(options, item))
				valuesString += "$item,"
			}
			setValue(valuesString)

		} else {
			val value = jsonObject.getNullableString("value")
			if (value != null) {
				// The placeholder is overwritten at once by the name getOption finds, which is
				// empty for an unknown id.
				editText.text(jsonObject.getNullableString("placeholder"))
				editText.text(getOption(options, value))
				setValue(value)
				// Replaces the list setValue just filled, leaving only the raw value as the key.
				keyList = arrayListOf(value)
			}
		}

		val multiple = jsonObject.getBoolean("multiple", false)

		val builder = MaterialAlertDialogBuilder(this.context)
		builder.setNegativeButton("Cancel") { di: DialogInterface, id: Int -> di.dismiss() }
		builder.setCancelable(true)
		builder.setTitle("Options")

		val optAsString: Array<CharSequence> = optionValues.toTypedArray()

		editText.setOnClickListener {
			if (multiple) {
				// Rebuilds selections from keyList, so ticks from a cancelled dialog are dropped.
				selections.clear()
				updateSelection()
				// The same builder serves every tap, so items and the Ok button are set again
				// before each create.
				builder.setMultiChoiceItems(optAsString, selectedItems) { dialog, which, isChecked ->
					if (isChecked) {
						selections.add(which)

					} else if (selections.contains(which)) {
						selections.remove(which)
					}
				}

				builder.setPositiveButton("Ok") { di: DialogInterface, id: Int ->
					var newValue = ""
					var displayValue = ""
					// For example, ticking 2 and then 0 saves "id2,id0," before setValue trims it.
					for (selection: Int in selections) {
						displayValue += optionValues[selection] + " "
						newValue = newValue + values[selection] + ","
					}
					setValue("$newValue")
					editText.text("")
					editText.text("$displayValue")
					if (displayValue.length < 1) {
						editText.text("$placeholderTxt")
					}
					di.dismiss()

				}

			} else {
				builder.setSingleChoiceItems(optAsString, selection) { _, which ->
					selection = which
				}

				builder.setPositiveButton("Ok") { di: DialogInterface, _ ->
					if (values.size > 0) {
						val id = values[selection]
						setValue(id)
						editText.text(optionValues[selection])
						di.dismiss()
					}
				}
			}
			val dialog = builder.create()
			dialog.setOnShowListener { _ ->
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(TaUiColor.color(R.color.colorAccentBlue))
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(TaUiColor.color(R.color.colorAccentBlue))
			}

			dialog.show()
		}
	}

	/**
	 * Returns the display name for an id, or an empty string when no option has that id.
	 */
	private fun getOption(options: LinkedList<SelectScreen.Option>, key: String): String {
		val option = options.find { key == it.id }
		if (option !== null) {
			return option.name
		}
		return ""
	}

	fun setValue(args: String) {
		keyList.clear()
		var value = args

		val keyL = value.split(",")
		for (id in keyL) {
			keyList.add(id)
		}
		if (keyL.size == 1) {
			value = keyL[0]
		}
		returnValue = value

		if (returnValue.endsWith(",")) {
			returnValue = returnValue.substring(0, returnValue.length - 1)
		}

		updateSelection()
	}

	/**
	 * Flags each option whose display name equals the name of any id in keyList, so names are
	 * compared rather than ids. Each match is appended to selections and becomes the single-choice
	 * selection, so the last matched index wins.
	 */
	private fun updateSelection() {
		for (index in selectedItems.indices) {
			for (key in keyList) {
				val option = optionValues[index]
				if (option.contentEquals(getOption(options, key))) {
					selectedItems[index] = true
					selections.add(index)
					selection = index
					break
				} else {
					selectedItems[index] = false
				}
			}
		}
	}

	override fun getValue(): String = returnValue
}
