/*
 * Inflates a horizontal rule and gives its root a white and gray border background from
 * BorderFactory; callers add the root returned by getView.
 */
package com.jaltetix.jaltetix.component.type

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.component.controller.BorderFactory
import com.jaltetix.jaltetix.databinding.ViewHrBinding
import org.json.JSONObject

class HrView(jsonObject: JSONObject, activity: Activity) : View(activity) {

    private val binding: ViewHrBinding = ViewHrBinding.inflate(activity.layoutInflater)

    init{
        // Logs the full JSON at error level each time a rule is created.
        TaLog.e(this.javaClass, "hr init called \n $jsonObject")

        getView().background = BorderFactory.createBorders(Color.WHITE, Color.GRAY, 0, 0, 0, 2)
    }

    fun getView(): View = binding.root
}
