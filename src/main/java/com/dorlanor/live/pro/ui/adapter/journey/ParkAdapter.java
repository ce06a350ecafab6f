/*
 * Binds a list of parking snapshot rows, each showing an optional date header, a reverse-geocoded
 * position and a formatted creation time, and lets the user open a row's detail screen or delete
 * it. Deletion runs through deletePark, which shows a shared confirmation dialog and sends the
 * snapshot ids to the server. On a success code it removes the row locally and reports the deleted
 * ids to the listener set with setOnParkClickListener. The loading dialog created in the
 * constructor is shown while the request runs and dismissed when it finishes.
 */
package com.dorlanor.live.pro.ui.adapter.journey;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.ParkItemBinding;
import com.dorlanor.live.pro.model.ParkBeen;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.photo.ParkDetailActivity;
import com.xj.common_lib.widget.Utils.location.LocationLoader;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;

public class ParkAdapter extends MultiItemTypeAdapter<ParkBeen> {

    /**
     * Used to build the dialogs, the geocoder, strings and toasts, and to start the detail
     * activity.
     */
    private Context context;
    /**
     * Must be set before any delete can start: the delete tap is ignored while it is null, and the
     * success handler calls it without a check.
     */
    public ParkOnclick onParkClickListener;
    /**
     * Created on the first delete and reused afterwards; each deletePark call re-applies its texts
     * and replaces its click listener.
     */
    private UnBindDeviceDialog deleteDialog;
    private LoadingDialog loadingDialog;

