/*
 * A vertical, centered container that fills its parent, can show a background image named in the
 * JSON, and adds its child components straight into its own layout.
 */
package com.jaltetix.jaltetix.component.type;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.ComponentBuilder;
import com.jaltetix.jaltetix.component.ContainerController;
import com.jaltetix.jaltetix.component.controller.TaGlide;

public class PanningBackgroundImage extends ContainerController  {

	public PanningBackgroundImage(TaRichActivity activity) {
		super(activity, new TaLayout(activity));
	}
	
	public TaLayout view() {
		return (TaLayout) super.view();
	}

	@Override
	protected void addChild(TaJsonObject component, ComponentBuilder componentBuilder) {
		// Children go directly into this TaLayout, with no wrapper view between them.
		componentBuilder.addComponent(component, view());
	}

	@Override
	public void initFromJson(TaJsonObject obj) {
		view().vertical().gravity(Gravity.CENTER).setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		String backgroundImage = obj.getNullableString("backgroundImage");
		// Without a backgroundImage key, no image is loaded and the view keeps its current
		// background.
		if (backgroundImage != null) {
			TaGlide.backgroundDrawable(getActivity(), backgroundImage, view(), null);
		}
		// The superclass handles the JSON only after the layout and background are set.
		super.initFromJson(obj);
	}
}
