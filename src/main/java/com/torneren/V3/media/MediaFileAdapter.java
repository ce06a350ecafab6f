/*
 * Binds recorder X1File items into a grid with sticky section headers. getView reuses cells
 * through a ViewHolder tag and passes them to bindPosition, which sets the checkbox state and then
 * the file details: type icon, downloaded marker, start time and thumbnail. Headers group
 * consecutive items by getSection and show the item's getCreateTime. editMode and showDownload are
 * flags read at bind time, and only setEditMode triggers a redraw.
 */
package com.torneren.V3.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.V3.AbsListAdapter;
import com.torneren.V3.R;
import com.torneren.V3.model.X1File;
import com.torneren.V3.util.StringUtils;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Strings;
import com.torneren.V3.widget.stickygridview.StickyGridHeadersSimpleAdapter;
import com.meltelin.un.tool.util.CCGlobal;

import java.io.File;

public class MediaFileAdapter extends AbsListAdapter<X1File> implements StickyGridHeadersSimpleAdapter {
    private boolean editMode = false;
    private boolean showDownload = false;

    public MediaFileAdapter(Context context) {
        super(context);
    }

    public boolean getEditMode() {
        return editMode;
    }

    /**
     * Redraws only when the value actually changes.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }
    }

    public boolean getShowDownload() {
        return showDownload;
    }

    /**
     * No redraw happens here; the flag takes effect from the next bind.
     */
    public void setShowDownload(boolean showDownload) {
        this.showDownload = showDownload;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_media_file_view, null, false);
            holder.thumb = (ImageView) Views.findViewById(convertView, R.id.media_file_thumb);
            holder.checkbox = (CheckBox) Views.findViewById(convertView, R.id.media_file_checkbox);
            holder.startTime = (TextView) Views.findViewById(convertView, R.id.media_video_start_time);
            holder.videoInfo = Views.findViewById(convertView, R.id.media_file_video_info);
            holder.selectedImage = (ImageView) Views.findViewById(convertView, R.id.media_file_selected_image);
            holder.downloadIcon = (ImageView) Views.findViewById(convertView, R.id.icon_file_download);
            holder.typeIcon = (ImageView) Views.findViewById(convertView, R.id.icon_file_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindPosition(holder, position);
        return convertView;
    }

    private void bindPosition(ViewHolder holder, int position) {
        // Guards against a missing holder or a position outside 0..getCount()-1, leaving the cell
        // as it was.
        if (holder == null || position < 0 || position >= getCount()) {
            return;
        }

        X1File item = getItem(position);
        bindCheckbox(holder, item);
        bindFileInfo(holder, item);
    }

    private void bindCheckbox(ViewHolder holder, X1File item) {
        // INVISIBLE rather than GONE keeps the checkbox's space, so cells do not shift when edit
        // mode toggles.
        holder.checkbox.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        boolean selected = item != null && item.isEditing();
        // A selected item shows as checked only in edit mode; leaving edit mode hides the marks
        // without clearing isEditing on the items.
        if (editMode && selected) {
            holder.checkbox.setChecked(true);
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setChecked(false);
            holder.selectedImage.setVisibility(View.GONE);
        }
    }

    private void bindFileInfo(ViewHolder holder, X1File fileInfo) {
        if (fileInfo == null) {
            return;
        }
        String fileName = fileInfo.getName();
        String imgPath = StringUtils.joinPath(CCGlobal.VIDEO_DIR, fileName);
        // _SOS is tested before _WON, so a name containing both is looked up under SOS_DIR; all
        // other names use VIDEO_DIR.
        if (fileName.contains("_SOS")) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setBackgroundResource(R.mipmap.icon_file_warn);
            imgPath = StringUtils.joinPath(CCGlobal.SOS_DIR, fileName);
        } else if (fileName.contains("_WON")) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setBackgroundResource(R.mipmap.icon_file_won);
            imgPath = StringUtils.joinPath(CCGlobal.WONDERFUL_DIR, fileName);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }
        File imgFile = new File(imgPath);
        boolean imgFileExist = imgFile.exists();

        int downloadFlag = 0;
        if (imgFileExist) {
            downloadFlag = 2;
        }
        // Reset first because cells are recycled; the icon comes back only when a local copy
        // exists and showDownload is set.
        holder.downloadIcon.setVisibility(View.GONE);
        //判断是否存在本地文件，如果存在显示下载过
        if (downloadFlag == 2 && showDownload) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }

        // Type 0 hides the video info with INVISIBLE, which keeps its space in the layout.
        if (fileInfo.getType() == 0) {
            holder.videoInfo.setVisibility(View.INVISIBLE);
        } else {
            holder.videoInfo.setVisibility(View.VISIBLE);
            String startTime = getStartTime(holder.videoInfo.getContext(), fileInfo.getName());
            if (Strings.isNullOrEmpty(startTime)) {
                holder.startTime.setVisibility(View.INVISIBLE);
            } else {
                holder.startTime.setVisibility(View.VISIBLE);
                holder.startTime.setText(startTime);
            }
        }
        loadImage(fileInfo.getThumbUrl(), holder.thumb);
    }

    /**
     * Takes the text between the first underscore and the first dot, keeps its first four
     * characters and splits them into two two-character parts. "CAM_123456.MP4" gives "123456",
     * then "1234", then "12:34", and 12 and 34 are formatted into file_video_start_time. Fewer
     * than four characters there makes substring throw; without an underscore ahead of a dot the
     * result is an empty string.
     */
    private String getStartTime(Context context, String fileName) {
        String time = "";
        if (!Strings.isNullOrEmpty(fileName)) {
            int start = fileName.indexOf("_");
            int end = fileName.indexOf(".");
            if (start >= 0 && start < end) {
                time = fileName.substring(start + 1, end).substring(0, 4);
                StringBuffer tmpBuf = new StringBuffer(time);
                tmpBuf.insert(2, ":");
                time = tmpBuf.toString();
            }
        }

        if (!Strings.isNullOrEmpty(time)) {
            String[] ts = time.split(":");
            if (ts != null && ts.length >= 2) {
                time = context.getString(R.string.file_video_start_time, ts[0], ts[1]);
            }
        }
        return time;
    }

    @Override
    public long getHeaderId(int position) {
        X1File item = getItem(position);
        // Items sharing a section share one header; a missing item falls back to id 0.
        return item == null ? 0 : item.getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_media_file_header, parent, false);
            holder.headerText = (TextView) Views.findViewById(convertView, R.id.item_header_text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        X1File item = getItem(position);
        if (item != null) {
            holder.headerText.setText(item.getCreateTime());
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView thumb;
        private CheckBox checkbox;
        private TextView startTime;
        private View videoInfo;
        private ImageView selectedImage;
        private ImageView downloadIcon;
        private ImageView typeIcon;
    }

    private static class HeaderViewHolder {
        private TextView headerText;
    }
}
