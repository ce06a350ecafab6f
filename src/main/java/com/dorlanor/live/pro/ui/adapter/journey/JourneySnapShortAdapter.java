/*
 * Turns a list of trip snapshots into list rows. Each row shows the time range, start and end
 * addresses, duration, distance and a color-banded score. The row at position 0 also shows a
 * statistics header, which loadStatistics fetches from the server again each time that row is
 * bound. Deleting goes through a confirmation dialog and a server call. On success the date-group
 * title moves to the next row, the item is removed from the adapter data, the list is refreshed
 * and the JouryOnclick listener is told the id. Edit-mode helpers push the stored editStatus flag
 * to every SlideViewLayout held in slideLayouts.
 */
package com.dorlanor.live.pro.ui.adapter.journey;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.SnapShortItemBinding;
import com.dorlanor.live.pro.model.JourneySnapShootBeen;
import com.dorlanor.live.pro.model.StatisBean;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.slideLayout.SlideViewLayout;
import com.dorlanor.live.pro.ui.activity.journey.JourShapeActivity;
import com.dorlanor.live.pro.ui.activity.journey.ScoreDetailActivity;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses a single delegate type, so every item uses the snap_short_item layout. The context passed
 * in is used for string and color resources, the font asset, dialogs and starting activities.
 */
public class JourneySnapShortAdapter extends MultiItemTypeAdapter<JourneySnapShootBeen> {

    /**
     * Slide rows that the edit-mode helpers loop over. Each helper acts only on the layouts
     * currently held in this list.
     */
    private List<SlideViewLayout> slideLayouts = new ArrayList<>();
    /**
     * Stored by setEditStatus, and read only when applyEditStatus or resetAllSlides pushes it to
     * the slide layouts.
     */
    private boolean editStatus;
    private Context context;
    /**
     * Created once in the constructor. It is shown while a delete request is in flight and
     * dismissed in that request's onFinish.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created on first use and then reused. It is restyled and given a new delete listener on
     * every showDeleteDialog call.
     */
    private UnBindDeviceDialog deleteDialog;
    /**
     * Holds the last statistics parsed from a response that had a data object. The header's score
     * click hands it to ScoreDetailActivity.
     */
    private StatisBean statisBean;

