/*
 * Chat version of the waterfall for a ChatAd in a ChatActivity. The public constructor attaches a
 * vertical, centred container and loads either ChatTestBanner (test mode) or ChatTaaBanner. start
 * reads "units", and createAdFromSpec dispatches on the head unit's "type" to the Chat* loaders.
 * createFallbackAdFromSpec removes the head and retries, until a unit takes over or the list is
 * exhausted. This class has no static factory or activity cache lookup. createAdFromSpec has no
 * try/catch, so exceptions from dispatch or from a unit's load reach the caller of start or
 * fallback.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import com.jaltetix.core.common.config.Build;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonArray;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.component.type.ChatAd;
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity;

import java.util.List;

public class ChatCacheableWaterfall {

    private ChatAd component;
    private AdParams params;
    private ChatActivity activity;
    private TaLayout container;

    public ChatCacheableWaterfall(ChatAd component, TaJsonObject args) {
        this.component = component;
        params = new AdParams(args);
        activity = component.getActivity();
        container = new TaLayout(activity)
                .vertical()
                .size(ViewGroup.LayoutParams.MATCH_PARENT, null)
                .gravity(Gravity.CENTER);

        component.view().addView(container);
        createAd(args);
    }

    public ChatAd getComponent() {
        return component;
    }

    /**
     * getChatActivity and getActivity return the same object, typed as ChatActivity or as
     * ComponentActivity respectively.
     */
    public ChatActivity getChatActivity() {
        return activity;
    }

    public ComponentActivity getActivity() {
        return activity;
    }

    public TaLayout getContainer() {
        return container;
    }

    /**
     * Assumes the container has a ViewGroup parent. It moves the container to the new ChatAd's
     * view and records that ChatAd for later padding.
     */
    public ChatCacheableWaterfall changeParent(ChatAd component) {
        ((ViewGroup) container.getParent()).removeView(container);
        component.view().addView(container);
        this.component = component;
        return this;
    }

    private void createAd(TaJsonObject args) {
        if (Build.INSTANCE.isAdTestMode()) {
            new ChatTestBanner(this).load();
            return;
        }
        new ChatTaaBanner(this).load(args, params);
    }

    void start(TaJsonObject args) {
        // A missing "units" key yields an empty list, and nothing loads. The list is mutated as
        // entries are removed.
        List<TaJsonObject> units = args.getArray("units", new TaJsonArray()).toList();
        TaLog.t(getClass(), "Starting waterfall with " + units.size() + " units ...");
        createAdFromSpec(units);
    }

    private void createAdFromSpec(List<TaJsonObject> units) {
        if (units.size() <= 0) { return; }
        TaJsonObject unit = units.get(0);
        // A null head stops the waterfall without looking at later entries.
        if (unit == null){ return; }

        String type = unit.getString("type", "");
        switch (type) {
            case "fan-native":
                TaLog.i(getClass(), "Creating FAN native ad ...");
                new ChatFanNative(this).load(units, params);
                return;
            case "fan-banner":
                TaLog.i(getClass(), "Creating FAN banner ad ...");
                new ChatFanBanner(this).load(units, params);
                return;
            case "dfp-fluidBanner":
                TaLog.i(getClass(), "Creating DFP fluid banner ad ...");
                new ChatDfpFluidBanner(this).load(units, params);
                return;
            case "dfp-adaptiveBanner":
                TaLog.i(getClass(), "Creating DFP adaptive banner ad ...");
                new ChatDfpAdaptiveBanner(this).load(units, params);
                return;
            case "dfp-banner":
                TaLog.i(getClass(), "Creating DFP banner ad ...");
                new ChatDfpBanner(this).load(units, params);
                return;
            case "ogury-thumbnail":
                TaLog.i(getClass(), "Creating Ogury thumbnail ad ...");
                new ChatOguryThumbnailBanner(this).load(units, params);
                return;
        }
        // An unknown or missing type ("" by default) is logged and skipped by removing it and
        // recursing on the rest.
        TaLog.i(getClass(), "Skipping unknown ad: " + type);
        createFallbackAdFromSpec(units);
    }

    void createFallbackAdFromSpec(List<TaJsonObject> units) {
        try {
            // An exhausted list makes remove(0) throw IndexOutOfBoundsException, which is caught
            // so the waterfall simply ends.
            units.remove(0);
            createAdFromSpec(units);
        } catch (IndexOutOfBoundsException e) {}
    }

}
