/*
 * Builds a card-style button from a JSON description and wires its taps to actions. The inflated
 * layout supplies a CardView and a LinearLayout, and the constructor creates a RelativeLayout that
 * centers a text label; each entry point first puts that label and layout into the LinearLayout
 * and then styles them. initFromJson reads color, background, text, controller, onClick, template
 * and tooltip keys and sizes the button as a fraction of window width. createDialogButton and
 * createAlertDialogButtonWithInput instead stretch the card to its parent and add the root view to
 * a dialog's view group. Private helpers add a left-side icon: a font glyph, a named material
 * icon, or a fixed drawable for the "bigFacebook" and "bigGoogle" templates.
 */
package com.jaltetix.jaltetix.component.type

import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaActivityResult
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.app.view.TaEditText
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.screen.TaTransparentActivity

/**
 * Each public builder adds buttonTextLayout and button to parents, and Android throws when a view
 * that already has a parent is added again, so an instance should get only one of initFromJson,
 * createDialogButton or createAlertDialogButtonWithInput.
 */
class Button(activity: TaRichActivity) : ComponentController(activity, LayoutInflater.from(activity).inflate(R.layout.button_layout, null)) {
	
	/**
	 * Holds the centered label, and sometimes a left-aligned icon container. In a RelativeLayout
	 * that icon overlays the label's row rather than pushing the label aside.
	 */
	private val buttonTextLayout: RelativeLayout
	private val buttonLayout: LinearLayout
	private val cardView: CardView
	private val button: TaTextView
	private var editText: TaEditText? = null
	
	/**
	 * Padding is in pixels, 40 on each side. The findViewById lookups need button_layout and
	 * card_view to exist in button_layout.xml, or lateinit-free vals would be null at first use.
	 */
	init {
		button = TaTextView(activity)
		button.setPadding(40, 0, 40, 0)
		button.setTextColor(TaUiColor.color(R.color.colorSecondaryBlue))
		buttonTextLayout = RelativeLayout(activity)
		buttonTextLayout.setLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
		val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		params.addRule(RelativeLayout.CENTER_IN_PARENT)
		button.setLayoutParams(params)
		
		buttonLayout = view.findViewById(R.id.button_layout)
		cardView = view.findViewById(R.id.card_view)
	}
	
