/*
 * Turns controller path strings from JSON specs into Action subclasses loaded by reflection, then
 * runs them. Actions come from one of two places. parse stores each matching JSON block on the
 * instance for a later execute(context). The static event dispatchers pick the block for an event,
 * build the action with its target view and call an execute overload directly. The rich-activity
 * route passes the JSON as is. The BaseActivity and ChatActivity routes copy it into an org.json
 * object and call the callback-style overload. Every base execute overload does nothing.
 */
package com.jaltetix.jaltetix.component;

import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.gani.lib.utils.string.StringUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonArray;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.json.TaKJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.type.EmbeddedForm;
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity;
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity;
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel;

import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Action {
    /**
     * Spec block for this action; only parse sets it, so actions built through create or the event
     * dispatchers keep null here.
     */
    private TaJsonObject params;
    /**
     * View that triggered the action, set by create; actions built by parse get null.
     */
    protected View targetView;

    /**
     * Builds the class name from this package + ".controller." + packageName + the capitalised
     * class name. For example, "team/show" gives packageName "team." and className "show", which
     * loads "com.jaltetix.jaltetix.component.controller.team.Show". The class needs a public
     * no-argument constructor.
     */
    private static Action instantiate(String packageName, String className) {
        try {
            String componentPackage = Action.class.getPackage().getName();
            String finalClassName = packageName + StringUtils.capitalize(className);
            String classPath = componentPackage + ".controller." + finalClassName;
            Object instance = Class.forName(classPath).getConstructor().newInstance();
            return (Action)instance;
        }
        catch (Exception ex) {
            // Any failure ends here and yields null: a missing class, no public no-argument
            // constructor, or a class that is not an Action (the cast sits inside the try).
            TaLog.e(Action.class, ex.getMessage());
            FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            return null;
        }
    }
    /**
     * Splits the path on "/" and needs at least two segments, so "show" alone or "team/" gives
     * null (split drops the trailing empty piece). Every segment but the last becomes the package,
     * each followed by a dot, so "a/b/show" gives "a.b." and "show". A leading slash leaves an
     * empty first segment, so "/team/show" yields ".team." and no class loads.
     */
    public static Action create(String path, View targetView) {
        if (path != null) {
            String[] components = path.split("/");
            if (components.length >= 2) {
                StringBuilder packageName = new StringBuilder();
                for (int i = 0; i < (components.length - 1); i++) packageName.append(components[i] + ".");
                String className = components[components.length - 1];
                Action instance = Action.instantiate(packageName.toString(), className);
                if (instance != null) {
                    // The target view is set only after instantiation succeeds; a null path or a
                    // failed load returns null, which callers must check.
                    instance.targetView = targetView;
                    return instance;
                }
            }

        }
        return null;
    }

    /**
     * Reads the key as an array of action specs or, when no array is found there, as one spec
     * object, and returns the actions in spec order. Specs without a "controller", or whose
     * controller does not load, are skipped, so the list may be empty but is never null.
     */
    public static List<Action> parse(TaJsonObject params, String key) {
        List<Action> result = new LinkedList<Action>();

        TaJsonArray actionsParams = params.getNullableArray(key);
        if (actionsParams != null) {
            int size = actionsParams.size();
            TaLog.t(Action.class, "parse1: " + size);
            for (TaJsonObject actionParams : actionsParams) {
                String path = actionParams.getNullableString("controller");
                Action action = Action.create(path, null);
                if (action != null) {
                    // Keeps the whole spec so execute(context) can later hand it to the action.
                    action.params = actionParams;
                    result.add(action);
                }
            }
        }
        else {
            TaJsonObject actionParams = params.getNullableObject(key);
            TaLog.t(Action.class, "parse2: " + actionParams);
            if (actionParams != null) {
                String path = actionParams.getNullableString("controller");
                Action action = Action.create(path, null);
                if (action != null) {
                    action.params = actionParams;
                    result.add(action);
                }
            }
        }
        return result;
    }

    /**
     * Base no-op, but it is the overload that execute(context) and the rich-activity dispatcher
     * call, so subclasses on those routes override it.
     */
    @Deprecated
    public void execute(TaRichActivity context, TaJsonObject params) {

    }

    /**
     * Logs a Firebase Analytics event named by the spec's "analyticsFunnelEventName", with an
     * empty parameter bundle; specs without that key log nothing. Any exception from getting the
     * instance or logging goes to Crashlytics instead of reaching the caller.
     */
    protected void recordAnalytics(TaJsonObject jsonParams, ComponentActivity activity) {
        String analyticsFunnelEventName = jsonParams.getNullableString("analyticsFunnelEventName");
        if (analyticsFunnelEventName != null) {
            TaLog.e(this.getClass(), "logging event \n" + analyticsFunnelEventName);

            try {
                // Obtain the FirebaseAnalytics instance.
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle = new Bundle();
                firebaseAnalytics.logEvent(analyticsFunnelEventName, bundle);
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            }
        }
    }

    /**
     * Same logging as the ComponentActivity overload, taking a TaRichActivity.
     */
    protected void recordAnalytics(TaJsonObject jsonParams, TaRichActivity activity) {
        String analyticsFunnelEventName = jsonParams.getNullableString("analyticsFunnelEventName");
        if (analyticsFunnelEventName != null) {
            TaLog.e(this.getClass(), "logging event \n" + analyticsFunnelEventName);
            try {
                // Obtain the FirebaseAnalytics instance.
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle = new Bundle();
                firebaseAnalytics.logEvent(analyticsFunnelEventName, bundle);
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            }
        }
    }

    /**
     * Converts the Kotlin-side object to TaJsonObject first; if that fails, no event is logged and
     * the error goes to Crashlytics.
     */
    protected void recordAnalytics(TaKJsonObject params, TaRichActivity activity) {
        try {
            recordAnalytics(new TaJsonObject(params), activity);
        } catch (JSONException ex) {
            TaLog.e(this.getClass(), ex.getMessage());
            FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Base no-op for actions taking the Kotlin-side JSON object; nothing in this class calls it.
     */
    public void execute(TaRichActivity context, TaKJsonObject params) {

    }

    @Deprecated
    public void execute(TaRichActivity context, TaJsonObject params, String teamHomeUrl) {

    }

    public void execute(TaRichActivity context, TaJsonObject params, EmbeddedForm formToEdit) {}

    /**
     * Runs the stored spec through the TaJsonObject overload; meant for actions from parse, since
     * any other action passes null params here.
     */
    public void execute(TaRichActivity context) {
        execute(context, this.params);
    }

    /**
     * If params holds an object under the event key, that block runs; otherwise only "onClick"
     * falls back to params. For params {"controller":"team/show"}, "onClick" runs team/show and
     * "onLongClick" does nothing.
     */
    public static void execute(TaRichActivity context, TaJsonObject params, String event, View targetView) {
        TaJsonObject eventParams = params.getNullableObject(event);
        if (eventParams != null) {
            Action.execute(context, eventParams, targetView);
        } else if (event.equals("onClick")){
            // Without an event-specific block, a click runs the spec itself
            Action.execute(context, params, targetView);
        }
    }

    /**
     * Builds the action with the target view and calls the TaJsonObject overload; a block without
     * "controller", or whose controller does not load, is ignored.
     */
    private static void execute(TaRichActivity context, TaJsonObject params, View targetView) {
        String path = params.getNullableString("controller");
        if (path != null) {
            Action action = Action.create(path, targetView);
            if (action != null) {
                action.execute(context, params);
            }
        }
    }

    /**
     * Callback-style entry point. The BaseActivity and ChatActivity dispatchers pass null for all
     * three callbacks, so overrides reached that way must check them before calling.
     */
    public void execute(ComponentActivity context, JSONObject params, Function1<JSONObject, Unit> result, Function1<ErrorItemModel, Unit> onError, Function1<Boolean, Unit> isLoading)  {

    }

    /**
     * Same event selection as the TaRichActivity dispatcher, but runs the action through the
     * callback-style overload.
     */
    public static void execute(BaseActivity context, TaJsonObject params, String event, View targetView) {
        TaJsonObject eventParams = params.getNullableObject(event);
        if (eventParams != null) {
            Action.execute(context, eventParams, targetView);
        } else if (event.equals("onClick")){
            // Without an event-specific block, a click runs the spec itself
            Action.execute(context, params, targetView);
        }
    }

    /**
     * Same event selection again, for ChatActivity.
     */
    public static void execute(ChatActivity context, TaJsonObject params, String event, View targetView) {
        TaJsonObject eventParams = params.getNullableObject(event);
        if (eventParams != null) {
            Action.execute(context, eventParams, targetView);
        } else if (event.equals("onClick")){
            // Without an event-specific block, a click runs the spec itself
            Action.execute(context, params, targetView);
        }
    }

    /**
     * Copies the spec into an org.json JSONObject by serialising and reparsing it; if the reparse
     * throws, the action does not run and nothing is logged.
     */
    private static void execute(BaseActivity context, TaJsonObject params, View targetView) {
        String path = params.getNullableString("controller");
        if (path != null) {
            Action action = Action.create(path, targetView);
            if (action != null) {
                try {
                    action.execute(context, new JSONObject(params.toString()), null, null, null);
                } catch (JSONException e) {

                }
            }
        }
    }

    /**
     * Same as the BaseActivity version, with the ChatActivity passed as the ComponentActivity
     * argument.
     */
    private static void execute(ChatActivity context, TaJsonObject params, View targetView) {
        String path = params.getNullableString("controller");
        if (path != null) {
            Action action = Action.create(path, targetView);
            if (action != null) {
                try {
                    action.execute(context, new JSONObject(params.toString()), null, null, null);
                } catch (JSONException e) {

                }
            }
        }
    }
}
