/*
 * Provides a full-screen guide screen whose subclasses supply the page images and decide what the
 * enter button does. onCreate inflates the navi layout and looks up the pager, the dot row, the
 * moving red dot and the enter button; a subclass then calls setImages once with its image ids.
 * setImages builds one image page and one dot per id, binds them through NaviViewPagerAdapter, and
 * wires a page listener. That listener slides the red dot and shows the enter button on the last
 * page. The dot spacing is measured after the first layout pass and stored in pageOffset, which
 * the scroll callback reads.
 */
package com.xj.common_lib.widget.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xj.common_lib.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public abstract class NaviActivity extends Activity{

    public ViewPager viewPager=null;
    public NaviViewPagerAdapter pagerAdapter = null;
    public List<View> pages = new ArrayList<>();
    LinearLayout pointGroup;
    ImageView redPoint;
    /**
     * Pixel distance between neighbouring dots; it stays 0 until the first layout, so the red dot
     * does not move before then.
     */
    int pageOffset=0;                   //红点偏移量
    int dotSize=0;
    public TextView enterButton;
    private boolean initialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.navi);

        viewPager = (ViewPager)findViewById(R.id.navi_viewpager);
        enterButton = (TextView)findViewById(R.id.tv_into);
        pointGroup = (LinearLayout)findViewById(R.id.linearpointgroup);
        redPoint = (ImageView) findViewById(R.id.ivredpoint);
        dotSize= DensityUtil.dip2px(10.0F);
    }

    /**
     * 设置引导页图片列表
     * @param resIds 图片资源id数组
     */
    public void setImages(int[] resIds) {
        //一、加载数据
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(-1, -1);
        // Calling setImages again appends to pages and pointGroup instead of replacing them.
        for (int index = 0; index < resIds.length; index++) {
            ImageView image = new ImageView(this);
            image.setBackgroundColor(getResources().getColor(android.R.color.white));
            image.setLayoutParams(rl);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(resIds[index]);
            pages.add(image);

            ImageView point = new ImageView(this);
            point.setBackgroundResource(R.drawable.circle_white);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(dotSize, dotSize);
            // The first dot gets no left margin, so if dotSize were 10 the dot lefts would be 0,
            // 20, 40 and so on.
            if (index != 0) {
                ll.leftMargin = dotSize;
            }
            point.setLayoutParams(ll);
            pointGroup.addView(point);
        }
        pagerAdapter = new NaviViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);

        //二、设置滑动监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //判断是否是最后一页
                if (position == pages.size() - 1) {
                    // Only the last page shows the enter button; every other page hides it with
                    // GONE.
                    enterButton.setVisibility(View.VISIBLE);
                } else {
                    enterButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The red dot's margin follows the drag: with pageOffset 20, position 1 and
                // positionOffset 0.5 it is 20*1 + 20*0.5 = 30.
                int leftMargin = (int) (pageOffset * position + pageOffset * positionOffset);
                // Assumes redPoint sits in a RelativeLayout, because its params are cast to
                // RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redPoint.getLayoutParams();
                params.leftMargin = leftMargin;
                redPoint.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state)
                {
                    case ViewPager.SCROLL_STATE_DRAGGING:     //移动
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:         //空闲
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:    //放手
                        break;

                }
            }

        });

        //三、设置按钮点击监听器
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnterClicked();
            }
        });

        //四.全局内容
        redPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the offset is measured only
                // once.
                redPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Needs at least two images, since child 1 of the dot row is read; the gap equals
                // one dot width plus one margin.
                pageOffset = pointGroup.getChildAt(1).getLeft() - pointGroup.getChildAt(0).getLeft();//小红点滑动距离;
            }
        });
    }

    /**
     * Called on each click of the enter button, which only becomes visible on the last page.
     */
    public abstract void onEnterClicked() ;
}
