/*
 * Base for the native-ad layouts: it holds the Context that subclasses read through getContext()
 * and a shared call-to-action button style. It also maps a template name to the subclass that
 * builds the view. Callers pick a template with fromName and then call createView once per ad view
 * they need.
 */
package com.jaltetix.jaltetix.component.type.ad.template;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.gani.lib.ui.view.GButton;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaUiColor;

public abstract class NativeTemplate
{
    private Context context;

    protected NativeTemplate(Context context)
    {
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * Shared CTA style: 32 high, 10 of horizontal padding, a transparent background with a gray
     * border, and accent-colored text.
     */
    static GButton.Spec CTA_BUTTON_SPEC = new GButton.Spec() {
        @Override
        public void init(GButton button)
        {
            button
                    .height(32)
                    .padding(10, 0, 10, 0)
                    .bgColor(Color.TRANSPARENT)
                    .border(Color.GRAY, 1, 4)
                    .color(TaUiColor.color(R.color.colorAccent));
        }
    };

    /**
     * Null and any unrecognised name both give NativeThumbnail. The null test must come first
     * because a switch on a null String throws NullPointerException. Matching is exact and
     * case-sensitive, so "Featured" also yields the thumbnail.
     */
    public static NativeTemplate fromName(String template, Context context)
    {
        if(template == null)
            return new NativeThumbnail(context);

        switch(template)
        {
            case "featured":
                return new NativeFeatured(context);
            case "compact":
                return new NativeCompact(context);
            default:
                return new NativeThumbnail(context);
        }
    }

    /**
     * Each call inflates a fresh view, binds it to the given ad and returns it unattached to any
     * parent.
     */
    public abstract View createView(NativeAd nativeAd);
}
