/*
 * Turns a JSON object describing a detail screen into a single immutable model. A companion mapper
 * reads scalar settings, nested header, bottom-detail and button objects, a component list and
 * load/focus action lists. It fills defaults for absent scalars. Four optional keys supply top-bar
 * images and titles, and when none of them is present and no explicit hide flag is given, the top
 * bar is hidden. Each nested piece is handed to its own mapper.
 */
package com.jaltetix.jaltetix.compose.domain.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.components.ButtonModel
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.domain.model.components.ProfileHeaderV2Model
import com.jaltetix.jaltetix.compose.domain.model.components.common.BottomDetailModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ImageModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.ui.theme.typography
import org.json.JSONObject

/**
 * Nullable properties stay null when their key is missing, while non-null scalars get defaults in
 * map. The source JSON is kept whole in jsonObject.
 */
data class ComponentDetailScreenItem(
    val jsonObject: JSONObject,
    val section: String,
    val contentTitle: String,
    val webUrl: String,
    val navTintColor: Color,
    val id: Int,
    val cacheKey: String,
    val scrollableNavBar: Boolean,
    val reloadWindowOnFocus: Boolean,
    val toolbarType: String,
    val barColor: Color?,
    val profileHeaderV2Model: ProfileHeaderV2Model?,
    val components: List<ComponentModel>?,
    val backgroundColor: Color,
    val bottomDetail: BottomDetailModel?,
    val leftImage: ImageModel?,
    val leftTitle: TextModel?,
    val centerImage: ImageModel?,
    val centreTitle: TextModel?,
    val rightButtons: List<ButtonModel>?,
    val hideTopBar: Boolean,
    val onLoad: List<Action>?,
    val onFocus: List<Action>?,
) {

    companion object {
        /**
         * Reads every key independently, so missing keys only change that one property. Absent
         * lists give null rather than an empty list.
         */
        fun map(jsonObject: JSONObject): ComponentDetailScreenItem {

            val section = jsonObject.nullableString("section")
            val contentTitle = jsonObject.nullableString("contentTitle")
            val webUrl = jsonObject.nullableString("webUrl")
            val navTintColor = jsonObject.nullableColor("navTintColor")
            // The id is read as text and parsed, so a non-numeric value throws
            // NumberFormatException and aborts the whole mapping. An absent id becomes 0 later.
            val id = jsonObject.nullableString("id")?.toInt()
            val cacheKey = jsonObject.nullableString("cacheKey")
            // String.toBoolean gives true only for "true" in any letter case, and any other text
            // gives false.
            val scrollableNavBar = jsonObject.nullableString("scrollableNavBar")?.toBoolean()
            val reloadWindowOnFocus = jsonObject.nullableString("reloadWindowOnFocus")?.toBoolean()
            val toolbarType = jsonObject.nullableString("toolbarType")
            val barColor = jsonObject.nullableColor("barColor")

            val profileHeaderJson = jsonObject.sliceJsonObject("profileHeaderV2")
            val profileHeaderV2Model = profileHeaderJson?.let { ProfileHeaderV2Model.map(it) }

            // Each list element is dispatched by ComponentType.getComponentModel, and map keeps
            // the JSON order.
            val components = jsonObject
                .sliceJSONObjectList("components")
                ?.map { ComponentType.getComponentModel(jsonObject = it) }

            val backgroundColor = jsonObject.nullableColor("backgroundColor")

            val bottomDetailJson = jsonObject.sliceJsonObject("bottomDetail")
            val bottomDetail = bottomDetailJson?.let { BottomDetailModel.map(it) }

            val largeImage = jsonObject.nullableString("largeImage")
            // The image model is built even when largeImage is absent, so leftImage is never null
            // and only its url may be null.
            val leftImage = ImageModel(url = largeImage, contentScale = ContentScale.FillHeight, null)

            val largeTitle = jsonObject.nullableString("largeTitle")
            // A left title exists only when largeTitle is present. It is bold, start-aligned and
            // uses the displayLarge font size.
            val leftTitle = largeTitle?.let {
                TextModel(
                    text = largeTitle,
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Bold,
                    fontSize = typography.displayLarge.fontSize,
                    color = defaultFontColor,
                    null,
                    null,
                )
            }

            val titleImage = jsonObject.nullableString("titleImage")
            val centerImage = ImageModel(url = titleImage, contentScale = ContentScale.FillHeight, null)

            val title = jsonObject.nullableString("title")
            // Styled exactly like leftTitle, with the same displayLarge size and start alignment.
            val centreTitle = title?.let {
                TextModel(
                    text = title,
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Bold,
                    fontSize = typography.displayLarge.fontSize,
                    color = defaultFontColor,
                    null,
                    null,
                )
            }

            val rightNavButtonJson = jsonObject.sliceJsonObject("rightNavButton")
            val rightNavButton = rightNavButtonJson?.let { ButtonModel.map(it) }
            // A single rightNavButton object takes precedence, and rightNavButtons is consulted
            // only when it is absent. With both present, the result is a one-element list holding
            // rightNavButton.
            val rightButtons: List<ButtonModel>? = if (rightNavButton != null) {
                listOf(rightNavButton)
            } else {
                jsonObject
                    .sliceJSONObjectList("rightNavButtons")
                    ?.map { ButtonModel.map(it) }
            }

            val hideNavBar = jsonObject.nullableBoolean("hideNavBar")
            // An explicit hideNavBar wins. Otherwise the bar is hidden only when all four title
            // keys are missing. For example, JSON with just "title" gives hideTopBar = false.
            val hideTopBar = hideNavBar ?: (largeImage == null && largeTitle == null && titleImage == null && title == null)

            // Each action object goes through mapAction in list order.
            val onLoad = jsonObject.sliceJSONObjectList("onLoad")?.map { mapAction(it) }
            val onFocus = jsonObject.sliceJSONObjectList("onFocus")?.map { mapAction(it) }

            // Defaults are applied here: empty strings, a transparent nav tint, id 0, false flags
            // and the theme background colour.
            return ComponentDetailScreenItem(
                jsonObject = jsonObject,
                section = section.orEmpty(),
                contentTitle = contentTitle.orEmpty(),
                webUrl = webUrl.orEmpty(),
                navTintColor = navTintColor ?: Color.Transparent,
                id = id ?: 0,
                cacheKey = cacheKey.orEmpty(),
                scrollableNavBar = scrollableNavBar ?: false,
                reloadWindowOnFocus = reloadWindowOnFocus ?: false,
                toolbarType = toolbarType.orEmpty(),
                barColor = barColor,
                profileHeaderV2Model = profileHeaderV2Model,
                components = components,
                backgroundColor = backgroundColor ?: defaultComponentBackgroundColor,
                bottomDetail = bottomDetail,
                leftImage = leftImage,
                leftTitle = leftTitle,
                centerImage = centerImage,
                centreTitle = centreTitle,
                rightButtons = rightButtons,
                hideTopBar = hideTopBar,
                onLoad = onLoad,
                onFocus = onFocus,
            )
        }
    }

}
