/*
 * Shows up to four rows, each an icon with a label, and splits selecting from reporting.
 * setSelectPosition stores currIndex and swaps the icons without calling any listener. onClick
 * reports a tapped row through the listener only when it differs from currIndex, and never changes
 * currIndex or icons itself. A tapped row therefore stays unmarked until setSelectPosition is
 * called with its index. The nested NormalWheelAdapter serves a string array to a wheel widget and
 * shares no state with the layout.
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

public class GroupChooseQ3Layout extends LinearLayout implements View.OnClickListener {

    private String[] tabNames;
    /**
     * Starts at 0, so a tap on the first row before any setSelectPosition call is treated as
     * already selected and is not reported.
     */
    private int currIndex;

    /**
     * Reflects only setSelectPosition calls; taps leave it untouched.
     */
    public int getCurrIndex(){

        return  currIndex;
    }

    /**
     * Keeps the given array and relabels at once. It must run before any tap, because onClick
     * reads tabNames at the tapped index.
     */
    public void setTabName(String[] names){
        tabNames = names;
        updateTabTexts();
    }

    private ItemChangeListener itemChangeListener;

    public interface ItemChangeListener {
        void onItemChanged(String itemName, int position);
    }

    /**
     * When true, each tap must first pass parentFragment.checkDeviceReady(), so setParent is
     * required. When false, that check is skipped.
     */
    public boolean interactive = true;

    public GroupChooseQ3Layout(Context context) {
        this(context, null);
    }

    public GroupChooseQ3Layout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupChooseQ3Layout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the same layout resource as GroupChooseLayout, with this as the root, so the
        // lookups below search the newly attached children.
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
     * Chosen by array length. Lengths 3 and 2 remove unused rows with GONE, and 4 fills all labels
     * without changing visibility. Other lengths, including 0, change nothing, and no row is ever
     * made VISIBLE again here.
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
     * Positions 0 to 3 give that row ic_marquee_s_12x and the others ic_marquee_13x. Any other
     * value is stored in currIndex but leaves the icons as they were. Example:
     * setSelectPosition(2) marks lastLayout's icon, and later taps on lastLayout are no longer
     * reported.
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
    }

    /**
     * Every row follows one rule with its own index i: report onItemChanged(tabNames[i], i) only
     * if a listener is set and currIndex is not i. With interactive true, checkDeviceReady() must
     * also pass. Example: with four names and currIndex 1, a tap on fourthLayout reports
     * (tabNames[3], 3), and currIndex stays 1.
     */
    @Override
    public void onClick(View view) {

        if (view == firstLayout) {
            if (interactive) {
                // The inner ifs have no braces but bind as one chain under the braced interactive
                // block, so the else below pairs with the interactive test.
                if (parentFragment.checkDeviceReady())
                    if (itemChangeListener != null) {
                        if (currIndex != 0) {
                            itemChangeListener.onItemChanged(tabNames[0], 0);
                        }
                    }
            } else {
                if (itemChangeListener != null) {
                    if (currIndex != 0) {
                        itemChangeListener.onItemChanged(tabNames[0], 0);
                    }
                }
            }
        } else if (view == secondLayout) {
            if (interactive) {
                if (parentFragment.checkDeviceReady())
                    if (itemChangeListener != null) {
                        if (currIndex != 1) {
                            itemChangeListener.onItemChanged(tabNames[1], 1);
                        }
                    }
            } else {
                if (itemChangeListener != null) {
                    if (currIndex != 1) {
                        itemChangeListener.onItemChanged(tabNames[1], 1);
                    }
                }
            }
        } else if (view == lastLayout) {
            if (interactive) {
                if (parentFragment.checkDeviceReady())
                    if (itemChangeListener != null) {
                        if (currIndex != 2) {
                            itemChangeListener.onItemChanged(tabNames[2], 2);
                        }
                    }
            } else {
                if (itemChangeListener != null) {
                    if (currIndex != 2) {
                        itemChangeListener.onItemChanged(tabNames[2], 2);
                    }
                }
            }
        }else if (view == fourthLayout) {
            if (interactive) {
                if (parentFragment.checkDeviceReady())
                    if (itemChangeListener != null) {
                        if (currIndex != 3) {
                            itemChangeListener.onItemChanged(tabNames[3], 3);
                        }
                    }
            } else {
                if (itemChangeListener != null) {
                    if (currIndex != 3) {
                        itemChangeListener.onItemChanged(tabNames[3], 3);
                    }
                }
            }
        }
    }

    /**
     * Read only in onClick, and only while interactive is true.
     */
    private AbsSettingFragment parentFragment;

    public void setParent(AbsSettingFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Replaces any earlier listener; with null, taps do nothing at all, because onClick has no
     * other effect.
     */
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
            // The count is the array length, so valid getItemText indexes run from 0 to length
            // minus 1.
            return items.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns the element at that index; an index outside the array throws
            // ArrayIndexOutOfBoundsException.
            return items[index];
        }
    }
}
