/*
 * Runs a two-step phone-number change in one container: it starts with the verification fragment,
 * and showInputFragment later adds the new-number fragment on top. The title bar's back button
 * calls onBackClick, which asks for confirmation before leaving whenever the fragment back stack
 * is non-empty.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.ui.fragment.user.InputNewPhoneNumFragment;
import com.dorlanor.live.pro.ui.fragment.user.VerifyOriginPhoneNumFragment;

/**
 * 更换号码页面
 */
public class ChangeNewPhoneNumActivity extends AppCompatActivity implements CommonTitleBar.BackOnClickListener{

    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    private FragmentManager fragmentManager;
    private VerifyOriginPhoneNumFragment verifyFragment;
    private InputNewPhoneNumFragment inputFragment;
    public String verifyId;
    private IosDialog exitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_new_phone_num);
        ButterKnife.bind(this);
        initTitleBar();
        initFragments();
    }

    private void initTitleBar() {
        titleBar.setBackOnClickListener(this);
    }

    private void initFragments() {
        verifyFragment = new VerifyOriginPhoneNumFragment();
        fragmentManager = getSupportFragmentManager();
        // The verification fragment goes on the back stack, so once this commit runs the entry
        // count is 1 and onBackClick will show the confirmation dialog.
        fragmentManager.beginTransaction().add(R.id.fragment_container, verifyFragment).addToBackStack(null).commit();
    }

    /**
     * Reuses a single InputNewPhoneNumFragment and adds it over the verification fragment instead
     * of replacing it; this transaction is not put on the back stack, so the count stays at 1.
     */
    public void showInputFragment() {
        if(inputFragment == null){
            inputFragment = new InputNewPhoneNumFragment();
        }
        fragmentManager.beginTransaction().add(R.id.fragment_container, inputFragment).commit();
    }

    @Override
    public void onBackClick() {
        // With the initial entry present this branch is taken; the dialog is built once and kept,
        // and only its confirm button finishes the activity.
        if(fragmentManager.getBackStackEntryCount() >= 1){
            if(exitDialog == null){
                exitDialog = new IosDialog(this, "", getString(R.string.give_up_edit_phone_num), true);
                exitDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
            }
            exitDialog.show();
        }else{
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeNewPhoneNumActivity.class);
        context.startActivity(intent);
    }
}
