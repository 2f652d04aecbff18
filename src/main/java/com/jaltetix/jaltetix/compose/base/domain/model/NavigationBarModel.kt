/*
 * Turns a JSON description of a navigation bar and its tabs into data classes. Missing fields fall
 * back to defaults: a transparent bar colour, tab index 0, a false new flag, and empty id and text
 * strings. Missing lists stay null rather than becoming empty. Every action, at bar or tab level,
 * is built by mapAction.
 */
package com.jaltetix.jaltetix.compose.base.domain.model

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

/**
 * The constructor is private, so the companion map is the only way to build this model.
 */
data class NavigationBarModel private constructor(
    val barColor: Color,
    val initialTabIndex: Int,
    val tabs: List<TabModel>?,
    val onLoad: List<Action>?,
    val onFocus: List<Action>?,) {

    /**
     * newFlag is a var, so it can change after parsing, and equality and hashCode follow its
     * current value.
     */
    data class TabModel(
        val id: String,
        val text: String,
        val icon: IconModel?,
        val selectedIcon: IconModel?,
        var newFlag: Boolean,
        val url: String?,
        val onClick: List<Action>?
    ) {

        companion object {
            fun map(jsonObject: JSONObject): TabModel {
                val id = jsonObject.nullableString("id") ?: ""
                val text = jsonObject.nullableString("text") ?: ""
                val icon = jsonObject.sliceJsonObject("icon")?.let { IconModel.map(it) }
                val selectedIcon = jsonObject.sliceJsonObject("selectedIcon")?.let { IconModel.map(it) }
                val newFlag = jsonObject.nullableBoolean("newFlag") ?: false
                val url = jsonObject.nullableString("url")
                // "onClick" may be a single action object or a list of actions
                val onClickAction = jsonObject.sliceJsonObject("onClick")?.let { actionJson -> mapAction(actionJson) }
                // The single-object form takes precedence, and the list form is only tried when
                // the object slice yields null, so onClick holds one action, a mapped list, or
                // null.
                val onClick = if(onClickAction != null)
                    listOf(onClickAction)
                else jsonObject.sliceJSONObjectList("onClick")?.map { actionJson -> mapAction(actionJson) }

                return TabModel(
                    id,
                    text,
                    icon,
                    selectedIcon,
                    newFlag,
                    url,
                    onClick
                )
            }
        }
    }

    companion object {
        fun map(jsonObject: JSONObject): NavigationBarModel {
            val barColor = jsonObject.nullableColor("barColor") ?: Color.Transparent
            // The JSON key is "selectedTabIndex", and it is not checked against the tab count, so
            // a value of 3 with two tabs is kept as 3.
            val initialTabIndex = jsonObject.nullableInt("selectedTabIndex") ?: 0
            // A missing "tabs" key leaves tabs null, so callers must handle null as well as an
            // empty list.
            val tabs = jsonObject.sliceJSONObjectList("tabs")?.map { tabJson -> TabModel.map(tabJson) }
            // Unlike a tab's onClick, onLoad and onFocus are read only as lists, and a single
            // object under these keys is not mapped here.
            val onLoad = jsonObject.sliceJSONObjectList("onLoad")?.map { actionJson -> mapAction(actionJson) }
            val onFocus = jsonObject.sliceJSONObjectList("onFocus")?.map { actionJson -> mapAction(actionJson) }
            return NavigationBarModel(
                barColor,
                initialTabIndex,
                tabs,
                onLoad,
                onFocus
            )
        }
    }
}
