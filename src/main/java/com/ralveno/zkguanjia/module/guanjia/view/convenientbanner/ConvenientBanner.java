/*
 * Builds its ViewPager and dot row in code; setPages supplies the items and a holder factory from
 * which BannerAdapter makes one Holder per page. A page change listener keeps the dots in step
 * with the pager. turnTask reposts itself on the view's message queue while turning is on, and
 * attach and detach remove and repost it, so no turn runs while the banner is off the window.
 * setPages and setPageIndicator may come in either order, since each rebuilds the dots.
 */
package com.ralveno.zkguanjia.module.guanjia.view.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralveno.zkguanjia.module.guanjia.view.convenientbanner.holder.CBViewHolderCreator;
import com.ralveno.zkguanjia.module.guanjia.view.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages built by Holders from a list of items, turning by itself from the last page back
 * to the first, with a row of dots at the bottom marking the current page.
 */
public class ConvenientBanner<T> extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * One dot per item, in page order.
     */
    private final List<ImageView> dots = new ArrayList<ImageView>();
    private CBViewHolderCreator holderCreator;
    private List<T> datas = new ArrayList<T>();
    /**
     * Index 0 is the dot for other pages, index 1 the dot for the current page.
     */
    private int[] indicatorIds;
    private long turningTime;
    /**
     * Set by startTurning and read by turnTask and onAttachedToWindow.
     */
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = datas.size();
            if (turning && count > 1) {
                // Example: 3 pages at page 2 gives (2 + 1) % 3 = 0, the first page. With 0 or 1
                // page the task neither turns nor reposts.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                // Reposting itself keeps the loop going until its callbacks are removed.
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 8dp converted to pixels with the screen density.
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        // A null list becomes an empty one so counts stay valid; any other list is kept as given,
        // not copied.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        // A fresh adapter makes the pager build its pages again from the new items.
        viewPager.setAdapter(new BannerAdapter());
        buildDots();
        return this;
    }

    /** Turns to the next page every ms milliseconds. */
    public ConvenientBanner startTurning(long ms) {
        // Removing first leaves one pending task, so repeated calls do not turn the pages faster.
        removeCallbacks(turnTask);
        turningTime = ms;
        turning = true;
        postDelayed(turnTask, turningTime);
        return this;
    }

    /** drawableIds holds the dot for other pages, then the dot for the current page. */
    public ConvenientBanner setPageIndicator(int[] drawableIds) {
        indicatorIds = drawableIds;
        buildDots();
        return this;
    }

    private void buildDots() {
        indicatorLayout.removeAllViews();
        dots.clear();
        // Without both drawables there is nothing to draw, so no dots are made.
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(dot, lp);
            dots.add(dot);
        }
        // Marks the pager's current page at once, since no page change event comes for it.
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            // The dot matching position gets indicatorIds[1] and all others indicatorIds[0].
            dots.get(i).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the task, so it is posted again on return to the window.
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // A new holder is made every time a page is shown; nothing keeps it but its view.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            // UpdateUI runs after createView because a holder may fill the view it made there, as
            // NetworkImageHolderView does.
            holder.UpdateUI(getContext(), position, datas.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
