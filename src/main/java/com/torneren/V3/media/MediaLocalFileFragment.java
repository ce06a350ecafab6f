/*
 * Lists the phone's stored media files for one category as the local page of
 * MediaFileContentFragment. A background loader scans fixed directories, keeps files of the wanted
 * type and numbers them by date section; RefreshFileListManager can also push a list for the
 * current category. Both paths sort by fileNameComparator, store the result in the inherited files
 * list through updateFileList, then fill the adapter. updateFileList calls the OnRefreshList
 * listener with no null check, so setRefreshListener must run before any load completes. Selection
 * works on selectedFiles, with a select-all toggle, disk deletion and counts reported to the
 * parent fragment.
 */
package com.torneren.V3.media;

import com.xj.common_lib.widget.application.BaseApplication;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.torneren.V3.R;
import com.torneren.V3.WrappedAsyncTaskLoader;
import com.torneren.V3.media.refresh.RefreshFileListManager;
import com.torneren.V3.model.X1File;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.StringUtils;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.guava.Lists;
import com.torneren.V3.util.guava.Maps;
import com.meltelin.un.tool.util.CCGlobal;
import com.xj.common_lib.widget.Utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 仪表上本地文件界面
 */
public class MediaLocalFileFragment extends AbsMediaFileFragment
        implements LoaderManager.LoaderCallbacks<List<X1File>>, RefreshFileListManager.OnRefreshListListener {

	/**
	 * Key under which this fragment registers with RefreshFileListManager.
	 */
	private static final String TAG = "MediaLockFileFragment";
	/**
	 * Post-incremented by loadFiles: the first load uses id 0, the next 1, and so on.
	 */
	private int loaderId = 0;
	/**
	 * Set when a loader is created and cleared when its result is delivered.
	 */
	private boolean isLoading = false;
	private OnRefreshList refreshListener;// 下拉刷新监听事件
	/**
	 * Binds to the looper of the thread that constructs the fragment, and onFileListRefreshed
	 * posts its view updates through it.
	 */
	private Handler handler = new Handler();
	private final RefreshFileListManager refreshManager = RefreshFileListManager
			.getInstance();

	/** 本地列表的第一个文件，以及本地视频和照片的个数 **/
	public X1File firstFile;
	/**
	 * Set by updateFileList on TYPE_VIDEO loads; photoCount is set on loads of any other type.
	 */
	public int videoCount = 0;

	public int photoCount = 0;

	public static MediaLocalFileFragment newInstance(int type) {
		MediaLocalFileFragment fragment = new MediaLocalFileFragment();
		Bundle args = new Bundle();
		args.putInt("AbsMediaFileLockFragment.file.type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 设置 adapter 不显示 设置按钮
		adapter.setShowDownload(false);
		refreshManager.addListener(TAG, this);
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy, so no refresh callback reaches a destroyed fragment.
		refreshManager.removeListener(this);
		super.onDestroy();
	}

	/** 切换页面时清空以前的编辑状态 **/
	public void clearEditing() {
		// Reloads with the current category, and the fresh list carries no edit state.
		loadFiles(mode);
    }

	@Override
	public void loadFiles(int category) {
		LogUtils.logError("this.mCategory:" + this.mode);
		LogUtils.logError("mCategory:" + this.mode);
		// The loading state appears only on a category change; a reload of the same category keeps
		// the old list on screen.
		if (this.mode != category) {
			showLoading();
		}
		this.mode = category;
		// 启动Loader 执行 onLoadFinished
		getLoaderManager().initLoader(loaderId++, null, this);
		// Also asks the refresh manager for this category; its result returns through
		// onFileListRefreshed.
		RefreshFileListManager.getInstance().startRefresh(category);
	}

	@Override
	protected void deleteSelectedFiles() {
		// 点击删除的操作
		// 删除列表选中的文件
		for (X1File x1File : selectedFiles) {
			// Files missing on disk are skipped; afterDelete then drops every selected item from
			// the list.
			File file = new File(x1File.getLocation());
			if (file.exists()) {
				file.delete();
			}
		}
		afterDelete();
	}

	private void afterDelete() {
		if (!Utils.isListEmpty(files)) {
			// 刷新
			files.removeAll(selectedFiles);
			adapter.replaceItems(files);
			if (files.size() == 0) {
				showEmpty();
			}
		} else {
			showEmpty();
		}
		clearSelection();
		ToastUtil.showToast(getActivity(), R.string.file_delete_success);
		notifyParentRefresh();
	}

	/**
	 * 点击全部选择操作
	 */
	@Override
	protected void showContent() {
		if (!Utils.isListEmpty(files)) {
			// Toggle: 3 of 5 selected selects all 5; 5 of 5 selected clears the selection.
			int selectSize = selectedFiles == null ? 0 : selectedFiles.size();
			if (selectSize < files.size()) {
				// 全选中
				selectAll();
			} else {
				// 全不选
				deselectAll();
			}
		}
	}

	/**
	 * 全选操作
	 */
	private void selectAll() {
		if (!Utils.isListEmpty(files)) {
			for (X1File x1File : files) {
				x1File.setEditing(true);
			}
			// The list is filled again in place; a null selection gets a new list first.
			if (selectedFiles == null) {
				selectedFiles = Lists.newArrayList();
			} else {
				selectedFiles.clear();
			}
			selectedFiles.addAll(files);
			updateSelectionTitle(selectedFiles.size(), true);
			adapter.notifyDataSetChanged();
		}
	}

	private void updateSelectionTitle(int count, boolean selectAll) {
		// The pager is built with the parent's child fragment manager, so the parent is that
		// fragment; the cast depends on it.
		MediaFileContentFragment fragment = (MediaFileContentFragment) getParentFragment();
		if (fragment != null) {
			fragment.setBottomLeftText(count);
			fragment.setBottomRightText(selectAll ? R.string.file_download_not_select_all : R.string.file_download_select_all);
		}
	}

	/**
	 * 全不选
	 */
	private void deselectAll() {
		if (!Utils.isListEmpty(selectedFiles)) {
			for (X1File x1File : selectedFiles) {
				x1File.setEditing(false);
			}
			selectedFiles.clear();
			// The count passed after clear() is always 0.
			updateSelectionTitle(selectedFiles.size(), false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public Loader<List<X1File>> onCreateLoader(int arg0, Bundle arg1) {
		// Every load gets its own loader, also while an earlier one is still running, so a load
		// asked for meanwhile (another category, a pull-to-refresh) is not lost.
		isLoading = true;
		LocalMideoLoader loader = new LocalMideoLoader(getActivity(), mode);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<List<X1File>> loader, List<X1File> data) {
		onFilesLoaded(loader, data);
	}

	public void onFilesLoaded(Loader<List<X1File>> loader, List<X1File> data) {
		LogUtils.logError("本地文件:" + mode);
		LogUtils.logError("===isNullOrEmpty==" + Utils.isListEmpty(data));
		// Null or empty data shows the empty state and disables pull-to-refresh until a non-empty
		// load arrives.
		if (Utils.isListEmpty(data)) {
			loadingLayout.setVisibility(View.VISIBLE);
			showEmpty();
			refreshLayout.setEnabled(false);
		} else {
			// Sorted before updateFileList, so firstFile is the first item in comparator order.
			Collections.sort(data, fileNameComparator);
			updateFileList(data);
			loadingLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			refreshLayout.setEnabled(true);
		}
		// A result is in, so the list no longer waits for a load.
		isLoading = false;
		refreshLayout.setRefreshing(false);
		// The adapter shows the list that selection and delete work on (filtered in album mode).
		adapter.replaceItems(Utils.isListEmpty(data) ? data : files);
	}

	/** 更新内容为视频和照片列表 设置本地的 视频和照片个数 设置默认显示的第一个 **/
	private void updateFileList(List<X1File> list) {
		LogUtils.logError("type==list==" + list);
		LogUtils.logError("type==type==" + fileType);
		if (this.files == null) {
			// The first load copies the list without the SOS filter. Later loads filter when
			// fileType equals TYPE_ALBUM.
			this.files = Lists.newArrayList(list);
		} else {
			this.files.clear();
			if (fileType == TYPE_ALBUM) {
				// 锁定视频
				List<X1File> data = new ArrayList<X1File>();
				// 区分视频文件
				for (X1File item : list) {
					// Keeps only names ending in _SOS.ts or _SOS.mp4, e.g. a_SOS.mp4 is kept and
					// a.mp4 is dropped.
					if (item.getName().endsWith("_SOS.ts")
							|| item.getName().endsWith("_SOS.mp4")) {
						data.add(item);
					}
				}
				this.files.addAll(data);
				LogUtils.logError("锁定视频个数:" + data.size());
			} else {
				this.files.addAll(list);
			}
		}
		// 更新本地的 视频和照片个数 设置默认显示的第一个
		if (fileType == TYPE_VIDEO) {
			// 展示为视频
			videoCount = this.files.size();
			LogUtils.logError("videoFileCount:" + videoCount);
			// firstFile is null whenever the stored list is empty.
			firstFile = this.files.isEmpty() ? null : this.files.get(0);
		} else {
			photoCount = this.files.size();
			LogUtils.logError("photoFileCount:" + photoCount);
			firstFile = this.files.isEmpty() ? null : this.files.get(0);
		}
		// 启动 回调方法
		refreshListener.onRefreshStop();
	}

	@Override
	public void onLoaderReset(Loader<List<X1File>> loader) {
		// Nothing to do
	}

	// 网络文件列表刷新之后
	@Override
	public void onFileListRefreshed(int category, List<X1File> list) {
		// 数据更新开始 ，, 显示 数据更新动画
		refreshListener.onRefreshStart();

		// The callback above fires before any check, so a list for another category still starts
		// the refresh state.
		LogUtils.logError("设备文件:" + mode + "返回的categor:" + category + "数据个数:"
				+ (list == null ? 0 : list.size()));
		// mode is read once, and lists for any other category are ignored.
		final int currentCategory = mode;
		try {
			if (category == currentCategory) {
				// An empty list or category 3 keeps the current files, ends the refresh and only
				// re-enables pull-to-refresh.
				if (list != null && list.size() > 0
						&& category != 3) {
					Collections.sort(list, fileNameComparator);
					updateFileList(list);
					// View changes go through the handler so they run on its looper rather than on
					// the calling thread.
					handler.post(new Runnable() {

						@Override
						public void run() {
							refreshLayout.setEnabled(true);
							gridView.setVisibility(View.VISIBLE);
							loadingLayout.setVisibility(View.GONE);
							adapter.replaceItems(files);
						}
					});
				} else {
					// 通知刷新结束
					refreshListener.onRefreshStop();
					handler.post(new Runnable() {

						@Override
						public void run() {
							refreshLayout.setEnabled(true);
						}
					});
				}
			}
		} catch (Exception e) {
			// Errors are logged and then swallowed, so the caller carries on.
			LogUtils.logError("出错了:" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Runs off the main thread and gathers one category's files from the fixed directories into
	 * X1File items.
	 */
	private static class LocalMideoLoader
            extends WrappedAsyncTaskLoader<List<X1File>> {

		/**
		 * Fixed at construction, so a category change needs a new loader.
		 */
		private int category;

		@Override
		public List<X1File> loadInBackground() {
			return loadLocalFiles();
		}

		public LocalMideoLoader(Context ctx, int category) {
			super(ctx);
			this.category = category;
		}

		/**
		 * 加载本地文件集合列表
		 * 
		 */
		public List<X1File> loadLocalFiles() {
			CCGlobal.checkDir(CCGlobal.VIDEO_DIR);
			CCGlobal.checkDir(CCGlobal.SOS_DIR);
			CCGlobal.checkDir(CCGlobal.WONDERFUL_DIR);
            CCGlobal.checkDir(CCGlobal.PHOTO_DIR);
			File video_dir = new File(CCGlobal.VIDEO_DIR);
			File sos_dir = new File(CCGlobal.SOS_DIR);
			File wonderful_dir = new File(CCGlobal.WONDERFUL_DIR);
			List<File> filesSrc = Lists.newArrayList();
			List<File> videoSrc = null;
			List<File> sosSrc = null;
			List<File> wonderfulSrc = null;
			// Each source list stays null when its directory is missing or listFiles returns null.
			if (video_dir.exists() && video_dir.listFiles() != null) {
				videoSrc = Arrays.asList(video_dir.listFiles());
			}
			if (sos_dir.exists() && sos_dir.listFiles() != null) {
				sosSrc = Arrays.asList(sos_dir.listFiles());
			}
			if (wonderful_dir.exists() && wonderful_dir.listFiles() != null) {
				wonderfulSrc = Arrays.asList(wonderful_dir.listFiles());
			}
			List<X1File> results = Lists.newArrayList();
			// Category 0 merges video, SOS and wonderful files, 1 takes wonderful, 2 takes SOS, 3
			// takes photos, and any other value finds nothing.
			switch (category) {
			case 0:
				// 全部视频
				if (!Utils.isListEmpty(videoSrc)) {
					filesSrc.addAll(videoSrc);
				}
				if (!Utils.isListEmpty(sosSrc)) {
					filesSrc.addAll(sosSrc);
				}
				if (!Utils.isListEmpty(wonderfulSrc)) {
					filesSrc.addAll(wonderfulSrc);
				}
				break;
			case 1:
				// 精彩视频
				if (!Utils.isListEmpty(wonderfulSrc)) {
					filesSrc.addAll(wonderfulSrc);
				}
				break;

			case 2:
				// 有SOS文件
				LogUtils.logError("==sosFiles==" + sosSrc);
				if (!Utils.isListEmpty(sosSrc)) {
					filesSrc.addAll(sosSrc);
				}
				break;
			case 3:
				// 照片
				File photoDir = new File(CCGlobal.PHOTO_DIR);
				if (photoDir.exists() && photoDir.listFiles() != null) {
					List<File> photoSrc = Arrays.asList(photoDir.listFiles());
					if (!Utils.isListEmpty(photoSrc)) {
						filesSrc.addAll(photoSrc);
					}
				}
				break;

			default:

				break;
			}
			// An empty source list returns null, which onFilesLoaded treats as empty.
			if (!Utils.isListEmpty(filesSrc)) {
				for (File f : filesSrc) {
					// Paths containing _DLTMP are skipped.
					if (f.getPath().contains("_DLTMP")) {
						continue;
					}
					X1File x1File = new X1File(f);
					x1File.setThumbUrl(getThumbUrlForType(
							x1File.getLocation(), x1File.getType()));
					int fileType = x1File.getType();
					// The photo category keeps only type 0 items and every other category keeps
					// only type 1 items.
					boolean isPhoto = category == 3;
					if (isPhoto) {
						if (fileType == 0) {
							results.add(x1File);
						}
					} else {
						if (fileType == 1) {
							results.add(x1File);
						}
					}
                }

                /**
                 * 对本地列表按照文件名中的日期对文件分组
                 */
                Map<String, Integer> dateMapIndex = Maps.newHashMap();
                // Sections count from 1 in order of first appearance: dates A, A, B, A get 1, 1,
                // 2, 1. Sorting happens later in onFilesLoaded, so the numbers follow directory
                // listing order.
                int index = 1;
                for (int i = 0, len = results.size(); i < len; i++) {
                    X1File mX1File = results.get(i);
                    String date = StringUtils.extractDate(mX1File.getName());
                    mX1File.setCreateTime(date);
                    if (!dateMapIndex.containsKey(date)) {
                        mX1File.setSection(index);
                        dateMapIndex.put(date, index);
                        index++;
                    } else {
                        mX1File.setSection(dateMapIndex.get(date));
                    }
                }

                return results;
			}

			return null;
		}

		private String getThumbUrlForType(String path, int type) {
			if (type == 0) {
				if (path.contains("_local")) {
					return "file:///" + path;
				}
				return buildThumbUrl(path);
			} else {
				return buildThumbUrl(path);
			}
		}

		private String buildThumbUrl(String localFile) {
			// Swaps the MAIN_DIR part of the path for the camera's HTTP address on port 80 under
			// /mnt/extsd, then hands the result to getFileThumbUrl.
			return CCGlobal.getFileThumbUrl(localFile.replace(
					CCGlobal.MAIN_DIR, "http://" + BaseApplication.cameraHost + ":80/mnt/extsd"));
		}
	}

	@Override
	protected boolean isLocalFile() {
		return true;
	}

	@Override
	protected String getFragmentName() {
		// mode below 3 reports as video; 3 and above report as photo.
		return TAG  + (mode < 3 ? "_video" : "_photo");
	}

	/**
	 * 设置刷新监听
	 * 
	 * @param refreshListener
	 */
    public void setRefreshListener(OnRefreshList refreshListener) {
		this.refreshListener = refreshListener;
	}

    /**
     * onRefreshStart fires when a pushed list arrives; onRefreshStop fires after updateFileList
     * and when a pushed list is not applied.
     */
    public interface OnRefreshList {
		public void onRefreshStart();
		public void onRefreshStop();
	}
}
