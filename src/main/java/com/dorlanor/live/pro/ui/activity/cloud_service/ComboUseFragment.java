/*
 * Fragment that shows combo usage rows through a ComboUseDetailAdapter supplied by its owner.
 * setAdapter only stores the adapter, and setupAdapter attaches it when onCreateView runs, so it
 * has to be set before the view is created.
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
import com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter.ComboUseDetailAdapter;

public class ComboUseFragment extends Fragment {
    private View rootView;
    RecyclerView recyclerView;
    LinearLayout llContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the parent container's context, so a null container throws.
        rootView = View.inflate(container.getContext(), R.layout.combo_use_detail_layout, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rl_my_combo);
        setupAdapter();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private ComboUseDetailAdapter adapter;

    /**
     * Only stores the adapter; call setupAdapter yourself once the view exists if it is set after
     * onCreateView.
     */
    public void setAdapter(ComboUseDetailAdapter adapter) {
        this.adapter = adapter;
    }

    public void setupAdapter() {
        // With no adapter set, the RecyclerView gets neither a layout manager nor an adapter and
        // shows nothing.
        if (adapter != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            //设置布局管理器
            recyclerView.setLayoutManager(layoutManager);
            // 设置适配器
            recyclerView.setAdapter(adapter);
        }
    }
}
