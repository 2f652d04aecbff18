/*
 * Turns one JSON screen description into an immutable model for a detail screen. The companion map
 * function reads each key, replaces absent values with defaults and hands nested objects to other
 * mappers: components to ComponentType, actions to mapAction, and headers, details and buttons to
 * their own model map functions. A few values are worked out rather than read, such as whether to
 * hide the top bar. The source JSONObject is kept alongside the parsed fields.
 */
package com.jaltetix.jaltetix.compose.base.domain.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.ButtonModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.CollapsibleToolBarModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.ImageModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ProfileHeaderV2Model
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BottomDetailModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TopDetailModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.getContentScale

import org.json.JSONObject

/**
 * Holds the parsed screen, with the raw jsonObject kept beside it. Nullable fields are null when
 * their key is missing. Non-null fields get defaults from map.
 */
data class ComponentDetailScreenItem (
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
    val collapsibleToolBarModel: CollapsibleToolBarModel?,
    val profileHeaderV2Model: ProfileHeaderV2Model?,
    val components:  List<ComponentModel>?,
    val backgroundColor: Color,
    val backgroundImage: ImageModel?,
    val bottomDetail: BottomDetailModel?,
    val leftImage: ImageModel?,
    val largeTitle: TextModel?,
    val centerImage: ImageModel?,
    val title: TextModel?,
    val rightButtons: List<ButtonModel>?,
    val hideTopBar: Boolean,
    val topDetail: TopDetailModel?,

    // Actions
    val onLoad: List<Action>?,
    val onFocus: List<Action>?,
    val onClose: List<Action>?)
{
    companion object
    {
        // Builds the item in one pass and keeps no state between calls. Each value is read on its
        // own, except hideTopBar, which depends on four of the other reads.
        fun map(jsonObject: JSONObject): ComponentDetailScreenItem
        {
            // Missing string keys fall back to an empty string, so later code never sees null for
            // these five fields.
            val section = jsonObject.nullableString("section") ?: ""
            val contentTitle = jsonObject.nullableString("contentTitle") ?: ""
            val webUrl = jsonObject.nullableString("webUrl") ?: ""
            val navTintColor = jsonObject.nullableColor("navTintColor") ?: Color.Transparent
            // The id is read as a string and parsed. If the key is absent, id is 0. A non-numeric
            // value such as "abc" makes toInt throw NumberFormatException, which ends the whole
            // mapping.
            val id = jsonObject.nullableString("id")?.toInt() ?: 0
            val cacheKey = jsonObject.nullableString("cacheKey") ?: ""
            // String.toBoolean is true only for "true" in any letter case. So "TRUE" gives true,
            // while "yes" or "1" give false.
            val scrollableNavBar = jsonObject.nullableString("scrollableNavBar")?.toBoolean() ?: false
            val reloadWindowOnFocus = jsonObject.nullableString("reloadWindowOnFocus")?.toBoolean() ?: false
            val toolbarType = jsonObject.nullableString("toolbarType") ?: ""
            val barColor = jsonObject.nullableColor("barColor")
            // Nested blocks are mapped only when their key holds an object. Otherwise the model
            // stays null.
            val collapsibleToolBarModel = jsonObject.sliceJsonObject("collapsableToolBar")?.let {
                CollapsibleToolBarModel.map(it) }
            val profileHeaderV2 = jsonObject.sliceJsonObject("profileHeaderV2")?.let {
                ProfileHeaderV2Model.map(it) }
            /*Components*/
            val components = jsonObject.sliceJSONObjectList("components")?.map{ component ->
                ComponentType.getComponentModel(jsonObject = component)
            }

            // Each action list keeps the order of its JSON array, which is the order the actions
            // are stored in.
            val actionsOnLoad = jsonObject.sliceJSONObjectList("onLoad")?.map{ action ->
                mapAction(action) }
            val actionsOnFocus = jsonObject.sliceJSONObjectList("onFocus")?.map{ action ->
                mapAction(action) }
            val actionsOnClose = jsonObject.sliceJSONObjectList("onClose")?.map{ action ->
                mapAction(action)
            }

            val backgroundColor = jsonObject.nullableColor("backgroundColor") ?: defaultComponentBackgroundColor

            // No backgroundImage key means no image model at all. The fit setting is read only
            // when a URL exists.
            val backgroundImageUrl = jsonObject.nullableString("backgroundImage")
            val backgroundImage = backgroundImageUrl?.let {
                val backgroundImageFit = jsonObject.nullableString("backgroundImageFit")
                // ContentScale.Crop is passed to getContentScale and is also the fallback when
                // backgroundImageFit is absent.
                ImageModel(it, backgroundImageFit?.getContentScale(ContentScale.Crop) ?: ContentScale.Crop
                )
            }

            val bottomDetail = jsonObject.sliceJsonObject("bottomDetail")?.let {
                BottomDetailModel.map(it) }
            val largeImageUrl = jsonObject.nullableString("largeImage")
            // Unlike backgroundImage, this model is always built, even with a null URL. As a
            // result the leftImage field is never null when it comes from map.
            val largeImage = ImageModel(
                largeImageUrl,
                ContentScale.FillHeight
            )
            // The large title uses displayLarge size. The regular title below uses displayMedium.
            // Both are bold and start-aligned.
            val largeTitleText = jsonObject.nullableString("largeTitle")
            val largeTitle = largeTitleText?.let {  TextModel(value = it, fontSize = typography.displayLarge.fontSize, color = defaultFontColor, textAlign = TextAlign.Start, fontWeight = FontWeight.Bold)
            }
            val centerImageUrl = jsonObject.nullableString("titleImage")
            // Like largeImage, centerImage is always created and only its URL may be null.
            val centerImage = ImageModel(
                centerImageUrl,
                ContentScale.FillHeight
            )
            val titleText = jsonObject.nullableString("title")
            val title = titleText?.let {  TextModel(value = it, fontSize = typography.displayMedium.fontSize, color = defaultFontColor, textAlign = TextAlign.Start, fontWeight = FontWeight.Bold)
            }

            // A single rightNavButton wins: if both keys are present, rightNavButtons is ignored.
            // If neither is present, the field is null.
            val rightNavButton = jsonObject.sliceJsonObject("rightNavButton")?.let { ButtonModel.map(it) }
            val rightNavButtons = rightNavButton?.let {
                listOf(it)
            } ?: jsonObject.sliceJSONObjectList("rightNavButtons")?.map { ButtonModel.map(it) }

            // An explicit hideNavBar value always wins. Without it, the bar is hidden only when
            // all four of largeImage, largeTitle, titleImage and title are absent. For example,
            // JSON with only "title" gives false.
            val hideTopBar = jsonObject.nullableBoolean("hideNavBar") ?: (largeImageUrl == null && largeTitleText == null && centerImageUrl == null && titleText == null)

            val topDetail = jsonObject.sliceJsonObject("topDetail")?.let { TopDetailModel.map(it) }

            // Arguments are passed by position, so they must match the constructor's order.
            // largeImage fills leftImage, and several neighbouring parameters share a type, so a
            // reordered field would compile silently.
            return ComponentDetailScreenItem(
                jsonObject,
                section,
                contentTitle,
                webUrl,
                navTintColor,
                id,
                cacheKey,
                scrollableNavBar,
                reloadWindowOnFocus,
                toolbarType,
                barColor,
                collapsibleToolBarModel,
                profileHeaderV2,
                components,
                backgroundColor,
                backgroundImage,
                bottomDetail,
                largeImage,
                largeTitle,
                centerImage,
                title,
                rightNavButtons,
                hideTopBar,
                topDetail,
                actionsOnLoad,
                actionsOnFocus,
                actionsOnClose
            )

        }
    }
    }
