/*
 * Lays out child components as swipeable pages of a ViewPager inflated from a layout resource,
 * with a row of dots beneath marking the current page. Children are built through the
 * ComponentBuilder; afterAddingChildren then hands their views to a pager adapter, creates one dot
 * per page and keeps the dots in step with page changes. The dots panel is looked up before the
 * base initialisation builds the children, because the dot step adds to it.
 */
package com.jaltetix.jaltetix.component.type;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.ComponentBuilder;
import com.jaltetix.jaltetix.component.ComponentController;
import com.jaltetix.jaltetix.component.ContainerController;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class GalleryScroller extends ContainerController {
    /**
     * One dot per page, indexed by page position; dotscount equals its length.
     */
    private ImageView[] dots;
    private int dotscount;

    public GalleryScroller(TaRichActivity src) {
        super(src, (ViewGroup) LayoutInflater.from(src).inflate(R.layout.gallery_scroller_layout, null));
    }

    @Override
    protected void addChild(TaJsonObject json, ComponentBuilder builder) {
        // Each child's JSON is flagged before the child is built, so code reading that JSON can
        // tell it sits inside this scroller.
        json.setJsonString("isGalleryScrollerChild","true");
        builder.addComponent(json, null);
    }

    LinearLayout sliderDotspanel;

    @Override
    public void initFromJson(TaJsonObject json) {
        // Set before super.initFromJson so it is ready if afterAddingChildren runs during that
        // call.
        sliderDotspanel = view().findViewById(R.id.SliderDots);
        super.initFromJson(json);
    }

    @Override
    protected void afterAddingChildren(ComponentBuilder builder, int currentItem) {
        ViewPager slider = view().findViewById(R.id.wrap_height_view_pager);
        ContainerPagerAdapter viewPagerAdapter = new ContainerPagerAdapter(builder);

        slider.setAdapter(viewPagerAdapter);
        // The page count comes from the adapter's snapshot of the builder's children; e.g. three
        // children give three dots.
        dotscount = viewPagerAdapter.getCount();
        dots = new ImageView[dotscount];

        for (int i = 0; i < dotscount; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);

            sliderDotspanel.addView(dots[i], params);
        }

        // With no children there are no dots, so the first-dot highlight is skipped.
        if (dots.length >= 1)
            dots[0].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_dot));

        slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot and then marks the selected one, so exactly one dot is active.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.non_active_dot));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_dot));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set after the listener is added, so moving to a non-zero start page fires onPageSelected
        // and moves the active dot; e.g. currentItem 2 moves it from dot 0 to dot 2.
        slider.setCurrentItem(currentItem);
    }

    private class ContainerPagerAdapter extends PagerAdapter {
        /**
         * Child views are collected once, when the adapter is built; children added to the builder
         * later are not paged.
         */
        private ArrayList<View> children = new ArrayList<>();
        ContainerPagerAdapter(ComponentBuilder builder) {
            for(ComponentController child : builder.getChildren()) {
                children.add(child.view());
            }
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, int position) {
            View v = children.get(position);
            // The stored view itself is attached, so destroyItem has to remove it before the pager
            // can add it again.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
            // Pages are keyed by the view object itself, matching what instantiateItem returns.
            return view == object;
        }
    }
}
