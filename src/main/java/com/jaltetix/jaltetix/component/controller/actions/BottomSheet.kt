/*
 * Builds a Material bottom sheet from a JSON list of components. Any open dialogs are closed
 * first. Each component is then rendered by ComponentBuilder into a horizontally centred vertical
 * layout with a themed background, and that layout becomes the sheet's content. The TaJsonObject
 * entry point delegates and then records analytics.
 */
package com.jaltetix.jaltetix.component.controller.actions

import android.view.Gravity
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.ComponentBuilder

class BottomSheet : Action() {
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            val kJsonObject=TaKJsonObject(it)
            execute(activity,kJsonObject)
            recordAnalytics(it,activity)
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaKJsonObject?) {
        activity.closeAllDialogs()

        val appCompatActivity=activity
        val context=activity
        val mainLayout = TaLayout(context).vertical().gravity(Gravity.CENTER_HORIZONTAL)

        // getDrawable may return null, in which case the layout keeps its default background.
        val backgroundDrawable =  activity.getDrawable(R.drawable.bottom_sheet_backgound)?.let { DrawableCompat.wrap(it) }
        if (backgroundDrawable != null) {
            mainLayout.setBackground(backgroundDrawable)
        }

        val builder = ComponentBuilder(appCompatActivity)


        // Entries whose string form is "null" are skipped.
        jsonObject?.let { it ->
            val component=it["components"]
            // A missing or non-array "components" value adds nothing, yet the sheet is still
            // shown, empty apart from its background.
            component.array?.let { array ->
                for (item in array) {
                    if (item.toString()!="null") {
                        builder.addComponent(TaJsonObject(item), mainLayout)
                    }
                }
            }
            val bottomSheetDialog

            = BottomSheetDialog(appCompatActivity)

            // The activity is given the dialog before it is shown. With a null jsonObject no sheet
            // is created at all, though dialogs were already closed above.
            activity.addBottomSheet(bottomSheetDialog)
            bottomSheetDialog.setContentView(mainLayout)
            bottomSheetDialog.show()
        }
    }

}
