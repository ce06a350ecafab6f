/*
 * Connects flow-package HTTP requests to one of two screen interfaces. Each constructor sets one
 * view field and leaves the other null, and every callback checks for null, so the same response
 * handling can feed either screen. loadComboInfo fetches the available packages and, for type 0,
 * also card type and ICCID. loadPurchasedCombos fetches the packages in use and maps the same data
 * into a different bean list for each view. Responses arrive asynchronously, and detachView clears
 * the views so later callbacks update nothing.
 */
package com.dorlanor.live.pro.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.ComboInfoBeen;
import com.dorlanor.live.pro.bean.UserBuyPlateListBeen;
import com.dorlanor.live.pro.bean.UserBuyPlatePackageBeen;
import com.dorlanor.live.pro.mvp.view.CloudComboActivityView;
import com.dorlanor.live.pro.mvp.view.CloudTaoCanActivityView;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.cloud_service.UserComboUseInfo;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudComboActivityPresenter{

    /**
     * Set only by the first constructor and null when the presenter serves the package screen. It
     * receives the combo list, the card info and the package list.
     */
    private CloudComboActivityView comboView;
    /**
     * Set only by the second constructor. It receives only the plate list from
     * loadPurchasedCombos.
     */
    private CloudTaoCanActivityView taoCanView;

    public CloudComboActivityPresenter(CloudComboActivityView comboView) {
        this.comboView = comboView;
    }

    public CloudComboActivityPresenter(CloudTaoCanActivityView taoCanView) {
        this.taoCanView = taoCanView;
    }

    /**
     * Asks for the flow packages of the given type. Every response is handed to showComboList; for
     * type 0 the same body is parsed again for card type and ICCID. On a failure a toast is shown
     * and the view gets no callback.
     */
    public void loadComboInfo(final int type){
        // The type goes out as the last request argument and is captured by the handler, which
        // passes it back to the view with the list.
        ApiUtils.fetchFlowPackages(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.error("套餐信息:L"+new String(responseBody));
                // Runs before the card info step, so the view gets the list first. A list parse
                // error is caught inside showComboList and does not stop the card info step.
                showComboList(responseBody,type);
                if (type == 0){
                    // card type and ICCID are only read for type 0
                    try {
                        JSONObject object = new JSONObject(new String(responseBody));
                        // The card fields are read only when status_code is 0. A missing cardType
                        // or iccid throws here and is caught below, after the list has already
                        // been shown.
                        if (object.getInt("status_code") == 0){
                                int cardType = object.getInt("cardType");
                                String iccid = object.getString("iccid");
                            if (comboView != null)
                                comboView.showCardInfo(cardType, iccid);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            // On a network or HTTP failure neither view is updated; a toast is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.showToast(MyLiveApplication.getContext(), MyLiveApplication.getContext().getString(R.string.failed_to_get_package_information));
            }
        },type);

    }

    /**
     * Reads the "result" field as text holding a JSON array and maps it with Gson to
     * ComboInfoBeen. Only the combo view receives it, so on a presenter built for the package
     * screen the parse has no visible effect. A body without "result" is logged, and no list is
     * shown.
     */
    public void showComboList(byte[] responseBody,int comboType){
        String result = null;
        try {
            JSONObject object = new JSONObject(new String(responseBody));
            result = object.getString("result");
            Gson gson = new Gson();
            List<ComboInfoBeen> comboList = gson.fromJson(result, new TypeToken<List<ComboInfoBeen>>() {}.getType());
            if (comboView != null){
                comboView.showComboList(comboList,comboType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the packages the user is currently using and always reports them to the view that is
     * set, with null plates when there is no data. The use-info list passed along is always empty here.
     */
    public void loadPurchasedCombos(int usingType){
        ApiUtils.fetchUserUsingPackage(usingType, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.error("购买的套餐:"+(responseBody == null ? null : new String(responseBody)));
                LogUtils.error("云存储购买套餐==" + new String(responseBody));
                ArrayList<UserComboUseInfo> useInfos = new ArrayList<>();

                // A null or empty body ends here with no view callback at all.
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject object = new JSONObject(new String(responseBody));
                        // This endpoint reports its status in "ret", not in status_code as the
                        // flow-package response does.
                        int ret = object.getInt("ret");
                        List<UserBuyPlateListBeen> userBuyPlateListBeenList =null;
                        if (ret == 0){
                            String data = object.getString("data");
                            if (!TextUtils.isEmpty(data)){
                                Gson gson = new Gson();
                                // The same data text is mapped twice: to UserBuyPlateListBeen for
                                // the package screen and to UserBuyPlatePackageBeen for the combo
                                // screen, each only when that view is set.
                                userBuyPlateListBeenList = gson.fromJson(data, new TypeToken<List<UserBuyPlateListBeen>>() {}.getType());
                                if (taoCanView != null)
                                    taoCanView.showPlateList(userBuyPlateListBeenList,useInfos);
                                if (comboView != null)
                                    comboView.showPackageList(gson.<List<UserBuyPlatePackageBeen>>fromJson(data, new TypeToken<List<UserBuyPlatePackageBeen>>() {}.getType()), useInfos);
                            }else {
                                if (taoCanView != null)
                                    taoCanView.showPlateList(null,useInfos);
                                if (comboView != null)
                                    comboView.showPackageList(null, useInfos);
                                // Only the empty-data case shows this fixed notice. A non-zero ret
                                // below clears the views without any toast.
                                ToastUtil.showToast(MyLiveApplication.getContext(), "您还未购买任何套餐");
                            }
                        }else {
                            if (taoCanView != null)
                                taoCanView.showPlateList(null,useInfos);
                            if (comboView != null)
                                comboView.showPackageList(null, useInfos);
                        }
                    } catch (JSONException e) {
                        // A malformed body sets both views to null lists and shows the generic
                        // error toast.
                        LogUtils.error("出错了:"+e.getMessage());
                        if (taoCanView != null)
                            taoCanView.showPlateList(null,useInfos);
                        if (comboView != null)
                            comboView.showPackageList(null, useInfos);
                        ToastUtil.showToast(MyLiveApplication.getContext(), MyLiveApplication.getContext().getString(R.string.wrong));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Unlike the empty-data path, a failed request leaves both views untouched.
                ToastUtil.showToast(MyLiveApplication.getContext(), MyLiveApplication.getContext().getString(R.string.failed_to_get_package_information));

            }
        });
    }

    /**
     * Clears both views, so pending callbacks no longer reach a screen that has gone away.
     */
    public void detachView(){
        // After this, the null checks in every pending callback skip the views. No shown method
        // sets them again.
        if (comboView != null)
            comboView = null;
        taoCanView = null;
    }

}
