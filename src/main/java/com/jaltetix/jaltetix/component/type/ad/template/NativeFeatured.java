/*
 * Builds the large featured native-ad card by inflating native_ad_featured and sizing its
 * MediaView to a 16:9 box across the window width. It fills the headline, body text, a fixed
 * "Sponsored" label and the call-to-action button. It then adds the AdChoices control and
 * registers the view with the NativeAd, passing the MediaView so the ad's main media is shown in
 * it. The Context comes from NativeTemplate and the button style comes from the shared
 * CTA_BUTTON_SPEC.
 */
package com.jaltetix.jaltetix.component.type.ad.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.gani.lib.ui.layout.GLayoutParams;
import com.gani.lib.ui.style.Length;
import com.gani.lib.ui.view.GButton;
import com.gani.lib.ui.view.GTextView;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.component.TaFontSize;

import java.util.ArrayList;
import java.util.List;

public class NativeFeatured extends NativeTemplate
{
    private Context context;

    public NativeFeatured(Context context)
    {
        super(context);
    }

    @Override
    public View createView(NativeAd nativeAd)
    {
        // Writes a trace entry each time a featured view is built.
        TaLog.t(this.getClass(), "NATIVE FEATURED1");
        // Inflate the ad view.
        @SuppressLint("InflateParams") View adView = LayoutInflater.from(getContext()).inflate(R.layout.native_ad_featured, null, false);

        // The media height set below is window width × 0.5625, the 9:16 ratio. For example, a
        // width of 1080 gives Math.round(607.5) = 608.
        MediaView mediaView = adView.findViewById(R.id.media_view);
        GTextView labelTitle = adView.findViewById(R.id.label_title);
        GTextView labelSubtitle = adView.findViewById(R.id.label_subtitle);
        GTextView labelSponsored = adView.findViewById(R.id.label_sponsored);
        GButton buttonCta = adView.findViewById(R.id.button_cta);
        ViewGroup adChoicesContainer = adView.findViewById(R.id.layout_ad_choices);

        // Setting the Text.
        mediaView.setLayoutParams(new GLayoutParams<>().height((int) Math.round(Length.windowWidth() * 0.5625)));
        labelTitle.textSize(TaFontSize.heading()).bold().color(Color.BLACK).text(nativeAd.getAdHeadline());
        // The body text is shown unchanged here, while the thumbnail template upper-cases it.
        labelSubtitle.textSize(TaFontSize.subHeading()).text(nativeAd.getAdBodyText());
        labelSponsored.textSize(TaFontSize.content()).text("Sponsored");
        buttonCta.spec(CTA_BUTTON_SPEC).text(nativeAd.getAdCallToAction());

        // Add the AdChoices icon
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, null);
        adChoicesContainer.addView(adOptionsView);

        // Registering the CTA button and icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mediaView);
        clickableViews.add(buttonCta);
        clickableViews.add(labelTitle);
        clickableViews.add(labelSubtitle);
        // This is the only template that passes a MediaView, so the SDK places the ad's media in
        // it. Besides the MediaView, the clickable list holds the button, title and subtitle, and
        // leaves out the Sponsored label.
        nativeAd.registerViewForInteraction(adView, mediaView, clickableViews);
        return adView;
    }
}
