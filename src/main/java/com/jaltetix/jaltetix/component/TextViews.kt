/*
 * Picks one of three bundled icon fonts by type name and applies it to the text view.
 */
package com.jaltetix.jaltetix.component

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.view.TaRichActivity

fun AppCompatTextView.setTypeface(activity: TaRichActivity, type: String?) {
    when (type) {
        "fa-solid" -> ResourcesCompat.getFont(activity, R.font.font_awesome_6_pro_solid_900)
        "fa-duotone" -> ResourcesCompat.getFont(activity, R.font.font_awsome_6_duotone_solid_900)
        "fa-brands" -> ResourcesCompat.getFont(activity, R.font.font_awsome_6_brands_regular_400)
        else -> {
            // Returns from the whole function, so for null or any other name the let never runs
            // and the typeface is left unchanged.
            return
        }
    }.let {
        this.setTypeface(it)
    }
}
