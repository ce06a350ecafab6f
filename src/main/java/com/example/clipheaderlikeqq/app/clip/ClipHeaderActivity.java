/*
 * Lets the user confirm or cancel a head picture and returns a square JPEG of it. onCreate loads
 * the bitmap and builds a preview with two buttons; if the picture cannot be read, the activity
 * cancels before any layout is built. The confirm button runs clipAndReturn, which cuts, scales
 * and writes the file, then finishes with RESULT_OK or RESULT_CANCELED. The source bitmap loaded
 * in onCreate is the state both steps share.
 */
package com.example.clipheaderlikeqq.app.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Clips a head picture: shows the picture of the Intent's data Uri and, on "确定", cuts its centred square,
 * scales it to the "side_length" extra (pixels) and returns the file's Uri as the result's data.
 */
public class ClipHeaderActivity extends Activity {
    /**
     * Used when the caller passes no "side_length" extra, so the result is 200 by 200 pixels.
     */
    private static final int DEFAULT_SIDE_LENGTH = 200;

    private Bitmap source;
    private int sideLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sideLength = getIntent().getIntExtra("side_length", DEFAULT_SIDE_LENGTH);
        source = loadBitmap(getIntent().getData());
        // Any read failure ends the activity before the layout is built, so clipAndReturn can rely
        // on source being non-null.
        if (source == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(source);
        // Height 0 with weight 1 lets the preview fill all space above the button row.
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipAndReturn();
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Returns null for a null Uri, a resolver that gives no stream, undecodable data (decodeStream
     * yields null) or any exception. The stream is closed in every case once it was opened.
     */
    private Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void clipAndReturn() {
        // Worked example for an 800x600 picture: side is 600, the cut starts at x=100, y=0, and
        // the 600x600 square is scaled to sideLength, for example 200x200.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // Filtering is on, which smooths the downscale. A picture smaller than sideLength is
        // scaled up.
        Bitmap clipped = Bitmap.createScaledBitmap(square, sideLength, sideLength, true);
        // A timestamped name in the cache directory keeps each clip in its own file, except for
        // two clips in the same millisecond.
        File file = new File(getCacheDir(), "clip_header_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 90; the caller always receives a .jpg regardless of the source
                // format.
                clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // A write failure returns RESULT_CANCELED with no data, the same result as the cancel
            // button.
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.setData(Uri.fromFile(file));
        setResult(RESULT_OK, data);
        finish();
    }
}
