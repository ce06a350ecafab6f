/*
 * Shows up to seven selectable rows, each a clickable container with an icon and a label, and
 * hides the rows that have no name. The caller supplies names through setTabName, marks the chosen
 * row through setSelectPosition, and registers a listener and a parent fragment. A tap never
 * changes the selection by itself. onClick only reports the tapped index to the listener, and only
 * setSelectPosition moves currIndex and the marked icon. The nested NormalWheelAdapter serves a
 * string array to a wheel widget and shares no state with the layout.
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

/**
 * Before the first tap, setTabName must have supplied a name for every row that can be tapped.
 * setParent must also have been called whenever interactive is true, because onClick indexes
 * tabNames and calls parentFragment directly.
 */
public class GroupChooseAllLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Names in row order: index 0 is firstLayout, 1 is secondLayout, 2 is lastLayout, and 3 to 6
     * are the fourth to seventh rows.
     */
    private String[] tabNames;
    /**
     * Starts at 0, so a tap on the first row before any setSelectPosition call counts as already
     * selected and reports nothing.
     */
    private int currIndex;

    /**
     * Returns the last value passed to setSelectPosition, which may lie outside 0 to 6; taps never
     * change it.
     */
    public int getCurrIndex(){

        return  currIndex;
    }

    /**
     * Keeps the given array itself and relabels at once, so it must run after construction and
     * before any tap reaches onClick.
     */
    public void setTabName(String[] names){
        tabNames = names;
        updateTabTexts();
    }

    private ItemChangeListener itemChangeListener;

    /**
     * Receives the name and index of a tapped row, but only when that row differs from currIndex.
     */
    public interface ItemChangeListener {
        void onItemChanged(String itemName, int position);
    }

    /**
     * When true, each tap must first pass parentFragment.checkDeviceReady(). When false, that
     * check is skipped and the tap goes straight to the listener test.
     */
    public boolean interactive = true;

    public GroupChooseAllLayout(Context context) {
        this(context, null);
    }

    public GroupChooseAllLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the view lookups and click wiring run however the
     * widget is created, including inflation from XML.
     */
    public GroupChooseAllLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children to this LinearLayout and
        // returns this view, so the lookups below search those new children.
        rootView = View.inflate(context, R.layout.group_choose_all, this);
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
        fifthLayout = (LinearLayout) rootView.findViewById(R.id.ll_firth_layout);
        fifthIcon = (ImageView) rootView.findViewById(R.id.iv_sensitive_firth);
        fifthLabel = (TextView) rootView.findViewById(R.id.tv_sensitive_firth_name);
        sixthLayout = (LinearLayout) rootView.findViewById(R.id.ll_six_layout);
        sixthIcon = (ImageView) rootView.findViewById(R.id.iv_sensitive_six);
        sixthLabel = (TextView) rootView.findViewById(R.id.tv_sensitive_six_name);
        seventhLayout = (LinearLayout) rootView.findViewById(R.id.ll_senven_layout);
        seventhIcon = (ImageView) rootView.findViewById(R.id.iv_sensitive_senven);
        seventhLabel = (TextView) rootView.findViewById(R.id.tv_sensitive_senven_name);
        allTwoLayout = (LinearLayout) rootView.findViewById(R.id.lay_all_two);
        allThreeLayout = (LinearLayout) rootView.findViewById(R.id.lay_all_three);
        // Wiring runs last because it needs every row field already looked up. Run earlier, it
        // would call setOnClickListener on null fields.
        setClickListeners();
    }

    /**
     * Only these seven containers get the listener, so onClick only ever sees one of them.
     */
    private void setClickListeners() {
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        lastLayout.setOnClickListener(this);
        fourthLayout.setOnClickListener(this);
        fifthLayout.setOnClickListener(this);
        sixthLayout.setOnClickListener(this);
        seventhLayout.setOnClickListener(this);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    private View rootView;

    private TextView smallLabel, midLabel, highLabel,fourthLabel,fifthLabel,sixthLabel,seventhLabel;
    /**
     * allTwoLayout and allThreeLayout get no click listener; updateTabTexts only removes them when
     * fewer names are given.
     */
    private LinearLayout lastLayout, secondLayout, firstLayout,fourthLayout,fifthLayout,sixthLayout,seventhLayout,allTwoLayout,allThreeLayout;
    private ImageView smallIcon, midIcon, highIcon ,fourthIcon,fifthIcon,sixthIcon,seventhIcon;

    /**
     * Picks a branch by tabNames.length; the ifs are separate, but only one can match. Labels are
     * filled from index 0 upward, and the containers past the count are hidden. Lengths outside 1
     * to 7, including 0, leave every view as it was. No branch sets a view back to VISIBLE, so a
     * later call with more names leaves earlier hidden rows hidden. A null array throws at the
     * length read.
     */
    private void updateTabTexts() {
        if (tabNames.length ==7){
            highLabel.setText(tabNames[2]);
            midLabel.setText(tabNames[1]);
            smallLabel.setText(tabNames[0]);
            fourthLabel.setText(tabNames[3]);
            fifthLabel.setText(tabNames[4]);
            sixthLabel.setText(tabNames[5]);
            seventhLabel.setText(tabNames[6]);
        }
        // Six names: seventhLabel keeps its previous text, and allThreeLayout is removed with
        // GONE.
        if (tabNames.length ==6){
            highLabel.setText(tabNames[2]);
            midLabel.setText(tabNames[1]);
            smallLabel.setText(tabNames[0]);
            fourthLabel.setText(tabNames[3]);
            fifthLabel.setText(tabNames[4]);
            sixthLabel.setText(tabNames[5]);
            allThreeLayout.setVisibility(GONE);

        }

        // Five names: sixthLayout becomes INVISIBLE, which, unlike GONE, keeps the space it takes
        // in the layout.
        if (tabNames.length ==5){
            highLabel.setText(tabNames[2]);
            midLabel.setText(tabNames[1]);
            smallLabel.setText(tabNames[0]);
            fourthLabel.setText(tabNames[3]);
            fifthLabel.setText(tabNames[4]);
            sixthLayout.setVisibility(INVISIBLE);
            allThreeLayout.setVisibility(GONE);
        }



        // Four names: fifthLayout and sixthLayout both become INVISIBLE and keep their space,
        // while allThreeLayout is removed.
        if (tabNames.length == 4) {
            highLabel.setText(tabNames[2]);
            midLabel.setText(tabNames[1]);
            smallLabel.setText(tabNames[0]);
            fourthLabel.setText(tabNames[3]);
            fifthLayout.setVisibility(INVISIBLE);
            sixthLayout.setVisibility(INVISIBLE);
            allThreeLayout.setVisibility(GONE);
        }

        // From three names down, no row is made INVISIBLE; whole containers are removed with GONE
        // instead.
        if (tabNames.length ==3){
            highLabel.setText(tabNames[2]);
            midLabel.setText(tabNames[1]);
            smallLabel.setText(tabNames[0]);
            allTwoLayout.setVisibility(GONE);
            allThreeLayout.setVisibility(GONE);
        }

        // Two names also remove lastLayout, the row for index 2. One name removes secondLayout as
        // well, leaving firstLayout as the only row from this set still shown.
        if (tabNames.length == 2) {
            midLabel.setText(tabNames[1]);
            smallLabel.setText(tabNames[0]);
            lastLayout.setVisibility(GONE);
            allTwoLayout.setVisibility(GONE);
            allThreeLayout.setVisibility(GONE);
        }

        if (tabNames.length == 1) {
            smallLabel.setText(tabNames[0]);
            lastLayout.setVisibility(GONE);
            secondLayout.setVisibility(GONE);
            allTwoLayout.setVisibility(GONE);
            allThreeLayout.setVisibility(GONE);
        }


    }

    /**
     * Stores the position and gives the matching row ic_marquee_s_12x, while every other row gets
     * ic_marquee_13x, so at most one row differs. It never calls the listener. Example:
     * setSelectPosition(3) stores 3, and only fourthIcon gets ic_marquee_s_12x.
     */
    public void setSelectPosition(int position) {

        LogUtils.logError("position:" + position);
        // Stored before the branches, so a value outside 0 to 6 is still kept as currIndex even
        // though no row is marked.
        currIndex = position;
        if (position == 0) {
            smallIcon.setImageResource(R.drawable.ic_marquee_s_12x);
            midIcon.setImageResource(R.drawable.ic_marquee_13x);
            highIcon.setImageResource(R.drawable.ic_marquee_13x);
            fourthIcon.setImageResource(R.drawable.ic_marquee_13x);
            fifthIcon.setImageResource(R.drawable.ic_marquee_13x);
            sixthIcon.setImageResource(R.drawable.ic_marquee_13x);
            seventhIcon.setImageResource(R.drawable.ic_marquee_13x);
        } else if (position == 1) {
            smallIcon.setImageResource(R.drawable.ic_marquee_13x);
            midIcon.setImageResource(R.drawable.ic_marquee_s_12x);
            highIcon.setImageResource(R.drawable.ic_marquee_13x);
            fourthIcon.setImageResource(R.drawable.ic_marquee_13x);
            fifthIcon.setImageResource(R.drawable.ic_marquee_13x);
            sixthIcon.setImageResource(R.drawable.ic_marquee_13x);
            seventhIcon.setImageResource(R.drawable.ic_marquee_13x);
        } else if (position == 2) {
            smallIcon.setImageResource(R.drawable.ic_marquee_13x);
            midIcon.setImageResource(R.drawable.ic_marquee_13x);
            highIcon.setImageResource(R.drawable.ic_marquee_s_12x);
            fourthIcon.setImageResource(R.drawable.ic_marquee_13x);
            fifthIcon.setImageResource(R.drawable.ic_marquee_13x);
            sixthIcon.setImageResource(R.drawable.ic_marquee_13x);
            seventhIcon.setImageResource(R.drawable.ic_marquee_13x);
        } else if (position == 3) {
            smallIcon.setImageResource(R.drawable.ic_marquee_13x);
            midIcon.setImageResource(R.drawable.ic_marquee_13x);
            highIcon.setImageResource(R.drawable.ic_marquee_13x);
            fourthIcon.setImageResource(R.drawable.ic_marquee_s_12x);
            fifthIcon.setImageResource(R.drawable.ic_marquee_13x);
            sixthIcon.setImageResource(R.drawable.ic_marquee_13x);
            seventhIcon.setImageResource(R.drawable.ic_marquee_13x);
        } else if (position == 4) {
            smallIcon.setImageResource(R.drawable.ic_marquee_13x);
            midIcon.setImageResource(R.drawable.ic_marquee_13x);
            highIcon.setImageResource(R.drawable.ic_marquee_13x);
            fourthIcon.setImageResource(R.drawable.ic_marquee_13x);
            fifthIcon.setImageResource(R.drawable.ic_marquee_s_12x);
            sixthIcon.setImageResource(R.drawable.ic_marquee_13x);
            seventhIcon.setImageResource(R.drawable.ic_marquee_13x);
        } else if (position == 5) {
            smallIcon.setImageResource(R.drawable.ic_marquee_13x);
            midIcon.setImageResource(R.drawable.ic_marquee_13x);
            highIcon.setImageResource(R.drawable.ic_marquee_13x);
            fourthIcon.setImageResource(R.drawable.ic_marquee_13x);
            fifthIcon.setImageResource(R.drawable.ic_marquee_13x);
            sixthIcon.setImageResource(R.drawable.ic_marquee_s_12x);
            seventhIcon.setImageResource(R.drawable.ic_marquee_13x);
        } else if (position == 6) {
            smallIcon.setImageResource(R.drawable.ic_marquee_13x);
            midIcon.setImageResource(R.drawable.ic_marquee_13x);
            highIcon.setImageResource(R.drawable.ic_marquee_13x);
            fourthIcon.setImageResource(R.drawable.ic_marquee_13x);
            fifthIcon.setImageResource(R.drawable.ic_marquee_13x);
            sixthIcon.setImageResource(R.drawable.ic_marquee_13x);
            seventhIcon.setImageResource(R.drawable.ic_marquee_s_12x);
        }else {
            smallIcon.setImageResource(R.drawable.ic_marquee_13x);
            midIcon.setImageResource(R.drawable.ic_marquee_13x);
            highIcon.setImageResource(R.drawable.ic_marquee_13x);
            fourthIcon.setImageResource(R.drawable.ic_marquee_13x);
            fifthIcon.setImageResource(R.drawable.ic_marquee_13x);
            sixthIcon.setImageResource(R.drawable.ic_marquee_13x);
            seventhIcon.setImageResource(R.drawable.ic_marquee_13x);
        }

    }

    /**
     * Every row follows the same rule with its own index i. The tap is reported as
     * onItemChanged(tabNames[i], i) only when a listener is set and currIndex is not i. With
     * interactive true, checkDeviceReady() must also return true. Example: with names
     * {"A","B","C"} and currIndex 0, a tap on lastLayout reports ("C", 2), and currIndex stays 0
     * until setSelectPosition(2) is called.
     */
    @Override
    public void onClick(View view) {

        if (view == firstLayout) {
            if (interactive) {
                // The inner ifs have no braces but still form one chain: a false
                // checkDeviceReady() skips the listener. The else below belongs to the braced
                // interactive test.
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
        }else if (view == fifthLayout) {//4
            if (interactive) {
                if (parentFragment.checkDeviceReady())
                    if (itemChangeListener != null) {
                        if (currIndex != 4) {
                            itemChangeListener.onItemChanged(tabNames[4], 4);
                        }
                    }
            } else {
                if (itemChangeListener != null) {
                    if (currIndex != 4) {
                        itemChangeListener.onItemChanged(tabNames[4], 4);
                    }
                }
            }
        }else if (view == sixthLayout) {
            if (interactive) {
                if (parentFragment.checkDeviceReady())
                    if (itemChangeListener != null) {
                        if (currIndex != 5) {
                            itemChangeListener.onItemChanged(tabNames[5], 5);
                        }
                    }
            } else {
                if (itemChangeListener != null) {
                    if (currIndex != 5) {
                        itemChangeListener.onItemChanged(tabNames[5], 5);
                    }
                }
            }
        }else if (view == seventhLayout) {//6
            if (interactive) {
                if (parentFragment.checkDeviceReady())
                    if (itemChangeListener != null) {
                        if (currIndex != 6) {
                            itemChangeListener.onItemChanged(tabNames[6], 6);
                        }
                    }
            } else {
                if (itemChangeListener != null) {
                    if (currIndex != 6) {
                        itemChangeListener.onItemChanged(tabNames[6], 6);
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
     * Replaces any earlier listener; null silences every tap, since each onClick branch checks for
     * it.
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
         * Keeps the array as given. It must be set before the wheel asks for items, because
         * getItemsCount and getItemText read it directly.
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