    public ParkAdapter(List<ParkBeen> datas, Context context) {
        super(datas);
        this.context = context;
        addItemViewDelegate(new ParkDelegate());
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * One delegate accepts every item, so every row uses the park_item layout.
     */
    public class ParkDelegate extends ItemViewDelegate<ParkBeen, ParkItemBinding> {
        private GeocodeSearch geocodeSearch;
        private LocationLoader locationLoader;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.park_item;
        }

        @Override
        public boolean isForViewType(ParkBeen item, int position) {
            return true;
        }

        @Override
        public void convert(final ViewHolder holder, final ParkBeen been, final int position) {
            RelativeLayout convertView = (RelativeLayout) holder.itemView;
            LogUtils.error("==item==");
            // The header must be hidden explicitly in the else branch, because a recycled row may
            // still show the previous row's title.
            if (!TextUtils.isEmpty(been.dateTitle)) {
                binding.tvTitle.setText(been.dateTitle);
                binding.tvTitle.setVisibility(View.VISIBLE);
            } else {
                binding.tvTitle.setVisibility(View.GONE);
            }
            // The lookup is started before the stored address is written, so the row shows the
            // stored address at once; the loader is handed the same text view.
            loadAddress(been.getLat(), been.getLon());
            binding.tvParkPosition.setText(been.getAddress());
            // The creation time is parsed to milliseconds, turned into a string, then formatted
            // for display.
            String time = TimeUtils.formatTimestamp("" + TimeUtils.parseToMillis(been.getCreate_time()));
            binding.tvParkTime.setText(time);
            binding.layItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The switcher tag is set to switchTypeJourney before opening the detail screen or
                    // deleting.
                    PhoneUtils.setSwitcherTag(BaseApplication.switchTypeJourney);
                    ParkDetailActivity.start(context, been);
                }
            });
            binding.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until a listener is set, which keeps the later onDelete
                    // call from running without one.
                    if (onParkClickListener != null) {
                        PhoneUtils.setSwitcherTag(BaseApplication.switchTypeJourney);
                        deletePark(been, position);
                    }
                }
            });
        }

        /**
         * 根据经纬度反查地址，并显示在位置文本上
         *
         * @param lat
         * @param lon
         */
        public void loadAddress(double lat, double lon) {
            try {
            // A new geocoder and loader are built on every bind, and only the latest are kept in
            // the delegate's fields; an AMapException is printed and the bind continues.
            geocodeSearch = new GeocodeSearch(context);
            locationLoader = new LocationLoader(geocodeSearch, binding.tvParkPosition);
            locationLoader.showAddressWithPrefix(lat, lon, "");

            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 弹出删除确认框，确认后删除该条快照并刷新列表
     *
     * @param been
     * @param position
     */
    public void deletePark(final ParkBeen been, final int position) {
        LogUtils.error("行程快照==item==" + been.toString());
        LogUtils.error("行程快照==item=id=" + been.get_id());
        // The snapshot id, front id and behind id are captured once here and later chosen between
        // by mtype when building the request.
        final String id = been.get_id();
        final String frontId = been.getFront_id();
        final String behindId = been.getBehind_id();

        if (deleteDialog == null) {
            deleteDialog = new UnBindDeviceDialog(context);
        }
        // The cancel button is labelled delete and the confirm button look again, so the cancel
        // listener below is the one that performs the deletion.
        deleteDialog.updateCancelText(context.getString(R.string.delete))
                .updateConfirmText(context.getString(R.string.look_again))
                .setCancelTextColor(R.color.black_2)
                .setConfirmTextColor(R.color.white)
                .setGravity(Gravity.CENTER)
                .setCancelBackground(context.getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                .setConfirmBackground(context.getResources().getDrawable(R.drawable.shape_bottom_right_sys)).
                setContent(context.getString(R.string.extix_cancle));
        // Set on every call so the listener refers to this row's bean and ids, not to the row the
        // dialog was first opened for.
        deleteDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
            @Override
            public void onClick() {
                loadingDialog.showWithMessage(context.getString(R.string.deleting));
                LogUtils.error("行程快照==item=id12=" + id);
                // Type 99 sends only the snapshot id. Other types send the front id alone when
                // there is no behind id, and otherwise front then behind, with an empty entry
                // standing in for a missing id so the array is never empty. For example, mtype 5
                // with front "f1" and behind "b2" sends {"f1","b2"}, and with behind empty it
                // sends {"f1"}.
                ApiUtils.deleteAlbumItems(been.getMtype() == 99 ? (TextUtils.isEmpty(id) ? new String[]{""} : new String[]{id}) : TextUtils.isEmpty(behindId) ? (TextUtils.isEmpty(frontId) ? new String[]{""} : new String[]{frontId}) : (TextUtils.isEmpty(frontId) ? new String[]{"", behindId} : new String[]{frontId, behindId}), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                        // A null or empty body ends the callback with no toast and no listener
                        // call; only onFinish then closes the loading dialog.
                        if (responseBody != null && responseBody.length > 0) {
                            LogUtils.error("行程快照===responseBody=" + new String(responseBody));
                            try {
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                // optInt yields 0 when "ret" is missing, so a JSON body without it
                                // is also treated as success.
                                int returnCode = jsonObject.optInt("ret");
                                if (returnCode == 0) {
                                    // The item's current position is looked up here, because the
                                    // list may have shifted since the row was bound.
                                    int pos = getData().indexOf(been);
                                    // If the bean is no longer in the list nothing is removed, but
                                    // the listener call and the success toast still run.
                                    if (pos >= 0) {
                                    ParkBeen dBeen = getData().get(pos);
                                    // When the removed row carries the date header and the next
                                    // row has none, the header moves down so the group keeps its
                                    // title. For example, removing the first of three rows from
                                    // the same day gives the second row that title.
                                    if (!TextUtils.isEmpty(dBeen.dateTitle) && pos + 1 < getData().size()) {
                                        ParkBeen nextItem = getData().get(pos + 1);
                                        if (TextUtils.isEmpty(nextItem.dateTitle)) {
                                            nextItem.dateTitle = dBeen.dateTitle;
                                        }
                                    }
                                    ParkBeen oBeen = getData().remove(pos);
                                    // The whole list is refreshed, since positions and headers
                                    // after pos have changed.
                                    notifyDataSetChanged();
                                    }
                                    // Reports the snapshot id and the task id, not the front or
                                    // behind ids.
                                    onParkClickListener.onDelete(id, been.getTask_id());
                                    ToastUtil.showToast(context, context.getString(R.string.delete_success));
                                }
                            } catch (Exception e) {
                                // Any JSON error here, or an exception from the list update or the
                                // listener, shows the failure toast.
                                e.printStackTrace();
                                ToastUtil.showToast(context, context.getString(R.string.delete_fail));
                            }
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] errorResponse, Throwable throwable) {
                        ToastUtil.showToast(context, context.getString(R.string.delete_fail));
                    }

                    // Runs after both success and failure, so the loading dialog closes either
                    // way.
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
        deleteDialog.show();
    }

    /**
     * Receives the snapshot id and task id of each item the server confirmed as deleted.
     */
    public interface ParkOnclick {

        void onDelete(String photoId, String albumId);
    }

    public void setOnParkClickListener(final ParkOnclick onParkClickListener) {
        this.onParkClickListener = onParkClickListener;
    }


}
