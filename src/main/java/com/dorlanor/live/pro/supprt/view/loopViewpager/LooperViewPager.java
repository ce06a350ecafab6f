/*
 * The Builder's setters write the pager's own fields. setData swaps in an adapter over the model
 * list and schedules the next Runnable on the main thread. Each run advances one page and reposts
 * itself, so the cycle continues until auto scroll is off, fewer than two models remain, or the
 * callbacks are removed in setData or on detach.
 */
package com.dorlanor.live.pro.supprt.view.loopViewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner pager: shows LoopModel pictures and, when auto scroll is on, turns to the next page
 * after the interval, wrapping at the end. Set up with getBuilder().setAutoScroll(..).setData(..).
 */
public class LooperViewPager extends ViewPager {
    /**
     * Shared by the adapter and the scroll Runnable; setData refills it in place rather than
     * replacing it.
     */
    private final List<LoopModel> models = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;
    private int interval;
    private final Builder builder = new Builder();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 models there is nothing to turn to, and returning without reposting ends
            // the cycle.
            if (autoScroll && models.size() > 1) {
                // With 3 models, page 2 goes to (2+1)%3 = 0, wrapping back to the first page.
                setCurrentItem((getCurrentItem() + 1) % models.size(), true);
                handler.postDelayed(this, interval);
            }
        }
    };

    public LooperViewPager(Context context) {
        super(context);
    }

    public LooperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Builder getBuilder() {
        return builder;
    }

    public class Builder {
        public Builder setAutoScroll(boolean auto, int intervalMillis) {
            autoScroll = auto;
            interval = intervalMillis;
            return this;
        }

        public Builder setData(List<LoopModel> data) {
            models.clear();
            if (data != null) {
                models.addAll(data);
            }
            setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return models.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView imageView = new ImageView(container.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageResource(models.get(position).getImageRes());
                    container.addView(imageView);
                    return imageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
            // Removing any pending run first keeps repeated setData calls from starting a second,
            // parallel cycle.
            handler.removeCallbacks(next);
            // setAutoScroll must be called before setData for auto scroll to start here; a zero or
            // negative interval never starts the cycle.
            if (autoScroll && interval > 0) {
                handler.postDelayed(next, interval);
            }
            return this;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending page turn so the handler does not keep turning pages after the view
        // leaves the window.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
