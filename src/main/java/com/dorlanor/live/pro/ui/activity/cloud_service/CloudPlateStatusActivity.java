/*
 * Shows the user's purchased cloud packages, which arrive as a serialized list in the launch
 * intent built by start(). initViews reads the list and a type code, marks the first unused entry,
 * and either shows the empty state or binds the list to a RecyclerView through CloudStatusAdapter.
 * For type 2, entries whose payment method is 3 or 4 are removed before display. The emptyView
 * helper wraps mainRl, so it must exist before initViews switches between the empty and content
 * states.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.UserBuyPlatePackageBeen;
import com.dorlanor.live.pro.supprt.itemdecoration.CloudStatusItemDecoration;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.ui.activity.BaseActivity;
import com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter.CloudStatusAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudPlateStatusActivity extends BaseActivity {
    @Bind(R.id.main_rl)
    RecyclerView mainRl;
    /**
     * Comes straight from the intent extras, so removeAll below changes the deserialized list that
     * the adapter is later given.
     */
    private List<UserBuyPlatePackageBeen> packageList;

    /**
     * Collects the entries to drop in type 2; it is filled in one pass and removed afterwards, so
     * the list is never changed while it is being iterated.
     */
    private List<UserBuyPlatePackageBeen> packageListTemp = new ArrayList<>();
    private int currentType;
    private EmptyViewLayout emptyView;

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        setCenterText(getString(R.string.my_package));
        setLeftIcon(R.mipmap.ic_back);
        setLeftTextClick(new OnLeftTextClick() {
            @Override
            public void onLeftTextClick() {
                finish();
            }
        });
        // emptyView is created here from mainRl, and initViews calls showEmpty/showContent on it,
        // so this must have run by then.
        emptyView = new EmptyViewLayout(this, mainRl);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_cloud_status;
    }

    @Override
    public void initViews() {
        // Relies on the Bundle that start() attaches; the cast is unchecked, so a list of another
        // element type fails only when an element is read.
        packageList = (List<UserBuyPlatePackageBeen>) getIntent().getExtras().get("list");
        // Any value other than 1 or 2, including the default -1, matches no case and leaves the
        // screen untouched.
        currentType = getIntent().getIntExtra("currentType", -1);
        switch (currentType) {
            case 1:
                if (packageList != null && packageList.size() > 0) {
                    // 只标记第一个未使用的条目
                    for (UserBuyPlatePackageBeen item : packageList) {
                        // flag is a field that is never reset, so only the first entry with used
                        // == 0 gets isUsing = false; with used values [1, 0, 0], only the second
                        // entry is marked.
                        if (!flag && item.getUsed() == 0) {
                            item.isUsing = false;
                            flag = true;
                        }
                    }
                    emptyView.showContent();
                    setupRecyclerView();
                } else {
                    emptyView.showEmpty();
                }
                break;
            case 2:
                if (packageList != null && packageList.size() > 0) {
                    for (UserBuyPlatePackageBeen item : packageList) {
                        //payment_method=3/4的条目不显示
                        if(item.getPayment_method() == 3 || item.getPayment_method() == 4) {
                            packageListTemp.add(item);
                        }
                        if (!flag && item.getUsed() == 0) {
                            item.isUsing = false;
                            flag = true;
                        }
                    }
                    if(packageListTemp.size() > 0) {//有要移除的数据就移除 否则不移除
                        // removeAll drops every element equal to one collected above, so
                        // duplicates are removed as well.
                        packageList.removeAll(packageListTemp);
                        if(packageList.size() > 0) {//移除后集合不为空
                            emptyView.showContent();
                            setupRecyclerView();
                        } else { //移除后，集合为空
                            emptyView.showEmpty();
                        }
                    } else {
                        emptyView.showContent();
                        setupRecyclerView();
                    }
                } else {
                    emptyView.showEmpty();
                }
                break;
        }
    }

    /**
     * Shared by both switch branches to remember that an unused entry has already been marked.
     */
    boolean flag = false;

    private void setupRecyclerView() {
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mainRl.setLayoutManager(layoutManager);
        //设置分隔线
        mainRl.addItemDecoration(new CloudStatusItemDecoration(this));
        // 设置适配器
        mainRl.setAdapter(new CloudStatusAdapter(packageList));
    }

    public static void start(Context context, int currentType, List<UserBuyPlatePackageBeen> list) {
        Intent starter = new Intent(context, CloudPlateStatusActivity.class);
        starter.putExtra("currentType", currentType);
        Bundle bundle = new Bundle();
        // The cast requires a Serializable list implementation such as ArrayList; any other List
        // throws ClassCastException here, before the activity starts.
        bundle.putSerializable("list", (Serializable) list);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }
}
