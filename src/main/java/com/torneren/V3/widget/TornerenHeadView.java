/*
 * Provides a white title bar from view_torneren_head with a left area, a centre title and a right
 * text or image. The right side takes one resource id, tried first as a drawable and then as a
 * string. Click listeners go on both views of each side, so clicks work whichever one is showing.
 */
package com.torneren.V3.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.util.Views;
import com.gyf.barlibrary.ImmersionBar;

public class TornerenHeadView extends RelativeLayout {


    /**
     * Public so callers can restyle these views directly.
     */
    public TextView titleTextView, leftTextView, rightTextView;

    public ImageView leftButton, rightButton;

    private RelativeLayout parentLayout;//总控件
    private LinearLayout leftButtonLayout;

    private ImmersionBar immersionBar;

    public TornerenHeadView(Context context) {
        this(context, null);
    }

    public TornerenHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TornerenHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.view_torneren_head, this);

        parentLayout = Views.findViewById(view, R.id.parent);
        leftTextView = Views.findViewById(view, R.id.head_left_tv);
        titleTextView = Views.findViewById(view, R.id.head_title_tv);
        rightTextView = Views.findViewById(view, R.id.head_right_tv);
        leftButton = Views.findViewById(view, R.id.head_left_button);
        leftButtonLayout = Views.findViewById(view, R.id.left_button);
        rightButton = Views.findViewById(view, R.id.head_right_button);
        // inflate with this as the root returns this view, so the white background goes on the bar
        // itself.
        view.setBackgroundResource(R.color.color_white);

    }

    /**
     * Returning true consumes every touch on the bar, so taps on its empty parts don't reach views
     * behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setLeftAndCenterDetail(int leftId, int titleId) {
        setLeftDetail(leftId);
        setCenterDetail(titleId);
    }

    public void setDetails(int leftId, int titleId, int rightId) {
        setLeftDetail(leftId);
        setCenterDetail(titleId);
        setRightDetail(rightId);

    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftTextView.setOnClickListener(listener);
        // The listener goes on the left_button container, not the leftButton image, so the whole
        // container area is clickable.
        leftButtonLayout.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
    }

    public void setLeftDetail(int id) {
    }

    public void setLeftDetail(String str) {
        leftTextView.setText(str);
        leftTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置toolbar中间内容
     */
    public void setCenterDetail(int id) {
        // An id that is not a string throws Resources.NotFoundException here; only the right side
        // catches lookup failures.
        setCenterDetail(getResources().getString(id));

    }

    /**
     * 设置toolbar中间内容
     */
    public void setCenterDetail(String centerText) {
        this.titleTextView.setText(centerText);
    }

    /**
     * 设置toolbar右侧内容
     */
    public void setRightDetail(int id) {
        // Ids of 0 or less change nothing. A positive id is tried as a drawable first; for a
        // string id getDrawable fails, rightButton goes INVISIBLE, and the text is set instead.
        if (id > 0 && !setImageFromRes(rightButton, id)) {
            setTextFromRes(rightTextView, id);
        }
    }
    public void setRightImageRes(int id){
        // Sets the image source, whereas setRightDetail(int) sets the drawable as the background.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(id);
    }

    /**
     * 设置toolbar右侧内容
     */
    public void setRightDetail(String rightText) {
        this.rightTextView.setText(rightText);
        this.rightTextView.setTextColor(getResources().getColor(R.color.system_color));
        this.rightTextView.setVisibility(View.VISIBLE);
    }
    public void hideRightDetail() {
        // GONE frees the space, while the failed lookups below use INVISIBLE, which keeps it.
        this.rightTextView.setVisibility(View.GONE);
        this.rightButton.setVisibility(View.GONE);
    }

    /**
     * Returns true only when text was set; on failure the view keeps its layout space but is
     * invisible.
     */
    private boolean setTextFromRes(TextView textView, int id) {
        if (id <= 0) {
            textView.setVisibility(View.INVISIBLE);
            return false;
        }

        // Shown before the lookup and hidden again if the lookup returns null.
        textView.setVisibility(View.VISIBLE);
        String text = getStringFromResId(id);
        if (null == text) {
            textView.setVisibility(View.INVISIBLE);
            return false;
        }

        textView.setText(text);
        return true;
    }

    private boolean setImageFromRes(ImageView imageView, int id) {
        if (id <= 0) {
            imageView.setVisibility(View.INVISIBLE);
            return false;
        }
        imageView.setVisibility(View.VISIBLE);
        Drawable drawable = getDrawableFromResId(id);
        if (drawable == null) {
            imageView.setVisibility(View.INVISIBLE);
            return false;
        }

        imageView.setBackground(drawable);
        return true;
    }

    /**
     * Returns null instead of throwing, so the caller can hide the view.
     */
    private String getStringFromResId(int id) {
        try {
            return getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            Log.d("TornerenHeadView", "getStringFromResId not found");
        }

        return null;
    }

    private Drawable getDrawableFromResId(int id) {
        try {
            // Any other exception is also swallowed, so every failure ends as null and leads to
            // the text fallback.
            return getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            Log.d("TornerenHeadView", "getDrawableFromResId not found");
        }catch (Exception e){

        }
        return null;
    }
}
