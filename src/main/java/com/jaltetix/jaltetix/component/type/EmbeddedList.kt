/*
 * Builds a vertical component holding a RecyclerView whose rows come from the "sections" array of
 * a JSON definition. The RecyclerView and its ListAdapter are wired together at construction.
 * initFromJson then picks a layout manager from "format" and fills the shared items list through
 * addSectionElements before passing it to the adapter. items and templatesCopy stay empty until
 * initFromJson runs.
 */
package com.jaltetix.jaltetix.component.type

import androidx.fragment.app.ListFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.adapter.ListAdapter
import com.jaltetix.jaltetix.app.json.TaKJsonArray
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.models.SectionItem
import com.jaltetix.jaltetix.screen.TaLayoutManager
import com.jaltetix.jaltetix.screen.addSectionElements

class EmbeddedList(activity: TaRichActivity) :
    ComponentController(activity,TaLayout(activity).vertical()) {
    val items =  mutableListOf<SectionItem>()
    val templatesCopy = mutableListOf<SectionItem>()
    val rView = RecyclerView( activity)
    val adapter = ListAdapter()
    val layout = view() as TaLayout
    val fragment = ListFragment()
    /**
     * Assigned only when "format" is present, so reading it after a JSON without a format throws.
     */
    lateinit  var layoutManager : RecyclerView.LayoutManager

    init{
        rView.adapter = adapter
        layout.addView(rView)
    }


    override fun initFromJson(jsonObject: TaKJsonObject) {
        val format = jsonObject.get("format").string

        if (format != null) {
            // Default for any format value; only "grid" and a horizontal "scroll" replace it
            // below.
            layoutManager = TaLayoutManager(activity)
            if (format == "grid") {
                val columns = jsonObject.get("columns").int
                // A missing "columns" value falls back to three, so {"format":"grid"} gives a
                // three-column grid.
                layoutManager = GridLayoutManager(activity, columns ?: 3)
            } else if(format == "scroll"){
                // A null direction compares unequal here, so a scroll list without a direction
                // keeps the default manager.
                if(jsonObject.get("direction").string.contentEquals("horizontal")){
                    layoutManager = LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false)
                }
            }
            rView.layoutManager = layoutManager
        }

        // The sections are re-parsed into a TaKJsonArray before being expanded into items, and the
        // adapter receives the list only after they are added.
        Ui.run {
            jsonObject.get("sections").getArray()?.let {
                addSectionElements(TaKJsonArray(it.toString()), items, templatesCopy, null, activity, rView, false)
            }
            adapter.submitList(items)
        }
    }
}
