/*
 * Builds a menu row by inflating its layout into this LinearLayout and exposing an icon, a title,
 * a subtitle, a right-side text, an arrow and a divider line. Each constructor inflates first,
 * then looks up the child views, then applies the XML attributes to them. The arrow setting is
 * applied last, because applyAttributes writes into the children but only records the arrow flag.
 * The public setters change the same child views later.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class CenterMenuView extends LinearLayout {
    private TextView titleView;
    private ImageView iconView;
    private LinearLayout menuLayout;
    private TextView enterIntoView;
    private TextView subTitleView;
    private ImageView leftArrowView;
    private String subTitleText;
    private Context context;
    private View lineView;
    private boolean lineVisible;
    private boolean subTitleVisible;
    /**
     * Defaults to true, so the arrow shows unless the XML sets its attribute to false.
     */
    private boolean arrowVisible = true;

    /**
     * This is the constructor XML inflation calls; it reads attributes with no default style.
     */
    public CenterMenuView(Context context, AttributeSet defStyleAttr) {
        super(context, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.recoder_center_menu, this);
        initViews();
        applyAttributes(context, defStyleAttr, 0);
        if (arrowVisible) {
            leftArrowView.setVisibility(VISIBLE);
        } else {
            leftArrowView.setVisibility(GONE);
        }
    }

    public CenterMenuView(Context context, AttributeSet defStyle, int defStyleAttr) {
        // This constructor does not store context. arrowVisible is applied after the attributes
        // are read.
        super(context, defStyle);
        LayoutInflater.from(context).inflate(R.layout.recoder_center_menu, this);
        initViews();
        // defStyleAttr is used as the default style attribute when reading attributes, although
        // the superclass is built from the two-argument form.
        applyAttributes(context, defStyle, defStyleAttr);
        leftArrowView.setVisibility(arrowVisible ? VISIBLE : GONE);
    }

    /**
     * Must run after inflation, since the ids are looked up among the inflated children, and
     * before applyAttributes, which writes into them.
     */
    protected void initViews() {
        leftArrowView = (ImageView) findViewById(R.id.left_arrow);
        iconView = (ImageView) findViewById(R.id.menu_icon);
        titleView = (TextView) findViewById(R.id.menu_title);
        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        enterIntoView = (TextView) findViewById(R.id.enter_into);
        subTitleView = (TextView) findViewById(R.id.menu_sub_title);
        lineView = findViewById(R.id.line);
    }

    /**
     * 设置标题
     */
    public void setMenuMsg(String str) {
        titleView.setText(str);
    }

    /**
     * 设置标题文字颜色
     */
    public void setMenuTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 获取标题
     */
    public String getMeunMsg() {
        // The title is trimmed of surrounding whitespace, so it can differ from the text given to
        // setMenuMsg.
        return titleView.getText().toString().trim();
    }

    /**
     * getIndex returns only the attributes present, so any attribute left out of the XML keeps the
     * layout's default. Each case is a position in the CenterMenuView styleable array: icon,
     * title, background, right-text visibility, right text, arrow, subtitle text, line visibility
     * and subtitle visibility.
     */
    private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.CenterMenuView, defStyle, 0);

            // getIndex is called up to a.getIndexCount() times, covering only the resolved
            // CenterMenuView attributes.
            for (int i = 0; i < a.getIndexCount(); i++) {
                int attr = a.getIndex(i);
                switch (attr) {
                    case 0:
                        iconView.setImageResource(a.getResourceId(attr, R.mipmap.ic_user));
                        break;
                    case 1:
                        titleView.setText(a.getString(attr));
                        break;
                    case 2:
                        menuLayout.setBackgroundResource(a.getResourceId(attr, R.color.black_29));
                        break;
                    case 3:
                        boolean showEnterInfo = a.getBoolean(attr, false);
                        enterIntoView.setVisibility(showEnterInfo ? VISIBLE : GONE);
                        break;
                    case 4:
                        enterIntoView.setText(a.getString(attr));
                        // Setting the right text also clears every compound drawable on that
                        // TextView.
                        enterIntoView.setCompoundDrawables(null, null, null, null);
                        break;
                    case 5:

                        // Only recorded here; the constructor applies it to the arrow view after
                        // this method returns.
                        arrowVisible = a.getBoolean(5, true);
                        break;
                    case 6:
                        subTitleText = a.getString(6);
                        subTitleView.setText(subTitleText);
                        break;
                    case 7:
                        lineVisible = a.getBoolean(7, false);
                        if (lineVisible) {
                            lineView.setVisibility(VISIBLE);
                        } else {
                            lineView.setVisibility(GONE);
                        }
                        break;
                    case 8:
                        // This case can only show the subtitle; false leaves the visibility the
                        // layout gave it.
                        subTitleVisible = a.getBoolean(8, false);
                        if (subTitleVisible) {
                            subTitleView.setVisibility(VISIBLE);
                        }
                        break;
                }

            }
            a.recycle();
        }
    }

    /**
     * 设置icon
     */
    public void setMenuIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setStr(String str) {
        enterIntoView.setText(str);
    }


    /**
     * 设置子标题
     */
    public void setSubTitle(String str) {
        subTitleView.setText(str);
    }
    /**
     * Makes the right text visible as well as setting it, unlike setStr, which only sets the text.
     */
    public void setRightEnterInto(String st ) {
        enterIntoView.setVisibility(VISIBLE);
        enterIntoView.setText(st);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setStrvisible(int visibility) {
        enterIntoView.setVisibility(visibility);
    }
}
