/*
 * Shows daily journey summaries, each row filled from its JourneydailyBeen plus the mirrored IMEI
 * and the stored car info. A tap opens JourDailyActivity for that row. A long press goes through
 * showDeleteDialog, which calls ApiUtils.deleteDailyTrack; on a zero status_code it removes the
 * row, hands its date title to the next row, refreshes the list and notifies the JouryDailyOnclick
 * listener. That listener is called without a null check, so setOnclickListener should run before
 * any delete can succeed. Two helpers turn a start and end time string into hour, minute and
 * second text.
 */
package com.dorlanor.live.pro.ui.adapter.journey;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.CarInfoBeen;
import com.dorlanor.live.pro.databinding.SnapDailyItemBinding;
import com.dorlanor.live.pro.model.CarInfoDataBaseBeen;
import com.dorlanor.live.pro.model.JourneydailyBeen;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.journey.JourDailyActivity;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import cz.msebera.android.httpclient.Header;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;

public class JourneyDailyAdapter extends MultiItemTypeAdapter<JourneydailyBeen> {

    private Context context;
    /**
     * Created once in the constructor and shown only while a delete request runs. onFinish
     * dismisses it after both success and failure.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built lazily on the first long press and then reused. Each call to showDeleteDialog
     * reconfigures its text and replaces its click listener.
     */
    private UnBindDeviceDialog unBindDialog;


    public JourneyDailyAdapter(List<JourneydailyBeen> models, Context context) {

        super(models);
        this.context = context;
        addItemViewDelegate(new JourneyDailyDelegate());
        loadingDialog = new LoadingDialog(context);
    }


