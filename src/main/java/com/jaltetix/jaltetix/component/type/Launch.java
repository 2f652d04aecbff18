/*
 * Runs an Action named by the JSON "controller" as soon as the component is initialised, and puts
 * only an empty wrap-content layout on screen. Without "controller", nothing runs.
 */
package com.jaltetix.jaltetix.component.type;

import android.widget.LinearLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.component.ComponentController;

public class Launch extends ComponentController {
    public Launch(TaRichActivity src) {
        super(src, new TaLayout(src));
    }

    @Override
    public void initFromJson(TaJsonObject json) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        view().setLayoutParams(p);

        String className = json.getNullableString("controller");
        try {
            // A NullPointerException from creating or running the action is logged to Crashlytics
            // with its message ("null" when it has none) and setup carries on; other exceptions
            // propagate.
            if (className != null) Action.create( className, null).execute(getActivity(), json);
        } catch (NullPointerException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public TaLayout view() {
        return (TaLayout)super.view();
    }
}