	override fun initFromJson(jsonObject: TaKJsonObject) {
		
		// The label is attached before any icon container, so containers added later to
		// buttonTextLayout draw above it at the left edge.
		buttonLayout.addView(buttonTextLayout)
		buttonTextLayout.addView(button)
		val colorString = jsonObject["color"].getString()
		if (colorString == null || button.color(TaUiColor.color(colorString)) == null) {
			TaUiColor.color(R.color.colorSecondaryBlue)
		}
		// A custom background goes on the inner LinearLayout. Without one the card keeps elevation
		// 12, but the "link", "listItem" and "removeAdsOrManage" templates later reset it to 0.
		val backgroundColorString = jsonObject["backgroundColor"].getString()
		if (backgroundColorString != null) {
			buttonLayout.setBackgroundColor(TaUiColor.color(backgroundColorString))
		} else {
			cardView.elevation = 12f
			cardView.maxCardElevation = 15f
		}
		// This is the fraction of window width used for the button. The template branch below runs
		// after this check, so its values override the 0.75 used for transparent activities.
		var screenPercent = 0.9
		if (activity is TaTransparentActivity) {
			screenPercent = 0.75
		}
		// A present "icon" entry is treated as an object holding a "material" name. Text icons
		// come later through the template's else branch.
		if (jsonObject["icon"].presence != null) {
			addMaterialIcon(jsonObject)
		}
		// Font, size and both click handlers are only set when "text" is a string, so a button
		// without text gets no tap handling from this method.
		if (jsonObject["text"].getString() != null) {
			button.text(jsonObject["text"].getString())
				.typeface(Typeface.createFromAsset(activity.assets, "fonts/Barlow-Medium.ttf"))
				.fontSize(TaFontSize.h2())
			val controllerString = jsonObject["controller"].getString()
			if (controllerString != null) {
				view.setOnClickListener {
					// Any controller containing "oauthDialog" shows the refresh progress and makes
					// the root view unclickable. Nothing in this class makes it clickable again.
					if (controllerString.contains("oauthDialog")) {
						activity.mainFragment?.swipeRefreshIndicator?.showProgress()
						view.isClickable = false
					}
					// pressedColor is read at tap time. The background stays changed after the
					// action runs.
					val pressedColorString = jsonObject["pressedColor"].string
					if (pressedColorString != null) {
						buttonLayout.setBackgroundColor(TaUiColor.color(pressedColorString))
					}
					// The root-view handler passes the whole button JSON to the action.
					Action.create(controllerString, view)?.execute(activity, TaJsonObject(jsonObject))
				}
			}
			val onClickJson = TaJsonObject(jsonObject).getNullableObject("onClick")
			if (onClickJson != null) {
				val controllerString = onClickJson.getNullableString("controller")
				if (controllerString != null) {
					cardView.setOnClickListener {
						val pressedColorString = jsonObject["pressedColor"].string
						if (pressedColorString != null) {
							buttonLayout.setBackgroundColor(TaUiColor.color(pressedColorString))
						}
						// The card handler passes only the onClick sub-object, not the whole
						// button JSON.
						Action.create(controllerString, it)?.execute(activity, onClickJson)
					}
				}
			}
		}
		val template = jsonObject["template"].string
		if (template != null) {
			when (template) {
				"link" -> {
					// Adding UNDERLINE_TEXT_FLAG with plus only works while that bit is not
					// already set. A bitwise or gives the same result for new flags.
					button.paintFlags = button.paintFlags + Paint.UNDERLINE_TEXT_FLAG
					cardView.elevation = 0.0f
				}
				"bigFacebook" -> {
					addFacebookIcon()
				}
				"bigGoogle" -> {
					addGoogleIcon()
				}
				"listItem" -> {
					screenPercent = 0.98
					cardView.elevation = 0.0f
				}
				"removeAdsOrManage" -> {
					screenPercent = 0.6
					button.fontSize(TaFontSize.content())
					cardView.elevation = 0.0f
					cardView.useCompatPadding = false
					cardView.setPadding(0, 0, 0, 0)
					val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
					buttonTextLayout.layoutParams = layoutParams
					val statusTextView = view.findViewById<TaTextView>(R.id.status_text_view)
					statusTextView.visibility = View.GONE
				}
				else -> {
					// Any other template value adds a glyph icon at font size 25, taken from the
					// "icon" string.
					addIcon(jsonObject, 25f)
				}
			}
		}
		// Height is one eighth of the width. With a 1080 px window and 0.9, the width is 972 and
		// the height is 972 / 8 = 121.5, truncated to 121.
		buttonLayout.layoutParams = FrameLayout.LayoutParams((Length.windowWidthPx() * screenPercent).toInt(), (Length.windowWidthPx() * screenPercent / 8).toInt())
		//Attach hint
		val tooltipJson = jsonObject["tooltip"].getPresence()
		// A tooltip object, when present, is wrapped and attached as a hint on the root view.
		if (tooltipJson != null) {
			attachHint(TaJsonObject(tooltipJson), view)
		}
	}
	
	/**
	 * This cast only holds while button_layout.xml has a RelativeLayout as its root; otherwise it
	 * throws ClassCastException.
	 */
	override fun view(): RelativeLayout {
		return super.view() as RelativeLayout
	}
	
	/**
	 * This is the dialog variant. The glyph goes straight into buttonLayout, and empty or missing
	 * icon strings add nothing.
	 */
	private fun addIcon(jsonObject: TaKJsonObject) {
		val iconText = jsonObject["icon"].getString()
		if (iconText != null && iconText.isNotEmpty()) {
			val taTextView = TaTextView(context)
			taTextView
				.text(iconText)
				.margin(5, 0, 8, 0)
				.typeface(FontSelector().selectFont(jsonObject["iconFont"].getString(), activity))
				.fontSize(TaFontSize.taIcon())
			buttonLayout.addView(taTextView)
			val colorString = jsonObject["color"].getString()
			// The fallback color applies both when "color" is absent and when color() returns null
			// for the parsed value.
			if (colorString == null || taTextView.color(TaUiColor.color(colorString)) == null) {
				taTextView.color(TaUiColor.color(R.color.colorSecondaryBlue))
			}
		}
	}
	
