/*
 * Shows a list fetched from the network as an alert dialog on top of this activity, and finishes
 * the activity once that dialog goes away. onCreate reads a "url" extra and fetches it on the
 * lifecycle coroutine scope through Repository, treating fresh and cached results alike as one
 * JSON object. On the UI thread it fills optional top and bottom detail views, then collects
 * header, sections and footer into one SectionItem list for the adapter. The dialog is registered
 * through addDialog, so closeAllDialogs can dismiss it along with any others.
 */
package com.jaltetix.jaltetix.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.gani.lib.ui.Ui
import com.google.firebase.analytics.FirebaseAnalytics
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.adapter.ListAdapter
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.TaToolTipManager
import com.jaltetix.jaltetix.app.json.TaKJsonArray
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentBuilder
import com.jaltetix.jaltetix.helper.handleError
import com.jaltetix.jaltetix.models.SectionItem
import kotlinx.coroutines.launch
import java.util.LinkedList

class TaTransparentListActivity() : TaRichActivity() {
   override fun onCreate(savedInstanceState: Bundle?) {
      // Calls onCreateForDialog rather than super.onCreate.
      super.onCreateForDialog(savedInstanceState)
      toolTips = LinkedList()
      toolTipManager = TaToolTipManager(this)

      mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)

      // Must exist before addDialog below and before closeAllDialogs walks it.
      dialogs = LinkedList()
      intent?.let {
         val url = intent.getStringExtra("url")
         // With no url extra, no dialog is built and nothing in this method finishes the activity.
         if (url != null) {
            val activity = this
            lifecycleScope.launch {
               val repository = Repository(App.context())
               when (val result = repository.genericGetNetworkCall(url)) {
                  is CallResult.Success, is CallResult.Cached -> {
                     // Success and Cached both carry data; the safe cast takes Success first and
                     // otherwise falls back to Cached.
                     val jObj = TaKJsonObject(
                        (result as? CallResult.Success)?.data
                           ?: (result as CallResult.Cached).data
                     )

                     // Construct layout
                     Ui.run {
                        val alertBuilder =
                           AlertDialog.Builder(activity)
                        val myLayout =
                           LayoutInflater.from(activity)
                              .inflate(
                                 R.layout.component_transparent_list_fragment,
                                 null
                              )
                        val listAdapter = ListAdapter()
                        val listView = myLayout.findViewById<RecyclerView>(R.id.list_common)
                        listView.adapter = listAdapter
                        listView.layoutManager = TaLayoutManager(context)
                        listView.isEnabled = false

                        // The divider is added unless separatorStyle is exactly "none"; a missing
                        // key or any other value keeps the vertical divider.
                        var skipSeparatorThickness = false
                        val separatorStyle = jObj.get("separatorStyle").string
                        if (separatorStyle != null) {
                           if (separatorStyle == "none") {
                              skipSeparatorThickness = true
                           }
                        }
                        if (!skipSeparatorThickness) {
                           listView.addItemDecoration(
                              DividerItemDecoration(
                                 activity,
                                 DividerItemDecoration.VERTICAL
                              )
                           )
                        }

                        // Optional event, logged with an empty bundle each time this dialog is
                        // built.
                        val analyticsFunnelEventName = jObj.get("analyticsFunnelEventName").string
                        analyticsFunnelEventName?.let {
                           FirebaseAnalytics.getInstance(activity).logEvent(it, Bundle())
                        }
                        val componentBuilder = ComponentBuilder(activity)
                        // Top detail
                        val topDetAt = jObj.get("topDetail")
                        topDetAt.presence?.let { topDetail ->
                           val topDetailView =
                              myLayout.findViewById<LinearLayout>(R.id.list_top_detail)
                           initTopOrBottomDetailLayout(
                              topDetail,
                              topDetailView,
                              componentBuilder
                           )
                        }
                        // The order of additions sets the display order: header first, then
                        // sections, then footer.
                        val sections = arrayListOf<SectionItem>()
                        val headerAt = jObj.get("header")
                        headerAt.presence?.let {
                           addHeaderOrFooter(it, sections, "header")
                        }
                        val sectionsJson =
                           jObj.get("sections").array
                        if (sectionsJson != null) {
                           // The third argument is a copy of sections taken at this point, so it
                           // holds at most the header entry.
                           addSectionElements(
                              TaKJsonArray(sectionsJson.toString()),
                              sections,
                              sections.toMutableList(),
                              null,
                              activity,
                              listView,
                              false
                           )
                        }
                        val footerAt = jObj.get("footer")
                        footerAt.presence?.let {
                           addHeaderOrFooter(it, sections, "footer")
                        }
                        // Bottom detail
                        val bottomDetAt = jObj.get("bottomDetail")
                        bottomDetAt.presence?.let { bottomDetail ->
                           val bottomDetailView =
                              myLayout.findViewById<LinearLayout>(R.id.list_bottom_detail)
                           initTopOrBottomDetailLayout(
                              bottomDetail,
                              bottomDetailView,
                              componentBuilder
                           )
                        }
                        // Submitted only after the footer is added, so the adapter receives the
                        // complete list at once.
                        listAdapter.submitList(sections)
                        alertBuilder.setView(myLayout)
                        Ui.run {
                           val alertDialog = alertBuilder.create()
                           // The network call may finish after the activity has started finishing
                           // or been destroyed; in that case the dialog is created but never
                           // shown.
                           if (!activity.isFinishing && !activity.isDestroyed) {
                              activity.addDialog(alertDialog)
                              // However the dialog is dismissed, this activity finishes with it.
                              alertDialog.setOnDismissListener {
                                 finish()
                              }
                              alertDialog.show()
                           }
                        }
                     }
                  }
                  is CallResult.Error -> {
                     // On error no dialog is built; the result goes to handleError together with
                     // mainFragment.
                     handleError(mainFragment, result)
                  }
               }
            }
         }
      }
   }

   /**
    * Dismisses every registered dialog, then finishes; the list dialog's own dismiss listener also
    * calls finish.
    */
   override fun closeAllDialogs() {
      for (dialog in dialogs) {
         dialog.dismiss()
      }
      finish()
   }
}
