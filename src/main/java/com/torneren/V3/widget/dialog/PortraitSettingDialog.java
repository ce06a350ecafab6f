/*
 * Shows a list picker anchored to the bottom of the screen, built on PortraitSetDialogListAdapter,
 * in one of two modes: plain items, or items with one row checked. The adapter is created in
 * onCreate, and each adapter helper does nothing while it is null, so showItems and
 * showItemsWithSelection should be called after show. A row tap reports a changed selection to
 * PorSettingDialogListener, and every tap then dismisses the dialog.
 */
package com.torneren.V3.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.setting.PortraitSetDialogListAdapter;
import com.torneren.V3.util.AppUtils;

public class PortraitSettingDialog extends Dialog implements AdapterView.OnItemClickListener {

	private PorSettingDialogListener selectListener;
	private PortraitSetDialogListAdapter adapter;
	private ListView listView;
	/**
	 * Caller-supplied value, passed back unchanged as the second argument of onItemSelected;
	 * nothing else in the dialog reads it.
	 */
	private int selectedPosition;
	private Context context;

	public PortraitSettingDialog(Context context) {
		this(context, R.style.portrait_set_dialog);
	}

	public PortraitSettingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_portrait_setting);
		((TextView) findViewById(R.id.por_set_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Starts with null items; bindItems supplies the real list later.
		adapter = new PortraitSetDialogListAdapter(context, null);
		listView = findViewById(R.id.por_set_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = AppUtils.getScreenWidth(context);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * 设置当前选择
	 */
	private void setAdapterSelection(int selection) {
		if (null != adapter) {
			adapter.setSelectedPosition(selection);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 设置Items
	 */
	private void setItems(String[] items) {
		if (null != adapter) {
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}

	}

	private void setAdapterCheckable(boolean isCheckable) {
		if (null != adapter) {
			adapter.setShowCheck(isCheckable);
			adapter.notifyDataSetChanged();
		}
	}

	private void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * selection is the row shown as checked; selectedPosition is only echoed to the listener.
	 * Example: showItemsWithSelection(items, 5, 2) checks row 2, and a later tap on row 0 calls
	 * onItemSelected(0, 5).
	 */
	public void showItemsWithSelection(String[] items, int selectedPosition, int selection) {
		bindItems(items, selectedPosition, true, selection);
	}

	public void showItems(String[] items) {
		bindItems(items, -1, false, -1);
	}

	private void bindItems(String[] items, int selectedPosition, boolean isSelectable, int selection) {
		setSelectedPosition(selectedPosition);
		setItems(items);
		setAdapterCheckable(isSelectable);
		// In plain mode the selection is forced to -1, so no row shows as checked.
		if (isSelectable) {
			setAdapterSelection(selection);
		} else {
			setAdapterSelection(-1);
		}
	}

	public void setSelectListener(PorSettingDialogListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps in plain mode, and taps on the row already checked, skip the listener but still
		// close the dialog.
		if (adapter.isShowCheck()) {
			if (adapter.getSelectedPosition() != position) {
				// The check is moved before the listener runs, so the adapter already shows the
				// new row when the callback fires.
				setAdapterSelection(position);
				if (null != selectListener) {
					selectListener.onItemSelected(position, selectedPosition);
				}
			}
		}
		dismiss();
	}

	public interface PorSettingDialogListener {
		void onItemSelected(int selection, int selectedPosition);
	}
}
