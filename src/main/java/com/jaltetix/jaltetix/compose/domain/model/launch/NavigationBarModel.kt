/*
 * Turns a JSON object into a navigation-bar description. The outer `map` reads the bar color and
 * starting tab index, sends each entry of `tabs` to `TabModel.map`, and sends each entry of
 * `onLoad` and `onFocus` to `mapAction`. `TabModel.map` follows the same pattern: optional `icon`
 * and `selectedIcon` objects go through `IconModel.map`, and its `onClick` entries go through
 * `mapAction`. A list is null whenever `sliceJSONObjectList` returns null for its key, so callers
 * must null-check tabs and action lists.
 */
package com.jaltetix.jaltetix.compose.domain.model.launch

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.components.common.IconModel
import com.jaltetix.jaltetix.compose.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

data class NavigationBarModel(
	val barColor: Color,
	val initialTabIndex: Int,
	val tabs: List<TabModel>?,
	val onLoad: List<Action>?,
	val onFocus: List<Action>?
) {

	data class TabModel(
		val id: String,
		val text: String,
		val icon: IconModel?,
		val selectedIcon: IconModel?,
		val url: String?,
		val onClick: List<Action>?
	) {
		companion object {
			fun map(jsonObject: JSONObject): TabModel {

				// A missing `id` or `text` becomes an empty string, so every tab has non-null
				// values.
				val id = jsonObject.nullableString("id") ?: ""
				val text = jsonObject.nullableString("text") ?: ""

				val iconJsonObject = jsonObject.sliceJsonObject("icon")
				val icon = iconJsonObject?.let { IconModel.map(it) }

				val selectedIconJsonObject = jsonObject.sliceJsonObject("selectedIcon")
				val selectedIcon = selectedIconJsonObject?.let { IconModel.map(it) }

				val url = jsonObject.nullableString("url")

				val onClickJsonObjects = jsonObject.sliceJSONObjectList("onClick")
				val onClick = onClickJsonObjects?.map {
					mapAction(it)
				}

				return TabModel(
					id = id,
					text = text,
					icon = icon,
					selectedIcon = selectedIcon,
					url = url,
					onClick = onClick
				)
			}
		}
	}

	companion object {
		fun map(jsonObject: JSONObject): NavigationBarModel {

			// A missing `barColor` falls back to `Color.Transparent`.
			val barColor = jsonObject.nullableColor("barColor") ?: Color.Transparent
			// `initialTabIndex` is read from the key `selectedTabIndex` and defaults to 0. It is
			// not checked against the tab count, so a value of 3 with two tabs passes through
			// unchanged.
			val initialTabIndex = jsonObject.nullableInt("selectedTabIndex") ?: 0

			val tabJsonObjects = jsonObject.sliceJSONObjectList("tabs")
			val tabs = tabJsonObjects?.map { TabModel.map(it) }

			val onLoadJsonObjects = jsonObject.sliceJSONObjectList("onLoad")
			val onLoad = onLoadJsonObjects?.map { mapAction(it) }

			val onFocusJsonObjects = jsonObject.sliceJSONObjectList("onFocus")
			val onFocus = onFocusJsonObjects?.map { mapAction(it) }

			return NavigationBarModel(
				barColor = barColor,
				initialTabIndex = initialTabIndex,
				tabs = tabs,
				onLoad = onLoad,
				onFocus = onFocus
			)
		}
	}

}
