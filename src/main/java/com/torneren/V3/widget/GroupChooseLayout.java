/*
 * Shows up to four rows, each an icon with a label, and keeps one row marked. Taps and direct
 * calls share one path: onClick passes the row index to setSelectPosition, which stores currIndex,
 * swaps the icons and then calls the listener. The listener therefore hears about both kinds of
 * selection, including repeat taps on the same row. setTabName must run before the first selection
 * because that call reads tabNames[currIndex]. The nested NormalWheelAdapter serves a string array
 * to a wheel widget and shares no state with the layout.
 */
package com.torneren.V3.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.setting.AbsSettingFragment;
import com.torneren.V3.util.LogUtils;
import com.xj.common_lib.widget.widget.time_selector.widget.adapters.AbstractWheelTextAdapter;

public class GroupChooseLayout extends LinearLayout implements View.OnClickListener {

    private String[] tabNames;
    private int currIndex;

    public int getCurrIndex(){

        return  currIndex;
    }

    public void setTabName(String[] names){
        tabNames = names;
        updateTabTexts();
    }

    private ItemChangeListener itemChangeListener;

    public interface ItemChangeListener {
        void onItemChanged(String itemName, int position);
    }

    /**
     * When true, a tap counts only if parentFragment.checkDeviceReady() returns true, so setParent
     * must have been called first. When false, taps select directly.
     */
    public boolean interactive = true;

    public GroupChooseLayout(Context context) {
        this(context, null);
    }

