/*
 * Renders a consent card from a ConsentCardModel: an optional title and subtitle, a fixed
 * illustration, a switch with an optional consent message, and an optional action button. The
 * switch state is held only in ConsentCardComponent, starts checked, and is passed down to both
 * the switch row and the button. The button hands each action's JSON object to the caller's
 * onClick, and accepts taps only while the switch is on and at least one action exists. Toggling
 * the switch is never reported to the caller.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.ConsentCardModel
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.flipGiveBlue
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import org.json.JSONObject

@Composable
fun ConsentCardComponent(model: ConsentCardModel, onClick: (JSONObject) -> Unit) {
	val shape = RoundedCornerShape(paddingMedium)
	// Held with remember rather than rememberSaveable, so it goes back to true whenever the card
	// is recreated, such as after a configuration change.
	var checked by remember { mutableStateOf(true) }
	// Modifier order matters: the margin sits outside the shadow, and the padding comes after the
	// background, so it is inner spacing on the card surface.
	Column(
			modifier = Modifier
					.applyPaddingModel(model.margin)
					.shadow(defaultShadowElevation, shape = shape)
					.background(color = defaultComponentBackgroundColor)
					.padding(
							horizontal = screenDefaultHorizontalPadding,
							vertical = screenDefaultVerticalPadding
					),
			verticalArrangement = Arrangement.spacedBy(paddingMedium),
			horizontalAlignment = Alignment.CenterHorizontally
	) {
		// Title places its texts straight into this Column, so each gets the paddingMedium
		// spacing, and a null title or subtitle takes no space.
		Title(model.title, model.subtitle)
		Image(shape)
		// Resolves to the private three-parameter Switch below, not the Material3 one.
		Switch(model.consentMessage, checked) { checked = it }
		Button(shape, model.buttonText, checked, model.buttonActions, onClick)
	}
}

@Composable
private fun Title(title: String?, subtitle: String?) {
	title?.let {
		Text(
				text = it,
				color = flipGiveBlue,
				textAlign = TextAlign.Center,
				style = typography.displayMedium,
		)
	}
	subtitle?.let {
		Text(
				text = it,
				color = defaultFieldColor,
				textAlign = TextAlign.Center,
				style = typography.displaySmall,
		)
	}
}

@Composable
private fun Image(shape: Shape) {
	// The painter argument selects the foundation Image overload, not this private one, so there
	// is no recursion.
	Image(
			painter = painterResource(id = R.drawable.flip_give_earning),
			contentDescription = null,
			modifier = Modifier.clip(shape = shape),
			contentScale = ContentScale.FillWidth
	)
}

@Composable
private fun Switch(
		text: String?,
		checked: Boolean,
		onCheckedChange: (Boolean) -> Unit,
) {
	// IntrinsicSize.Min fixes the row height to its tallest child, which lets the inner rows
	// fillMaxHeight and centre the switch against a multi-line message.
	Row(
			modifier = Modifier
					.fillMaxWidth()
					.height(IntrinsicSize.Min),
			horizontalArrangement = Arrangement.spacedBy(paddingMedium),
			verticalAlignment = Alignment.Top
	) {
		Row(
				modifier = Modifier.fillMaxHeight(),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically,
		) {
			Switch(
					checked = checked,
					onCheckedChange = onCheckedChange,
					thumbContent = if (checked) {
						{
							Icon(
									imageVector = Icons.Filled.Check,
									contentDescription = null,
									modifier = Modifier.size(SwitchDefaults.IconSize),
							)
						}
					} else {
						null
					},
					colors = SwitchDefaults.colors(
							checkedTrackColor = flipGiveBlue
					)
			)
		}
		text?.let {
			Row(
					modifier = Modifier.fillMaxHeight(),
					horizontalArrangement = Arrangement.Start,
					verticalAlignment = Alignment.CenterVertically,
			) {
				Text(
						text = text,
						color = defaultFieldColor,
						style = typography.labelMedium,
				)
			}
		}
	}
}

@Composable
private fun Button(
		shape: Shape,
		buttonText: String?,
		consentAsked: Boolean,
		buttonActions: List<Action>?,
		onClick: (JSONObject) -> Unit
) {
	// With no buttonText, no button is shown, even if actions exist.
	if (buttonText != null) {
		// The colour follows consentAsked alone, so with the switch on and actions null or empty,
		// the button is blue but ignores taps; with the switch off, it is grey and disabled.
		val clickEnabled = (!buttonActions.isNullOrEmpty()) && consentAsked
		Row(
				modifier = Modifier
						.fillMaxWidth()
						.clip(shape)
						.background(
								color = if (consentAsked) flipGiveBlue else defaultFieldColor
						)
						.clickable(enabled = clickEnabled, onClick = {
							buttonActions?.forEach {
								// One onClick call per action, in list order.
								onClick(it.jsonObject)
							}
						})
						.padding(paddingXMedium),
				horizontalArrangement = Arrangement.Center,
				verticalAlignment = Alignment.CenterVertically
		) {
			Text(
					text = buttonText,
					color = defaultComponentBackgroundColor,
					style = typography.displaySmall,
			)
		}
	}
}
