/*
 * Builds the thumbnail native-ad row by inflating native_ad_thumbnail and filling its icon,
 * headline, upper-cased body text, a fixed "Sponsored" label and the call-to-action button. It
 * then adds the AdChoices control and registers the icon, button, title and subtitle as clickable
 * views. This is the template NativeTemplate.fromName returns for null or unrecognised names. The
 * Context comes from NativeTemplate and the button style comes from the shared CTA_BUTTON_SPEC.
 */
package com.jaltetix.jaltetix.component.type.ad.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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

public class NativeThumbnail extends NativeTemplate
{
    private Context context;

    public NativeThumbnail(Context context)
    {
        super(context);
    }

    @Override
    public View createView(NativeAd nativeAd)
    {
        // Inflate the ad view.
        @SuppressLint("InflateParams") View adView = LayoutInflater.from(getContext()).inflate(R.layout.native_ad_thumbnail, null, false);

        // Each lookup expects the matching id in native_ad_thumbnail. Unlike the compact template,
        // the icon keeps the size the layout gives it, because only its URL is set below.
        GImageView imageIcon = adView.findViewById(R.id.image_icon);
        GTextView labelTitle = adView.findViewById(R.id.label_title);
        GTextView labelSubtitle = adView.findViewById(R.id.label_subtitle);
        GTextView labelSponsored = adView.findViewById(R.id.label_sponsored);
        GButton buttonCta = adView.findViewById(R.id.button_cta);
        ViewGroup adChoicesContainer = adView.findViewById(R.id.layout_ad_choices);

        // Setting the Text.
        imageIcon.imageUrl(nativeAd.getAdIcon().getUrl());
        // The title uses the h2 size, while the compact template uses subHeading and the featured
        // template uses heading.
        labelTitle.textSize(TaFontSize.h2()).bold().color(Color.BLACK).text(nativeAd.getAdHeadline());
        // toUpperCase() uses the default locale's case rules.
        labelSubtitle.textSize(TaFontSize.content()).color(Color.BLACK).text(nativeAd.getAdBodyText().toUpperCase());
        labelSponsored.textSize(TaFontSize.content()).text("Sponsored");
        buttonCta.spec(CTA_BUTTON_SPEC).text(nativeAd.getAdCallToAction());

        // Add the AdChoices icon
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, null);
        adChoicesContainer.addView(adOptionsView);

        // Registering the CTA button and icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(imageIcon);
        clickableViews.add(buttonCta);
        clickableViews.add(labelTitle);
        clickableViews.add(labelSubtitle);
        // No MediaView is passed. The Sponsored label is the only filled text view left out of the
        // clickable list.
        nativeAd.registerViewForInteraction(adView, null, clickableViews);
        return adView;
    }
}
