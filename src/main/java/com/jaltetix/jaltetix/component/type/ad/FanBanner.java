/*
 * Shows a banner ad by placing a fragment inside the ad container. load takes the first unit JSON,
 * gives the container a fresh view id and passes the unit as a string argument to a
 * FanBannerFragment, which it adds through a fragment transaction. In onCreateView the fragment
 * parses the unit back, maps its width and height to a supported AdSize, builds the AdView inside
 * a LinearLayout and starts the request; onDestroy releases the view. Load and parse failures here
 * are only logged and never call fallback, so later units are not tried.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

/**
 * An ad unit to process the FB's banner
 */
public class FanBanner extends AdUnit {

    public FanBanner(CacheableWaterfall waterfall) {
        super(waterfall);
    }

    /**
     * Only the first unit is used, so units must hold at least one entry; get(0) throws on an
     * empty list.
     */
    final void load(final List<TaJsonObject> units, AdParams params) {
        TaJsonObject unit = units.get(0);

        // the container gets its own id, which the banner fragment is added to
        final int containerId = View.generateViewId();
        // The transaction below adds the fragment by container id, so the container needs an id
        // that no other view in the activity already uses.
        getContainer().setId(containerId);

        FragmentManager mgr = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = mgr.beginTransaction();
        Fragment bannerFragment = new FanBannerFragment();
        Bundle bundle = new Bundle();
        // The unit travels as its JSON string because a Bundle cannot hold the object, and
        // fragment arguments are kept if the fragment is recreated.
        bundle.putString(FanBannerFragment.ARG_UNIT, unit.toString());
        bannerFragment.setArguments(bundle);

        // Committing after the activity has saved its state throws, so in that case the banner is
        // skipped and nothing is shown.
        if (!mgr.isStateSaved()) {
            try {
                ft.add(containerId, bannerFragment);
                ft.commit();
            } catch (java.lang.IllegalArgumentException exception) {
                // An IllegalArgumentException comes up when the container id cannot be found in
                // the current view hierarchy; it is only recorded in the crash log.
                FirebaseCrashlytics.getInstance().log("" + exception.getMessage());
            }
        }
    }

    public static class FanBannerFragment extends GFragment {

        public static final String ARG_UNIT = "unit";

        /**
         * Set only when the unit has a supported size and its JSON parsed, so it can stay null
         * until onDestroy.
         */
        private AdView adView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(getContext());
            try {
                TaJsonObject unit = new TaJsonObject(args().getString(ARG_UNIT));
                // An unsupported size leaves the layout empty and sends no ad request.
                AdSize size = getSize(unit);
                if (size != null) {
                    String placementId = unit.getString("placementId", "");
                    adView = new com.facebook.ads.AdView(getContext(), placementId, size);
                    AdListener listener = new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            GLog.w(getClass(), "Failed loading FAN banner");
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            GLog.t(getClass(), "FAN banner loaded");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {}

                        @Override
                        public void onLoggingImpression(Ad ad) {}
                    };
                    // The view is attached before loading starts, so the creative shows up in
                    // place once the load finishes.
                    layout.addView(adView);
                    adView.loadAd(adView.buildLoadAdConfig().withAdListener(listener).build());
                }
            } catch (JSONException e) {
                GLog.e(getClass(), "Failed parsing ad json param", e);
                FirebaseCrashlytics.getInstance().log("" + e.getMessage());
            }
            // The layout is returned in every case, even empty, so the fragment always has a view.
            return layout;
        }

        /**
         * available ad dimensions
         */
        private AdSize getSize(TaJsonObject unit) {
            // Missing dimensions default to 0, which matches no case and gives null; for example
            // 300 by 250 maps to RECTANGLE_HEIGHT_250, while 320 by 250 maps to null.
            int width = unit.getInt("width", 0);
            int height = unit.getInt("height", 0);
            if (width == 300 && height == 250) {
                return AdSize.RECTANGLE_HEIGHT_250;
            } else if (width == 320 && height == 50) {
                return AdSize.BANNER_HEIGHT_50;
            } else {
                return null;
            }
        }

        @Override
        public void onDestroy() {
            GLog.i(getClass(), "Cleaning up FB ad view ...");
            // The null check covers the cases where no AdView was created.
            if (adView != null) {
                adView.destroy();
            }
            super.onDestroy();
        }

    }

}
