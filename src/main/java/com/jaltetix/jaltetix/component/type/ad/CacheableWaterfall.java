/*
 * Creates and reuses an ad slot for an Ad component. instance either takes a cached waterfall from
 * the activity and moves its container under the new component, or builds a new one and adds it to
 * the activity's cache. The constructor attaches a vertical, centred container and starts a load:
 * TestBanner in ad test mode, otherwise TaaBanner with the raw args and params. start reads the
 * "units" list, and createAdFromSpec dispatches on the head unit's "type". A failed or unknown
 * unit goes through createFallbackAdFromSpec, which removes the head and recurses. The list is
 * consumed in order until one unit takes over or the list is empty.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.view.Gravity;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.core.common.config.Build;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonArray;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.type.Ad;

import java.util.List;

public class CacheableWaterfall {

    private Ad component;
    private AdParams params;
    private TaRichActivity activity;
    private TaLayout container;

    CacheableWaterfall(Ad component, TaJsonObject args) {
        this.component = component;
        params = new AdParams(args);
        activity = component.getActivity();
        // Full width horizontally. The height is passed as null to TaLayout.size.
        container = new TaLayout(activity)
                .vertical()
                .size(ViewGroup.LayoutParams.MATCH_PARENT, null)
                .gravity(Gravity.CENTER);

        // The container is attached to the component's view before any load starts.
        component.view().addView(container);
        createAd(args);
    }

    public Ad getComponent() {
        return component;
    }

    public TaRichActivity getActivity() {
        return activity;
    }

    public TaLayout getContainer() {
        return container;
    }

    /**
     * Assumes the container currently has a ViewGroup parent. It is detached from that parent and
     * attached to the new component's view. The component field is updated so later displayAd
     * calls use the new component's padding.
     */
    public CacheableWaterfall changeParent(Ad component) {
        ((ViewGroup) container.getParent()).removeView(container);
        component.view().addView(container);
        this.component = component;
        return this;
    }

    private void createAd(TaJsonObject args) {
        // Test mode ignores args and params entirely.
        if (Build.INSTANCE.isAdTestMode()) {
            new TestBanner(this).load();
            return;
        }
        new TaaBanner(this).load(args, params);
    }

    void start(TaJsonObject args) {
        // A missing "units" key gives an empty list, so nothing loads. This same list is later
        // shrunk in place by createFallbackAdFromSpec.
        List<TaJsonObject> units = args.getArray("units", new TaJsonArray()).toList();
        TaLog.t(getClass(), "Starting waterfall with " + units.size() + " units ...");
        createAdFromSpec(units);
    }

    /**
     * Only the head entry is examined. A null head ends the waterfall without trying later
     * entries.
     */
    private void createAdFromSpec(List<TaJsonObject> units) {
        try {
            if (units.isEmpty()){ return; }
            TaJsonObject unit = units.get(0);
            if (unit == null){ return; }

            // A missing "type" becomes "", which falls through to the unknown-type path.
            String type = unit.getString("type", "");
            switch (type) {
                case "fan-native":
                    TaLog.i(getClass(), "Creating FAN native ad ...");
                    new FanNative(this).load(units, params);
                    return;
                case "fan-banner":
                    TaLog.i(getClass(), "Creating FAN banner ad ...");
                    new FanBanner(this).load(units, params);
                    return;
                case "dfp-fluidBanner":
                    TaLog.i(getClass(), "Creating DFP fluid banner ad ...");
                    new DfpFluidBanner(this).load(units, params);
                    return;
                case "dfp-adaptiveBanner":
                    TaLog.i(getClass(), "Creating DFP adaptive banner ad ...");
                    new DfpAdaptiveBanner(this).load(units, params);
                    return;
                case "dfp-banner":
                    TaLog.i(getClass(), "Creating DFP banner ad ...");
                    new DfpBanner(this).load(units, params);
                    return;
                case "ogury-thumbnail":
                    TaLog.i(getClass(), "Creating Ogury thumbnail ad ...");
                    new OguryThumbnailBanner(this).load(units, params);
                    return;
            }
            // For example, with units [{type:"x"}, {type:"dfp-banner"}], "x" is logged and
            // removed, then the recursion loads the DFP banner.
            TaLog.i(getClass(), "Skipping unknown ad: " + type);
            createFallbackAdFromSpec(units);
        } catch (Exception e) {
            // Any exception thrown while dispatching, or while a unit starts its load, is reported
            // to Crashlytics. It ends the waterfall with no further fallback.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    void createFallbackAdFromSpec(List<TaJsonObject> units) {
        try {
            // remove(0) on an empty list throws IndexOutOfBoundsException, which is swallowed so
            // an exhausted waterfall just stops.
            units.remove(0);
            createAdFromSpec(units);
        } catch (IndexOutOfBoundsException e) {}
    }

    public static CacheableWaterfall instance(Ad component, TaJsonObject args, int ad_cache_size) {
        TaRichActivity activity = component.getActivity();
        // Null means the activity has no cached waterfall to hand out, so a new one is built.
        CacheableWaterfall waterfall = activity.nextCachedAd();
        if (waterfall == null) {
            TaLog.i(CacheableWaterfall.class, "Creating new ad waterfall");
            CacheableWaterfall newWaterfall = new CacheableWaterfall(component, args);
            // Registering the new waterfall lets a later instance call reuse it through
            // nextCachedAd.
            activity.addCachedAd(newWaterfall);
            return newWaterfall;
        }
        TaLog.i(CacheableWaterfall.class, "Use preloaded ad waterfall");
        return waterfall.changeParent(component);
    }
}