	fun createDialogButton(jsonObject: TaKJsonObject, viewGroup: ViewGroup, dialog: Dialog, isCancelButton: Boolean) {
		// addIcon runs before buttonTextLayout is added, so in the horizontal LinearLayout the
		// glyph sits left of the label.
		addIcon(jsonObject)
		buttonLayout.addView(buttonTextLayout)
		buttonTextLayout.addView(button)
		button.bold().fontSize(TaFontSize.h3()).padding(9, 9, 9, 9)
		button.layoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
		button.gravity = Gravity.CENTER
		
		val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		cardView.layoutParams = layoutParams
		cardView.elevation = 12f
		cardView.maxCardElevation = 15f
		
		// setOnClickListener replaces any earlier listener. When "controller" is also present, the
		// handler below wins over the plain dismiss.
		if (isCancelButton) {
			cardView.setOnClickListener {
				dialog.dismiss()
			}
		}
		// If both keys exist, "text" overwrites "name".
		val name = jsonObject["name"].getString()
		if (name != null) {
			button.text = name
		}
		val text = jsonObject["text"].getString()
		if (text != null) {
			button.text = text
		}
		val colorString = jsonObject["color"].getString()
		if (colorString == null || button.color(TaUiColor.color(colorString)) == null) {
			button.color(TaUiColor.color(R.color.colorSecondaryBlue))
		}
		val controllerString = jsonObject["controller"].getString()
		if (controllerString != null) {
			// The tap closes the dialog and finishes the activity, returning this button's JSON as
			// the result payload.
			cardView.setOnClickListener {
				dialog.dismiss()
				activity.finishWithResult(TaActivityResult().withJsonPayload(jsonObject.toString()))
			}
		}
		viewGroup.addView(view)
	}
	
	/**
	 * Unlike createDialogButton, the label keeps the centered wrap_content params from init. The
	 * tapped value comes from the editText argument, not the editText field.
	 */
	fun createAlertDialogButtonWithInput(jsonObject: TaKJsonObject, viewGroup: ViewGroup, dialog: Dialog, editText: TaEditText) {
		val cardLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		cardView.layoutParams = cardLayoutParams
		cardView.elevation = 12f
		cardView.maxCardElevation = 15f
		addIcon(jsonObject)
		buttonLayout.addView(buttonTextLayout)
		buttonTextLayout.addView(button)
		button.bold().fontSize(TaFontSize.h3()).padding(9, 9, 9, 9)
		val name = jsonObject["name"].getString()
		if (name != null) {
			button.text = name
		}
		val text = jsonObject["text"].getString()
		if (text != null) {
			button.text = text
		}
		val colorString = jsonObject["color"].getString()
		if (colorString == null || button.color(TaUiColor.color(colorString)) == null) {
			TaUiColor.color(R.color.colorSecondaryBlue)
		}
		
		val controllerJson = TaJsonObject(jsonObject)
		val controllerString: String? = controllerJson.getNullableString("controller")
		if (controllerString != null) {
			cardView.setOnClickListener {
				activity.hideKeyboard()
				// When no "params" object exists, a new one is created. The input is then stored
				// under "paramName" and the params are written back into controllerJson before the
				// action runs.
				val params = controllerJson.getNullableObject("params") ?: TaJsonObject()
				val inputName: String? = controllerJson.getNullableString("paramName")
				val editTextValue: String? = editText.text?.toString()
				
				// The action and the dismiss happen only inside safeLet's block. So when that
				// block is skipped, the dialog stays open after the keyboard hides.
				safeLet(inputName, editTextValue) { pName, text ->
					params.put(pName, text)
					controllerJson.put("params", params)
					Action.create(controllerString, it)?.execute(activity, controllerJson)
					dialog.dismiss()
				}
			}
		}
		viewGroup.addView(view)
	}
	
	fun setEditText(editText: TaEditText) {
		this.editText = editText
	}
	
	/**
	 * This is the template variant. The icon sits in a ConstraintLayout aligned to the left of
	 * buttonTextLayout, spanning its full height.
	 */
	private fun addIcon(jsonObject: TaKJsonObject, iconSize: Float) {
		val iconText = jsonObject["icon"].getString()
		if (iconText != null && iconText.isNotEmpty()) {
			val constraintLayout = ConstraintLayout(context)
			// ConstraintSet.clone needs every child of the layout to have an id, which is why both
			// the container and the icon view get fixed ids.
			constraintLayout.id = R.id.button_constraint_layout
			val constraintLayoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT)
			constraintLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
			buttonTextLayout.addView(constraintLayout, constraintLayoutParams)
			
			// A width of 0 with a "1:1" ratio makes the icon square, with its width set by the
			// full-height constraint.
			val taTextViewParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
				0,
				ViewGroup.LayoutParams.MATCH_PARENT)
			taTextViewParams.dimensionRatio = "1:1"
			
			val taTextView = TaTextView(context)
			taTextView.id = R.id.button_icon_view
			taTextView
				.text(iconText)
				.layoutParams(taTextViewParams)
				.margin(17,0,0,0)
				.typeface(FontSelector().selectFont(jsonObject["iconFont"].getString(), activity))
				.fontSize(iconSize)
			
			constraintLayout.addView(taTextView)
			val colorString = jsonObject["color"].getString()
			if (colorString == null || taTextView.color(TaUiColor.color(colorString)) == null) {
				taTextView.color(TaUiColor.color(R.color.colorSecondaryBlue))
			}
			
