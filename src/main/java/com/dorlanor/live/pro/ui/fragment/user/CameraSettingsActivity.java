/*
 * Shows camera settings: a drop-down list of three camera options and an on/off icon, both saved
 * to preferences under the keys "msg" and "isSwitch". initViews routes every click to onClick,
 * which tells the views apart by identity. Picking an option copies its label into textSelect, and
 * tapping the icon flips isSwitchOn and stores it. onResume reads both keys back and repaints, so
 * each time the screen returns to the foreground the stored values decide what appears, not the
 * flags' initial values.
 */
package com.dorlanor.live.pro.ui.fragment.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.activity.BaseActivity;
import com.xj.common_lib.widget.Utils.PreferencesUtils;

public class CameraSettingsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout itemMenu;
	private TextView     textSelect;
	private ImageView    switchCamera;
	private TextView     beforeCamera;
	private TextView     afterCamera;
	private TextView     aroundCamera;
	/**
	 * True means the menu is currently collapsed, so the next tap on textSelect shows it.
	 */
	private boolean      isCollapsed = true;
	/**
	 * Only tracks the toggle between taps; onResume repaints the icon from preferences and
	 * resyncs this flag.
	 */
	private boolean      isSwitchOn  = true;

	/**
	 * Starts the screen with no extras; everything it shows comes from preferences in onResume.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, CameraSettingsActivity.class));
	}
	/**
	 * Both the left toolbar text and the navigation button close the screen with finish.
	 */
	@Override
	public void onToolbarReady(Toolbar toolbar) {
		setCenterText(R.string.camera_settings);
		setLeftIcon(R.mipmap.ic_back);
		setLeftTextClick(new OnLeftTextClick() {
			@Override
			public void onLeftTextClick() {
				finish();
			}
		});


	}

	@Override
	public void onNavigationClick() {
		super.onNavigationClick();
		finish();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_camera_settings;
	}

	@Override
	public void initViews() {

		//选择的条目
		itemMenu = (LinearLayout) findViewById(R.id.item_menu);
		//选择条目显示
		textSelect = (TextView) findViewById(R.id.text_select);
		//开关
		switchCamera = (ImageView) findViewById(R.id.switch_camera);

		beforeCamera = (TextView) findViewById(R.id.before_camera);

		afterCamera = (TextView) findViewById(R.id.after_camera);

		aroundCamera = (TextView) findViewById(R.id.around_camera);

		beforeCamera.setOnClickListener(this);
		aroundCamera.setOnClickListener(this);
		afterCamera.setOnClickListener(this);
		textSelect.setOnClickListener(this);
		// All five views share this activity as listener, so onClick must check each one in turn.
		switchCamera.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.equals(textSelect)) {
			if (isCollapsed) {
				itemMenu.setVisibility(View.VISIBLE);
				isCollapsed = false;

			} else {
				itemMenu.setVisibility(View.GONE);
				isCollapsed = true;
			}
			// Runs after the flag flips, so an open menu gets the up arrow and a closed one the
			// down arrow; bounds are set because setCompoundDrawables draws a drawable only with
			// the bounds it already has.
			Drawable nav_up = getResources().getDrawable(isCollapsed ? R.mipmap.ic_arrow_down : R.mipmap.ic_arrow_up);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			textSelect.setCompoundDrawables(null, null, nav_up, null);


		} else if (switchCamera.equals(v)) {
			if (isSwitchOn) {
				switchCamera.setImageResource(R.mipmap.list_bt_off);

				isSwitchOn = false;

			} else {

				switchCamera.setImageResource(R.mipmap.list_bt_on);
				isSwitchOn = true;

			}

			// Saved after the flip, so the stored preference matches the icon just set.
			PreferencesUtils.putBoolean(this, "isSwitch", isSwitchOn);

		} else if (beforeCamera.equals(v)) {
			// Each option writes its own label to textSelect and to "msg"; the menu's visibility
			// and isCollapsed are left unchanged.
			String msg = beforeCamera.getText().toString();
			textSelect.setText(msg);
			PreferencesUtils.putString(this, "msg",msg);

		} else if (aroundCamera.equals(v)) {
			String msg = aroundCamera.getText().toString();
			textSelect.setText(msg);
			PreferencesUtils.putString(this, "msg",msg);

		} else if (afterCamera.equals(v)) {
			String msg = afterCamera.getText().toString();
			textSelect.setText(msg);
			PreferencesUtils.putString(this, "msg",msg);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// With no stored value this shows the off icon, and isSwitchOn is set to match it.
		isSwitchOn = PreferencesUtils.getBoolean(this,"isSwitch");
		if(isSwitchOn){

			switchCamera.setImageResource(R.mipmap.list_bt_on);

		}else{

			switchCamera.setImageResource(R.mipmap.list_bt_off);


		}

		// Overwrites the label set in the layout with the stored option text.
		textSelect.setText(PreferencesUtils.getString(this,"msg"));
	}
}