    /**
     * The delegate must be registered here, before any binding happens, or the base adapter would
     * have no layout for the items.
     */
    public JourneySnapShortAdapter(List<JourneySnapShootBeen> datas, Context context) {
        super(datas);
        this.context = context;
        addItemViewDelegate(new JourneySnapShortDelegate());
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * Only stores the flag. Call applyEditStatus or resetAllSlides afterwards for the rows to pick
     * it up.
     */
    public void setEditStatus(boolean editStatus) {
        this.editStatus = editStatus;
    }

    /**
     * Sets each slide layout to the stored flag and then shows its content view.
     */
    public void applyEditStatus() {
        for (SlideViewLayout slideLayout : slideLayouts) {
            slideLayout.setEditStatus(editStatus);
            slideLayout.showContent();
        }
    }

    /**
     * Resets each layout first and sets the stored flag afterwards, so each layout ends up
     * carrying the current flag after the reset.
     */
    public void resetAllSlides() {
        for (SlideViewLayout slideLayout : slideLayouts) {
            slideLayout.reset();
            slideLayout.setEditStatus(editStatus);
        }
    }

    /**
     * Closes the menu on each held slide layout. The edit flag is left as it is.
     */
    public void closeAllSlides() {
        for (SlideViewLayout slideLayout : slideLayouts) {
            slideLayout.closeMenu();
        }
    }

    /**
     * Parses the snapshot time string into epoch millis and formats it back with
     * TimeUtils.formatTime. The noon value computed here does not feed into the result.
     */
    private String formatSnapTime(String time) {
        long l = TimeUtils.parseTime(time);
        long noonMillis = getNoonMillis(l);//当天的中午12点
        //最后返回格式
        return TimeUtils.formatTime(l);
    }

    /**
     * Returns 12:00:00 of the same calendar day in the default time zone. The millisecond field is
     * not cleared, so an input of 08:15:30.250 gives 12:00:00.250 on that day.
     */
    public long getNoonMillis(long time) {
        Date curDate = new Date(time);
        Calendar todayStart = new GregorianCalendar();
        todayStart.setTime(curDate);
        todayStart.set(Calendar.HOUR_OF_DAY, 12);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        return todayStart.getTime().getTime();
    }

    //格式化时间
    public String formatDuration(String start, String finish) {
        // Splits the elapsed millis into hours, minutes and seconds using localized unit strings.
        // A whole number of hours gives hours only, so 7,200,000 ms gives 2 plus the hour unit. If
        // finish equals start, the result is 0 plus the hour unit. Leftover milliseconds below a
        // second are dropped.
        String perfect = "";
        long timeStart = TimeUtils.parseTime(start);
        long timeFinal = TimeUtils.parseTime(finish);
        long l = timeFinal - timeStart;
        // This is the remainder below a whole hour. For 5,400,000 ms (1h30m) it is 1,800,000, so
        // the else branch runs with hh = 1.
        long ml = l % (3600 * 1000);
        if (ml == 0) {
            perfect = l / (3600 * 1000) + context.getString(R.string.hour);
        } else {
            // The hour part is left out when it is zero, so 90 seconds shows only minutes and
            // seconds.
            long hh = (l - ml) / (3600 * 1000);
            // mm is the leftover below a whole minute. For 1h30m, mm = 0, so only minutes are
            // appended: 1,800,000 / 60,000 = 30.
            long mm = ml % (60 * 1000);
            perfect = (hh == 0 ? "" : (hh + context.getString(R.string.hour)));
            if (mm == 0) {
                long mi = ml / (60 * 1000);
                perfect += (mi == 0 ? "" : (mi + context.getString(R.string.min)));
            } else {
                // When seconds are left over, minutes are always written, even when they are zero.
                // For 3,605,000 ms: ml = 5,000, hh = 1, min = 0, sc = 5, giving 1h 0min 5s.
                long min = (ml - mm) / (60 * 1000);
                long sc = mm / 1000;
                perfect += (min + context.getString(R.string.min) + sc + context.getString(R.string.second));
            }
        }
        return perfect;
    }

    //格式化时间
    public static String formatDurationZh(String start, String finish) {
        // Does the same arithmetic as formatDuration, but with fixed unit literals instead of
        // resources. That makes it static and independent of any adapter context. For 3,725,000 ms
        // it produces 1 hour, 2 minutes and 5 seconds.
        String perfect = "";
        long timeStart = TimeUtils.parseTime(start);
        long timeFinal = TimeUtils.parseTime(finish);
        long l = timeFinal - timeStart;
        long ml = l % (3600 * 1000);
        if (ml == 0) {
            perfect = l / (3600 * 1000) + "\u65f6";
        } else {
            long hh = (l - ml) / (3600 * 1000);
            long mm = ml % (60 * 1000);
            perfect = (hh == 0 ? "" : (hh + "\u65f6"));
            if (mm == 0) {
                long mi = ml / (60 * 1000);
                perfect += (mi == 0 ? "" : (mi + "\u5206"));
            } else {
                long min = (ml - mm) / (60 * 1000);
                long sc = mm / 1000;
                perfect += (min + "\u5206" + sc + "\u79d2");
            }
        }
        return perfect;
    }

    /**
     * position is only logged here. The actual deletion finds the item again by indexOf when the
     * server answers. id is captured up front for the request and for the listener.
     */
    public void showDeleteDialog(final JourneySnapShootBeen item, final int position) {
        LogUtils.log("行程快照==item==" + item.toString());
        LogUtils.log("行程快照==item=id=" + item.get_id());
        LogUtils.log("行程快照==item=pos=" + position);
        final String id = item.get_id();
        // The dialog is built once. The builder calls below reapply the labels, colors,
        // backgrounds and text each time it is shown.
        if (deleteDialog == null) {
            deleteDialog = new UnBindDeviceDialog(context);
        }
        deleteDialog.updateCancelText(context.getString(R.string.delete))
                .updateConfirmText(context.getString(R.string.look_again))
                .setCancelTextColor(R.color.black_2)
                .setConfirmTextColor(R.color.white)
                .setGravity(Gravity.CENTER)
                .setCancelBackground(context.getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                .setConfirmBackground(context.getResources().getDrawable(R.drawable.shape_bottom_right_sys))
                .setContent(context.getString(R.string.extix_cancle));
        // The cancel-side button, labeled with the delete string, is the one that deletes. Each
        // call replaces this listener, so the item from the most recent showDeleteDialog call is
        // the one that gets deleted.
        deleteDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
            @Override
            public void onClick() {
                loadingDialog.showWithMessage(context.getString(R.string.deleting));
                LogUtils.log("行程快照==item=id12=" + id);
                LogUtils.log("行程快照==item=pos12=" + position);
                ApiUtils.deleteTravelHistory(id, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // An empty or null body produces no toast at all. Only a body with ret 0
                        // changes the list; any other ret leaves the list untouched and shows
                        // nothing.
                        if (responseBody != null && responseBody.length > 0) {
                            LogUtils.log("行程快照===responseBody=" + new String(responseBody));
                            try {
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                int ret = jsonObject.optInt("ret");
                                if (ret == 0) {
                                    // The dateTitle handover from the deleted row to the next row
                                    // must happen before the removal, while both rows are still at
                                    // their original indexes. Without it, the group header would
                                    // disappear along with the first trip of that date. The next
                                    // row keeps its own title if it already has one, because in
                                    // that case it begins a new date group.
                                    // The item's current position is looked up here, because the
                                    // list may have shifted since the row was bound.
                                    int pos = getData().indexOf(item);
                                    // If the item is no longer in the data, nothing is removed or
                                    // refreshed. The listener is still called and the success
                                    // toast is still shown.
                                    if (pos >= 0) {
                                    JourneySnapShootBeen item1 = getData().get(pos);
                                    String dateTitle = item1.dateTitle;
                                    if (!TextUtils.isEmpty(dateTitle)) {
                                        if (pos + 1 < getData().size()) {
                                            JourneySnapShootBeen item2 = getData().get(pos + 1);
                                            if (TextUtils.isEmpty(item2.dateTitle)) {
                                                item2.dateTitle = dateTitle;
                                            }
                                        }
                                    }
                                    JourneySnapShootBeen remove = getData().remove(pos);
                                    notifyDataSetChanged();
                                    }
                                    // clickListener must be set before any delete succeeds,
                                    // because it is called here without a null check.
                                    clickListener.onItemDeleted(id);
                                    ToastUtil.show(context, context.getString(R.string.delete_success));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception in parsing or list handling, including one thrown
                                // by the listener, ends up here as the failure toast.
                                ToastUtil.show(context, context.getString(R.string.delete_fail));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        ToastUtil.show(context, context.getString(R.string.delete_fail));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and failure, so the loading dialog is
                        // always closed here once a request ends.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismissDialog();
                        }
                    }
                });
            }
        });
        deleteDialog.show();

    }