			val text = jsonObject["text"].getString()
			// When the text contains "Email", the glyph is replaced by two spaces drawn over a 7
			// dp email drawable in the button color. The container is also shifted right by 15 px.
			if (text?.contains("Email") == true) { //TODO: remove hard code
				val color =  TaUiColor.nullableColor(jsonObject["color"].string) ?: TaUiColor.color(R.color.colorSecondaryBlue)
				val space = "  "
				taTextView.text(space)
					.fontSize(10f)
					.margin(0,5,0,5)
				taTextView.background = TaIcon.valueOf("icon_email").drawable().sizeDp(7).color(color)
				constraintLayoutParams.leftMargin = 15
				constraintLayout.layoutParams = constraintLayoutParams
				
			}else {
				// Otherwise the glyph is centered both ways inside its container through a
				// ConstraintSet.
				val constraintSet = ConstraintSet()
				constraintSet.clone(constraintLayout)
				constraintSet.centerHorizontally(taTextView.id, constraintLayout.id)
				constraintSet.centerVertically(taTextView.id, constraintLayout.id)
				constraintSet.applyTo(constraintLayout)
			}
		}
	}
	
	/**
	 * This reads "icon" as an object and only acts when it has a "material" string. The icon is
	 * drawn as the background of a square view, padded 20 px from the left.
	 */
	private fun addMaterialIcon(jsonObject: TaKJsonObject) {
		val iconJson = jsonObject["icon"].presence
		if (iconJson != null) {
			val materialIcon = iconJson["material"].string
			if (materialIcon != null) {
				val constraintLayout = ConstraintLayout(context)
				constraintLayout.id = R.id.button_constraint_layout
				val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT)
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
				buttonTextLayout.addView(constraintLayout, layoutParams)
				
				val taTextViewParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
						0,
						ViewGroup.LayoutParams.MATCH_PARENT)
				taTextViewParams.dimensionRatio = "1:1"
				
				val taTextView = TaTextView(context)
				taTextView.id = R.id.button_icon_view
				
				// Without "color", a fixed fallback color string is passed to getIcon.
				val colorString = jsonObject["color"].getString() ?: "#FFFFFF"
				taTextView.background = getIcon(activity, materialIcon, colorString)
				taTextView.layoutParams(taTextViewParams)
				taTextView.margin(0,4,0,4)
				constraintLayout.setPadding(20,0,0,0)
				constraintLayout.addView(taTextView)
			}
		}
	}
	
	/**
	 * This icon uses a drawable resource, not a glyph, and adds a 15 px left margin. The label
	 * turns white, and both the label and the LinearLayout get the same fixed background.
	 */
	private fun addGoogleIcon() {
		val constraintLayout = ConstraintLayout(context)
		val constraintLayoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT)
		constraintLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
		constraintLayoutParams.leftMargin = 15
		buttonTextLayout.addView(constraintLayout, constraintLayoutParams)
		
		val taTextViewParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
			0,
			ViewGroup.LayoutParams.MATCH_PARENT)
		taTextViewParams.dimensionRatio = "1:1"
		
		val taTextView = TaTextView(context)
		
		val drawable = activity.resources.getDrawable(R.drawable.btn_google_dark_focus_hdpi, null)
		taTextView.background = drawable
		constraintLayout.addView(taTextView, taTextViewParams)
		
		button.color(Color.WHITE)
		button.bgColor(TaUiColor.color("#4285F4"))
		buttonLayout.setBackgroundColor(TaUiColor.color("#4285F4"))
	}
	
	/**
	 * This works the same as addGoogleIcon, with a different drawable and background color and no
	 * extra left margin.
	 */
	private fun addFacebookIcon() {
		val constraintLayout = ConstraintLayout(context)
		val constraintLayoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT)
		constraintLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
		buttonTextLayout.addView(constraintLayout, constraintLayoutParams)
		
		val taTextViewParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
			0,
			ViewGroup.LayoutParams.MATCH_PARENT)
		taTextViewParams.dimensionRatio = "1:1"
		
		val taTextView = TaTextView(context)
		
		val drawable = activity.resources.getDrawable(R.drawable.flogo, null)
		taTextView.background = drawable
		constraintLayout.addView(taTextView, taTextViewParams)
		
		button.color(Color.WHITE)
		button.bgColor(TaUiColor.color("#4267B2"))
		buttonLayout.setBackgroundColor(TaUiColor.color("#4267B2"))
	}
	
	override fun initFromJson(jsonObject: TaJsonObject) {
	
	}
}
