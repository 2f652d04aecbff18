/*
 * Chainable image view whose loading methods pass a path and the view itself to TaGlide, each
 * picking a different TaGlide variant, with some adding a fixed margin afterwards. Layout helpers
 * return the view so calls chain. The lParams field holds fallback layout params for views built
 * in code, used by sizeInPx when the view has none and replaced by layoutParams.
 */
package com.jaltetix.jaltetix.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gani.lib.ui.style.Length;
import com.gani.lib.ui.view.GImageView;
import com.jaltetix.jaltetix.component.controller.TaGlide;

public class TaImageView extends GImageView {

    /**
     * Set only by the TaRichActivity constructor; the loading methods here take the activity as an
     * argument or cast getContext instead.
     */
    private TaRichActivity context;
    /**
     * Wrap-content params made by the TaRichActivity constructor; a view made through the
     * AttributeSet constructor starts with this as null until layoutParams sets it.
     */
    private LinearLayout.LayoutParams lParams;

    public TaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaImageView(TaRichActivity context) {
        super(context);
        lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.context = context;
    }

    /**
     * Casts getContext to TaRichActivity, so this overload needs the view to have been created
     * with that activity as its context, otherwise the cast throws.
     */
    @Override
    public TaImageView imageUrl(String path) {
        // A path like images/logo.png is loaded through TaGlide.localImage; any other path,
        // including null, goes to TaGlide.imageUrl.
        if(path != null && path.startsWith("images")){
            TaGlide.localImage((TaRichActivity) getContext(), path, this);
            return this;
        }
        TaGlide.imageUrl((TaRichActivity) getContext(), path, this);
        return this;
    }

    /**
     * Same routing as the override above, but with the activity passed in rather than taken from
     * getContext.
     */
    public TaImageView imageUrl(TaRichActivity context, String path) {
        if(path != null && path.startsWith("images")){
            TaGlide.localImage(context, path, this);
            return this;
        }
        TaGlide.imageUrl(context, path, this);
        return this;
    }

    public TaImageView croppedImageUrl(TaRichActivity context, String path) {
        TaGlide.croppedImageUrl(context, path, this);
        return this;
    }

    public TaImageView multiImageTile(TaRichActivity context, String imagePath) {
        TaGlide.multiImageTile(context, imagePath, this);
        return this;
    }

    public TaImageView centerImageUrl(TaRichActivity context, String path) {
        TaGlide.centerImageUrl(context, path, this);
        return this;
    }

    public TaImageView portraitCroppedImageUrl(TaRichActivity context, String path) {
        TaGlide.portraitCroppedImageUrl(context, path, this);
        return this;
    }

    /**
     * margin returns this, so the loaded image and margin(3, 3, 3, 3) come back as one chained
     * result; the logo, button scroller and profile variants do the same with 1, 2 and 7 on every
     * side.
     */
    public TaImageView circularIconImageUrl(TaRichActivity context, String path) {
        TaGlide.circularIconImageUrl(context, path, this);
        return margin(3, 3, 3, 3);
    }

    public TaImageView smallCircularIconImageUrl(TaRichActivity context, String path) {
        TaGlide.smallCircularIconImageUrl(context, path, this);
        return this;
    }

    public TaImageView circularLogoImageUrl(TaRichActivity context, String path) {
        TaGlide.circularLogoImageUrl(context, path, this);
        return margin(1,1,1,1);
    }

    public TaImageView buttonScrollerImageUrl(TaRichActivity context, String path) {
        TaGlide.buttonScrollerImageUrl(context, path, this);
        return margin(2, 2, 2, 2);
    }

    public TaImageView squareIconImageUrl(TaRichActivity context, String path) {
        TaGlide.squareIconImageUrl(context, path, this);
        return this;
    }

    public TaImageView profileImageUrl(TaRichActivity context, String path) {
        TaGlide.profileImageUrl(context, path, this);
        return margin(7, 7, 7, 7);
    }

    public TaImageView tileImageUrl(TaRichActivity context, String thumbnailUrl) {
        TaGlide.tileImageUrl(context, thumbnailUrl, this);
        return this;
    }

    public TaImageView imageDrawable(Drawable drawable){
        super.setImageDrawable(drawable);
        return this;
    }

    /**
     * Re-declared to narrow the return type to TaImageView so margin can end a chain.
     */
    public TaImageView margin(int left, int top, int right, int bottom) {
        super.margin(left, top, right, bottom);
        return this;
    }

    /**
     * setPadding takes raw pixels, unlike width and height below, which convert from dp.
     */
    public TaImageView padding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return this;
    }

    public TaImageView size(int limitWidth, int limitHeight) {
        super.size(limitWidth, limitHeight);
        return this;

    }

    /**
     * Values are raw pixels, and null leaves that dimension unchanged. A view built in code without
     * layout params gets the wrap-content params its constructor made.
     */
    public TaImageView sizeInPx(Integer width, Integer height) {
        ViewGroup.LayoutParams params = this.getLayoutParams() != null ? this.getLayoutParams() : lParams;
        if (width != null)
            params.width = width;
        if (height != null)
            params.height = height;
        // Applying the params again matters even when the existing object was changed in place,
        // since that is what makes the view lay out with the new size.
        this.setLayoutParams(params);
        return this;
    }

    /**
     * Accepts strings such as 120dp: every dp is stripped and the rest parsed, so 120dp becomes
     * 120 for size(int, int). If either argument is null nothing changes, and a leftover like 12.5
     * makes Integer.valueOf throw NumberFormatException.
     */
    public TaImageView size(String width, String height) {
        if (width != null && height != null)
            super.size(Integer.valueOf(width.replaceAll("dp", "")), Integer.valueOf(height.replaceAll("dp", "")));
        return this;

    }

    /**
     * false uses GONE rather than INVISIBLE, so the hidden image takes no layout space.
     */
    public TaImageView visible(boolean visible) {
        if (visible) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Sets only a minimum width, converted from dp by Length.dpToPx; the view can still grow
     * larger.
     */
    public TaImageView width(int width) {
        super.setMinimumWidth(Length.dpToPx(width));
        return this;
    }

    public TaImageView height(int height) {
        super.setMinimumHeight(Length.dpToPx(height));
        return this;
    }

    /**
     * Stores the params as lParams as well as applying them, so they also become the fallback that
     * sizeInPx uses.
     */
    public TaImageView layoutParams(LinearLayout.LayoutParams lParams) {
        this.lParams = lParams;
        super.setLayoutParams(lParams);
        return this;
    }
}
