/*
 * Dialog laid out in code as a white column: a centred title above a scrolling column of images.
 * setPhotos fills that column with one ImageView per PicModelInfo, and Glide loads each picture
 * from its file name. A tap on the content closes the dialog.
 */
package com.torneren.V3.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torneren.V3.R;
import com.torneren.V3.model.PicModelInfo;

import java.util.List;

/**
 * Shows the pictures the recorder just took (one per camera, by their addresses) under a title;
 * a tap closes it.
 */
public class ShowPhotoDialog extends Dialog {
    private final TextView titleView;
    private final LinearLayout photosLayout;

    public ShowPhotoDialog(Context context) {
        super(context, R.style.confirm_dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels with the screen density.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView);
        ScrollView scroll = new ScrollView(context);
        photosLayout = new LinearLayout(context);
        photosLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(photosLayout);
        root.addView(scroll);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // The same listener is set on the root and on the photo column. The ImageViews are not
        // clickable, so a tap on a picture passes up to the column and also dismisses.
        root.setOnClickListener(closeListener);
        photosLayout.setOnClickListener(closeListener);
        setContentView(root);
    }

    public void setDialogTitle(String title) {
        titleView.setText(title);
    }

    public void setPhotos(List<PicModelInfo> photos) {
        // Old images are removed first, so each call replaces the set; null leaves the column
        // empty.
        photosLayout.removeAllViews();
        if (photos == null) {
            return;
        }
        for (PicModelInfo info : photos) {
            ImageView image = new ImageView(getContext());
            // With a wrap_content height, this keeps each picture's aspect ratio at full width.
            image.setAdjustViewBounds(true);
            photosLayout.addView(image, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Glide.with(getContext()).load(info.getFileName()).into(image);
        }
    }
}
