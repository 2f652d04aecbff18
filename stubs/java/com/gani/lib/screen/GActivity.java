// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gani.lib.model.GBundle;
import com.gani.lib.ui.ProgressIndicator;
import com.gani.lib.ui.Ui;

import java.io.Serializable;

/**
 * An activity hosting one main GFragment. Subclasses call onCreateForScreen (a toolbar screen) or
 * onCreateForDialog (no frame, transparent window) in place of super.onCreate. The intent extras
 * are the screen's args and are passed on to the main fragment as its arguments.
 */
public class GActivity extends AppCompatActivity {
    private static final String MAIN_FRAGMENT_TAG = "gani:main";

    private GScreenView screenView;
    private GFragment mainFragment;

    /** Builds the intent that starts an activity, with its args as extras. */
    public static class IntentBuilder {
        private final Intent intent;

        IntentBuilder(Class<? extends Activity> activity) {
            intent = new Intent(Ui.context(), activity);
        }

        /** Accepts null, String, Boolean, Integer, Long, Double, Parcelable and Serializable values. */
        public IntentBuilder withArg(String key, Object value) {
            if (value == null || value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (long) (Long) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (double) (Double) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("Unsupported arg type for " + key + ": " + value.getClass());
            }
            return this;
        }

        public IntentBuilder withFlags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }

    public static IntentBuilder intentBuilder(Class<? extends Activity> activity) {
        return new IntentBuilder(activity);
    }

    public GBundle args() {
        return new GBundle(getIntent() == null ? null : getIntent().getExtras());
    }

    public Context getContext() {
        return this;
    }

    public ActionBar getNavBar() {
        return getSupportActionBar();
    }

    /** Sets up a screen with a toolbar (as the support action bar unless the theme brings one). */
    protected void onCreateForScreen(Bundle savedInstanceState, GScreenView screenView) {
        super.onCreate(savedInstanceState);
        this.screenView = screenView;
        setContentView(screenView);
        if (getSupportActionBar() == null) {
            setSupportActionBar(screenView.toolbar());
        } else {
            screenView.toolbar().setVisibility(android.view.View.GONE);
        }
    }

    /** Sets up a frameless screen whose window is transparent, for activities that show dialogs. */
    protected void onCreateForDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    public void setFragmentWithToolbar(GFragment fragment, boolean topNavigation, Bundle savedInstanceState) {
        ActionBar navBar = getNavBar();
        if (navBar != null) {
            if (screenView != null) {
                screenView.initNavigation(topNavigation, navBar);
            }
            navBar.show();
        }
        setMainFragment(fragment, savedInstanceState);
    }

    public void setFragmentWithoutToolbar(GFragment fragment, Bundle savedInstanceState) {
        ActionBar navBar = getNavBar();
        if (navBar != null) {
            navBar.hide();
        }
        setMainFragment(fragment, savedInstanceState);
    }

    /** Replaces the whole screen with the layout, without a toolbar. */
    public void setContentWithoutToolbar(@LayoutRes int layoutRes) {
        ActionBar navBar = getNavBar();
        if (navBar != null) {
            navBar.hide();
        }
        setContentView(layoutRes);
    }

    /**
     * Shows the fragment as the main one. After a recreation (savedInstanceState set) the fragment
     * manager has already restored the previous main fragment, which is kept.
     */
    private void setMainFragment(GFragment fragment, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);
            if (restored instanceof GFragment) {
                mainFragment = (GFragment) restored;
                return;
            }
        }
        showMainFragment(fragment);
    }

    private void showMainFragment(GFragment fragment) {
        if (fragment.getArguments() == null && getIntent() != null && getIntent().getExtras() != null) {
            fragment.setArguments(new Bundle(getIntent().getExtras()));
        }
        mainFragment = fragment;
        int container = screenView != null ? GScreenView.CONTENT_ID : android.R.id.content;
        getSupportFragmentManager().beginTransaction()
                .replace(container, fragment, MAIN_FRAGMENT_TAG)
                .commitNowAllowingStateLoss();
    }

    public GFragment getMainFragment() {
        if (mainFragment == null) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);
            if (restored instanceof GFragment) {
                mainFragment = (GFragment) restored;
            }
        }
        return mainFragment;
    }

    /** The fragment that replaces the main one when the activity receives a new intent; null keeps it. */
    protected GFragment createNewIntentFragment() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        GFragment fragment = createNewIntentFragment();
        if (fragment != null) {
            showMainFragment(fragment);
        }
    }

    /** Shows progress in the screen frame; does nothing for frameless screens. */
    public ProgressIndicator getGenericProgressIndicator() {
        return new ProgressIndicator() {
            @Override
            public void showProgress() {
                if (screenView != null) {
                    screenView.setProgressVisible(true);
                }
            }

            @Override
            public void hideProgress() {
                if (screenView != null) {
                    screenView.setProgressVisible(false);
                }
            }
        };
    }
}