    /**
     * Sends a new statistics request on every call and writes the result straight into the views
     * of the binding that was passed in. The caller binds row 0, so the header refreshes whenever
     * that row is rebound.
     */
    public void loadStatistics(final SnapShortItemBinding binding) {
        ConstantUtils.requestJourneyStatistics(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.log("行程统计数据:" + new String(responseBody));
                String response = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws when ret is missing. The catch below then swallows it and the
                    // header keeps its previous contents.
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String msg = jsonObject.optString("msg");
                        // The font is loaded from assets on every successful response. It is
                        // applied to the average score, the increase rate and the rank rate in
                        // both branches.
                        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/IMPACT.TTF");
                        //数据不为空
                        if (data != null) {
                            // A new bean replaces the previous one, so a later click on the score
                            // opens whatever was loaded most recently.
                            statisBean = new StatisBean();
                            statisBean.setTotal_miles(data.optDouble("total_miles"));
                            statisBean.setMax_miles(data.optDouble("max_miles"));
                            statisBean.setTotal_time_using(data.optDouble("total_time_using"));
                            statisBean.setTotal_times(data.optDouble("total_times"));
                            statisBean.setScore_people_avg(data.optDouble("score_people_avg"));
                            statisBean.setScore_env_avg(data.optDouble("score_env_avg"));
                            statisBean.setScore_turn_avg(data.optDouble("score_turn_avg"));
                            statisBean.setScore_speed_avg(data.optDouble("score_speed_avg"));
                            statisBean.setScore_brake_avg(data.optDouble("score_brake_avg"));
                            statisBean.setScore_acc_avg(data.optDouble("score_acc_avg"));
                            statisBean.setScore_avg(data.optDouble("score_avg"));
                            statisBean.setAvg_speed(data.optDouble("avg_speed"));
                            statisBean.setMax_speed(data.optDouble("max_speed"));
                            statisBean.setIncreaseRate(data.optDouble("increaseRate"));
                            statisBean.setRankRate(data.optDouble("rankRate"));

                            //按平均得分设置颜色
                            if (statisBean.getScore_avg() <= 50) {
                                // Color bands for the average score: 50 or less is red, above 50
                                // up to 60 is lan, up to 70 is lu, up to 90 is jin, and anything
                                // above 90 is zi. For example 65 gives lu, 90 gives jin and 90.5
                                // gives zi.
                                binding.tvScoreAvg.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_red));
                                binding.tvScoreBz.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_red));
                            } else if (statisBean.getScore_avg() > 50 && statisBean.getScore_avg() <= 60) {
                                binding.tvScoreAvg.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_lan));
                                binding.tvScoreBz.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_lan));
                            } else if (statisBean.getScore_avg() > 60 && statisBean.getScore_avg() <= 70) {
                                binding.tvScoreAvg.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_lu));
                                binding.tvScoreBz.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_lu));
                            } else if (statisBean.getScore_avg() > 70 && statisBean.getScore_avg() <= 90) {
                                binding.tvScoreAvg.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_jin));
                                binding.tvScoreBz.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_jin));
                            } else {
                                binding.tvScoreAvg.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_zi));
                                binding.tvScoreBz.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_zi));

                            }
                            //设置字体
                            binding.tvScoreAvg.setTypeface(tf);
                            binding.tvIncreaseRate.setTypeface(tf);
                            binding.tvRankRate.setTypeface(tf);

                            if (statisBean.getScore_avg() < 0) {
                                binding.tvScoreAvg.setText("0");
                                binding.slidRingView.setProgress(0.0);
                            } else {
                                // The text is rounded half-up while the ring gets a truncated int.
                                // So 72.5 shows 73 while the ring progress is 72. A negative
                                // average shows 0 and an empty ring.
                                BigDecimal bigDecimal = new BigDecimal(statisBean.getScore_avg());
                                int joinScore = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                                binding.tvScoreAvg.setText("" + joinScore);
                                binding.slidRingView.setProgress((int) statisBean.getScore_avg());
                            }

                            // increaseRate is a fraction. A negative value is flipped to a
                            // positive percent, truncated, and shown with the decline text in red.
                            // For example -0.125 becomes 12.5 and then 12%. A zero or positive
                            // rate uses the increase text in blue, so 0.3 shows 30%.
                            if (statisBean.getIncreaseRate() < 0) {
                                binding.tvPfbz.setText("驾驶得分比上次下降了");
                                int increaseRate = (int) (statisBean.getIncreaseRate() * -100);
                                binding.tvIncreaseRate.setText("" + increaseRate + "%");
                                binding.tvIncreaseRate.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_red));
                            } else {
                                binding.tvPfbz.setText("驾驶得分比上次提升了");
                                int increaseRate = (int) (statisBean.getIncreaseRate() * 100);
                                binding.tvIncreaseRate.setText("" + increaseRate + "%");
                                binding.tvIncreaseRate.setTextColor(context.getResources().getColor(R.color.xc_color_blue));
                            }
                            // This is truncated, not rounded, so 0.875 shows 87%.
                            int rankRate = (int) (statisBean.getRankRate() * 100);
                            binding.tvRankRate.setText(rankRate + "%");
                            binding.tvTotalMiles.setText(Utils.formatDouble(statisBean.getTotal_miles()) + "km");
                            // The total time is cast to int and handed to
                            // TimeUtils.formatDuration. The no-data branch below uses a fixed
                            // 00:00:00 in its place.
                            binding.tvTotalTimeUsing.setText("" + TimeUtils.formatDuration((int) statisBean.getTotal_time_using()));
                            binding.tvAvgSpeed.setText(Utils.formatDouble(statisBean.getAvg_speed()) + "km/h");
                            binding.tvMaxSpeed.setText(Utils.formatDouble(statisBean.getMax_speed()) + "km/h");
                            binding.tvMaxMiles.setText(Utils.formatDouble(statisBean.getMax_miles()) + "km");
                            binding.tvTotalTimes.setText((int) statisBean.getTotal_times() + "段");

                        } else {
                            // With no data object, every header field falls back to zero, using
                            // the same fonts as the data branch and the red color band.
                            binding.tvScoreAvg.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_red));
                            binding.tvScoreBz.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_red));
                            binding.tvScoreAvg.setTypeface(tf);
                            binding.tvIncreaseRate.setTypeface(tf);
                            binding.tvRankRate.setTypeface(tf);
                            binding.tvScoreAvg.setText("0");
                            binding.slidRingView.setProgress(0.0);
                            binding.tvIncreaseRate.setText("" + 0 + "%");
                            binding.tvRankRate.setText(0 + "%");
                            binding.tvTotalMiles.setText(0 + "km");
                            binding.tvTotalTimeUsing.setText("00:00:00");
                            binding.tvAvgSpeed.setText(0 + "km/h");
                            binding.tvMaxSpeed.setText(0 + "km/h");
                            binding.tvMaxMiles.setText(0 + "km");
                            binding.tvTotalTimes.setText(0 + "段");
                        }

                        // data and msg are captured from this response. With data, the click opens
                        // the score detail for the current statisBean. Without data, it shows the
                        // server's msg instead.
                        binding.tvScoreAvg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (data != null) {
                                    ScoreDetailActivity.start(context, statisBean);
                                } else {
                                    ToastUtil.show(context, msg);
                                }
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing, so the header keeps whatever it showed before.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * The single row type used by the adapter. convert fills the delegate's binding for each
     * snapshot, and position 0 doubles as the statistics header row.
     */
    public class JourneySnapShortDelegate extends ItemViewDelegate<JourneySnapShootBeen, SnapShortItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.snap_short_item;
        }

        @Override
        public boolean isForViewType(JourneySnapShootBeen item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final JourneySnapShootBeen snapShoot, final int position) {
            // A null snapshot leaves the row's views exactly as they were from any earlier
            // binding.
            if (snapShoot != null) {
                double score = snapShoot.getScore();
                // 有日期标题时显示标题
                String dateTitle = snapShoot.dateTitle;
                if (!TextUtils.isEmpty(dateTitle)) {
                    binding.tvTitle.setText(dateTitle);
                    binding.tvTitle.setVisibility(View.VISIBLE);
                } else {
                    binding.tvTitle.setVisibility(View.GONE);
                }
                // Only the first row shows the header and starts a statistics request. The other
                // rows hide it, because recycled views may still carry a visible header.
                if (position == 0) {
                    binding.layTopAll.setVisibility(View.VISIBLE);
                    loadStatistics(binding);
                } else {
                    binding.layTopAll.setVisibility(View.GONE);
                }
                final double state = snapShoot.getState();
                // State 0 is the only case that shows the distance and allows opening the trip
                // shape. Any other value shows the error layout, and the row click does nothing.
                if (state == 0) {
                    binding.layDistance.setVisibility(View.VISIBLE);
                    binding.layError.setVisibility(View.GONE);
                    binding.tvDistance.setVisibility(View.VISIBLE);
                } else {
                    binding.layDistance.setVisibility(View.GONE);
                    binding.layError.setVisibility(View.VISIBLE);
                    binding.tvDistance.setVisibility(View.GONE);
                }
                // The distance text is set even when it is hidden, so it is correct if the view is
                // later shown.
                binding.tvDistance.setText(context.getString(R.string.distance_snap) + snapShoot.getSpace() + context.getString(R.string.Kilometer));
                binding.tvTime.setText(formatSnapTime(snapShoot.getStartTime()) + "—" + formatSnapTime(snapShoot.getFinishTime()));
                binding.tvStartAddr.setText(snapShoot.getStartAddr());
                binding.tvEndAddr.setText(snapShoot.getEndAddr());
                binding.tvTotalTime.setText(context.getString(R.string.time_snap) + formatDuration(snapShoot.getStartTime(), snapShoot.getFinishTime()));
                // 设置snap评分
                binding.tvScore.setText("" + (int) score);
                // The row score is truncated for display, while the color uses the raw value with
                // the same bands as the header. For example 89.9 shows 89 in jin, and 90.2 shows
                // 90 in zi.
                if (score <= 50) {
                    binding.tvScoreName.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_red));
                    binding.tvScore.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_red));
                } else if (score > 50 && score <= 60) {
                    binding.tvScoreName.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_lan));
                    binding.tvScore.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_lan));
                } else if (score > 60 && score <= 70) {
                    binding.tvScoreName.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_lu));
                    binding.tvScore.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_lu));
                } else if (score > 70 && score <= 90) {
                    binding.tvScoreName.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_jin));
                    binding.tvScore.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_jin));
                } else {
                    binding.tvScoreName.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_zi));
                    binding.tvScore.setTextColor(context.getResources().getColor(R.color.tuuyun_xc_zi));

                }
                // state and snapShoot are captured per bind, so a recycled view opens the snapshot
                // it was last bound to.
                binding.layItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (state == 0) {
                            PhoneUtils.setSwitcherTag(BaseApplication.switchTypeJourney);
                            JourShapeActivity.start(context, snapShoot);
                        }
                    }
                });
                // Opens the confirmation dialog for this snapshot. The server request is only sent
                // if the delete button in the dialog is pressed.
                binding.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.setSwitcherTag(BaseApplication.switchTypeJourney);
                        showDeleteDialog(snapShoot, position);
                    }
                });

            }
        }
    }

    /**
     * Receives the id after the server confirms a deletion. It must be set before a delete can
     * succeed.
     */
    public JouryOnclick clickListener;

    /**
     * Replaces any earlier listener. Only the most recent one is notified.
     */
    public void setClickListener(JouryOnclick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Called once per successful server delete, with the deleted snapshot's id, whether or not the
     * item was still found in the list.
     */
    public interface JouryOnclick {
        void onItemDeleted(String itemId);
    }


}
