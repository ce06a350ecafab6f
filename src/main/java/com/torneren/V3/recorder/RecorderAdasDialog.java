/*
 * Dialog with a row of two images and a button that dismisses it. The constructor inflates the
 * layout and looks up the views. setupImages then switches the image row to horizontal, pads the
 * first image and sets both images, so it must be called after construction, and it reads
 * dimensions from the context passed to it.
 */
package com.torneren.V3.recorder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torneren.V3.R;

public class RecorderAdasDialog extends Dialog {

    private ImageView wrongImage;
    private ImageView rightImage;
    private LinearLayout adasImageLayout;


    /**
     * With no theme given, confirm_dialog is used.
     */
    public RecorderAdasDialog(Context context) {
        this(context, R.style.confirm_dialog);
    }

    public RecorderAdasDialog(Context context, int theme) {
        super(context, theme);
        // The views are found during construction, so setupImages can use them right away.
        initView(context);
    }

    private void initView(final Context context) {
        setContentView(R.layout.dialog_recorder_regulate_adas);

        adasImageLayout = (LinearLayout) findViewById(R.id.adas_image_layout);
        wrongImage = (ImageView) findViewById(R.id.adas_regulate_wrong);
        rightImage = (ImageView) findViewById(R.id.adas_regulate_right);

        Button button = (Button) findViewById(R.id.adas_regulate_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecorderAdasDialog.this.dismiss();
            }
        });
    }

    public void setupImages(Context context) {
        adasImageLayout.setOrientation(LinearLayout.HORIZONTAL);
        // getDimensionPixelSize turns the dimension resources into whole pixels. Only the left and
        // top padding of the wrong image are set, and right and bottom become 0.
        int paddingSide = context.getResources().getDimensionPixelSize(R.dimen.torneren_padding_margin_10);
        int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.torneren_padding_margin_5);
        wrongImage.setPadding(paddingSide, paddingTop, 0, 0);
        wrongImage.setImageResource(R.mipmap.adas_lan_regulate_wrong);
        rightImage.setImageResource(R.mipmap.adas_lan_regulate_right);
    }

}
