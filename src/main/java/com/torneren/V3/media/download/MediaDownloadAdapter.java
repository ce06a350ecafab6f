/*
 * Draws each queued file as a row with name, size, thumbnail, progress bar and status text, plus a
 * checkbox shown only in edit mode. The activity pushes the edit flag and the progress of the one
 * file in transfer; each push redraws the list, and getView matches rows to the transfer by file
 * name.
 */
package com.torneren.V3.media.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torneren.V3.AbsListAdapter;
import com.torneren.V3.R;
import com.torneren.V3.model.X1File;
import com.torneren.V3.util.Views;
import com.meltelin.un.tool.util.CCGlobal;

public class MediaDownloadAdapter extends AbsListAdapter<X1File>{

    //编辑状态
    private boolean editMode = false;
    /**
     * Name, progress from 0 to 1 and formatted speed of the file in transfer; only a row whose
     * name equals currentFileName shows them.
     */
    private String currentFileName;
    private float currentProgress;
    private String currentSpeed;

    public MediaDownloadAdapter(Context context) {
        super(context);
    }

    public void setEditMode(boolean mode) {
        // Redraws only when the mode actually changes, so repeated calls with the same value do
        // nothing.
        if(editMode != mode) {
            editMode = mode;
            notifyDataSetChanged();
        }
    }

    public void setDownloadProgress(String currentFileName, float progress, String speed) {
        this.currentFileName = currentFileName;
        this.currentProgress = progress;
        this.currentSpeed = speed;
        // Called on every progress callback, so the whole list is redrawn at that rate.
        notifyDataSetChanged();
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Recycled rows carry their ViewHolder as tag, so the view lookups run once per row view
        // rather than on every bind.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_media_download, null, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) Views.findViewById(convertView, R.id.meida_file_check_box);
            holder.thumbView = (ImageView) Views.findViewById(convertView, R.id.media_file_thumb_view);
            holder.nameView = (TextView) Views.findViewById(convertView, R.id.media_file_name);
            holder.speedView = (TextView) Views.findViewById(convertView, R.id.media_file_speed);
            holder.sizeView = (TextView) Views.findViewById(convertView, R.id.media_file_size);
            holder.progressBar = (ProgressBar) Views.findViewById(convertView, R.id.media_file_progress);

            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        X1File item = items.get(i);

        updateCheckBox(holder, item);

        bindFileInfo(holder, item);
        return convertView;
    }

    private void updateCheckBox(ViewHolder holder, X1File file) {
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);

        // Unchecks whenever edit mode is off, even for files whose flag is still set, so a
        // recycled row never shows a stale tick.
        if(editMode && file != null && file.isSelected()) {
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }
    }

    private void bindFileInfo(ViewHolder holder, X1File file) {
        if(holder == null || file == null) {
            return;
        }
        String name = file.getName();
        holder.nameView.setText(name);

        long size = file.getSize();
        // A size of zero or less hides the size text with INVISIBLE, which keeps its space so the
        // row layout does not shift.
        if(size <= 0) {
            holder.sizeView.setVisibility(View.INVISIBLE);
        }else {
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(CCGlobal.getFileSize(file.getSize()));
        }

        loadImage(file.getThumbUrl(), holder.thumbView);

        if(name.equals(currentFileName)) {//正在下载的文件
            // A progress of 0.456 becomes 46 here.
            holder.progressBar.setProgress(Math.round(currentProgress * 100));
            // Without a positive size the manager cannot turn progress into a useful speed, so a
            // generic downloading text is shown instead.
            if(size > 0) {
                holder.speedView.setText(currentSpeed);
            }else {
                holder.speedView.setText(R.string.file_downloading);
            }

        }else {
            // Every other row shows as waiting, with an empty bar.
            holder.progressBar.setProgress(0);
            holder.speedView.setText(R.string.file_waitting_download);
        }
    }

    private class ViewHolder {
        private CheckBox checkBox;
        private ImageView thumbView;
        private TextView nameView;
        private TextView speedView;
        private TextView sizeView;
        private ProgressBar progressBar;

    }

}
