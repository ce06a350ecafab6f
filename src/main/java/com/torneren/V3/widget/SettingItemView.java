package com.torneren.V3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * One row of a settings page: a title (android:text), an optional subtitle, a value on the right
 * and a switch. The switch shows once the row is used as a toggle; the value once one is set.
 */
public class SettingItemView extends LinearLayout {
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView valueView;
    private final Switch toggleButton;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        subTitleView = new TextView(context);
        subTitleView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(subTitleView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        valueView = new TextView(context);
        valueView.setVisibility(GONE);
        addView(valueView);
        toggleButton = new Switch(context);
        toggleButton.setVisibility(GONE);
        addView(toggleButton);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                titleView.setText(title);
            }
        }
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(VISIBLE);
    }

    public void setSettingItemValue(String value) {
        valueView.setText(value);
        valueView.setVisibility(VISIBLE);
    }

    public void setSettingItemValue(int resId) {
        setSettingItemValue(getContext().getString(resId));
    }

    public String getSettingItemValue() {
        return valueView.getText().toString();
    }

    public void setToggleChecked(boolean checked) {
        toggleButton.setVisibility(VISIBLE);
        toggleButton.setChecked(checked);
    }

    public boolean getToggleStatus() {
        return toggleButton.isChecked();
    }

    public void toggle() {
        toggleButton.setVisibility(VISIBLE);
        toggleButton.toggle();
    }

    public void setToggleBtnCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        toggleButton.setVisibility(VISIBLE);
        toggleButton.setOnCheckedChangeListener(listener);
    }

    /** A click on the row (or on its switch) goes to the listener with this row as the view. */
    public void setOnItemClickListener(final View.OnClickListener listener) {
        setOnClickListener(listener);
        // The switch leaves its taps to the row, whose listener changes it.
        toggleButton.setClickable(listener == null);
    }
}
