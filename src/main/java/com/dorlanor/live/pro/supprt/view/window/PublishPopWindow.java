/*
 * Popup offering three options, sized to 40% of the screen width and 25% of its height. The layout
 * is inflated and bound in initView before initListeners runs, because the click handlers are
 * attached to the binding's views. Each option row forwards its tap to the matching method of the
 * listener given at construction and then dismisses the popup.
 */
package com.dorlanor.live.pro.supprt.view.window;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.LayoutPublishPopwindowBinding;

public class PublishPopWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private LayoutPublishPopwindowBinding binding;
    /**
     * May be null; each row checks before calling it and still dismisses the popup.
     */
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onFirstOptionClick();

        void onSecondOptionClick();

        void onThirdOptionClick();
    }

    public PublishPopWindow(Context context, OnItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
        initView();
        initListeners();
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.layout_publish_popwindow, null);
        binding = DataBindingUtil.bind(contentView);
        // Measuring with 0, which is the unspecified spec, lets the content work out its natural
        // size before it is shown.
        contentView.measure(0, 0);
        setContentView(contentView);

        // Focusable plus outside-touchable, together with the background set next, let a tap
        // outside or the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // On a 1080 x 1920 screen this gives 432 px wide by 480 px high.
        setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.4f));
        setHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.25f));
    }

    private void initListeners() {
        // llDownload maps to the first option, llShare to the second and llPublish to the third.
        binding.llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onFirstOptionClick();
                }
                dismiss();
            }
        });

        binding.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onSecondOptionClick();
                }
                dismiss();
            }
        });

        binding.llPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onThirdOptionClick();
                }
                dismiss();
            }
        });
    }
}
