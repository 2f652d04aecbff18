/*
 * NestedScrollView that can cap its height and switch off touch scrolling. onMeasure rewrites the
 * height spec when maxHeight is positive and then delegates to the parent. Both touch handlers
 * read the enableScrolling flag and, when it is false, return false so the view neither intercepts
 * nor consumes touches.
 */
package com.jaltetix.jaltetix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class TaNestedScrollView extends NestedScrollView {
    private boolean enableScrolling = true;
    /**
     * Zero or below means no cap; the value goes straight into a measure spec, so it is in pixels.
     */
    private int maxHeight = 0;

    public TaNestedScrollView(Context context) {
        super(context);
    }

    public TaNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (maxHeight > 0) {
            int hSize = MeasureSpec.getSize(heightMeasureSpec);
            int hMode = MeasureSpec.getMode(heightMeasureSpec);

            // With maxHeight 300: AT_MOST 500 becomes AT_MOST 300, UNSPECIFIED becomes AT_MOST
            // 300, and EXACTLY 200 stays EXACTLY 200.
            switch (hMode) {
                case MeasureSpec.AT_MOST:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight), MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    // UNSPECIFIED carries no size to compare against, so the cap becomes an upper
                    // bound and the content can still measure smaller.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.EXACTLY:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight), MeasureSpec.EXACTLY);
                    break;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, returning false leaves touches to the children instead of starting a drag
        // scroll; scrolling from code is not affected.
        if(isEnableScrolling()){
            return super.onInterceptTouchEvent(ev);
        }else{
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(isEnableScrolling()){
            return super.onTouchEvent(ev);
        }else{
            return false;
        }
    }
}
