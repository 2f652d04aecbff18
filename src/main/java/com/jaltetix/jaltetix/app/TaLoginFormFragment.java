/*
 * After a successful login form save, stores the returned auth token on the current user,
 * remembers the login email, and closes the host activity with a result asking for a reload.
 */
package com.jaltetix.jaltetix.app;

import com.jaltetix.jaltetix.app.database.TaDbValue;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaActivityResult;
import com.jaltetix.jaltetix.component.controller.form.FormFragment;

public class TaLoginFormFragment extends FormFragment {

    @Override
    public void onFormSaved(TaJsonObject jsonObject) {
        TaLog.i(getClass(), "ON FORM SAVED");
        //login successful
        User.current().setAuthToken(jsonObject.getNullableString("ta_auth_token"));
        TaDbValue.set("last_login_email", jsonObject.getNullableString("user_email"));
        //finish the activity
        if (getGActivity() != null) {
            getGActivity().finishWithResult(new TaActivityResult().withShouldReload(true));
        }
    }
}
