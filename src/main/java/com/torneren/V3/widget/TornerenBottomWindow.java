/*
 * Builds a full-width bottom popup from view_file_bottom_window with a left action, a right button
 * and a centre count label. In select mode the left ImageButton shows and the left label hides;
 * otherwise it is the reverse. Both left views forward clicks to the same listener, so either mode
 * reaches it.
 */
package com.torneren.V3.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.util.Views;

public class TornerenBottomWindow extends PopupWindow {

    private Context context;

    private TextView centerText;
    private TextView leftText;

    private ImageButton leftButton;
    private ImageButton rightButton;

    public TornerenBottomWindow(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * 初始化布局
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_file_bottom_window, null);
        leftButton = Views.findViewById(view, R.id.bottom_left_button);
        rightButton = Views.findViewById(view, R.id.bottom_right_button);
        centerText = Views.findViewById(view, R.id.bottom_center_text);
        leftText = Views.findViewById(view, R.id.bottom_left_text);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A ColorDrawable with no colour set is transparent, so only the inflated layout shows.
        setBackgroundDrawable(new ColorDrawable());
        setTouchable(true);
        // Touches outside the window are not handled by the popup, so they do not dismiss it.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.style_bottom_window_animation);
    }

    /**
     * 设置选择模式/否则为功能选择
     * @param isSelectMode true: 选择模式
     */
    public void setSelectMode(boolean isSelectMode) {
        leftText.setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
        leftButton.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置选择数目
     * @param selectCount 已选数目
     */
    public void setSelectCount(int selectCount) {
        // Formats file_has_select_count with selectCount as its argument.
        centerText.setText(context.getString(R.string.file_has_select_count, selectCount));
    }

    /**
     * 设置左边显示的文字
     */
    public void setLeftText(int res) {
        leftText.setText(res);
    }

    /**
     * 设置点击事件
     */
    public void setClickListeners(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Both left views share leftListener, so the same handler runs whichever one setSelectMode
        // left visible.
        leftButton.setOnClickListener(leftListener);
        leftText.setOnClickListener(leftListener);
        rightButton.setOnClickListener(rightListener);
    }
}
