/*
 * A vertical container drawn as a full-width white box with a gray border and margins, into which
 * child components are added directly.
 */
package com.jaltetix.jaltetix.component.type;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.ComponentBuilder;
import com.jaltetix.jaltetix.component.ContainerController;
import com.jaltetix.jaltetix.component.controller.BorderFactory;

public class Well extends ContainerController {

    public Well(TaRichActivity activity) {
        super(activity, new TaLayout(activity).vertical());
    }
    
    public TaLayout view() {
        return (TaLayout) super.view();
    }

    @Override
    protected void addChild(TaJsonObject component, ComponentBuilder componentBuilder) {
        // super.view() returns the same TaLayout that view() returns, without the cast.
        componentBuilder.addComponent(component, super.view());
    }

    @Override
    public void initFromJson(TaJsonObject json) {
        // Layout params, margins and background are set before the superclass handles the JSON;
        // the width fills the parent and the height wraps the children.
        view().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                .margin(12, 6, 12, 6)
                .bg(BorderFactory.createBorders(Color.WHITE, Color.GRAY, 2, 2, 2, 2));
        super.initFromJson(json);
    }

}
