/*
 * Clips the image to a rectangle with rounded top corners and square bottom corners. Each onDraw
 * renders the normal ImageView content into an offscreen bitmap and draws a black
 * rounded-rectangle mask into a saved layer. It then composites the content onto the mask with
 * SRC_IN, so only pixels under the mask survive. Both bitmaps are created lazily at the size
 * recorded in onSizeChanged, and are dropped there when the size changes.
 */
package com.dorlanor.live.pro.supprt.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;

public class TopRoundImageView extends ImageView {

	private Bitmap contentBitmap;
	private Bitmap maskBitmap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	//圆角半径
	private int cornerRadius = DensityUtil.dp2px(15);
	//圆角的半径依次为左上角xy半径，右上角，右下角，左下角
	private float[] cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
	private boolean needsRedraw;
	private int viewWidth;
	private int viewHeight;

	public TopRoundImageView(Context context) {
		super(context);
	}

	public TopRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (null == contentBitmap) {
			// Relies on onSizeChanged having recorded a non-zero size, since createBitmap rejects
			// a zero width or height.
			contentBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		}
		// Cleared each frame because the bitmap is reused, so the previous frame does not show
		// through transparent parts of the image.
		contentBitmap.eraseColor(Color.TRANSPARENT);
		Canvas canvasContent = new Canvas(contentBitmap);
		//先将内容画在另外一层
		super.onDraw(canvasContent);
		if (null == maskBitmap) {
			maskBitmap = createMaskBitmap(viewWidth, viewHeight);
		}
		// An offscreen layer makes SRC_IN combine only with the mask, not with what is already on
		// the view's canvas.
		int layerId = canvas.saveLayer(0, 0, this.viewWidth, this.viewHeight, null, Canvas.ALL_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG);
		//先将遮罩层画上去
		canvas.drawBitmap(maskBitmap, 0, 0, paint);
		//然后将合成模式设置为SRC_IN
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		//绘制内容层
		canvas.drawBitmap(contentBitmap, 0, 0, paint);
		//最后别忘记恢复初始化设置
		paint.setXfermode(null);
		// Restoring composites the masked layer back onto the view's canvas.
		canvas.restoreToCount(layerId);

	}

	private Bitmap createMaskBitmap(int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Path path = new Path();
		//根据矩形和半径，生成圆角路径
		path.addRoundRect(new RectF(0, 0, w, h), cornerRadii, Path.Direction.CW);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.BLACK);
		canvas.drawPath(path, p);
		return bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		// 尺寸变化后按新尺寸重新创建缓存
		contentBitmap = null;
		maskBitmap = null;
	}
}
