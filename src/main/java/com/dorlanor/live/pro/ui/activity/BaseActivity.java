/*
 * Gives activities a shared screen frame: a common layout with a toolbar that holds center, left
 * and right texts plus two right images, and a FrameLayout that receives the subclass content.
 * onCreate runs a fixed sequence: inflate the content, bind views with ButterKnife, reset the
 * title bar, call the onToolbarReady and initViews hooks, then style the status and navigation
 * bars. Afterwards subclasses reshape the toolbar through the setters, which toggle visibility so
 * that right text and right images are shown in turn. They also register listener interfaces that
 * the click handlers forward to.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ScreenUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the subclass content, which is added at index 0 so it is drawn beneath any other
     * children of this layout.
     */
    FrameLayout mainLayout;
    public TextView centerText, leftText, rightText;
    public ImageView rightImage, rightImageSecond;
    public Toolbar toolbar;
    public View toolbarDivider;
    /**
     * Holds the application context rather than this activity.
     */
    public Context context;
    protected ImmersionBar immersionBar;
    /**
     * The view placed in mainLayout, either inflated from getLayoutResId or returned by
     * getCustomView. It is null when neither gives one, and setTopMargins then moves only the
     * toolbar.
     */
    private View contentView;
    protected ViewDataBinding dataBinding;
    /**
     * The bundle passed to onCreate, kept for subclasses; it is null on a fresh start.
     */
    protected Bundle savedState;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        savedState = savedInstanceState;
        context = getApplicationContext();
        mainLayout = (FrameLayout) findViewById(R.id.main);
        centerText = (TextView) findViewById(R.id.centerText);
        leftText = (TextView) findViewById(R.id.leftText);
        rightText = (TextView) findViewById(R.id.rightText);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        rightImageSecond = (ImageView) findViewById(R.id.iv_right0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarDivider = findViewById(R.id.toolbar_divider);
        if (getLayoutResId() != 0) {
            contentView = getLayoutInflater().inflate(getLayoutResId(), null, false);
        }
        View customView = getCustomView();
        // A custom view replaces the inflated layout when both are given, and the inflated one is
        // dropped.
        if (customView != null) {
            contentView = customView;
        }
        if (contentView != null) {
            // FrameLayout converts these plain params into its own margin-capable params, which
            // the casts in setTopMargins rely on.
            mainLayout.addView(contentView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Binding after the content is added lets ButterKnife find views from the subclass layout,
        // so initViews can use the bound fields.
        ButterKnife.bind(this);
        toolbar.setTitle("");
        toolbar.setTitleTextAppearance(this, R.style.ToolBarTitle);
        // Resets to the default bar before onToolbarReady, so changes a subclass makes there are
        // not overwritten.
        showDefaultTitleBar();
        onToolbarReady(toolbar);
        setSupportActionBar(toolbar);
        setupClickListeners();
        initViews();

        // First initialised with plain colors, then setupImmersionBar initialises it again with
        // the toolbar as title bar; subclasses override setupImmersionBar to change that second
        // step.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.white).navigationBarColor(R.color.black_3).init();
        setupImmersionBar();

        ScreenUtils.setStatusBarLightMode(this);
        // Runs last, so the left text becomes visible with the back icon even though
        // showDefaultTitleBar hid it.
        setLeftIcon(R.drawable.bt_back_scan);
    }

    @Override
    protected void onDestroy() {
        // Unbinds views and releases the immersion bar before super.onDestroy.
        ButterKnife.unbind(this);
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }

    public void setupImmersionBar() {
        immersionBar.titleBar(R.id.toolbar).statusBarColor(R.color.white).navigationBarColor(R.color.black_3).init();
    }

    /**
     * Each handler reads its listener field at click time, so listeners may be set after this
     * runs, and an unset listener makes the click do nothing. Both rightImage and rightText report
     * through rightTextClick, while the navigation icon and center text call overridable methods.
     */
    public void setupClickListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick();
            }
        });

        centerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCenterTextClick();
            }
        });

        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftTextClick != null) {
                    leftTextClick.onLeftTextClick();
                }
            }
        });

        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightTextClick != null) {
                    rightTextClick.onRightClick();
                }
            }
        });
        rightImageSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secondRightImageClick != null) {
                    secondRightImageClick.onSecondRightImageClick();
                }
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightTextClick != null) {
                    rightTextClick.onRightClick();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the analytics call in onResume.
        MobclickAgent.onPause(this);
    }

    private AppCompatActivity resumedActivity;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        this.resumedActivity = this;
    }

    public void onActivityResumed() {

    }

    public void onActivityPaused() {

    }


    public void addMainView(View v, int index) {
        mainLayout.addView(v, index);
    }

    /**
     * alpha is cut to an int and used directly as Drawable alpha, so the useful range is 0
     * (transparent) to 255 (opaque). Both the toolbar and divider backgrounds must be non-null.
     */
    public void setToolbarAlpha(float alpha) {
        Drawable drawa = toolbar.getBackground();
        Drawable drawaDivider = toolbarDivider.getBackground();
        drawa.setAlpha((int) alpha);
        drawaDivider.setAlpha((int) alpha);
    }

    private int topMargin = 0;

    /**
     * Both casts rely on margin-capable layout params; the content margin is skipped when there is
     * no content view.
     */
    public void setTopMargins(int titleTopMargin, int contentTopMargin) {
        FrameLayout.MarginLayoutParams params = (FrameLayout.MarginLayoutParams) toolbar.getLayoutParams();
        params.topMargin = titleTopMargin;
        toolbar.setLayoutParams(params);
        if (contentView != null) {
            FrameLayout.MarginLayoutParams childParams = (FrameLayout.MarginLayoutParams) contentView.getLayoutParams();
            childParams.topMargin = contentTopMargin;
            contentView.setLayoutParams(childParams);
        }
    }

    /**
     * Null until set, and clicks on the matching views are ignored while null.
     */
    protected OnLeftTextClick leftTextClick;
    protected OnRightTextClick rightTextClick;
    protected OnSecondRightImageClick secondRightImageClick;

    public void setLeftTextClick(OnLeftTextClick listener) {
        this.leftTextClick = listener;
    }

    public void setRightTextClick(OnRightTextClick listener) {
        this.rightTextClick = listener;
    }

    public void setSecondRightImageClick(OnSecondRightImageClick listener) {
        this.secondRightImageClick = listener;
    }

    public interface OnLeftTextClick {
        void onLeftTextClick();
    }

    public interface OnRightTextClick {
        void onRightClick();
    }

    public interface OnSecondRightImageClick {
        void onSecondRightImageClick();
    }


    /**
     * Restores the defaults, then clears the texts and hides the whole bar with zero margins; the
     * final setRightText("") also hides both right images.
     */
    public void resetTitleBar() {
        showDefaultTitleBar();
        setCenterText("");
        setLeftText("");
        setToolbarAlpha(0);
        hideTitleBar();
        setRightText("");
    }

    /**
     * Zeroes both top margins so the content starts at the top once the toolbar is gone.
     */
    public void hideTitleBar() {
        setTopMargins(0, 0);
        toolbar.setVisibility(View.GONE);
        toolbarDivider.setVisibility(View.GONE);
    }


    public abstract int getLayoutResId();


    public abstract void onToolbarReady(Toolbar toolbar);

    public void onNavigationClick() {

    }

    public void onTitleBarReady() {

    }

    public abstract void initViews();


    public void onCenterTextClick() {

    }

    public void setCenterText(int resourceId) {
        setCenterText(getResources().getString(resourceId));
    }

    public void setCenterText(String text) {
        centerText.setVisibility(View.VISIBLE);
        centerText.setText(text);
    }

    public void setLeftText(int resourceId) {
        setLeftText(getResources().getString(resourceId));
    }

    public void setLeftText(String text) {
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(text);
    }

    /**
     * Empty or null text hides the right text. In either case both right images are hidden and the
     * color is reset to system_color, which overrides an earlier setRightTextColor.
     */
    public void setRightText(String text) {
        rightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightText.setText(text);
        rightImage.setVisibility(View.GONE);
        rightImageSecond.setVisibility(View.GONE);
        rightText.setTextColor(getResources().getColor(R.color.system_color));

    }

    /**
     * Shows only the primary right image, while setRightImages shows both; each one hides the
     * right text.
     */
    public void setRightImage(int image) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(image);
        rightText.setVisibility(View.GONE);
        rightImageSecond.setVisibility(View.GONE);
    }

    public void setRightImages(int secondImage, int image) {
        rightImageSecond.setVisibility(View.VISIBLE);
        rightImageSecond.setImageResource(secondImage);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(image);
        rightText.setVisibility(View.GONE);
    }


    /**
     * Takes a color value, not a resource id, unlike the reset in setRightText.
     */
    public void setRightTextColor(int colorId) {
        rightText.setTextColor(colorId);
    }


    public void setLeftIcon(int iconId) {
        leftText.setVisibility(View.VISIBLE);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), iconId, null);
        // setCompoundDrawables draws nothing without bounds, so they are set here to a third of
        // the drawable's minimum size; for example, 96×96 becomes 32×32.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() / 3, drawable.getMinimumHeight() / 3);
        leftText.setCompoundDrawables(drawable, null, null, null);
    }

    public void setRightIcon(int iconId) {
        rightText.setVisibility(View.VISIBLE);
        // Clears the text so that only the icon shows; the bounds use the full minimum size.
        rightText.setText(null);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), iconId, null);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightText.setCompoundDrawables(drawable, null, null, null);
    }


    public void setCenterIcon(int iconId) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), iconId, null);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Places the icon on the right side of the center text.
        centerText.setCompoundDrawables(null, null, drawable, null);
    }

    public void addCenterView(View v) {
        // Every existing toolbar child is removed first, so this view becomes the toolbar's only
        // child.
        toolbar.removeAllViews();
        ViewGroup parent = (ViewGroup) v.getParent();
        // A view that already has a parent cannot be added to another, so it is detached first.
        if (parent != null) {
            parent.removeView(v);
        }
        toolbar.addView(v);
    }

    /**
     * Makes the toolbar visible and opaque on white, shows the center text and clears and hides
     * the left and right texts; the right images keep their current state.
     */
    public void showDefaultTitleBar() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundResource(R.color.white);
        setToolbarAlpha(255);

        centerText.setVisibility(View.VISIBLE);

        leftText.setText(null);
        leftText.setVisibility(View.GONE);

        rightText.setText(null);
        rightText.setVisibility(View.GONE);
    }

    public TextView getCenterText() {
        return centerText;
    }

    public int getTopMargin() {
        return topMargin;
    }

    /**
     * Returns null by default; a non-null view replaces the layout from getLayoutResId.
     */
    public View getCustomView() {
        return null;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
