/*
 * Gives fragments a shared base that inflates a layout once, binds its views with ButterKnife and
 * receives auth results. onCreateView inflates getLayoutId() only on the first call and then runs
 * initView and initData. Later calls rebind the cached rootView. When the host is a MainActivity,
 * the fragment adds itself as an auth listener in onCreate and removes itself in onDestroy, so
 * subclasses get onAuthSuccess and onAuthFailure while created.
 */
package com.dorlanor.live.pro.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.ui.activity.BaseActivity;
import com.dorlanor.live.pro.ui.activity.IAuthListener;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.xj.common_lib.widget.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment implements IAuthListener{
    protected BaseActivity activity;
    protected View rootView;

    protected boolean initialized;
    protected LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the host is not a BaseActivity, and the dialog then falls back
        // to getActivity().
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        if (activity == null){
            loadingDialog = new LoadingDialog(getActivity());
        }else {
            loadingDialog = new LoadingDialog(activity);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the removal in onDestroy; both use the same instanceof test, so the listener
        // added is the one removed.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).addAuthListener(this);
        }
    }

    @Override
    public void onDestroy() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).removeAuthListener(this);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so initView and initData run once per fragment
        // instance, not once per view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            initView();
            initData();
        } else {
            ButterKnife.bind(this, rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinds on every view teardown; onCreateView binds again when the cached rootView is
        // returned after a recreate.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public abstract void onAuthSuccess();

    @Override
    public abstract void onAuthFailure();
}
