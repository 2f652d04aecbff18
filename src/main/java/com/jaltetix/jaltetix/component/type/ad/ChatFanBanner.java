/*
 * Shows a Facebook Audience Network banner by adding a fragment to this unit's container, with the
 * fragment building and loading the ad view. The load method takes the first waterfall unit,
 * serializes it to a string in the fragment's arguments and commits the fragment into the
 * container. The fragment turns that string back into JSON, maps the unit's width and height to an
 * ad size and loads the banner into a plain layout. The fragment also owns the ad view and
 * destroys it in onDestroy. There is no fallback call, so a failed banner load does not move the
 * waterfall to the next unit.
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

public class ChatFanBanner extends ChatAdUnit {

    public ChatFanBanner(ChatCacheableWaterfall waterfall) {
        super(waterfall);
    }

    /**
     * Only the first entry of units is read; params is not used.
     */
    final void load(final List<TaJsonObject> units, AdParams params) {
        TaJsonObject unit = units.get(0);

        // The container needs its own id so the fragment transaction below can find the view it adds
        // into.
        final int containerId = View.generateViewId();
        getContainer().setId(containerId);

        Fragment fragment = new FanBannerFragment();
        Bundle bundle = new Bundle();
        // The unit is stored as a JSON string because fragment arguments must survive recreation,
        // and the fragment parses it again in onCreateView.
        bundle.putString(FanBannerFragment.ARG_UNIT, unit.toString());
        fragment.setArguments(bundle);

        try {
            // The waterfall's activity must be an AppCompatActivity to reach the support fragment
            // manager; otherwise the ClassCastException below is logged and no ad appears.
            FragmentManager manager = ((AppCompatActivity) getWaterfall().getActivity()).getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Committing after the activity has saved its state would throw, so in that case the
            // transaction is simply dropped and no banner is shown.
            if (!manager.isStateSaved()) {
                transaction.add(containerId, fragment);
                transaction.commit();
            }
        }catch (IllegalArgumentException e){
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
        }catch (ClassCastException e){
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Builds its view from the ARG_UNIT argument, so it must be created with that argument set, as
     * load does.
     */
    public static class FanBannerFragment extends GFragment {
        public static final String ARG_UNIT = "unit";

        /**
         * Kept so onDestroy can release the ad; it stays null when the size is unsupported or
         * parsing failed.
         */
        private AdView adView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Returned even on failure, so the fragment always has a view, possibly an empty one.
            LinearLayout base = new LinearLayout(getContext());

            try {
                TaJsonObject unit = new TaJsonObject(args().getString(ARG_UNIT));
                AdSize adSize = getSize(unit);

                // An unsupported size skips the ad entirely, leaving an empty layout.
                if (adSize != null) {
                    String placementId = unit.getString("placementId", "");
                    adView = new AdView(getContext(), placementId, adSize);

                    AdListener adListener = new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            GLog.w(getClass(), "Failed loading FAN banner");
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            GLog.t(getClass(), "FAN banner loaded");
                        }

                        @Override
                        public void onAdClicked(Ad ad) { }

                        @Override
                        public void onLoggingImpression(Ad ad) { }
                    };

                    base.addView(adView);

                    // Loading starts only after the view has been added to the layout.
                    adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
                }
            } catch (JSONException e) {
                GLog.e(getClass(), "Failed parsing ad json param", e);
                FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            }

            return base;
        }

        /**
         * Maps the unit's exact pixel pair to a size: 300x250 gives RECTANGLE_HEIGHT_250 and
         * 320x50 gives BANNER_HEIGHT_50. Any other pair, including missing values that default to
         * 0, returns null.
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

            if (adView != null) {
                adView.destroy();
            }

            super.onDestroy();
        }
    }

}
