/*
 * Builds a form field that shows repeatable groups of sub-fields from a JSON template and collects
 * their values for submission. initFromJson reads the limits and template items, builds one group
 * for each saved entry in groupFieldProperties, then one blank group, and the add button builds
 * more. addTemplate creates each group's components through SubmitableComponentBuilder, tags them
 * with the group index and an optional id, and keeps them in components, removed ones included.
 * getValueMap then walks that list to produce keys of the form name[index][field], _destroy
 * markers for removed groups, and a fieldsValid flag when a check fails.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu

import com.gani.lib.ui.Ui
import com.jalsavex.core.json.GJsonArray
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonArray
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.SubmitableComponentBuilder
import com.jaltetix.jaltetix.component.SubmitableComponentController
import com.jaltetix.jaltetix.component.TaFontSize

import java.util.LinkedList

class dynamicGroup(activity: TaRichActivity) :
    SubmitableComponentController(activity, LinearLayout(activity)) {
    /**
     * Null means no upper limit, and checkMaxGroups then leaves the add button as it is.
     */
    private var maxGroups: Int? = null
    private var minGroups: Int? = null
    /**
     * Index given to the next group. addTemplate sets it to the used index plus one, so
     * getValueMap treats templateIndex - 1 as the newest group.
     */
    private var templateIndex = 0
    private var groupCount = 0
    /**
     * Every sub-field controller built so far, in build order. Removed ones stay here, marked
     * destroyed, so getValueMap can still report them.
     */
    private var components = LinkedList<SubmitableComponentController>()
    /**
     * Template items keyed by their name, in template order. A later item with the same name
     * replaces the earlier object but keeps its position.
     */
    private var itemsMap = LinkedHashMap<String, TaKJsonObject>()
    private val layout: View =
        LayoutInflater.from(activity).inflate(R.layout.dynamic_group_layout, null)
    private val addButtonLayout: LinearLayout = layout.findViewById(R.id.add_button_layout)
    private val container: LinearLayout = layout.findViewById(R.id.container)
    private val addButton: TaTextView = layout.findViewById(R.id.add_button)
    override fun initFromJson(jsonObject: TaKJsonObject) {
        view().addView(layout)
        jsonObject.get("maxGroups").int?.let {
            maxGroups = it
        }
        jsonObject.get("minGroups").int?.let {
            minGroups = it
        }
        // Without addButtonText, the button shows the text plus in the Material Icons font loaded
        // from the app assets.
        jsonObject.get("addButtonText").string?.let {
            addButton.text(it)
        } ?: addButton.text("plus").typeface(Typeface.createFromAsset(activity.assets,
            "fonts/MaterialIcons-Regular.ttf"))
        layout.findViewById<TaTextView>(R.id.add_icon_text_view).text("    ").margin(3, 1, 3, 1).setBackground(TaIcon.valueOf("icon_add").color(R.color.white).drawable().sizeDp(14))
        layout.findViewById<LinearLayout>(R.id.add_icon_background).background = Ui.drawable(R.drawable.add_button_backgound)
        addButton.fontSize(TaFontSize.h3()).bold()

        jsonObject.get("template").presence?.let {
            it.get("label").string
            // Each item is keyed by its name so that saved entries in addValues can be matched to
            // it.
            it.get("items").array?.forEach { jsonObj ->
                itemsMap[jsonObj["name"].stringValue] = jsonObj
            }
        }
        // Saved groups are built before the blank group, so they take indexes 0, 1 and so on, and
        // the blank group comes last.
        jsonObject.get("groupFieldProperties").array?.let { array ->
            addValues(array)
        }
        if (itemsMap.isNotEmpty()) {
            addTemplate(itemsMap, templateIndex)
        }
        // Each click builds a new blank group at the next index and then rechecks the maximum.
        addButtonLayout.setOnClickListener {
            addTemplate(itemsMap, templateIndex)
            checkMaxGroups()
        }
    }

    /**
     * groupCount counts the groups on screen; a removed group is no longer counted.
     */
    private fun checkMaxGroups() {
        // With maxGroups 3, groupCount reaches 3 after the third group and the button hides.
        // Removing a group brings it back.
        maxGroups?.let { max ->
            if (groupCount >= max) {
                addButtonLayout.visibility = View.GONE
            } else {
                addButtonLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * True when minGroups is unset or groupCount has reached it. A group built while this is false
     * gets no remove button.
     */
    private fun checkMinGroups(): Boolean {
        minGroups?.let { min ->
            if (groupCount >= min) {
                return true
            }
        } ?: return true
        return false
    }

    /**
     * Each element of values is one saved group: an array of objects with a name and a value,
     * parsed again from its string form.
     */
    private fun addValues(values: GJsonArray<*>) {
        values.forEach {
            val arrayItems = TaKJsonArray(it.toString())
            // Starts from the full template so that fields missing from the saved entry still
            // appear with their template settings.
            val hashMap = LinkedHashMap<String, TaKJsonObject>(itemsMap)
            arrayItems.forEach { obj ->
                val namePresence = obj["name"].string ?: return@forEach
                val value = itemsMap[namePresence]?.setJsonString(
                    "value",
                    obj["value"].stringValue
                )
                // When the entry carries its own groupFieldProperties array, the template item
                // with that property set is stored instead of the one with value set. Names not in
                // the template give null and leave the copied template item in place.
                val groupFieldProperties = if (obj["groupFieldProperties"].array != null) {
                    itemsMap[namePresence]?.setJsonString("groupFieldProperties",
                        obj["groupFieldProperties"].stringValue)
                } else value
                groupFieldProperties?.let { item ->
                    hashMap[namePresence] = item
                }
            }
            // Each saved entry becomes one group at the current templateIndex.
            addTemplate(hashMap, templateIndex)
        }
    }

    /**
     * Field views go first. The template view is then inserted above the group's field views.
     */
    private fun addTemplate(items: HashMap<String, TaKJsonObject>, index: Int) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dynamic_group_template_layout, null)
        val builder = SubmitableComponentBuilder(context)
        TaTextView(activity).text("    ").setBackgroundDrawable(TaIcon.valueOf("icon_cancel").drawable().sizeDp(5).color(activity.actionBar().textColor))
        items.forEach {
            builder.addComponent(TaJsonObject(it.value))
        }
        val children = builder.children
        val start = container.childCount
        children.forEach {
            container.addView(it.view)
            if (it is SubmitableComponentController) {
                components.add(it)
                it.setIndex(index)
                // The group id is the integer value of the item named id. Every controller in the
                // group gets it, so getValueMap can send it with the group.
                items["id"]?.get("value")?.int?.let { id ->
                    it.setGroupID(id)
                }
            }
        }
        // This runs before groupCount is incremented, so it sees only earlier groups. With
        // minGroups 2, the first two groups get no remove button and the third one does.
        if (checkMinGroups()) {
            val removeButton = view.findViewById<TaTextView>(R.id.remove_button)
            removeButton.text("      ").margin(2, 0, 2, 0)
                .setBackgroundDrawable(TaIcon.valueOf("icon_cancel").drawable().sizeDp(12).color(Color.RED))
            removeButton.setOnClickListener {
                val menu = PopupMenu(activity, it)
                menu.menu.add("Remove")
                menu.setOnMenuItemClickListener {
                    // Every child of the group is marked destroyed and its view removed, then the
                    // removal steps run once for the group.
                    builder.children.forEach { component ->
                        if (component is SubmitableComponentController) {
                            component.setDestroyed()
                        }
                        container.removeView(component.view)
                    }
                    view.visibility = View.GONE
                    // The destroyed controllers remain in components, so the removal is still
                    // reported when the form is submitted.
                    container.removeView(view)
                    templateIndex = templateIndex--
                    groupCount--
                    checkMaxGroups()
                    // Returning false reports the menu click as not consumed.
                    false
                }
                menu.show()
            }
        }
        container.addView(view, start)
        groupCount++
        templateIndex = index + 1
    }

    override fun view(): LinearLayout {
        return super.view() as LinearLayout
    }

    /**
     * The group has no single value; its data is submitted only through getValueMap.
     */
    override fun getValue(): String? {
        return null
    }

    override fun getValueMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        var emptyCount = 0
        components.forEach {
            // A removed group reports _destroy as 1 under its index, plus its id when it had one.
            // For example, with name tags, index 1 and id 7: tags[1][_destroy]=1 and
            // tags[1][id]=7.
            if (it.getDestroyed()) {
                map[name + "[" + it.getIndex() + "][_destroy]"] = "1"
                it.getGroupID()?.let { id ->
                    map[name + "[" + it.getIndex() + "][id]"] = id.toString()
                }
            } else if (it.getValueMap() != null) {
                // Nested fields add their own keys under this group: a child key x[y] becomes
                // name[index][childName][y].
                it.getValueMap()?.forEach { (key, value) ->
                    map[name + "[" + it.getIndex() + "][" + it.getName() + "][" + key.substringAfter(
                        '['
                    )] = value
                }
            } else if (it.isVisible) {
                // In the newest group, empty fields are left out and counted. Once two have been
                // counted, the later fields of that group are dropped even when they are filled.
                if (it.getIndex() == templateIndex - 1 && (it.value.isNullOrEmpty())) {
                    emptyCount++
                    return@forEach
                }
                if (it.getIndex() == templateIndex - 1 && emptyCount > 1) return@forEach
                map[name + "[" + it.getIndex() + "][" + it.getName() + "]"] = it.value
                it.getGroupID()?.let { id ->
                    map[name + "[" + it.getIndex() + "][id]"] = id.toString()
                }
                // A failed required check sets fieldsValid to false, shows the message on text
                // inputs and skips the pattern check. The field's value was already added above.
                it.getValidationObject().let { validationObject ->
                    validationObject?.get("required")?.presence?.let { required ->
                        if ((it.value == null || it.value!!.isEmpty()) && it.getValueMap()
                                .isNullOrEmpty() && it.isVisible
                        ) {
                            map["fieldsValid"] = "false"
                            required["message"].string?.let { message ->
                                if (it is TextInputField) {
                                    it.getEditTxt().error = message
                                }
                            }
                            return@forEach
                        }
                    }
                    // The regex must match the whole value, as String.matches requires. Empty
                    // values are not checked.
                    validationObject?.get("pattern")?.presence?.let { pattern ->
                        if (it.value != null && it.value!!.isNotEmpty()) {
                            pattern["regex"].string?.let { regex ->
                                if (!it.value!!.matches(regex.toRegex()) && it.isVisible) {
                                    map["fieldsValid"] = "false"
                                    pattern["message"].string?.let { message ->
                                        if (it is TextInputField) {
                                            it.getEditTxt().error = message
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return map
    }
}
