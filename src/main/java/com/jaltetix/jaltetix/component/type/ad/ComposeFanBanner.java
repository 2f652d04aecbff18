/*
 * Shows a Facebook Audience Network banner by placing a fragment into this unit's container, and
 * the fragment builds and loads the ad view itself. load gives the container a fresh view id and
 * puts the first unit into the fragment arguments as a JSON string. It then commits an add
 * transaction on the host activity's support fragment manager. The fragment parses that string
 * back, maps the unit's width and height to an SDK size, loads the ad and destroys the ad view in
 * onDestroy. Load failures are only logged, and nothing here calls fallback.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.gani.lib.logging.GLog;
import com.gani.lib.screen.GFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

import java.util.List;

import org.json.JSONException;

public class ComposeFanBanner extends ComposeAdUnit {

    public ComposeFanBanner(ComposeCacheableWaterfall waterfall) {
        super(waterfall);
    }

    /**
     * Only the first unit is used, and it must exist.
     */
    final void load(final List<TaJsonObject> units, final AdParams params) {
        final TaJsonObject unit = units.get(0);
        // The container gets its own id so the transaction below can add the fragment into it.
        final int containerId = View.generateViewId();
        getContainer().setId(containerId);
        Fragment fragment = new FanBannerFragment();
        Bundle args = new Bundle();
        // The unit is stored as a string so it fits in the arguments Bundle, which the fragment
        // reads back in onCreateView.
        args.putString(FanBannerFragment.ARG_UNIT, unit.toString());
        fragment.setArguments(args);
        try {

            // A host activity that is not an AppCompatActivity raises ClassCastException, which is
            // caught below.
            AppCompatActivity appCompatActivity = (AppCompatActivity) getWaterfall().getActivity();
            FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Committing after the state is saved would throw IllegalStateException, so in that
            // case the fragment is not added and no ad appears.
            if (!fragmentManager.isStateSaved()) {
                transaction.add(containerId, fragment);
                transaction.commit();
            }

        } catch (IllegalArgumentException ie) {
            // Both caught exceptions only have their message logged to Crashlytics, and the
            // waterfall is not advanced.
            FirebaseCrashlytics.getInstance().log(String.valueOf(ie.getMessage()));
        } catch (ClassCastException ce) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(ce.getMessage()));
        }
    }


    /**
     * Hosts the banner and owns its AdView, which it releases when the fragment is destroyed.
     */
    public static class FanBannerFragment extends GFragment {

        /**
         * Argument key under which load stores the unit JSON.
         */
        public static final String ARG_UNIT = "unit";


        private AdView adView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout is returned even when parsing fails or the size is unsupported, so the
            // container then stays empty.
            LinearLayout layout = new LinearLayout(getContext());
            try {

                TaJsonObject unit = new TaJsonObject(args().getString(ARG_UNIT));
                AdSize size = getSize(unit);
                if (size != null) {
                    String placementId = unit.getString("placementId", "");
                    // Created only for a supported size, so otherwise adView stays null, which
                    // onDestroy checks.
                    adView = new AdView(getContext(), placementId, size);
                    AdListener adListener = new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError error) {
                            GLog.w(getClass(), "Failed loading FAN banner");
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            GLog.t(getClass(), "FAN banner loaded");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    };
                    layout.addView(adView);
                    // The view is added to the layout before loading; the listener only logs, so a
                    // failed load leaves an empty view in place.
                    adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
                }

            } catch (JSONException ex) {
                GLog.e(getClass(), "Failed parsing ad json param", ex);
                FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            }

            return layout;
        }

        /**
         * Matches exact dimensions. 300x250 gives RECTANGLE_HEIGHT_250 and 320x50 gives
         * BANNER_HEIGHT_50. Anything else, including missing values that default to 0, gives null
         * and no ad.
         */
        private AdSize getSize(TaJsonObject unit) {
            int width = unit.getInt("width", 0);
            int height = unit.getInt("height", 0);

            if (width == 300 && height == 250) {
                return AdSize.RECTANGLE_HEIGHT_250;

            } else if (width == 320 && height == 50) {
                return AdSize.BANNER_HEIGHT_50;
            }
            return null;
        }

        @Override
        public void onDestroy() {
            GLog.i(getClass(), "Cleaning up FB ad view ...");
            // The ad view is destroyed before the fragment's own teardown runs.
            if (adView != null)
                adView.destroy();
            super.onDestroy();
        }
    }
}
