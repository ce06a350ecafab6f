/*
 * Builds a menu row by inflating recoder_center_menu into this LinearLayout, then applies the
 * CloudCenterMenuView styleable attributes from XML to the icon, title, enter_into text, subtitle,
 * divider line and arrow. Each constructor inflates the layout and calls initViews before
 * parseAttributes, because parsing writes straight into the child views that initViews caches. The
 * arrow flag is the one value that parsing only records; the constructor applies it afterwards.
 * Later changes go through the public setters.
 */
package com.torneren.V3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.V3.R;

public class CloudCenterMenuView extends LinearLayout {

    private Context context;

    private ImageView menuIcon, leftArrow;

    private TextView menuTitle, enterInto, subTitleView;

    private String subTitle;

    private LinearLayout menuLayout;

    /**
     * leftArrowShow starts true and stays true unless left_arrow_show is set; showLine and
     * useSubTitle start false.
     */
    private boolean showLine, useSubTitle, leftArrowShow = true;

    private View line, circlePoint;

    /**
     * Passes 0 as the default style, so only attrs and the theme supply values.
     */
    public CloudCenterMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.recoder_center_menu, this);
        initViews();
        parseAttributes(context, attrs, 0);
        // Must follow parseAttributes, which only records the flag.
        if (leftArrowShow) {
            this.leftArrow.setVisibility(VISIBLE);
        } else {
            this.leftArrow.setVisibility(GONE);
        }
    }

    public CloudCenterMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        // This constructor passes attrs and defStyleAttr to super and applies leftArrowShow
        // after parsing, like the two-argument constructor.
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.recoder_center_menu, this);
        initViews();
        parseAttributes(context, attrs, defStyleAttr);
        this.leftArrow.setVisibility(leftArrowShow ? VISIBLE : GONE);
    }

    /**
     * Must run after inflation, since it looks the children up inside this view.
     */
    protected void initViews() {
        circlePoint = findViewById(R.id.circle_point);
        leftArrow = (ImageView) findViewById(R.id.left_arrow);
        menuIcon = (ImageView) findViewById(R.id.menu_icon);
        menuTitle = (TextView) findViewById(R.id.menu_title);
        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        enterInto = (TextView) findViewById(R.id.enter_into);
        subTitleView = (TextView) findViewById(R.id.menu_sub_title);
        line = findViewById(R.id.line);
    }

    public void setMenuMsg(String msg) {
        menuTitle.setText(msg);
    }

    public void setMenuTitleColor(int color) {
        menuTitle.setTextColor(color);
    }

    /**
     * Trims surrounding whitespace, so a title of " Home " is returned as "Home".
     */
    public String getMeunMsg() {
        return this.menuTitle.getText().toString().trim();
    }

    /**
     * Loops over getIndexCount, so only attributes that are actually set are visited and the rest
     * keep the inflated layout's values; null attrs change nothing.
     */
    private void parseAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CloudCenterMenuView, defStyle, 0);
            for (int i = 0; i < array.getIndexCount(); i++) {
                int attr = array.getIndex(i);
                if (attr == R.styleable.CloudCenterMenuView_menu_icon) {
                    // The fallback id applies only if the attribute holds no resource reference.
                    menuIcon.setImageResource(array.getResourceId(attr, R.mipmap.activity_welcome_default_bg));

                } else if (attr == R.styleable.CloudCenterMenuView_menu_title) {
                    menuTitle.setText(array.getString(attr));

                } else if (attr == R.styleable.CloudCenterMenuView_menu_state) {
                    menuLayout.setBackgroundResource(array.getResourceId(attr, R.color.color_black));

                } else if (attr == R.styleable.CloudCenterMenuView_menu_show) {
                    // false hides enter_into with GONE, so it takes no space.
                    enterInto.setVisibility(array.getBoolean(attr, false) ? VISIBLE : GONE);

                } else if (attr == R.styleable.CloudCenterMenuView_menu_str) {
                    enterInto.setText(array.getString(attr));
                    // Setting menu_str also clears every compound drawable on enter_into.
                    enterInto.setCompoundDrawables(null, null, null,null );

                } else if (attr == R.styleable.CloudCenterMenuView_left_arrow_show) {
                    leftArrowShow = array.getBoolean(R.styleable.CloudCenterMenuView_left_arrow_show, true);

                } else if (attr == R.styleable.CloudCenterMenuView_subTitle) {
                    subTitle = array.getString(R.styleable.CloudCenterMenuView_subTitle);
                    subTitleView.setText(subTitle);
                } else if (attr == R.styleable.CloudCenterMenuView_showLine) {
                    // showLine and show_bottom_line drive the same line view. show_bottom_line can
                    // only show it, while showLine can also hide it, so with showLine false and
                    // show_bottom_line true the result depends on which index is visited last.
                    showLine = array.getBoolean(R.styleable.CloudCenterMenuView_showLine, false);
                    if (showLine) {
                        line.setVisibility(View.VISIBLE);
                    } else {
                        line.setVisibility(View.GONE);
                    }
                } else if (attr == R.styleable.CloudCenterMenuView_menu_use_subtitle) {
                    // false leaves subTitleView's visibility as inflated rather than hiding it.
                    useSubTitle = array.getBoolean(R.styleable.CloudCenterMenuView_menu_use_subtitle, false);
                    if (useSubTitle) {
                        subTitleView.setVisibility(VISIBLE);
                    }
                } else if (attr == R.styleable.CloudCenterMenuView_show_bottom_line) {
                    if (array.getBoolean(R.styleable.CloudCenterMenuView_show_bottom_line, false)) {
                        line.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    public void setMenuIcon(int resId) {
        menuIcon.setImageResource(resId);
    }

    /**
     * Changes the text only; unlike setRightEnterInto, it leaves the visibility alone.
     */
    public void setStr(String str) {
        enterInto.setText(str);
    }

    public void setSubTitle(String str) {
        subTitleView.setText(str);
    }

    public void setRightEnterInto(String str){
        enterInto.setVisibility(VISIBLE);
        enterInto.setText(str);
    }

    public void showCirclePoint(){
        // Nothing in this class hides the point again.
        circlePoint.setVisibility(VISIBLE);
    }

    public void setStrvisible(int visibility) {
        enterInto.setVisibility(visibility);
    }
}
