/*
 * Base fragment for a swipe-refresh grid of media files with sticky headers; subclasses load the
 * files, show content, delete selections and say whether files are local. onCreate picks a mode
 * from the argument type (photo to share, video to view, album to select). That mode is passed to
 * each loadFiles call, made on resume when reloadOnResume is set, when the page turns visible with
 * an empty list, on refresh, and after a child activity returns OK. In edit mode a tap toggles a
 * file in selectedFiles and updates the parent fragment's bottom texts; otherwise it opens a photo
 * viewer or video player.
 */
package com.torneren.V3.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torneren.V3.TornerenBaseFragment;
import com.torneren.V3.TornerenConstants;
import com.torneren.V3.R;
import com.torneren.V3.media.view.ShowPhotosActivity;
import com.torneren.V3.media.view.ShowVideoActivity;
import com.torneren.V3.model.X1File;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Lists;
import com.torneren.V3.widget.TornerenLoadingLayout;
import com.torneren.V3.widget.stickygridview.StickyGridHeadersGridView;

import java.util.Comparator;
import java.util.List;

public abstract class AbsMediaFileFragment extends TornerenBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Bundle key for the file type; a missing value defaults to TYPE_VIDEO in onCreate.
     */
    protected static final String FILE_TYPE_KEY = "AbsMediaFileLockFragment.file.type";

    public static final int TYPE_PHOTO = 0x1001;
    public static final int TYPE_VIDEO = 0x1002;

    protected static final int MODE_VIEW = 0;

    protected static final int MODE_EDIT = 1;

    protected static final int MODE_SELECT = 2;

    protected static final int MODE_SHARE = 3;

    protected int mode = MODE_VIEW;

    /**
     * Third file type, mapped to MODE_SELECT in onCreate.
     */
    public static int TYPE_ALBUM = 0x1003;

    protected SwipeRefreshLayout refreshLayout;
    protected StickyGridHeadersGridView gridView;
    protected MediaFileAdapter adapter;
    protected TornerenLoadingLayout loadingLayout;

    /**
     * Files currently listed; used for the select-all count and handed to the photo viewer.
     */
    protected List<X1File> files;
    protected List<X1File> allFiles;
    /**
     * Created lazily on the first toggle or clearSelection, so it may be null before that.
     */
    protected List<X1File> selectedFiles;

    public int fileType;

    /**
     * Without arguments fileType stays 0 and mode stays MODE_VIEW; an unknown type also keeps
     * MODE_VIEW.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fileType = getArguments().getInt(FILE_TYPE_KEY, TYPE_VIDEO);
            LogUtils.logDebug("==type==" + fileType);

            if (fileType == TYPE_PHOTO) {

                mode = MODE_SHARE;

            } else if (fileType == TYPE_VIDEO) {

                mode = MODE_VIEW;

            } else if (fileType == TYPE_ALBUM) {

                mode = MODE_SELECT;

            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_media_file_list, container, false);

        refreshLayout = (SwipeRefreshLayout) Views.findViewById(rootView, R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.color_torneren_blue, R.color.color_torneren_red,
                R.color.color_torneren_green);
        refreshLayout.setOnRefreshListener(this);
        // Swipe-to-refresh starts disabled, so onRefresh fires only once something enables it.
        refreshLayout.setEnabled(false);

        gridView = (StickyGridHeadersGridView) Views.findViewById(rootView, R.id.file_gird_view);

        adapter = new MediaFileAdapter(getActivity());
        gridView.setAdapter(adapter);

        loadingLayout = (TornerenLoadingLayout) Views.findViewById(rootView, R.id.file_loading_view);
        setLoadingLayout(loadingLayout);

        gridView.setOnItemClickListener(this);

        return rootView;
    }

    /**
     * Hook with an empty default, called from onCreateView with the inflated loading view.
     */
    protected void setLoadingLayout(TornerenLoadingLayout loadingLayout) {

    }

    protected void notifyParentRefresh() {
        // The cast assumes the parent is a MediaFileContentFragment; any other parent type throws
        // ClassCastException.
        MediaFileContentFragment fragment = (MediaFileContentFragment) getParentFragment();
        if (fragment != null) {
            fragment.hideDeleteLoading();

            if (isLocalFile()) {
                fragment.reloadDevFiles();
            }
        }
    }

    public void onResume() {
        super.onResume();
        // The reload is skipped unless flagged, but the adapter is redrawn on every resume so
        // changed editing flags show.
        if (reloadOnResume) {
            loadFiles(mode);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded stops a visibility change that arrives before attachment from loading, and a
        // non-empty list is not reloaded.
        if (isVisibleToUser && isAdded() && isListEmpty()) {
            loadFiles(mode);
        }
    }


    protected abstract void loadFiles(int mode);

    protected abstract void showContent();

    protected abstract boolean isLocalFile();

    protected abstract void deleteSelectedFiles();

    /** Set when the list must be read again the next time the page resumes. */
    protected boolean reloadOnResume;

    protected void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoading();
    }

    protected void showEmpty() {
        // Hides the grid and shows the load-error state in its place.
        gridView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoadError();
    }

    protected void refreshList(boolean isEdit) {

        // Leaving edit mode empties selectedFiles but, unlike clearSelection, leaves each file's
        // editing flag as it was.
        if (!isEdit) {

            if (!Utils.isListEmpty(selectedFiles)) {
                selectedFiles.clear();
            }
        }

        adapter.setEditMode(isEdit);
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public int getSelectedCount() {
        return selectedFiles == null ? 0 : selectedFiles.size();
    }

    public void clearSelection() {
        // Must run before the list is cleared, since it walks selectedFiles to reset each file's
        // editing flag.
        clearEditing();
        if (selectedFiles != null) {
            selectedFiles.clear();
        } else {
            selectedFiles = Lists.newArrayList();
        }
        updateSelectionTitle(0, true);
        notifyDataChanged();
    }

    /**
     * Does nothing without a parent or with no files. With 5 files, selecting the 5th shows the
     * not-select-all text; 3 of 5, or any call with isInit, shows the select-all text.
     */
    private void updateSelectionTitle(int selectedCount, boolean isInit) {
        MediaFileContentFragment fragment = (MediaFileContentFragment) getParentFragment();

        if (fragment != null && !Utils.isListEmpty(files)) {

            //更新选择数目
            fragment.setBottomLeftText(selectedCount);

            boolean isSelectedAll = selectedCount == files.size();

            if (isSelectedAll && !isInit) {
                fragment.setBottomRightText(R.string.file_download_not_select_all);
            } else {
                fragment.setBottomRightText(R.string.file_download_select_all);
            }
        }
    }

    /**
     * Returns the live list, or null before any selection was made.
     */
    public List<X1File> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * Resets editing flags but keeps selectedFiles filled, and does nothing before the view
     * exists.
     */
    public void exitEditMode() {
        if (adapter != null) {
            clearEditing();
            adapter.setEditMode(false);
        }
    }

    private void clearEditing() {
        if (!Utils.isListEmpty(selectedFiles)) {
            for (X1File file : selectedFiles) {
                file.setEditing(false);
            }
        }
    }

    public boolean isListEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    public void onRefresh() {
        loadFiles(mode);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            X1File file = adapter.getItem(position);
            if (file != null) {
                if (adapter.getEditMode()) {
                    toggleSelection(file);
                } else {
                    openFile(file, position);
                }
            }
        }
    }

    /**
     * The file's editing flag, not list membership, decides whether to add or remove; remove
     * relies on X1File equality. The parent's texts are then updated with the new count.
     */
    private void toggleSelection(X1File file) {
        if (selectedFiles == null) {
            selectedFiles = Lists.newArrayList();
        }

        if (file.isEditing()) {
            file.setEditing(false);
            selectedFiles.remove(file);
        } else {
            file.setEditing(true);
            selectedFiles.add(file);
        }
        updateSelectionTitle(selectedFiles.size(), false);
        adapter.notifyDataSetChanged();
    }

    private void openFile(X1File file, int position) {
        // Type 0 opens the photo viewer and any other type the video player. The viewer reads the
        // whole list through the static TornerenConstants.x1FileList plus the tapped position; the
        // video player receives only the tapped file.
        if (file.getType() == 0) {
            LogUtils.logDebug("照片");
            TornerenConstants.x1FileList = files;
            Intent photoIntent = new Intent(getActivity(), ShowPhotosActivity.class);
            photoIntent.putExtra("param_index", position);
            photoIntent.putExtra("ShowPhotosActivity.local.file", isLocalFile());
            startActivityForResult(photoIntent, 4097);

        } else {
            LogUtils.logDebug("视频");
            Intent videoIntent = new Intent(getActivity(), ShowVideoActivity.class);
            videoIntent.putExtra("param_urls", file);
            startActivityForResult(videoIntent, 4098);
        }

    }

    /**
     * Any RESULT_OK reloads with the current mode, whatever the request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            loadFiles(mode);
        }

    }

    /**
     * Sorts by name in descending order, so "b" comes before "a"; a null entry compares equal to
     * anything.
     */
    protected Comparator<X1File> fileNameComparator = new Comparator<X1File>() {
        @Override
        public int compare(X1File lhs, X1File rhs) {

            if (lhs != null && rhs != null) {
                return rhs.getName().compareTo(lhs.getName());
            }

            return 0;
        }
    };
}
