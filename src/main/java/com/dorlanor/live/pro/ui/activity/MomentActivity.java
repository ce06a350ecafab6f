/*
 * Hosts a MomentFragment in R.id.container under a title bar styled through ImmersionBar. onCreate
 * binds the views, applies the bar styling, sets the static BaseApplication.isMomentScreenOpen flag
 * to true and adds the fragment. Both the title back button and the hardware back key clear that
 * flag, post an EventBusMsg with code 74 and no payload, then finish, so every exit path shown
 * leaves the shared flag false. The search button starts hidden.
 */
package com.dorlanor.live.pro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.ui.activity.photo.PhotoSearchActivity;
import com.dorlanor.live.pro.ui.fragment.photo.MomentFragment;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;

public class MomentActivity extends AppCompatActivity {
	@Bind(R.id.ll_back)
	LinearLayout llBack;
	@Bind(R.id.rl_title)
	RelativeLayout rlTitle;
	@Bind(R.id.ll_search)
	LinearLayout llSearch;

	private MomentFragment momentFragment;
	private ImmersionBar immersionBar;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_take_photo);
		// Must come before initImmersionBar and the listener setup, because those read rlTitle,
		// llBack and llSearch, which stay null until binding fills them.
		ButterKnife.bind(this);
		initImmersionBar(this);
		BaseApplication.isMomentScreenOpen=true;
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the flag and posts the event before finish, in the same order as
				// onKeyDown, so both exits leave the same state behind.
				BaseApplication.isMomentScreenOpen=false;
				EventBus.getDefault().post(new EventBusMsg(74, null));
				finish();
			}
		});
		// The button is hidden from the start; its handler opens search only when
		// PhoneUtils.hasToken() returns true and otherwise does nothing.
		llSearch.setVisibility(View.GONE);
		llSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PhoneUtils.hasToken()){
					PhotoSearchActivity.start(MomentActivity.this, -1);
				}
			}
		});
		if (savedInstanceState == null) {
			addFragment();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only KEYCODE_BACK is handled here, returning true so default back handling does not also
		// run; every other key falls through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseApplication.isMomentScreenOpen=false;
			EventBus.getDefault().post(new EventBusMsg(74, null));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void addFragment() {
		momentFragment=new MomentFragment();
		// The transaction runs asynchronously after commit, so the fragment is attached after
		// onCreate returns, not within it.
		getSupportFragmentManager().beginTransaction().add(R.id.container,momentFragment).commit();
	}
	private void initImmersionBar(Activity activity) {
		//设置共同沉浸式样式
		immersionBar = ImmersionBar.with(activity).navigationBarColor(R.color.black_3);
		immersionBar.init();
		// Passes the bound rlTitle to ImmersionBar.setTitleBar, so it relies on ButterKnife.bind having
		// already run.
		ImmersionBar.setTitleBar(activity,rlTitle);
		ScreenUtils.applyScreenSettings(activity);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (immersionBar != null) {
			immersionBar.destroy();
		}
	}

	public static void start(Context context) {
		Intent starter = new Intent(context, MomentActivity.class);
		context.startActivity(starter);
	}
	public static void startWithRefresh(Context context,boolean needRefresh) {
		Intent starter = new Intent(context, MomentActivity.class);
		starter.putExtra("needRefresh",needRefresh);
		context.startActivity(starter);
	}
}
