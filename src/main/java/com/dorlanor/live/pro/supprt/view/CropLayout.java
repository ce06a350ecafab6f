/*
 * Hosts an image-cropping screen by inflating a layout that holds a ScaleImageView and two
 * overlays: ClipView for circular crops and MaskView for rectangular ones. setCircle chooses which
 * overlay is visible and passes the mode to the image view. getPicRect reads the crop rectangle
 * from whichever overlay matches the mode, and getCroppedFilePath hands that rectangle to the
 * image view to cut a bitmap, then stores the result through FileUtils. setImagePath loads the
 * picture with Glide into the image view.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.FileUtils;
import com.dorlanor.live.pro.supprt.view.window.ClipView;

public class CropLayout extends LinearLayout {

    private Context context;
    private MaskView maskView;
    private boolean circle;
    private String imagePath;
    private ClipView clipView;
    private ScaleImageView scaleImage;

    /**
     * Needs the child views the constructor looked up. Until this is first called, circle is false
     * but the overlays' visibility is whatever the layout file sets.
     */
    public void setCircle(boolean circle) {
        this.circle = circle;
        scaleImage.setIsCircle(circle);
        if (this.circle) {
            clipView.setVisibility(VISIBLE);
            maskView.setVisibility(GONE);
        } else {
            clipView.setVisibility(GONE);
            maskView.setVisibility(VISIBLE);
        }
    }

    public CropLayout(Context context) {
        this(context, null);
    }

    public CropLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as the root attaches the children to this layout, so the lookups
        // below search this view's own children. setParent gives the image view a reference back
        // to this layout.
        View view = View.inflate(context, R.layout.crop_layout, this);
        maskView = (MaskView) view.findViewById(R.id.mask);
        clipView = (ClipView) view.findViewById(R.id.clipView);
        scaleImage = (ScaleImageView) view.findViewById(R.id.scaleImage);
        scaleImage.setParent(this);
    }

    /**
     * Returns null when cropBitmap yields no bitmap; otherwise returns whatever
     * FileUtils.saveBitmap returns.
     */
    public String getCroppedFilePath() {
        RectF rectF = getPicRect();
        Bitmap bitmap = scaleImage.cropBitmap(rectF);
        if (bitmap != null) {
            return FileUtils.saveBitmap(bitmap);
        }

        return null;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        // Both callbacks return false, so Glide continues its normal handling after them.
        // onResourceReady also sets the drawable directly, and dontAnimate skips Glide's
        // crossfade, so the view holds the loaded drawable itself.
        Glide.with(context).load(imagePath).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable>
                    target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {


                scaleImage.setImageDrawable(resource);

                return false;
            }
        }).dontAnimate().into(scaleImage);
    }

    /**
     * 获取照片容器
     */
    public RectF getPicRect() {
        // Must match the overlay setCircle made visible. In rectangle mode the rectangle is read
        // from MaskView's public picRectF field.
        return circle ? clipView.getClipRect() : maskView.picRectF;
    }


}