    public GroupChooseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupChooseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the same layout resource as GroupChooseQ3Layout. With this as the root, its
        // children join this view and the lookups below search them.
        rootView = View.inflate(context, R.layout.group_choose_layout, this);
        smallIcon = (ImageView) rootView.findViewById(R.id.iv_sensitive_sma);
        midIcon = (ImageView) rootView.findViewById(R.id.iv_sensitive_mid);
        highIcon = (ImageView) rootView.findViewById(R.id.iv_sensitive_high);
        smallLabel = (TextView) rootView.findViewById(R.id.tv_sensitive_sma_name);
        midLabel = (TextView) rootView.findViewById(R.id.tv_sensitive_mid_name);
        highLabel = (TextView) rootView.findViewById(R.id.tv_sensitive_high_name);
        lastLayout = (LinearLayout) rootView.findViewById(R.id.ll_last_layout);
        secondLayout = (LinearLayout) rootView.findViewById(R.id.ll_second_layout);
        firstLayout = (LinearLayout) rootView.findViewById(R.id.ll_first_layout);
        fourthLayout = (LinearLayout) rootView.findViewById(R.id.ll_fourth_layout);
        fourthIcon = (ImageView) rootView.findViewById(R.id.iv_sensitive_fourth);
        fourthLabel = (TextView) rootView.findViewById(R.id.tv_sensitive_fourth_name);
        setClickListeners();
    }

    private void setClickListeners() {
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        lastLayout.setOnClickListener(this);
        fourthLayout.setOnClickListener(this);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    private View rootView;

    private TextView smallLabel, midLabel, highLabel,fourthLabel;
    private LinearLayout lastLayout, secondLayout, firstLayout,fourthLayout;
    private ImageView smallIcon, midIcon, highIcon ,fourthIcon;

    /**
     * An else-if chain on the array length. Lengths 3 and 2 remove the unused rows with GONE, and
     * 4 fills every label without touching visibility. Any other length changes nothing. Nothing
     * is made VISIBLE again, so a four-name call after a shorter one leaves the removed rows
     * hidden.
     */
    private void updateTabTexts() {
        if (tabNames.length == 3) {
            highLabel.setText(tabNames[2]);
            midLabel.setText(tabNames[1]);
            smallLabel.setText(tabNames[0]);
            fourthLayout.setVisibility(View.GONE);
        } else if (tabNames.length == 2) {
            midLabel.setText(tabNames[1]);
            smallLabel.setText(tabNames[0]);
            lastLayout.setVisibility(View.GONE);
            fourthLayout.setVisibility(View.GONE);
        }else if (tabNames.length == 4){
            fourthLabel.setText(tabNames[3]);
            highLabel.setText(tabNames[2]);
            midLabel.setText(tabNames[1]);
            smallLabel.setText(tabNames[0]);
        }
    }

    /**
     * Positions 0 to 3 give that row ic_marquee_s_12x and the rest ic_marquee_13x. Any other value
     * keeps the old icons but still becomes currIndex.
     */
    public void setSelectPosition(int position) {

        LogUtils.logError("position:" + position);
        currIndex = position;
        if (position == 0) {
            smallIcon.setImageResource(R.drawable.ic_marquee_s_12x);
            midIcon.setImageResource(R.drawable.ic_marquee_13x);
            highIcon.setImageResource(R.drawable.ic_marquee_13x);
            fourthIcon.setImageResource(R.drawable.ic_marquee_13x);
        } else if (position == 1) {
            smallIcon.setImageResource(R.drawable.ic_marquee_13x);
            midIcon.setImageResource(R.drawable.ic_marquee_s_12x);
            highIcon.setImageResource(R.drawable.ic_marquee_13x);
            fourthIcon.setImageResource(R.drawable.ic_marquee_13x);
        } else if (position == 2) {
            smallIcon.setImageResource(R.drawable.ic_marquee_13x);
            midIcon.setImageResource(R.drawable.ic_marquee_13x);
            highIcon.setImageResource(R.drawable.ic_marquee_s_12x);
            fourthIcon.setImageResource(R.drawable.ic_marquee_13x);
        }else if (position == 3) {
            smallIcon.setImageResource(R.drawable.ic_marquee_13x);
            midIcon.setImageResource(R.drawable.ic_marquee_13x);
            highIcon.setImageResource(R.drawable.ic_marquee_13x);
            fourthIcon.setImageResource(R.drawable.ic_marquee_s_12x);
        }

        // Fires even when position equals the previous currIndex. currIndex must be a valid index
        // into tabNames: setSelectPosition(3) with three names swaps the icons and then throws
        // ArrayIndexOutOfBoundsException here. A listener that calls setSelectPosition re-enters
        // this method.
        if (itemChangeListener != null)
            itemChangeListener.onItemChanged(tabNames[currIndex], currIndex);
    }

    /**
     * Each row maps to a fixed index: firstLayout 0, secondLayout 1, lastLayout 2, fourthLayout 3.
     * With interactive true, a false checkDeviceReady() drops the tap entirely, and neither icons
     * nor currIndex change.
     */
    @Override
    public void onClick(View view) {

        if (view == firstLayout) {
            if (interactive) {
                if (parentFragment.checkDeviceReady())
                    setSelectPosition(0);
            } else {
                setSelectPosition(0);
            }
        } else if (view == secondLayout) {
            if (interactive) {
                if (parentFragment.checkDeviceReady())
                    setSelectPosition(1);
            } else {
                setSelectPosition(1);
            }
        } else if (view == lastLayout) {
            if (interactive) {
                if (parentFragment.checkDeviceReady())
                    setSelectPosition(2);
            } else {
                setSelectPosition(2);
            }
        }else if (view == fourthLayout) {
            if (interactive) {
                if (parentFragment.checkDeviceReady())
                    setSelectPosition(3);
            } else {
                setSelectPosition(3);
            }
        }
    }

    private AbsSettingFragment parentFragment;

    public void setParent(AbsSettingFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setOnItemChangeListener(ItemChangeListener listener) {
        this.itemChangeListener = listener;
    }

    /**
     * Holds its own string array and gives it to the wheel base class by index; it uses nothing
     * from the enclosing layout.
     */
    public static class NormalWheelAdapter extends AbstractWheelTextAdapter {

        private String[] items;

        /**
         * Keeps the array as given. It must be set before the wheel reads items, since
         * getItemsCount and getItemText use it directly.
         */
        public void setItems(String[] items) {
            this.items = items;
        }


        /**
         * Constructor
         *
         * @param context the current context
         */
        public NormalWheelAdapter(Context context) {
            super(context);
        }

        protected NormalWheelAdapter(Context context, int itemResource, int textResourceId, int currentItem, int maxTextSize, int minTextSize) {
            super(context, itemResource, textResourceId, currentItem, maxTextSize, minTextSize);
        }

        /**
         * Constructor
         *
         * @param context        the current context
         * @param itemResource   the resource ID for a layout file containing a TextView to use when instantiating views
         */
        protected NormalWheelAdapter(Context context, int itemResource) {
            super(context, itemResource);
        }


        @Override
        public int getItemsCount() {
            // Valid getItemText indexes run from 0 to this count minus 1; anything outside throws
            // ArrayIndexOutOfBoundsException.
            return items.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items[index];
        }
    }
}
