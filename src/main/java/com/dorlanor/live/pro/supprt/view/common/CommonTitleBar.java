/*
 * Inflates a title bar layout with a back area, a title and an optional right area holding text
 * and an icon. It configures these from XML attributes and colors the status bar. The constructor
 * finds the child views, then reads the attributes, which also sets up the immersive status bar,
 * and finally installs the default back click. A back click goes to a registered
 * BackOnClickListener if there is one and otherwise finishes the hosting activity. The context
 * must be an Activity, since it is cast to one here and again when styling the status bar.
 */
package com.dorlanor.live.pro.supprt.view.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;

public class CommonTitleBar extends LinearLayout {

    private TextView titleView;
    private LinearLayout backLayout;
    private BackOnClickListener backClickListener;
    private ImageView rightImage;
    public LinearLayout rightLayout;
    private RelativeLayout titleLayout;
    private TextView rightText;
    private ImmersionBar immersionBar;
    private Activity activity;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast throws ClassCastException when the view is created with a context that is not
        // an Activity.
        activity = (Activity) context;
        View rootView = View.inflate(context, R.layout.common_title_bar, this);
        titleView = rootView.findViewById(R.id.tv_title);
        backLayout = rootView.findViewById(R.id.ll_back);
        rightImage = findViewById(R.id.iv_right);
        rightLayout = findViewById(R.id.ll_right);
        titleLayout = findViewById(R.id.rl_title);
        rightText = findViewById(R.id.tv_right);

        initAttributes(context, attrs);
        // Runs after initAttributes; a listener set later through setLeftClickListener overrides
        // this one.
        setupBackClick();

    }

    private void setupBackClick() {
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setBackOnClickListener takes effect
                // whenever it is called.
                if (backClickListener != null) {
                    backClickListener.onBackClick();
                } else {
                    // 返回事件处理在这里
                    activity.finish();
                }
            }
        });
    }

    /**
     * 设置右边按钮的监听
     */
    public void setRightClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    /**
     * 设置左边返回按钮的监听
     */
    public void setLeftClickListener(OnClickListener listener) {
        // This replaces the default handler, so neither BackOnClickListener nor finish runs
        // afterwards.
        backLayout.setOnClickListener(listener);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);

        // Styleable indices: 3 is the title, 0 shows the right area, 1 is its text, 2 its text
        // color resource and 4 its image resource.
        String title = typedArray.getString(3);
        titleView.setText(title);
        boolean isShowRight = typedArray.getBoolean(0,false);
        // When the flag is false, the right area keeps its visibility from the layout and the
        // other right-side attributes are ignored.
        if(isShowRight){
            rightLayout.setVisibility(VISIBLE);
            String rightTitle = typedArray.getString(1);
            // -1 marks an unset resource, in which case the layout's default text color stays.
            int rightColor = typedArray.getResourceId(2,-1);
            if(rightColor != -1){
                rightText.setTextColor(getResources().getColor(rightColor));
            }
            // The text is hidden when empty, and the image is shown only when a resource is given,
            // so either one, both or neither can appear.
            if(TextUtils.isEmpty(rightTitle)){
                rightText.setVisibility(GONE);
            }else {
                rightText.setText(rightTitle);
            }

            int rightId = typedArray.getResourceId(4,-1);
            if(rightId != -1){
                rightImage.setVisibility(VISIBLE);
                rightImage.setImageResource(rightId);
            }else {
                rightImage.setVisibility(GONE);
            }
        }

        // Recycling must come after every read, because the TypedArray cannot be used afterwards.
        typedArray.recycle();

        // 设置状态栏颜色，并用titleLayout进行适配
        initImmersionBar((Activity) context);
    }


    /**
     * 设置状态栏颜色
     */
    private void initImmersionBar(Activity activity) {
        immersionBar = ImmersionBar.with(activity).statusBarColor(R.color.black_3);
        immersionBar.init();
        // ImmersionBar.setTitleBar adjusts titleLayout so its content sits below the status bar.
        ImmersionBar.setTitleBar(activity, titleLayout);
        ScreenUtils.adaptScreen(activity);
    }


    /**
     * 设置title的名字
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置右边的显示文字
     */
    public void setRightStr(String str) {
        rightLayout.setVisibility(VISIBLE);
        // Overrides any color set from XML with the system color, and makes the text visible even
        // if it was hidden during attribute setup.
        rightText.setTextColor(getResources().getColor(R.color.system_color));
        rightText.setText(str);
        rightText.setVisibility(VISIBLE);
    }

    /**
     * 返回按钮点击监听器
     */
    public void setBackOnClickListener(BackOnClickListener backOnClickListener) {
        this.backClickListener = backOnClickListener;
    }

    /**
     * 切换返回按钮的显示与否
     */
    public void setShowBackBtn(boolean isShow) {
        if (isShow) {
            backLayout.setVisibility(VISIBLE);
        } else {
            backLayout.setVisibility(GONE);
        }
    }

    /**
     * 回退按钮点击
     */
    public interface BackOnClickListener {
        void onBackClick();
    }
}
