/*
 * Maps a center area's JSON into text, padding, alignment, item group and progress bar models, and
 * each optional part is null when its key is missing. map builds the title before it sets the
 * alignment, because a centered title changes the alignment.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableDouble
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.selectedChipBackground

import org.json.JSONObject

data class CenterModel(
	val title: TextModel?,
	val subtitle: TextModel?,
	val subsubtitle: TextModel?,
	val padding: PaddingModel?,
	val alignContent: AlignContentModel,
	val itemGroup: ItemGroupModel?,
	val progressBar: ProgressBarModel?
){
	/**
	 * True when any of the three text lines is present. Padding, item group and progress bar do
	 * not count.
	 */
	fun hasText(): Boolean{
		return title != null || subtitle != null || subsubtitle != null
	}
	data class ProgressBarModel(
		val color: Color,
		val backgroundColor: Color,
		val percentage: Float?,
		val height: Dp,
		val width: Float,
		val margin: PaddingModel?
	) {
		companion object {
			/**
			 * Missing colors fall back to the theme's component background for the bar and to the
			 * selected chip background for the track.
			 */
			fun map(jsonObject: JSONObject): ProgressBarModel {
				val color = jsonObject.nullableColor("foregroundColor") ?: defaultComponentBackgroundColor
				val backgroundColor = jsonObject.nullableColor("backgroundColor") ?: selectedChipBackground
				// "value" is either a number or a string such as "40%"; both become a 0..1 fraction
				val percentage = jsonObject.nullableDouble("value")?.let { num ->
					num.toFloat() / 100
				} ?: jsonObject.nullableString("value")?.let { num ->
					if (num.contains('%')){
						(num.replace("%", "").toFloat() / 100)
					}else 1f
				}
				// The height defaults to 8 dp.
				val height = (jsonObject.nullableInt("height") ?: 8).dp
				// The width is a fraction of the space available, so "50%" gives 0.5. Any other
				// string or a missing key gives the full width of 1.
				val width = jsonObject.nullableString("width")?.let {
					if (it.contains('%'))
						it.replace("%", "").toFloat() / 100
					else 1f
				} ?: 1f
				val padding = jsonObject.sliceJsonObject(
					key = "padding"
				)?.let {
					PaddingModel.map(it)
				}
				return ProgressBarModel(color, backgroundColor, percentage, height, width, padding)
			}
		}
	}
	companion object {
		fun map(jsonObject: JSONObject): CenterModel {
			val title = jsonObject.sliceJsonObject(
				key = "title"
			)?.let {
				TextModel.map(it)
			}
			val subtitle = jsonObject.sliceJsonObject(
				key = "subtitle"
			)?.let {
				TextModel.map(it)
			}
			val subsubtitle = jsonObject.sliceJsonObject(
				key = "subsubtitle"
			)?.let {
				TextModel.map(it)
			}
			val padding = jsonObject.sliceJsonObject(
				key = "padding"
			)?.let {
				PaddingModel.map(it)
			}
			val alignContent = jsonObject.sliceJsonObject(
				key = "alignContent"
			)?.let {
				AlignContentModel.map(it)
			} ?: AlignContentModel()
			// A centered title forces horizontal centering and replaces any x value from the JSON.
			// The other alignment fields stay as they are.
			val finalAlignContent = if ((title != null) && title.isCentered) {
				alignContent.copy(
					x = Alignment.CenterHorizontally
				)
			} else
				alignContent
			val itemGroup = jsonObject.sliceJsonObject(
				key = "itemGroup"
			)?.let {
				ItemGroupModel.map(it)
			}
			val progressBar = jsonObject.sliceJsonObject(
				key = "progressBar"
			)?.let {
				ProgressBarModel.map(it)
			}
			return CenterModel(title, subtitle, subsubtitle, padding, finalAlignContent, itemGroup, progressBar)
		}
	}
}
