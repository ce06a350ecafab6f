/*
 * Fragment that shows a list using a ComboDetailActivity.ComboDetailAdapter handed in from
 * outside. The adapter has to be set with setAdapter before the view is created, because it is
 * attached to the RecyclerView only once, in onCreateView.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;

public class ComboDetailFragment extends Fragment {
    private View rootView;
    private ComboDetailActivity.ComboDetailAdapter adapter;
    RecyclerView recyclerView;
    LinearLayout llContainer;

    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the container's context, so the fragment must be added into a parent view; a null
        // container throws here.
        rootView = View.inflate(container.getContext(), R.layout.combo_detail_layout, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rl_my_combo);
        setupAdapter();
        return rootView;
    }

    public void setupAdapter() {
        // If setAdapter was not called before this, the list stays empty; a later setAdapter only
        // stores the adapter and does not attach it.
        if (adapter != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            // 设置布局管理器
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    public void setAdapter(ComboDetailActivity.ComboDetailAdapter adapter) {
        LogUtils.error("执行了2");
        this.adapter = adapter;
    }
}