    public class JourneyDailyDelegate extends ItemViewDelegate<JourneydailyBeen, SnapDailyItemBinding> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.snap_daily_item;
        }

        @Override
        public boolean isForViewType(JourneydailyBeen item, int position) {

            return true;
        }

        @Override
        public void convert(final ViewHolder holder, final JourneydailyBeen dailyBeen, final int position) {

            RelativeLayout itemView = (RelativeLayout) holder.itemView;
            // A null item leaves the row as it was, with no text or listeners set.
            if (dailyBeen != null) {

                binding.tvImei.setText(PhoneUtils.getMirrorImei());
                binding.tvAllDistance.setText(dailyBeen.getTotalSpace() + "公里");
                // Drive time is divided by 60 with integer division, so 150 shows as 2 minutes and
                // partial minutes are dropped.
                binding.tvAllTime.setText(
                        Integer.valueOf(dailyBeen.getDriveTime()) / 60 + "分");
                // Shows only the text after the first 年, up to any second one. A date string with
                // no 年 leaves tvDay unchanged.
                if (dailyBeen.getDateStr() != null && dailyBeen.getDateStr().split("年").length > 1) {
                    binding.tvDay.setText(dailyBeen.getDateStr().split("年")[1]);
                }
                Glide.with(context).load(R.drawable.card_1).into(binding.imgBackground);
                // Car name and icon come from the stored car info, not from the item, so every row
                // shows the same car. If carIcon is null, the icon view is not reloaded.
                CarInfoDataBaseBeen carInfoBeen = PhoneUtils.getCarInfo();
                binding.tvCarName.setText(carInfoBeen.carName);
                if (carInfoBeen.carIcon != null) {
                    Glide.with(context).load(CarInfoBeen.getCarDrawableByName(context, carInfoBeen.carIcon))
                            .error(R.drawable.ic_other3x)
                            .into(binding.imgTu);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JourDailyActivity.start(context, dailyBeen);
                    }
                });

                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteDialog(dailyBeen, position);
                        // Returning true consumes the long press, so the normal click does not
                        // also fire.
                        return true;
                    }
                });
            }

        }
    }

    private String getDayTitle(String times) {
        long millis = TimeUtils.parseToMillis(times);
        toNoonMillis(millis);
        return TimeUtils.formatDate(millis);
    }

    /**
     * Moves a timestamp to noon of the same day in the default time zone and keeps the millisecond
     * field. For example, a time of 08:30:15.250 becomes 12:00:00.250 on that day.
     */
    public long toNoonMillis(long millis) {
        Date date = new Date(millis);
        GregorianCalendar ca = new GregorianCalendar();
        ca.setTime(date);
        // 当天中午12点 时间毫秒数
        ca.set(GregorianCalendar.HOUR_OF_DAY, 12);
        ca.set(GregorianCalendar.MINUTE, 0);
        ca.set(GregorianCalendar.SECOND, 0);
        return ca.getTime().getTime();
    }

    /**
     * Splits end minus start into hours, minutes and seconds, taking the unit strings from
     * resources. echo is the part below a whole hour. When echo is zero only hours are shown, so
     * exactly two hours gives "2" plus the hour unit, and a zero duration gives "0" plus it.
     * Otherwise hours appear only if non-zero, and seconds are truncated from milliseconds. For
     * example, 500 ms gives 0 minutes and 0 seconds, because both are printed whenever any
     * sub-minute remainder exists.
     */
    public String formatDurationLocalized(String start, String end) {
        long startTime = TimeUtils.parseToMillis(start);
        long endTime = TimeUtils.parseToMillis(end);
        long duration = endTime - startTime;
        long echo = duration % (1000 * 60 * 60);
        String hour = "";
        String min = "";
        String second;
        String totaltime;
        if (echo == 0) {
            long hours = (duration) / (1000 * 60 * 60);
            hour = hours + context.getString(R.string.hour);
            totaltime = hour;
        } else {
            long hours = (duration - echo) / (1000 * 60 * 60);
            long secondsMs = echo % (1000 * 60);
            if (hours != 0)
                hour = hours + context.getString(R.string.hour);
            // secondsMs is zero only when echo is a whole number of minutes, so mins is at least 1
            // here.
            if (secondsMs == 0) {
                // 说明没有秒
                long mins = echo / (1000 * 60);
                if (mins != 0)
                    min = mins + context.getString(R.string.min);
                totaltime = hour + min;
            } else {
                long mins = (echo - secondsMs) / (1000 * 60);
                long seconds = secondsMs / 1000;
                min = mins + context.getString(R.string.min);
                second = seconds + context.getString(R.string.second);
                totaltime = hour + min + second;
            }

        }

        return totaltime;
    }

    /**
     * Same arithmetic as formatDurationLocalized, but static and with fixed Chinese unit
     * characters, so it needs no Context. For example, 3,725,000 ms gives echo 125,000 and
     * secondsMs 5,000, producing 1时2分5秒.
     */
    public static String formatDuration(String start, String end) {
        long startTime = TimeUtils.parseToMillis(start);
        long endTime = TimeUtils.parseToMillis(end);
        long duration = endTime - startTime;
        long echo = duration % (1000 * 60 * 60);
        String hour = "";
        String min = "";
        String second;
        String totaltime;
        if (echo == 0) {
            long hours = (duration) / (1000 * 60 * 60);
            hour = hours + "时";
            totaltime = hour;
        } else {
            long hours = (duration - echo) / (1000 * 60 * 60);
            long secondsMs = echo % (1000 * 60);
            if (hours != 0)
                hour = hours + "时";
            if (secondsMs == 0) {
                // 说明没有秒
                long mins = echo / (1000 * 60);
                if (mins != 0)
                    min = mins + "分";
                totaltime = hour + min;
            } else {
                long mins = (echo - secondsMs) / (1000 * 60);
                long seconds = secondsMs / 1000;
                min = mins + "分";
                second = seconds + "秒";
                totaltime = hour + min + second;
            }

        }

        return totaltime;
    }



    public void showDeleteDialog(final JourneydailyBeen been, final int index) {
        // Because the dialog is created only once, the cancel listener set below replaces the one
        // from the previous long press and captures the current item and index.
        if (unBindDialog == null) {
            unBindDialog = new UnBindDeviceDialog(context);
        }
        unBindDialog
                .updateCancelText(context.getString(R.string.delete))
                .updateConfirmText(context.getString(R.string.look_again))
                .setCancelTextColor(R.color.black_2).setConfirmTextColor(R.color.white)
                .setGravity(Gravity.CENTER)
                .setCancelBackground(context.getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                .setConfirmBackground(context.getResources().getDrawable(R.drawable.shape_bottom_right_sys))
                .setContent(context.getString(R.string.extix_cancle));
        // The cancel-side button, labelled with the delete string, is the one that runs the
        // deletion. The confirm button gets no listener here.
        unBindDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
            @Override
            public void onClick() {

                loadingDialog.showWithMessage(context.getString(R.string.deleting));
                ApiUtils.deleteDailyTrack(been.get_id(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // An empty body or a non-zero status_code does nothing beyond dismissing
                        // the loading dialog in onFinish. JSON errors are only printed.
                        if (responseBody != null && responseBody.length > 0) {
                            try {
                                JSONObject jobj = new JSONObject(new String(responseBody));
                                int status_code = jobj.getInt("status_code");
                                if (status_code == 0) {
                                    //code 0 is success
                                    String dateTitle = getData().get(index).dateTitle;
                                    // When the deleted row carries a date title and the next row
                                    // has none, the next row inherits it, so the group heading
                                    // survives the removal.
                                    if (!TextUtils.isEmpty(dateTitle) && index + 1 < getData().size()) {//title should be move to next data
                                        JourneydailyBeen nextData = getData().get(index + 1);
                                        if (TextUtils.isEmpty(nextData.dateTitle))
                                            nextData.dateTitle = dateTitle;
                                    }
                                    // Removes by the position captured when the row was bound,
                                    // then refreshes the whole list.
                                    getData().remove(index);
                                    JourneyDailyAdapter.this.notifyDataSetChanged();
                                    onclick.onItemDeleted(been.get_id());
                                    ToastUtil.show(context, context.getString(R.string.delete_success));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A network or HTTP failure only shows a toast, and the row stays in the
                        // list.
                        ToastUtil.show(context, context.getString(R.string.delete_fail));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

            }
        });
        unBindDialog.show();
    }

    /**
     * Receives the id of each track deleted on the server, after the row has been removed locally.
     */
    public JouryDailyOnclick onclick;

    public void setOnclickListener(JouryDailyOnclick onclick) {
        this.onclick = onclick;
    }

    /**
     * Single callback through which the hosting screen reacts to a successful delete.
     */
    public interface JouryDailyOnclick {
        void onItemDeleted(String id);
    }
}
