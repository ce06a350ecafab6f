/*
 * Shows the electronic-dog settings: an on/off switch plus three speed options (mute speed,
 * speeding broadcast, speed compensation), each with a label row and a pop-up wheel. onCreateView
 * finds the views, wires the listeners, then fills them from the shared CCGlobal.device object.
 * Each change is written back into that object and sent to the device with UNTool's sendIOCtrlMsg,
 * using one command code per setting. A wheel position, a stored device field and a label-array
 * index are the same number, so the three must index the same resource array.
 */
package com.torneren.V3.setting;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torneren.V3.R;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.GroupChooseLayout;
import com.torneren.V3.widget.SettingItemView;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNTool;
import com.xj.common_lib.widget.widget.time_selector.widget.OnWheelScrollListener;
import com.xj.common_lib.widget.widget.time_selector.widget.WheelView;

public class EDogSettingFragment extends AbsSettingFragment {

    TornerenHeadView headView;

    SettingItemView eDogOptionItem;

    SettingItemView muteSpeedItem;

    /**
     * Each wheel is shown under its item row, and its current position is an index into the
     * matching values array (for example muteSpeedWheel into muteSpeedValues).
     */
    WheelView muteSpeedWheel;

    SettingItemView speedingBroadcastItem;

    WheelView speedingBroadcastWheel;

    SettingItemView speedCompensationItem;

    WheelView speedCompensationWheel;
    private View rootView;
    /**
     * Label arrays are filled by loadSettings. If CCGlobal.device is null they stay null, and the
     * scroll listeners that index them would then fail.
     */
    private String[] muteSpeedValues;
    private String[] speedingBroadcastValues;
    private String[] speedCompensationValues;

    /**
     * Rows that hold the three speed settings. setLayoutVisibility hides or shows them together
     * with the switch state.
     */
    private LinearLayout muteSpeedLayout;
    private LinearLayout speedingBroadcastLayout;
    private LinearLayout speedCompensationLayout;

