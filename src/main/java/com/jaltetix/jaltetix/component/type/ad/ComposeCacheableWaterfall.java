/*
 * Runs an ad waterfall for a compose ad component: it creates a container inside the component's
 * view and starts loading immediately from the constructor. createAd uses a test banner in test
 * mode and a TAA banner otherwise. start reads the spec's units array and tries the first unit by
 * its type. Each unit class shares the same list and calls createFallbackAdFromSpec on failure,
 * which removes the head and tries again until the list is exhausted.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.core.common.config.Build;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonArray;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.component.type.ComposeAd;
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity;

import java.util.List;

public class ComposeCacheableWaterfall {
    private ComposeAd component;
    private AdParams params;
    private BaseActivity activity;
    private TaLayout container;

    /**
     * Loading begins inside the constructor, so the container is already attached to the ad's view
     * before any unit reads it.
     */
    public ComposeCacheableWaterfall(ComposeAd ad, TaJsonObject args) {
        this.component = ad;
        this.params = new AdParams(args);
        this.activity=ad.getActivity();
        this.container = new TaLayout(activity)
                .vertical().size(ViewGroup.LayoutParams.MATCH_PARENT, null).gravity(Gravity.CENTER);

        ad.view().addView(container);

        createAd(args);
    }

    public ComposeAd getComponent() {
        return component;
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public ComponentActivity getActivity() {
        return activity;
    }

    public TaLayout getContainer() {
        return container;
    }

    /**
     * Moves the existing container to another component's view, keeping the loaded ad. If the move
     * throws IllegalArgumentException, the old component stays in place and the same instance is
     * still returned.
     */
    public ComposeCacheableWaterfall changeParent(ComposeAd component) {
        try {
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            component.view().addView(container);
            this.component = component;
        } catch (IllegalArgumentException ignore) {
        }
        return this;
    }

    private void createAd(TaJsonObject args) {
        if (Build.INSTANCE.isAdTestMode()) {
            new ComposeTestBanner(this).load();
        } else {
            new ComposeTaaBanner(this).load(args, params);
        }
    }

    /**
     * A spec with no units array yields an empty list, and createAdFromSpec then returns without
     * showing anything.
     */
    void start(TaJsonObject obj) {
        List<TaJsonObject> list = obj.getArray("units", new TaJsonArray()).toList();
        TaLog.t(getClass(), "Starting waterfall with " + list.size() + " units ...");
        createAdFromSpec(list);
    }

    /**
     * Only the first entry is read; an empty list or a null head ends the waterfall. For example,
     * with [unknown, fan-banner], the unknown type is logged and removed, and then the FAN banner
     * is loaded.
     */
    private void createAdFromSpec(List<TaJsonObject> units) {
        try {
            if (units.isEmpty()) {
                return;
            }
            TaJsonObject unit = units.get(0);
            if (unit == null) {
                return;
            }
            String type = unit.getString("type", "");
            switch (type) {
                case "fan-banner": {
                    TaLog.i(getClass(), "Creating FAN banner ad ...");
                    new ComposeFanBanner(this).load(units, params);
                    break;
                }
                case "fan-native": {
                    TaLog.i(getClass(), "Creating FAN native ad ...");
                    new ComposeFanNative(this).load(units, params);
                    break;
                }
                case "dfp-banner":{
                    TaLog.i(getClass(), "Creating DFP banner ad ...");
                    new ComposeDfpBanner(this).load(units, params);
                    break;
                }
                case "dfp-adaptiveBanner":{
                    TaLog.i(getClass(), "Creating DFP adaptive banner ad ...");
                    new ComposeDfpAdaptiveBanner(this).load(units, params);
                    break;
                }
                case "dfp-fluidBanner":{
                    TaLog.i(getClass(), "Creating DFP fluid banner ad ...");
                    new ComposeDfpFluidBanner(this).load(units, params);
                    break;
                }
                case "ogury-thumbnail":{
                    TaLog.i(getClass(), "Creating Ogury thumbnail ad ...");
                    new ComposeOguryThumbnailBanner(this).load(units, params);
                    break;
                }
                default: {
                    TaLog.i(getClass(), "Skipping unknown ad: " + type);
                    createFallbackAdFromSpec(units);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Mutates the caller's list by dropping the head. On an empty list, remove throws
     * IndexOutOfBoundsException, which is swallowed, so the waterfall ends quietly.
     */
    void createFallbackAdFromSpec(List<TaJsonObject> units) {
        try {
            units.remove(0);
            createAdFromSpec(units);
        } catch (IndexOutOfBoundsException ignore) {
        }
    }
}
