/*
 * Shows one file type's media files, video or photo, in a pager whose pages stay in step with a
 * radio tab row and a sliding indicator. Only the local list page is created here; code that
 * touches the device list checks it for null first. A shared selectMode flag drives the header's
 * select/cancel text and a bottom window whose buttons download or select all and delete the
 * chosen files. The category items in the header's popup reload each present list. This fragment
 * also listens to MediaDownloadManager, so queue changes clear local edit state and redraw the
 * device list, and it passes IO control replies on to the device list.
 */
package com.torneren.V3.media;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torneren.V3.TornerenBaseFragment;
import com.torneren.V3.TornerenViewPagerAdapter;
import com.torneren.V3.R;
import com.torneren.V3.StatisticsManager;
import com.torneren.V3.animation.AnimationManager;
import com.torneren.V3.animation.ViewHelper;
import com.torneren.V3.media.download.MediaDownloadActivity;
import com.torneren.V3.media.download.MediaDownloadManager;
import com.torneren.V3.model.X1File;
import com.torneren.V3.util.AppUtils;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Lists;
import com.torneren.V3.widget.TornerenBottomWindow;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.NoSlideViewPager;
import com.torneren.V3.widget.dialog.ConfirmDialog;
import com.torneren.V3.widget.dialog.ConfirmLoadingDialog;
import com.torneren.V3.widget.dialog.MoreOperationWindow;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.util.UNIOCtrlDefs;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import java.util.Collections;
import java.util.List;

/**
 * MediaFileLock 界面
 */
