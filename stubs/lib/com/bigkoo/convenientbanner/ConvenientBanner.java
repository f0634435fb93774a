/*
 * Stand-in for the ConvenientBanner library (not served by the registry), on Android's own widgets:
 * one page a data item, made and filled through the holder; the first child holds the pages, one
 * shown at a time and turned every given milliseconds; a row of indicator dots follows the page shown.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    public enum PageIndicatorAlign {
        ALIGN_PARENT_RIGHT
    }

    /**
     * Pages are switched only by visibility inside a FrameLayout, so they cannot be swiped, unlike
     * the library, whose pages sit in a swipeable ViewPager.
     */
    private final FrameLayout pages;
    private final LinearLayout indicator;
    private int[] indicatorIds;
    private int current;
    private long turningTime;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.getChildCount() > 0) {
                show((current + 1) % pages.getChildCount());
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicator, params);
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        pages.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View page = holder.createView(getContext());
            pages.addView(page, new FrameLayout.LayoutParams(-1, -1));
            holder.UpdateUI(getContext(), i, datas.get(i));
        }
        show(0);
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        indicatorIds = page_indicatorId;
        indicator.removeAllViews();
        for (int i = 0; i < pages.getChildCount(); i++) {
            indicator.addView(new ImageView(getContext()));
        }
        show(current);
        return this;
    }

    /**
     * The align argument is ignored and right alignment is always added, whereas the library
     * applies the alignment the argument names.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.addRule(ALIGN_PARENT_RIGHT);
        indicator.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        stopTurning();
        turningTime = autoTurningTime;
        postDelayed(turn, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        removeCallbacks(turn);
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        for (int i = 0; indicatorIds != null && i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }
}
