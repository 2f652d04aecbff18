package com.jaltetix.jaltetix.component.controller.actions;

import com.jaltetix.core.common.config.Build;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.screen.ListScreen;

public class OpenSettings extends Action {

    @Override
    public void execute(TaRichActivity activity, TaJsonObject object) {
        recordAnalytics(object, activity);
        // The settings URL is fixed on the configured host. The passed object is used only for analytics.
        activity.startActivity(ListScreen.intent(Build.INSTANCE.getDeeplinkPathPrefix() + "/users/current/settings.json?_list=v1", false));
    }
}