public class MediaFileContentFragment extends TornerenBaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener, PopupWindow.OnDismissListener,
		RadioGroup.OnCheckedChangeListener, MediaDownloadManager.DownloadStatusChangedListener {

	/**
	 * Serves as the listener key passed to MediaDownloadManager in onActivityCreated and as the
	 * prefix of getFragmentName.
	 */
	private static final String TAG = "MediaFileLockFragment";
	/**
	 * Bundle key shared by newInstance and onCreate; both must use this same string or the type
	 * falls back to TYPE_VIDEO.
	 */
	private static final String FILE_TYPE_KEY = "MediaFileLockFragment.file.type";

	private TornerenHeadView headView;
	private NoSlideViewPager fileViewPager;
	private RadioGroup tabGroup;
	private View indicatorView;
	/**
	 * Shown only while in select mode: setSelectMode anchors it to the bottom of the pager and
	 * dismisses it on exit.
	 */
	private TornerenBottomWindow bottomWindow;
	private MoreOperationWindow moreOperationWindow;
	private LoadingDialog loadingDialog;

	// 本地 与 设备 文件列表 fragment
	private MediaDevFileFragment devFileFragment;
	/**
	 * Built anew in every onCreateView call and placed as the only pager page.
	 */
	public MediaLocalFileFragment localFileFragment;

	/** 记录当前选择的是那个列表页面 ，区分是本地的 还是 设备文件列表 **/
	private int currentPage = 0;

	/**
	 * Holds the inverse of the last setSelectMode argument, so setSelectMode(true) leaves select
	 * mode and sets this to false.
	 */
	private boolean selectMode = false;

	/** 文件列表的种类 **/
	private int fileCategory = 0;

	/** 记录当前 fragment 是照片还是 视频 */
	private int fileType = AbsMediaFileFragment.TYPE_VIDEO;
	/**
	 * Created on first delete and reused for later deletes; the same goes for confirmDialog.
	 */
	private ConfirmLoadingDialog confirmLoadingDialog;
	private ConfirmDialog confirmDialog;

	/**
	 * The type is stored in the arguments so that onCreate can read it back; without arguments the
	 * TYPE_VIDEO default is kept.
	 */
	public static MediaFileContentFragment newInstance(int type) {
		MediaFileContentFragment fragment = new MediaFileContentFragment();
		Bundle args = new Bundle();
		args.putInt(FILE_TYPE_KEY, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			fileType = getArguments().getInt(FILE_TYPE_KEY,
					AbsMediaFileFragment.TYPE_VIDEO);
			LogUtils.logError("mType:" + fileType);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_media_file_content,
				container, false);
		headView = (TornerenHeadView) Views.findViewById(rootView, R.id.head_view);
		headView.setRightClickListener(this);
		setupHeadView();

		fileViewPager = (NoSlideViewPager) Views.findViewById(rootView, R.id.file_viewpager);
		// Only the local list is added, so the adapter, offscreen limit and indicator width all
		// work with a single page.
		List<Fragment> dataList = Lists.newArrayList();
		localFileFragment = MediaLocalFileFragment.newInstance(fileType);
		dataList.add(localFileFragment);
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}

		// Shown before the first load; the onRefreshStop callback below closes it once the local
		// list reports a finished load.
		loadingDialog.showLoading();

		localFileFragment.setRefreshListener(new MediaLocalFileFragment.OnRefreshList() {

			@Override
			public void onRefreshStop() {
				LogUtils.logError("==refresh=stop=");

				// onRefreshStop also fires on later refreshes, so the check keeps a dialog that is
				// already closed from being dismissed again.
				if (loadingDialog != null && loadingDialog.isLoadingShowing()) {
					loadingDialog.dismissLoading();
				}
			}

			@Override
			public void onRefreshStart() {
			}
		});

		TornerenViewPagerAdapter pagerAdapter = new TornerenViewPagerAdapter(
				getChildFragmentManager(), dataList);
		fileViewPager.setAdapter(pagerAdapter);
		// Matching the limit to the page count keeps every page alive while the user swipes
		// between them.
		fileViewPager.setOffscreenPageLimit(dataList.size());
		fileViewPager.addOnPageChangeListener(this);
		fileViewPager.setSlideEnabled(true);

		indicatorView = Views.findViewById(rootView, R.id.indicator_view);
		// Gives each tab an equal share of the screen, e.g. 1080 px and one page yields a 1080 px
		// indicator.
		updateIndicatorWidth(dataList.size());

		tabGroup = (RadioGroup) Views.findViewById(rootView, R.id.tab_group);
		tabGroup.setOnCheckedChangeListener(this);
		// Must follow the listener setup, because setupTabs clicks tab 0, which fires
		// onCheckedChanged and moves the pager to page 0.
		setupTabs();

		bottomWindow = new TornerenBottomWindow(getActivity());
		bottomWindow.setClickListeners(this, this);
		bottomWindow.setSelectMode(false);
		// The bottom window starts with a selection count of zero.
		setBottomLeftText(0);

		return rootView;
	}

	private void setupHeadView() {
		// Only the video screen gets the category title and the left button that opens the more
		// popup; the photo screen shows a fixed title.
		if (fileType == AbsMediaFileFragment.TYPE_VIDEO) {
			// 视频界面头部界面设置
			headView.setDetails(R.drawable.selector_file_more_bg,
					R.string.file_all_list, R.string.file_select_action);
			// Categories other than 0 and 1 leave the center text as setDetails set it.
			if (fileCategory == 0) {
				headView.setCenterDetail(R.string.file_all_list);
			} else if (fileCategory == 1) {
				headView.setCenterDetail(R.string.file_wonderful_list);
			}
			headView.setLeftClickListener(this);
		} else {
			// 照片界面头部界面设置
			headView.setCenterDetail(R.string.torneren_tab_photo);
			headView.setRightDetail(R.string.file_select_action);
		}
	}

	private void setupTabs() {
		// Every child of the group must be a RadioButton or the cast fails; each id is replaced by
		// its index, so checkedId later equals a page index.
		int count = tabGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			RadioButton tab = (RadioButton) tabGroup.getChildAt(i);
			tab.setId(i);
		}
		Views.getChildView(tabGroup, 0).performClick();
	}

	private void updateIndicatorWidth(int tabCount) {
		int screenWidth = AppUtils.getScreenWidth(getActivity());
		// tabCount must be positive; integer division drops the remainder, e.g. 1080 / 3 = 360.
		int width = screenWidth / tabCount;
		ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
		params.width = width;
		indicatorView.setLayoutParams(params);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MediaDownloadManager.getInstance().addListener(TAG, this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Passes visibility to the child of the current page only; a page index above 0 means the
		// device list.
		if (currentPage > 0) {
			if (devFileFragment != null) {
				devFileFragment.setUserVisibleHint(isVisibleToUser);
			}
		} else {
			if (localFileFragment != null) {
				localFileFragment.setUserVisibleHint(isVisibleToUser);
			}
		}

	}

	@Override
	protected String getFragmentName() {
		// The video suffix applies only to TYPE_VIDEO; any other type reports as photo.
		return TAG + (fileType == AbsMediaFileFragment.TYPE_VIDEO ? "_video" : "_photo");
	}

	private void setFileCategory(int category) {
		// The category is stored before reloading so later calls such as refreshDevFileList reuse
		// it; each list present reloads with it.
		fileCategory = category;
		if (localFileFragment != null) {
			localFileFragment.loadFiles(fileCategory);
		}
		if (devFileFragment != null) {
			devFileFragment.loadFiles(fileCategory);
		}
	}

	@Override
	public void onIOCtrlReturnMsg(IOCtrlReturnMsg msg) {
		// The device list gets each reply first; then this fragment reacts to it itself.
		if (devFileFragment != null) {
			devFileFragment.postIOCtrlReturn(msg);
		}
		handleIOCtrlMsg(msg);
	}

	private void handleIOCtrlMsg(IOCtrlReturnMsg msg) {
		if (msg == null) {
			return;
		}
		switch (msg.getIOCTRLType()) {
			// For this reply type a response value of 0 leaves select mode; isAdded keeps views
			// from being touched once the fragment is detached.
			case 41069:
				UNIOCtrlDefs.AW_cdr_cmd_resp response = new UNIOCtrlDefs.AW_cdr_cmd_resp(msg.getData());
				if (response.value == 0 && isAdded()) {
					exitSelectMode();
				}
				break;
			default:
				break;
		}
	}

	private void updateHeadDetail(int leftRes, int rightRes) {
		// headView is null until onCreateView runs, so calls made earlier are ignored.
		if (headView != null) {
			headView.setLeftDetail(leftRes);
			headView.setRightDetail(rightRes);
		}
	}

	/** 刷新设备列表 **/
	public void refreshDevFileList() {
		if (devFileFragment != null) {
			devFileFragment.loadFiles(fileCategory);
		}
	}

	/** 重新加载设备列表内容 **/
	public void reloadDevFiles() {
		if (devFileFragment != null) {
			devFileFragment.notifyDataChanged();
		}
	}

	private AbsMediaFileFragment getCurrentFragment() {
		// A page index above 0 maps to the device list, which may be null, so callers check the
		// result.
		return (currentPage > 0) ? devFileFragment : localFileFragment;
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {

		// 更新当前的 item 选中状态
		if (tabGroup != null) {
			// 选中第 position 个 tab 这里会触发 onCheckedChanged 事件
			Views.getChildView(tabGroup, position).performClick();
		}

		// 退出另一个列表的编辑状态
		if (position <= 0) {
			// Leaving a page clears edit state and selection on the other list so each page starts
			// unselected.
			devFileFragment.exitEditMode();
			devFileFragment.clearSelection();
		} else {
			localFileFragment.exitEditMode();
			localFileFragment.clearSelection();
		}
		// 修改指示器的位置
		int indicatorWidth = indicatorView.getWidth();
		// Moves the indicator by its own width per page, e.g. width 540 and page 1 gives 540 px.
		ViewHelper.setTranslationX(indicatorView, indicatorWidth * position);
		currentPage = position;
		// Any page change leaves select mode, dismissing the bottom window.
		setSelectMode(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 更新viewPager 值
		if (fileViewPager != null) {
			// checkedId is a page index because setupTabs replaced each tab's id with its
			// position.
			fileViewPager.setCurrentItem(checkedId);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_left_tv:
			case R.id.head_left_button:
				// Opening the category popup first leaves select mode.
				exitSelectMode();
				showMoreWindow(v);
				break;
			case R.id.head_right_tv:
			case R.id.head_right_button:
				onSelectClick();
				break;
			case R.id.bottom_left_button:
			case R.id.bottom_left_text:
				onDownloadClick();
				break;
			case R.id.bottom_right_button:
				// 删除按钮
				onDeleteClick();
				break;
			case R.id.item_file_all:
				// 全部列表
				if (fileCategory != 0) {
					headView.setCenterDetail(R.string.file_all_list);
					setFileCategory(0);
				}
				dismissMoreWindow();
				break;
			case R.id.item_file_wonderful:
				// 精彩列表
				if (fileCategory != 1) {
					headView.setCenterDetail(R.string.file_wonderful_list);
					setFileCategory(1);
				}
				dismissMoreWindow();
				StatisticsManager.reportPageEvent(getContext(),1);
				break;
			case R.id.item_file_warn:
				// 预警列表
				if (fileCategory != 2) {
					headView.setCenterDetail(R.string.file_warn_list);
					setFileCategory(2);
				}
				dismissMoreWindow();
				break;
			// 点击下载部分布局
			case R.id.item_file_download_layout:
				// 下载列表操作界面 下载队列的显示列表和操作界面
				startActivity(new Intent(getContext(), MediaDownloadActivity.class));
				dismissMoreWindow();
				break;
			default:
				break;
		}

	}

	private void onSelectClick() {
		// The header's right action toggles select mode.
		if (selectMode) {
			exitSelectMode();
		} else {
			enterSelectMode();
		}
		StatisticsManager.reportEventWithCode(getContext(),"click_file_select_event",fileType);
	}

	/**
	 * 设置为选择模式
	 */
	private void enterSelectMode() {
		AbsMediaFileFragment fragment = getCurrentFragment();
		// Select mode is not entered for a missing or empty list, so the header keeps its select
		// text.
		if (fragment != null && !fragment.isListEmpty()) {
			setSelectMode(false);
			fragment.refreshList(true);
		}
	}

	/**
	 * 取消选择模式
	 */
	public void exitSelectMode() {
		// Header and bottom window reset even when the current list is missing.
		setSelectMode(true);
		AbsMediaFileFragment fragment = getCurrentFragment();
		if (fragment != null) {
			fragment.exitEditMode();
			fragment.clearSelection();
		}
	}

	/**
	 * true leaves select mode (select text, window dismissed); false enters it, telling the window
	 * whether the device page is current and showing it at the pager's bottom. Both pass -1 as the
	 * left detail.
	 */
	private void setSelectMode(boolean mode) {
		if (mode) {
			updateHeadDetail(-1, R.string.file_select_action);
			bottomWindow.dismiss();
		} else {
			updateHeadDetail(-1, R.string.file_select_cancel);
			bottomWindow.setSelectMode(currentPage > 0);
			bottomWindow.showAtLocation(fileViewPager, Gravity.BOTTOM, 0, 0);
		}
		selectMode = !mode;
	}

	/**
	 * 下载功能，需要区别是本地列表还是 设备列表
	 */
	private void onDownloadClick() {
		// 获取当前fragment
		AbsMediaFileFragment fragment = getCurrentFragment();
		// On the device page a non-empty selection leaves edit and select mode and then calls
		// showContent; with nothing selected a toast appears. On the local page showContent
		// toggles select all and none.
		if (currentPage > 0) {
			if (fragment != null && fragment.getSelectedCount() > 0) {
				fragment.exitEditMode();
				setSelectMode(true);
				fragment.showContent();
			} else {
				ToastUtil.showToastText(getActivity(),
						getString(R.string.file_download_list_empty));
			}
			StatisticsManager.reportEvent(getContext(),"click_file_download_event");

		} else if (fragment != null) {
			fragment.showContent();
		}
	}

	private void onDeleteClick() {
		AbsMediaFileFragment fragment = getCurrentFragment();
		if (fragment != null && fragment.getSelectedCount() > 0) {
			showDeleteConfirm(fragment);
		} else {
			ToastUtil.showToastText(getActivity(),
					getString(R.string.file_delete_list_empty));
		}
		StatisticsManager.reportEventWithCode(getContext(),"click_file_delete_event",fileType);
	}

	/**
	 * True only when the queue and the selection are both non-empty and share at least one file by
	 * X1File.equals.
	 */
	private boolean hasDownloadingSelection(AbsMediaFileFragment fragment) {
		List<X1File> downloadingFiles = MediaDownloadManager.getInstance()
				.getQueue();
		List<X1File> selectedFilels = fragment.getSelectedFiles();
		return !Utils.isListEmpty(downloadingFiles)
				&& !Utils.isListEmpty(selectedFilels)
				&& !Collections.disjoint(downloadingFiles, selectedFilels);
	}

	private void showDeleteConfirm(final AbsMediaFileFragment fragment) {
		if (confirmDialog == null) {
			confirmDialog = new ConfirmDialog(getActivity());
		}
		// Only picks the dialog text; the confirm listener checks again, because the queue can
		// change while the dialog is open.
		final boolean containDLing = hasDownloadingSelection(fragment);
		confirmDialog.show();
		// Not cancelable, so the dialog closes only through its two buttons, each of which also
		// settles select mode.
		confirmDialog.setCancelable(false);
		confirmDialog.setContent(containDLing ? R.string.file_delete_with_download : R.string.file_delete_confirm_tips);
		confirmDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				if (hasDownloadingSelection(fragment)) {
					// Selected files that are still queued are taken out of the download queue
					// before they are deleted.
					MediaDownloadManager.getInstance().removeFiles(fragment.getSelectedFiles());
				}
				fragment.exitEditMode();
				setSelectMode(true);
				// Order: leave edit mode, leave select mode, show the loading dialog, then delete;
				// the dialog stays up until hideDeleteLoading is called.
				showDeleteLoading();
				fragment.deleteSelectedFiles();
			}
		});

		confirmDialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmDialog.dismiss();
				exitSelectMode();
			}
		});
	}

	private void showDeleteLoading() {
		if (confirmLoadingDialog == null) {
			confirmLoadingDialog = new ConfirmLoadingDialog(getActivity());
		}
		confirmLoadingDialog.show();
		confirmLoadingDialog.setContent(R.string.file_delete_ing);
	}

	public void hideDeleteLoading() {
		if (confirmLoadingDialog != null && confirmLoadingDialog.isShowing()) {
			confirmLoadingDialog.dismiss();
		}
	}

	public void setBottomLeftText(int total) {
		// total is the number of selected files shown on the bottom window.
		bottomWindow.setSelectCount(total);
	}

	public void setBottomRightText(int res) {
		bottomWindow.setLeftText(res);
	}

	private void showMoreWindow(View view) {
		// A second tap on the left button closes the popup instead of reopening it.
		if (moreOperationWindow != null && moreOperationWindow.isShowing()) {
			moreOperationWindow.dismiss();
		} else {
			if (moreOperationWindow == null) {
				moreOperationWindow = new MoreOperationWindow(getActivity());
				moreOperationWindow.setOnDismissListener(this);
				moreOperationWindow.setItemClickListeners(this, this, this,
						this);
			}
			List<X1File> downloadingFiles = MediaDownloadManager
					.getInstance().getQueue();
			// A null queue counts as zero downloads.
			int size = downloadingFiles == null ? 0 : downloadingFiles.size();
			moreOperationWindow.setDownloadCount(size);
			moreOperationWindow.showAsDropDown(headView);
			 // 打开动画
			 AnimationManager.rotateQuarter(view, true);
		}
	}

	private void dismissMoreWindow() {
		if (moreOperationWindow != null && moreOperationWindow.isShowing()) {
			moreOperationWindow.dismiss();
		}
	}

	@Override
	public void onStorageInsufficient() {
	}

	@Override
	public void onDownloadListChanged(List<X1File> downloadingFiles) {
		// A queue change reloads the local list with its current category through clearEditing and
		// redraws the device list.
		if (localFileFragment != null) {
			// 下载文件有变化，需要清理以前的编辑状况
			localFileFragment.clearEditing();
		}
		if (devFileFragment != null) {
			devFileFragment.notifyDataChanged();
		}
	}

	@Override
	public void onDownloadProgress(String taskId, float totalProgress,
			float progress) {
	}

	@Override
	public void onDismiss() {
		// Rotates the left button back, undoing the rotation from showMoreWindow; this runs on
		// every popup dismissal, including those after a category click.
		if (headView != null) {
			View leftBtn = Views.findViewById((View) headView, R.id.head_left_button);
			AnimationManager.rotateQuarter(leftBtn, false);
		}
	}
}
