/*
 * Renders a heading by inflating ViewHeadingBinding and applying the style, text, color and
 * alignment that HeadingViewModel reads from the same JSON; callers add the inflated root from
 * getView, not this View itself.
 */
package com.jaltetix.jaltetix.component.type

import android.app.Activity
import android.view.View
import com.jaltetix.jaltetix.databinding.ViewHeadingBinding
import org.json.JSONObject

class HeadingView(jsonObject: JSONObject, activity: Activity) : View(activity) {

    private val binding: ViewHeadingBinding = ViewHeadingBinding.inflate(activity.layoutInflater)
    private val model = HeadingViewModel(jsonObject)

    init{
        binding.label.setTextAppearance(model.getStyle())
        binding.label.text = model.getText()
        binding.label.setTextColor(model.getTextColor())
        binding.label.gravity = model.getTextAlignment()
    }

    fun getView(): View = binding.root
}
