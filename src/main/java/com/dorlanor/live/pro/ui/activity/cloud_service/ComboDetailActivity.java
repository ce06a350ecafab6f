/*
 * Shows one kind of cloud package in detail: header numbers and the nearest expiry come from
 * intent extras, and the purchased items are loaded by type through CloudComboActivityPresenter.
 * The presenter reports back through the CloudTaoCanActivityView callbacks, and showPlateList
 * either fills the RecyclerView or shows an empty message. The inner ComboDetailAdapter has a
 * single delegate that formats every row from the activity's type field. Type 1 and type 5 use the
 * time titles and type 2 uses the capacity titles. Other type values leave the layout's default
 * texts.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.ComboInfoBeen;
import com.dorlanor.live.pro.bean.UserBuyPlateListBeen;
import com.dorlanor.live.pro.databinding.ItemComboDetailLayoutBinding;
import com.dorlanor.live.pro.mvp.presenter.CloudComboActivityPresenter;
import com.dorlanor.live.pro.mvp.view.CloudTaoCanActivityView;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.ui.activity.CommonTitleBarBaseActivity;

import java.util.List;

public class ComboDetailActivity extends CommonTitleBarBaseActivity implements
        CloudTaoCanActivityView {
    @Bind(R.id.tv_combo_title)
    TextView tvComboTitle;
    @Bind(R.id.rl_combo_title)
    RelativeLayout rlComboTitle;
    @Bind(R.id.tv_combo_last_num)
    TextView tvComboLastNum;
    @Bind(R.id.tv_combo_total_title)
    TextView tvComboTotalTitle;
    @Bind(R.id.tv_combo_total_num)
    TextView tvComboTotalNum;
    @Bind(R.id.ll_combo_total)
    LinearLayout llComboTotal;
    @Bind(R.id.tv_combo_dead_time)
    TextView tvComboDeadTime;
    @Bind(R.id.rl_combo_layout)
    RelativeLayout rlComboLayout;
    @Bind(R.id.rl)
    RecyclerView rl;
    @Bind(R.id.tv_deal_name)
    TextView tvDealName;
    private CloudComboActivityPresenter presenter;
    private List<UserBuyPlateListBeen> packageList;
    private EmptyViewLayout emptyView;
    /**
     * Read once in initData and then read again by ComboDetailDelegate.convert for every row, so
     * it decides both the header titles and how each row is formatted.
     */
    private int type;
    /**
     * Defaults to true when the extra is missing, so screens opened through start() always show
     * the dead-time view.
     */
    private boolean deadTimeVisible;

    @Override
    public int getLayoutId() {
        return R.layout.activity_combo_detail;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.package_detail);
    }

    @Override
    public void initData() {
        emptyView = new EmptyViewLayout(this, rl);
        // The loading state stays until showPlateList switches to content or empty.
        emptyView.showLoading();

        String totalTime = getIntent().getStringExtra("totalTime");
        tvComboTotalNum.setText(totalTime);
        String lastTime = getIntent().getStringExtra("lastTime");
        tvComboLastNum.setText(lastTime);

        //到期时间
        String deadTime = getIntent().getStringExtra("deadTime");
        // Only an exact empty string selects the resource text and hides the label; a null extra
        // falls to the else branch and sets null text.
        if ("".equals(deadTime)) {
            tvComboDeadTime.setText(getResources().getString(R.string.time_deal));
            tvDealName.setVisibility(View.GONE);
        } else {
            tvDealName.setVisibility(View.VISIBLE);
            tvComboDeadTime.setText(deadTime);
        }

        type = getIntent().getIntExtra("type", -1);
        deadTimeVisible = getIntent().getBooleanExtra("isShow", true);


        presenter = new CloudComboActivityPresenter(this);

        // The list comes back through showPlateList, which reads packageList and the type set just
        // above.
        presenter.loadPurchasedCombos(type);

        // Types 1 and 5 get identical header texts; any other type keeps the layout's own titles
        // while still loading its list.
        if (type == 1) {
            tvComboTitle.setText(getResources().getString(R.string.Available_time));
            tvComboTotalTitle.setText(getResources().getString(R.string.total_time));
            tvDealName.setText(getResources().getString(R.string.recent_expiration_time));
        } else if (type == 2) {
            tvComboTitle.setText(getResources().getString(R.string.Available_capacity));
            tvComboTotalTitle.setText(getResources().getString(R.string.total_capacity));
            tvDealName.setText(getResources().getString(R.string.recent_expiration_time));
        } else if (type == 5) {
            tvComboTitle.setText(getResources().getString(R.string.Available_time));
            tvComboTotalTitle.setText(getResources().getString(R.string.total_time));
            tvDealName.setText(getResources().getString(R.string.recent_expiration_time));
        }
        // Applied after the deadTime branch above; it changes only the time view and leaves
        // tvDealName as that branch set it.
        if (deadTimeVisible) {
            tvComboDeadTime.setVisibility(View.VISIBLE);
        } else {
            tvComboDeadTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void showComboList(List<ComboInfoBeen> list, int comboType) {

    }

    @Override
    public void showPlateList(List<UserBuyPlateListBeen> plateList, List<UserComboUseInfo> plateCheckList) {
        this.packageList = plateList;
        // A null list and an empty list both end in the no-records empty state.
        if (plateList != null && plateList.size() > 0) {
            emptyView.showContent();
            // Despite its name, this builds the RecyclerView from packageList, which was stored
            // just above.
            initTitleBar();
        } else {
            emptyView.setEmptyText(getResources().getString(R.string.no_recoeders));
            emptyView.showEmpty();
        }
    }

    @Override
    public void showError(int status, String msg) {

    }


    public void initTitleBar() {
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // rl is set to null by the ViewBinder's unbind, so a callback arriving after unbind skips
        // the list setup instead of throwing.
        if (rl != null) {
            rl.setLayoutManager(layoutManager);
            // 设置适配器
            rl.setAdapter(new ComboDetailAdapter(packageList));
        }
    }

    public static void start(Context context, String totalTime, String lastTime, String deadTime, int type) {
        Intent starter = new Intent(context, ComboDetailActivity.class);
        starter.putExtra("totalTime", totalTime);
        starter.putExtra("lastTime", lastTime);
        starter.putExtra("deadTime", deadTime);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    /**
     * Same extras as start() plus isShow, which decides whether the dead-time view is visible.
     */
    public static void startWithShow(Context context, String totalTime, String lastTime, String deadTime, int type, boolean isShow) {
        Intent starter = new Intent(context, ComboDetailActivity.class);
        starter.putExtra("totalTime", totalTime);
        starter.putExtra("lastTime", lastTime);
        starter.putExtra("deadTime", deadTime);
        starter.putExtra("type", type);
        starter.putExtra("isShow", isShow);
        context.startActivity(starter);
    }

    /**
     * Inner (non-static) class, so its delegate can read the enclosing activity's type and call
     * getString.
     */
    class ComboDetailAdapter extends MultiItemTypeAdapter<UserBuyPlateListBeen> {

        public ComboDetailAdapter(List<UserBuyPlateListBeen> data) {
            super(data);
            addItemViewDelegate(new ComboDetailDelegate());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through ComboDetailActivity$$ViewBinder after the superclass has
        // set up the activity.
        ButterKnife.bind(this);

    }

    class ComboDetailDelegate extends ItemViewDelegate<UserBuyPlateListBeen, ItemComboDetailLayoutBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_combo_detail_layout;
        }

        @Override
        public boolean isForViewType(UserBuyPlateListBeen item, int position) {
            // Accepts every item, so this delegate renders every row.
            return true;
        }

        @Override
        public void convert(MultiItemTypeAdapter.ViewHolder holder, UserBuyPlateListBeen plateListBeen, int position) {
            // Each type reads a different amount (time, space or live_time) and uses the item's
            // own type string to choose the gift or purchase label and which deadline field to
            // show; e.g. type 2 with item type "time" shows formatSpace(space) plus "(赠送)" and the
            // time_deadline.
            if (type == 1) {
                if ("space".equals(plateListBeen.getType())) {
                    binding.comboNumText.setText(plateListBeen.getTime() + getString(R.string.min) + "(赠送)");
                    binding.streamTypeText.setText("购买(" + plateListBeen.getTitle() + ")赠送云记录仪时间");
                    // The timestamp is turned into a string by concatenation before
                    // formatTimestamp formats it.
                    binding.deadTimeText.setText(TimeUtils.formatTimestamp("" + TimeUtils.toTimestamp(plateListBeen.getSpace_deadline())));
                } else if ("live".equals(plateListBeen.getType())) {
                    binding.comboNumText.setText(plateListBeen.getTime() + getString(R.string.min) + "(赠送)");
                    binding.streamTypeText.setText("购买(" + plateListBeen.getTitle() + ")赠送云记录仪时间");
                    binding.deadTimeText.setText(TimeUtils.formatTimestamp("" + TimeUtils.toTimestamp(plateListBeen.getLive_time_deadline())));
                } else {
                    binding.comboNumText.setText(plateListBeen.getTime() + getString(R.string.min) + "(购买)");
                    binding.streamTypeText.setText(plateListBeen.getTitle());
                    binding.deadTimeText.setText(TimeUtils.formatTimestamp("" + TimeUtils.toTimestamp(plateListBeen.getTime_deadline())));
                }
            } else if (type == 2) {
                if ("time".equals(plateListBeen.getType())) {
                    binding.comboNumText.setText(Utils.formatSpace(plateListBeen.getSpace()) + "(赠送)");
                    binding.streamTypeText.setText("购买(" + plateListBeen.getTitle() + ")赠送云存储空间");
                    binding.deadTimeText.setText(TimeUtils.formatTimestamp("" + TimeUtils.toTimestamp(plateListBeen.getTime_deadline())));
                } else if ("live".equals(plateListBeen.getType())) {
                    binding.comboNumText.setText(Utils.formatSpace(plateListBeen.getSpace()) + "(赠送)");
                    binding.streamTypeText.setText("购买(" + plateListBeen.getTitle() + ")赠送云存储空间");
                    binding.deadTimeText.setText(TimeUtils.formatTimestamp("" + TimeUtils.toTimestamp(plateListBeen.getLive_time_deadline())));
                } else {
                    binding.comboNumText.setText(Utils.formatSpace(plateListBeen.getSpace()) + "(购买)");
                    binding.deadTimeText.setText(TimeUtils.formatTimestamp("" + TimeUtils.toTimestamp(plateListBeen.getSpace_deadline())));
                    binding.streamTypeText.setText(plateListBeen.getTitle());
                }
            } else if (type == 5) {
                if ("space".equals(plateListBeen.getType())) {
                    binding.comboNumText.setText(plateListBeen.getLive_time() + getString(R.string.min) + "(赠送)");
                    binding.streamTypeText.setText("购买(" + plateListBeen.getTitle() + ")赠送直播回放时间");
                    binding.deadTimeText.setText(TimeUtils.formatTimestamp("" + TimeUtils.toTimestamp(plateListBeen.getSpace_deadline())));
                } else if ("time".equals(plateListBeen.getType())) {
                    binding.comboNumText.setText(plateListBeen.getLive_time() + getString(R.string.min) + "(赠送)");
                    binding.streamTypeText.setText("购买(" + plateListBeen.getTitle() + ")赠送直播回放时间");
                    binding.deadTimeText.setText(TimeUtils.formatTimestamp("" + TimeUtils.toTimestamp(plateListBeen.getTime_deadline())));
                } else {
                    binding.comboNumText.setText(plateListBeen.getLive_time() + getString(R.string.min) + "(购买)");
                    binding.streamTypeText.setText(plateListBeen.getTitle());
                    binding.deadTimeText.setText(TimeUtils.formatTimestamp("" + TimeUtils.toTimestamp(plateListBeen.getLive_time_deadline())));
                }
            }
        }
    }
}
