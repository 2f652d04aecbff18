/*
 * Hosts a ListFragment under a toolbar and controls what leaving the list does. Back press first
 * ends the fragment's editing action mode. Otherwise it rebuilds the task at a home page taken
 * from the params, choosing a compose BaseActivity or a MainActivity stack by the cached page's
 * navMenu flag, and any options item also just ends the action mode. The intent factories pass the
 * url, params, optional page JSON and a cache-disable flag to the fragment as arguments.
 */
package com.jaltetix.jaltetix.screen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.annotation.Nullable;

import com.gani.lib.screen.GFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.core.common.config.Build;
import com.jaltetix.jaltetix.MainActivity;
import com.jaltetix.jaltetix.app.database.TaDbPage;
import com.jaltetix.jaltetix.app.http.TaImmutableParams;
import com.jaltetix.jaltetix.app.http.TaParams;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity;

import org.apache.commons.lang3.BooleanUtils;
import org.json.JSONException;

public class ListScreen extends TaRichActivity {
    static final String ARG_PAGE_JSON = "pageJson";
    static final String ARG_PARAMS = "params";
    static final String ARG_TEAM_HOME_PATH = "teamHomePath";
    static final String ARG_URL = "url";
    static final String DISABLE_CACHE = "disableCacheRender";

    /**
     * A null disableCache becomes false through BooleanUtils.isTrue.
     */
    public static Intent intent(String path, Boolean disableCache) {
        return intent(path, TaParams.create(), disableCache);
    }

    public static Intent intent(String path, TaParams params, Boolean disableCache) {
        return intentBuilder(ListScreen.class).withArg(ARG_URL, path).withArg(DISABLE_CACHE,BooleanUtils.isTrue(disableCache)).withArg(ARG_PARAMS, params.toImmutable()).getIntent();
    }

    public static Intent intent(String path, TaParams params, String pageJson, Boolean disableCache) {
        return intentBuilder(ListScreen.class).withArg(ARG_URL, path).withArg(ARG_PARAMS, params.toImmutable()).withArg(ARG_PAGE_JSON, pageJson).withArg(DISABLE_CACHE,BooleanUtils.isTrue(disableCache)).getIntent();
    }

    /**
     * Stores the team home path in the params so back press can restart the task at that page.
     */
    public static Intent intent(String path, String teamHomePath, Boolean disableCache) {
        TaParams params = TaParams.create();
        params.put(ARG_TEAM_HOME_PATH, teamHomePath);
        return intentBuilder(ListScreen.class).withArg(ARG_URL, path).withArg(DISABLE_CACHE,BooleanUtils.isTrue(disableCache)).withArg(ARG_PARAMS, params.toImmutable()).getIntent();
    }

    @Override
    public void onBackPressed() {
        // While the list fragment is editing, back only clears its action mode. The cast holds
        // because createNewIntentFragment returns a ListFragment.
        if(!((ListFragment)(this.getMainFragment())).isEditing()) {
            try {
                TaImmutableParams params = args().getParams(ARG_PARAMS);

                if (params != null) {
                    TaParams mutable = params.toMutable();
                    String teamHomePath = (String) mutable.get(ARG_TEAM_HOME_PATH);
                    String url = getMainFragment().args().getString(ARG_URL);
                    Boolean isJetpackComposeEnabledInMenu = false;

                    if (url != null) {
                        // The unread items page gets an empty home path without the cache being
                        // read, which leads back to MainActivity alone.
                        if (url.contentEquals(Build.INSTANCE.getPathPrefix()+"/membership_unread_items.json?_list=v1")) {
                            teamHomePath = "";
                        } else {
                            TaDbPage dbPage = new TaDbPage();
                            // Only the cached page JSON is read. The compose flag stays false when
                            // nothing is cached or the JSON does not parse.
                            String jsonResponse = dbPage.getJsonObject(url);
                            if (jsonResponse != null && !jsonResponse.isEmpty()) {
                                try {
                                    TaJsonObject pageObject = new TaJsonObject(jsonResponse);
                                    TaJsonObject navMenuObject = pageObject.getNullableObject("navMenu");
                                    if (navMenuObject != null) {
                                        isJetpackComposeEnabledInMenu = navMenuObject.getNullableBoolean("enableJetPackCompose");
                                    }
                                } catch (JSONException e) {
                                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                                }
                            }
                        }
                    }

                    // A null home path means the task is not restarted, so the default back runs.
                    if (teamHomePath != null) {
                        TaParams homeParams = TaParams.create();

                        Intent mainScreenIntent = intentBuilder(MainActivity.class).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION).getIntent();

                        // With the compose flag, a path opens BaseActivity in a new task; without
                        // the flag, the path opens MainActivity with a ComponentDetailScreen on
                        // top. An empty path opens MainActivity alone in both cases.
                        if (Boolean.TRUE.equals(isJetpackComposeEnabledInMenu)) {
                            if (!teamHomePath.isEmpty()) {
                                Intent baseScreenIntent = new Intent(this, BaseActivity.class);
                                baseScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                baseScreenIntent.putExtra("ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL", teamHomePath);
                                baseScreenIntent.putExtra("ARGUMENT_NOT_ROOT_ACTIVITY", true);
                                this.startActivity(baseScreenIntent);
                            } else {
                                this.startActivity(mainScreenIntent);
                            }
                        } else {
                            if (!teamHomePath.isEmpty()) {
                                Intent detailScreenIntent = intentBuilder(ComponentDetailScreen.class).withArg("url", teamHomePath).withArg("params", homeParams.toImmutable()).getIntent();
                                Intent[] intentArr = {mainScreenIntent, detailScreenIntent};
                                this.startActivities(intentArr);
                            } else {
                                this.startActivity(mainScreenIntent);
                            }
                        }
                    } else {
                        super.onBackPressed();
                    }
                }
            } catch (java.lang.IllegalArgumentException e) {
                super.onBackPressed();
            }
        }else{
            ((ListFragment)this.getMainFragment()).getController().clearActionMode();
        }
    }

    /**
     * Every menu item, including home, is treated as finishing the action mode: the toolbar view
     * is restored and the up arrow hidden. It returns true so no further handling occurs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // Finish current actionMode
            getNavBar().setCustomView(actionBar().view());
            getNavBar().setDisplayHomeAsUpEnabled(false);
            ((ListFragment)getMainFragment()).getController().clearActionMode();
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        window.setNavigationBarColor(Color.BLACK);
        // Attaches the list fragment under the toolbar after a black navigation bar is set.
        setFragmentWithToolbar(createNewIntentFragment(), false, savedInstanceState);
    }

    @Override
    protected GFragment createNewIntentFragment() {
        return new ListFragment();
    }
}
