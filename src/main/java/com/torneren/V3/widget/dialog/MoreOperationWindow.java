/*
 * Shows a full-width popup menu with four file-category entries and a badge for the download
 * count. The caller attaches click handlers for the entries and a dismiss listener. Views are
 * inflated in the constructor, so the setters can be called before the window is shown. Apart from
 * touches outside the window, only the bottom button closes it by itself; entry handlers must
 * dismiss it themselves if needed.
 */
package com.torneren.V3.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.util.Views;

public class MoreOperationWindow extends PopupWindow {

	private View allItem;
	private View wonderfulItem;
	private View warnItem;
	private View downloadItem;
	private TextView downloadCountText;

	public MoreOperationWindow(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		View rootView = View.inflate(context, R.layout.dialog_file_more_operation, null);
		allItem = Views.findViewById(rootView, R.id.item_file_all);
		wonderfulItem = Views.findViewById(rootView, R.id.item_file_wonderful);
		warnItem = Views.findViewById(rootView, R.id.item_file_warn);
		downloadItem = Views.findViewById(rootView, R.id.item_file_download_layout);
		downloadCountText = (TextView) Views.findViewById(rootView, R.id.item_file_down_count);
		Views.bindClickListener(rootView, R.id.bottom_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreOperationWindow.this.dismiss();
			}
		});

		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty ColorDrawable background, combined with outside touchability, lets a touch
		// outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable());
		// Focusable, so the popup takes key input and the back key closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.style_scale_window_animation);
	}

	public void setDownloadCount(int count) {
		// Zero or negative counts hide the badge. For example, 3 shows "3" while 0 or -1 hides it.
		if (count <= 0) {
			downloadCountText.setVisibility(View.GONE);
		} else {
			downloadCountText.setVisibility(View.VISIBLE);
			downloadCountText.setText(String.valueOf(count));
		}
	}

	public void setItemClickListeners(View.OnClickListener allListener, View.OnClickListener wonderfulListener,
			View.OnClickListener warnListener, View.OnClickListener downloadListener) {
		allItem.setOnClickListener(allListener);
		wonderfulItem.setOnClickListener(wonderfulListener);
		warnItem.setOnClickListener(warnListener);
		downloadItem.setOnClickListener(downloadListener);
	}

	/**
	 * Delegates to PopupWindow's own setter, which holds one listener, so a later call replaces
	 * the earlier one.
	 */
	public void setDismissListener(PopupWindow.OnDismissListener listener) {
		setOnDismissListener(listener);
	}
}