    @Override
    protected void refreshData() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public View getTopView() {
        return getHeadView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the resulting view is returned as the
        // fragment's root.
        rootView = View.inflate(getActivity(), R.layout.frag_e_dog, null);
        // findViews must run first, because both bindListeners and loadSettings dereference the
        // view fields it assigns.
        findViews();
        bindListeners();
        loadSettings();
        return rootView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected String getFragmentName() {
        return null;
    }

    public TornerenHeadView getHeadView() {
        return headView;
    }

    /**
     * The switch and the row visibility follow device.eDogStatus, where 0 means off and any other
     * value means on. Then the stored index of each speed setting selects its label and wheel
     * position. With no device the views keep their inflated state.
     */
    private void loadSettings() {
        if (CCGlobal.device == null) {
            return;
        }
        if (CCGlobal.device.eDogStatus == 0) {
            eDogOptionItem.setToggleChecked(false);
            // When the switch is off, the rows and all wheels are hidden. When it is on, the rows
            // keep their inflated visibility and only the wheels are hidden.
            setLayoutVisibility(View.GONE);
            setWheelVisibility(View.GONE);
        } else {
            eDogOptionItem.setToggleChecked(true);
            setWheelVisibility(View.GONE);
        }

        muteSpeedValues = getResources().getStringArray(R.array.muteSpeed);
        // The label and wheel are set only when CCGlobal.isIndexOutBound returns false. For
        // example, a stored muteSpeed of 2 shows muteSpeedValues[2] and scrolls the wheel to
        // position 2.
        if (!CCGlobal.isIndexOutBound(muteSpeedValues, CCGlobal.device.muteSpeed, muteSpeedItem)) {
            muteSpeedItem.setSettingItemValue(muteSpeedValues[CCGlobal.device.muteSpeed]);
            muteSpeedWheel.setCurrentItem(CCGlobal.device.muteSpeed);
        }

        speedingBroadcastValues = getResources().getStringArray(R.array.speedingBroadcast);
        if (!CCGlobal.isIndexOutBound(speedingBroadcastValues, CCGlobal.device.speedingBroadcast, speedingBroadcastItem)) {
            speedingBroadcastItem.setSettingItemValue(speedingBroadcastValues[CCGlobal.device.speedingBroadcast]);
            speedingBroadcastWheel.setCurrentItem(CCGlobal.device.speedingBroadcast);
        }

        speedCompensationValues = getResources().getStringArray(R.array.speedCompensation);
        if (!CCGlobal.isIndexOutBound(speedCompensationValues, CCGlobal.device.speedCompensation, speedCompensationItem)) {
            speedCompensationItem.setSettingItemValue(speedCompensationValues[CCGlobal.device.speedCompensation]);
            speedCompensationWheel.setCurrentItem(CCGlobal.device.speedCompensation);
        }
    }

    /**
     * v is applied only to the mute-speed wheel, and the other two are always set to GONE. Both
     * callers pass GONE, so all three end up hidden.
     */
    private void setWheelVisibility(int v) {
        muteSpeedWheel.setVisibility(v);
        speedCompensationWheel.setVisibility(View.GONE);
        speedingBroadcastWheel.setVisibility(View.GONE);
    }

    private void bindListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        eDogOptionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eDogOptionItem.toggle();
                // The branch reads the stored status, not the switch view. The status is flipped,
                // the new value is sent as the string "1" or "0" on code 41080, and the rows are
                // shown or hidden to match.
                if (CCGlobal.device.eDogStatus == 0) {
                    CCGlobal.device.eDogStatus = 1;
                    UNTool.getInstance().sendIOCtrlMsg(41080, "" + 1);
                    setLayoutVisibility(View.VISIBLE);
                } else {
                    CCGlobal.device.eDogStatus = 0;
                    UNTool.getInstance().sendIOCtrlMsg(41080, "" + 0);
                    setLayoutVisibility(View.GONE);
                }
            }
        });

        muteSpeedWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // A wheel change is sent and stored only while edogSwitch is on (non-zero);
                // otherwise the stored index is kept.
                if (CCGlobal.device.eDogStatus != 0) {
                    UNTool.getInstance().sendIOCtrlMsg(41082, "" + wheel.getCurrentItem());
                    CCGlobal.device.muteSpeed = wheel.getCurrentItem();
                }

                // The label is read from the stored index. While the switch is off, the label
                // therefore keeps the old value even though the wheel stays where it was scrolled.
                muteSpeedItem.setSettingItemValue(muteSpeedValues[CCGlobal.device.muteSpeed]);
            }
        });

        muteSpeedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an item opens its own wheel and closes the other two, or closes its
                // wheel if it is already open. These handlers therefore leave at most one wheel
                // visible.
                if (muteSpeedWheel.getVisibility() == View.VISIBLE) {
                    muteSpeedWheel.setVisibility(View.GONE);
                } else {
                    muteSpeedWheel.setVisibility(View.VISIBLE);
                    speedCompensationWheel.setVisibility(View.GONE);
                    speedingBroadcastWheel.setVisibility(View.GONE);
                }
            }
        });


        speedingBroadcastWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Same pattern as the mute wheel, but on code 41084 and the speedingBroadcast
                // field.
                if (CCGlobal.device.eDogStatus != 0) {
                    UNTool.getInstance().sendIOCtrlMsg(41084, "" + wheel.getCurrentItem());
                    CCGlobal.device.speedingBroadcast = wheel.getCurrentItem();
                }

                speedingBroadcastItem.setSettingItemValue(speedingBroadcastValues[CCGlobal.device.speedingBroadcast]);
            }
        });

        speedingBroadcastItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedingBroadcastWheel.getVisibility() == View.VISIBLE) {
                    speedingBroadcastWheel.setVisibility(View.GONE);
                } else {
                    speedingBroadcastWheel.setVisibility(View.VISIBLE);
                    muteSpeedWheel.setVisibility(View.GONE);
                    speedCompensationWheel.setVisibility(View.GONE);
                }
            }
        });

        speedCompensationWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Same pattern again, on code 41086 and the speedCompensation field.
                if (CCGlobal.device.eDogStatus != 0) {
                    UNTool.getInstance().sendIOCtrlMsg(41086, "" + wheel.getCurrentItem());
                    CCGlobal.device.speedCompensation = wheel.getCurrentItem();
                }
                speedCompensationItem.setSettingItemValue(speedCompensationValues[CCGlobal.device.speedCompensation]);
            }
        });


        speedCompensationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedCompensationWheel.getVisibility() == View.VISIBLE) {
                    speedCompensationWheel.setVisibility(View.GONE);
                } else {
                    speedCompensationWheel.setVisibility(View.VISIBLE);
                    speedingBroadcastWheel.setVisibility(View.GONE);
                    muteSpeedWheel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The rows are switched as a group, so the speed settings are shown or hidden only as a whole.
     */
    private void setLayoutVisibility(int i) {
        muteSpeedLayout.setVisibility(i);
        speedCompensationLayout.setVisibility(i);
        speedingBroadcastLayout.setVisibility(i);
    }

    private void findViews() {
        headView = (TornerenHeadView) rootView.findViewById(R.id.head_view);
        eDogOptionItem = (SettingItemView) rootView.findViewById(R.id.e_dog_option);
        muteSpeedItem = (SettingItemView) rootView.findViewById(R.id.mute_speed);
        muteSpeedWheel = (WheelView) rootView.findViewById(R.id.wheel_mute_speed);
        speedingBroadcastItem = (SettingItemView) rootView.findViewById(R.id.speeding_broadcast);
        speedingBroadcastWheel = (WheelView) rootView.findViewById(R.id.wheel_speeding_broadcast);
        speedCompensationItem = (SettingItemView) rootView.findViewById(R.id.speed_compensation);
        speedCompensationWheel = (WheelView) rootView.findViewById(R.id.wheel_speed_compensation);
        headView.setCenterDetail(getString(R.string.Electronic_dog_setting));

        // Each wheel gets its adapter here, before loadSettings calls setCurrentItem on it.
        initWheel(R.array.muteSpeed, muteSpeedWheel);
        initWheel(R.array.speedingBroadcast, speedingBroadcastWheel);
        initWheel(R.array.speedCompensation, speedCompensationWheel);

        // The rows are looked up last; they are first used by loadSettings and by the switch click
        // handler.
        muteSpeedLayout = (LinearLayout) rootView.findViewById(R.id.ll_mute_speed);
        speedingBroadcastLayout = (LinearLayout) rootView.findViewById(R.id.ll_speeding_broadcast);
        speedCompensationLayout = (LinearLayout) rootView.findViewById(R.id.ll_speed_compensation);
    }

    /**
     * The string array is read again here, separately from loadSettings. Wheel positions and
     * labels stay aligned only because both read the same resource id.
     */
    private void initWheel(int id, WheelView wheel) {
        String[] datas = getResources().getStringArray(id);
        GroupChooseLayout.NormalWheelAdapter adapter = new GroupChooseLayout.NormalWheelAdapter(getActivity());
        adapter.setItems(datas);
        wheel.setViewAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
