/*
 * Builds the compact native-ad row by inflating native_ad_compact and filling its icon, a one-line
 * title, a fixed "Sponsored" label and the call-to-action button from the NativeAd. It then adds
 * the AdChoices control and registers the icon, button and title as the ad's clickable views. The
 * Context comes from NativeTemplate through getContext(), and the button style comes from the
 * shared CTA_BUTTON_SPEC.
 */
package com.jaltetix.jaltetix.component.type.ad.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.gani.lib.ui.view.GButton;
import com.gani.lib.ui.view.GImageView;
import com.gani.lib.ui.view.GTextView;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.component.TaFontSize;

import java.util.ArrayList;
import java.util.List;

public class NativeCompact extends NativeTemplate
{
    private Context context;

    public NativeCompact(Context context)
    {
        super(context);
    }

    @Override
    public View createView(NativeAd nativeAd)
    {
        // Inflate the ad view.
        @SuppressLint("InflateParams") View adView = LayoutInflater.from(getContext()).inflate(R.layout.native_ad_compact, null, false);

        // Each lookup expects the matching id in native_ad_compact; an absent id gives null, and
        // the calls below would then throw.
        GImageView imageIcon = adView.findViewById(R.id.image_icon);
        GTextView labelTitle = adView.findViewById(R.id.label_title);
        GTextView labelSponsored = adView.findViewById(R.id.label_sponsored);
        GButton buttonCta = adView.findViewById(R.id.button_cta);
        ViewGroup adChoicesContainer = adView.findViewById(R.id.layout_ad_choices);

        // Setting the Text.
        imageIcon.imageUrl(nativeAd.getAdIcon().getUrl())
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the compact template limits the title to one line, so a long headline is cut with
        // an ellipsis at its end. The icon above takes its height from its parent and keeps its
        // own width.
        labelTitle.setMaxLines(1);
        labelTitle.setEllipsize(TextUtils.TruncateAt.END);
        labelTitle.textSize(TaFontSize.subHeading()).bold().color(Color.BLACK).text(nativeAd.getAdHeadline());
        labelSponsored.textSize(TaFontSize.content()).text("Sponsored");
        // CTA_BUTTON_SPEC is static and shared by all three templates, so a change to it restyles
        // every layout.
        buttonCta.spec(CTA_BUTTON_SPEC).text(nativeAd.getAdCallToAction());

        // Add the AdChoices icon
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, null);
        // The AdChoices control is built for this same nativeAd and goes into the container the
        // layout reserves for it.
        adChoicesContainer.addView(adOptionsView);

        // Registering the CTA button and icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(imageIcon);
        clickableViews.add(buttonCta);
        clickableViews.add(labelTitle);
        // No MediaView is passed here. The clickable list holds the icon, button and title, and
        // leaves out the Sponsored label.
        nativeAd.registerViewForInteraction(adView, null, clickableViews);
        return adView;
    }
}
