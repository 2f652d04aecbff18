/*
 * Turns page JSON sections into the flat SectionItem lists that a list screen shows, and fills
 * detail layouts with built components. Titles, headers and footers become entries tagged through
 * a template key. addSectionElements also collects item image URLs so that Glide can preload them
 * while the list scrolls. processSearchResult builds its own list and hands it to the
 * ListScreenController, together with any next page URL.
 */
package com.jaltetix.jaltetix.screen

import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.app.TaFixedPreloadSizeProvider
import com.jaltetix.jaltetix.app.TaPreloadModelProvider
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonArray
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaRichFragment
import com.jaltetix.jaltetix.component.ComponentBuilder
import com.jaltetix.jaltetix.models.SectionItem

/**
 * Each section adds, in this order, a title entry, its header, its items and its footer; the items
 * also go into templatesCopy.
 */
fun addSectionElements(
    sections: TaKJsonArray,
    templates: MutableList<SectionItem>,
    templatesCopy: MutableList<SectionItem>,
    fragment: TaRichFragment?,
    activity: TaRichActivity,
    recyclerView: RecyclerView,
    disableIncomingComments: Boolean
): Boolean {

    val imageUrls = arrayListOf<String>()
    //'sections' type array
    for (section in sections) {

        //title
        section.get("title").getString()?.let {
            val jsonTitle = section.setJsonString("template", "title")
            templates.add(SectionItem(jsonTitle))
        }

        //header
        section.get("header").getPresence()?.let { header ->
            addHeaderOrFooter(header, templates, "header")
        }

        //items
        section.get("items").getArray()?.let {

            // Returns false as soon as a section has fewer than two items while incoming comments
            // are disabled; entries already added stay in both lists, and no preloader is
            // attached.
            if (disableIncomingComments && it.size < 2) return false

            it.forEach { item ->
                templates.add(SectionItem(item))
                templatesCopy.add(SectionItem(item))
                // Only items with an image string are preloaded, in list order.
                item.get("image").getString()?.let { image -> imageUrls.add(image) }
            }
        }

        //footer
        section.get("footer").getPresence()?.let { footer ->
            addHeaderOrFooter(footer, templates, "footer")
        }
    }

    val windowWidth = Length.windowWidthPx()
    // The preload size uses a 0.5625 height-to-width ratio, so a 1080 px wide window gives 607 px
    // after truncation.
    val windowHeight = (windowWidth * 0.5625).toInt()
    val sizeProvider = TaFixedPreloadSizeProvider(windowWidth, windowHeight)
    val modelProvider = TaPreloadModelProvider(activity, imageUrls)
    // The preloader is attached only while the fragment is added and visible, and it then loads up
    // to 12 items ahead; otherwise no images are preloaded.
    if (fragment != null && fragment.isVisible && fragment.isAdded) {
        recyclerView.addOnScrollListener(
            RecyclerViewPreloader(
                Glide.with(fragment),
                modelProvider,
                sizeProvider,
                12
            )
        )
    }
    return true
}

fun addHeaderOrFooter(
    jsonObject: TaKJsonObject,
    templates: MutableList<SectionItem>,
    type: String
) {
    templates.add(SectionItem(jsonObject.setJsonString("template", type)))
}

fun initTopOrBottomDetailLayout(
    jsonObject: TaKJsonObject, detailLayout: LinearLayout, builder: ComponentBuilder
) {
    // Without a components array, the layout keeps its current views.
    jsonObject.get("components").getArray()?.let { components ->
        Ui.run {
            detailLayout.removeAllViews()
            components.forEach { component ->
                builder.addComponent(TaJsonObject(component), detailLayout)
            }
        }
    }
}

/**
 * Search results keep the page header and footer and the items of every section, but drop section
 * titles and section headers and footers.
 */
fun processSearchResult(
    pageJson: TaKJsonObject, controller: ListScreenController
) {
    val sectionList = mutableListOf<SectionItem>()
    val nextPageUrl = pageJson.get("nextPageUrl")
    // The next page URL is set before the new list is handed to the controller.
    nextPageUrl.getString()?.let { controller.setNextPage(it) }
    pageJson.get("header").getPresence()?.let {
        addHeaderOrFooter(it, sectionList, "header")
    }
    pageJson.get("sections").getArray()?.forEach {
        it.get("items").getArray()?.forEach { item -> sectionList.add(SectionItem(item)) }
    }
    pageJson.get("footer").getPresence()?.let { addHeaderOrFooter(it, sectionList, "footer") }
    controller.notifyDataSetChanged(sectionList)
}
