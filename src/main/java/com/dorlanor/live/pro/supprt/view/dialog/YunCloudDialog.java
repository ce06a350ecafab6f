/*
 * Shows a two-page swipeable guide in a dialog sized to 80% of the screen width and 90% of its
 * height, with a row of dots under the pages and a close button. onCreate sets the layout and
 * window size, then initPages inflates both pages, loads their images with Glide, builds one dot
 * per page and attaches the pager adapter. bindListeners runs last because it needs the pager and
 * dots to exist. The pages list feeds both the adapter and the dot count.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class YunCloudDialog extends Dialog {

    private ViewPager viewPager;
    private LinearLayout pointContainer;
    private ImageView closeButton, stepTwoImage, stepOneImage;
    /**
     * Holds the inflated page views; the adapter hands out these same instances, so each page is
     * inflated once and reused.
     */
    private List<View> pages = new ArrayList<>();


    public YunCloudDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * The given theme id is not used; the dialog always gets IosDialogStyle.
     */
    public YunCloudDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.IosDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yun_cloud);

        viewPager = (ViewPager) findViewById(R.id.loop_vp);
        pointContainer = (LinearLayout) findViewById(R.id.point_container);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        // For example, a 1080x1920 screen gives an 864x1728 window.
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.9f);
        window.setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initPages();
        bindListeners();
    }

    private void bindListeners(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge, so when dragging forward the old dot
                // stays lit until the next page settles, and when dragging back the earlier dot
                // lights as soon as the drag starts.
                for (int i = 0; i < pointContainer.getChildCount(); i++) {
                    View childAt = pointContainer.getChildAt(i);
                    if (i == position) {
                        childAt.setBackground(getContext().getResources().getDrawable(R.drawable.shape_circle_white));
                    } else {
                        childAt.setBackground(getContext().getResources().getDrawable(R.drawable.shape_circle_black_40));
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initPages() {
        View pageOne = View.inflate(getContext(), R.layout.dialog_cloud_step_one, null);
        View pageTwo = View.inflate(getContext(), R.layout.dialog_cloud_step_two, null);
        stepOneImage = (ImageView) pageOne.findViewById(R.id.iv_step_one);
        stepTwoImage = (ImageView) pageTwo.findViewById(R.id.iv_step_two);
        pages.add(pageOne);
        pages.add(pageTwo);
        Glide.with(getContext()).load(Integer.valueOf(R.drawable.pic_recorder_cloud_open3x)).into(stepOneImage);
        Glide.with(getContext()).load(Integer.valueOf(R.drawable.pic_recorder_cloud_13x)).into(stepTwoImage);
        // The dots are built before the adapter is attached, so the first dot is already lit when
        // page 0 appears.
        initIndicators();
        viewPager.setAdapter(new CloudPagerAdapter());
    }

    private void initIndicators() {
        // With no pages there are no dots to draw.
        if (pages == null || pages.size() <= 0) {
            return;
        }
        // Clearing first keeps a repeat call from adding duplicate dots.
        pointContainer.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            // Each dot is 10 dp square, and every dot after the first gets a 10 dp left margin as
            // spacing; the first starts white to match page 0.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 10), ScreenUtils.dp2px(getContext(), 10));
            View indicator = new View(getContext());
            if (i == 0) {
                indicator.setBackground(getContext().getResources().getDrawable(R.drawable.shape_circle_white));
            } else {
                layoutParams.leftMargin = ScreenUtils.dp2px(getContext(), 10);
                indicator.setBackground(getContext().getResources().getDrawable(R.drawable.shape_circle_black_40));
            }
            pointContainer.addView(indicator, layoutParams);
        }
    }

    class CloudPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page views are their own keys, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is added again on each call, so destroyItem must remove it
            // first, since addView fails for a view that already has a parent.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in pages for reuse.
            container.removeView((View) object);
        }

    }


}
