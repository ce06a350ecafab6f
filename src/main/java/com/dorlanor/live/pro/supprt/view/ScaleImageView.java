/*
 * Shows a drawable through one shared Matrix that pinch gestures scale and drags pan, and turns a
 * view-space rectangle into a cropped Bitmap. On first layout, onGlobalLayout fits the drawable
 * and sets the zoom limits. onTouch then pans the image and passes every event to the
 * ScaleGestureDetector, whose onScale clamps the zoom and calls constrainToBounds, while
 * onScaleEnd snaps an undersized image back onto the rect from the CropLayout's getPicRect().
 * setParent must be called before any touch, gesture end or first layout with a drawable, because
 * parent is used without a null check.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dorlanor.live.pro.supprt.utils.LogUtils;

/**
 * 可缩放(滑动)的图片
 */
public class ScaleImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    private String tag = ScaleImageView.class.getSimpleName();
    /**
     * 试图中的矩阵
     */
    private Matrix matrix = new Matrix();
    /**
     * 缩放的手势检测
     */
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Scratch array reused by getScale, so each call overwrites it.
     */
    private float[] matrixValues = new float[9];
    /**
     * maxScale and minScale keep these defaults until onGlobalLayout replaces them, along with
     * resetScale, with multiples of the fitted scale; resetScale stays 0 until then, so onScaleEnd
     * never enlarges before the first layout.
     */
    private float maxScale = 4.0f;
    private float minScale = 1.0f;
    private float resetScale;
    /**
     * Cleared only once a drawable is present, so later layout passes leave the user's zoom and
     * pan alone.
     */
    private boolean firstLayout = true;
    /**
     * 上次有效的触摸点数
     */
    private int lastPointerCount;
    /**
     * Focus point (mean of all pointers) from the previous event; it is reseeded whenever the
     * pointer count changes.
     */
    private float lastFocusX;
    private float lastFocusY;//x和y中心点
    /**
     * 正在拖拽
     */
    private boolean isDragging;
    /**
     * 最小滑动距离
     */
    private int mTouchSlop;
    /**
     * Filled in only by onScaleEnd, from the drawable's intrinsic size.
     */
    private float intrinsicWidth;
    private float intrinsicHeight;
    /**
     * 可以垂直拖拽
     */
    private boolean canDragVertical;
    /**
     * 可以水平拖拽
     */
    private boolean canDragHorizontal;
    private CropLayout parent;
    /**
     * Picks the horizontal drag bound in onTouch: the pic rect when true, the view's own width
     * when false.
     */
    private boolean isCircle;

    /**
     * The MATRIX scale type is required for setImageMatrix to take effect. The view listens to its
     * own touches so that onTouch sees every event and can forward it to the detector.
     */
    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.setOnTouchListener(this);
    }

    public void setParent(CropLayout parent) {
        this.parent = parent;
    }

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The factor is clamped only when it pushes past a limit in the same direction, so the
        // result lands exactly on that limit; e.g. scale 3.8, max 4 and factor 1.1 give 4.18, so
        // the factor becomes 4/3.8 ≈ 1.053 and the new scale is 4. A scale already outside the
        // limits may still move back toward them.
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        if (getDrawable() == null) {
            return true;
        }
        float newScale = scale * scaleFactor;
        if ((newScale >= maxScale && scaleFactor > 1.0f)) {
            scaleFactor = maxScale / scale;
        }
        if ((newScale <= minScale && scaleFactor < 1.0f)) {
            scaleFactor = minScale / scale;
        }
        // constrainToBounds only posts a translation, so setImageMatrix must come after it for the
        // clamped position to show.
        matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        constrainToBounds();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // The scale is read before the refits below, so the final reset check compares against the
        // scale the gesture ended on.
        float scale = getScale();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        intrinsicHeight = drawable.getIntrinsicHeight();
        intrinsicWidth = drawable.getIntrinsicWidth();
        // An image no wider than the pic rect is rescaled uniformly so its width equals the pic
        // rect's width, then translated so a pic-rect-sized box is centred in the view; e.g. a pic
        // rect 600 wide and an intrinsic width of 1200 give scale 0.5. The height check below
        // reads the updated matrix, so when both checks pass the height fit wins.
        if (getMatrixRectF().width() <= parent.getPicRect().width()) {
            matrix.setScale(parent.getPicRect().width() / intrinsicWidth, parent.getPicRect().width() / intrinsicWidth);
            matrix.postTranslate((getWidth() - parent.getPicRect().width()) / 2f, (getHeight() - parent.getPicRect().height()) / 2f);
            setImageMatrix(matrix);
        }
        if (getMatrixRectF().height() <= parent.getPicRect().height()) {
            matrix.setScale(parent.getPicRect().height() / intrinsicHeight, parent.getPicRect().height() / intrinsicHeight);
            matrix.postTranslate((getWidth() - parent.getPicRect().width()) / 2f, (getHeight() - parent.getPicRect().height()) / 2f);
            setImageMatrix(matrix);
        }
        // A gesture that ended below resetScale is scaled back up around the view centre.
        if (scale < resetScale) {
            matrix.postScale(resetScale / scale, resetScale / scale, getWidth() / 2, getHeight() / 2);
            setImageMatrix(matrix);
        }
    }

    /**
     * 触摸
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pointer positions are averaged into one focus point, so two fingers at (100,200) and
        // (300,400) give (200,300), and a two-finger pan moves like a one-finger drag.
        int pointerCount = event.getPointerCount();//计算触点数
        float x = 0, y = 0;//x，y坐标都为0
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;  //x坐标的平均值
        y /= pointerCount;  //y坐标平均值
        // A changed pointer count reseeds the focus and restarts the slop check, so adding or
        // lifting a finger produces no jump.
        if (lastPointerCount != pointerCount) {//判断触点数发生变化
            isDragging = false;//是否拖拽
            lastFocusX = x;
            lastFocusY = y;
        }
        lastPointerCount = pointerCount;//上次触点数
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE://滑动
                float dx = x - lastFocusX;
                float dy = y - lastFocusY;
                LogUtils.log("==scale==dx==" + dx);
                LogUtils.log("==scale==dy==" + dy);
                LogUtils.log("==scale==canDrag==" + isDragging);
                LogUtils.log("==scale==isCircle==" + isCircle);
                LogUtils.log("==scale==rectF.width()==" + getMatrixRectF().width());
                LogUtils.log("==scale==parent.getPicRect().width()==" + parent.getPicRect().width());
                // Because lastFocusX and lastFocusY are updated after every move, the slop is
                // compared against the movement between consecutive move events. Once panning
                // starts, it continues until up, cancel or a pointer-count change.
                if (!isDragging) {
                    isDragging = isBeyondTouchSlop(dx, dy);
                }
                if (isDragging) {
                    RectF rectF = getMatrixRectF();
                    // An image no larger than its bound on an axis gets no movement on that axis.
                    // The checks below stop an edge from being pulled past the pic rect by setting
                    // the delta to exactly the gap that returns that edge onto the rect's edge (or
                    // to 0 for the view's left and right edges when isCircle is false).
                    if (getDrawable() != null) {
                        canDragHorizontal = true;
                        canDragVertical = true;
                        if (isCircle) {
                            if (rectF.width() <= parent.getPicRect().width()) {
                                canDragHorizontal = false;
                                dx = 0;
                            }
                        } else {
                            if (rectF.width() <= getWidth()) {
                                canDragHorizontal = false;
                                dx = 0;
                            }
                        }
                        if (rectF.height() <= parent.getPicRect().height()) {
                            canDragVertical = false;
                            dy = 0;
                        }
                        // E.g. moving up by 30 while rectF.bottom is already 5 px above the pic
                        // rect's bottom gives dy = +5, pulling the bottom back down onto it.
                        if (dy < 0 && rectF.bottom <= parent.getPicRect().bottom) {//向上移动
                            dy = parent.getPicRect().bottom - rectF.bottom;
                            canDragVertical = false;
                        }
                        if (dy >= 0 && rectF.top >= parent.getPicRect().top) {//向下移动
                            dy = parent.getPicRect().top - rectF.top;
                            canDragVertical = false;
                        }
                        if (isCircle) {
                            if (dx > 0 && rectF.left >= parent.getPicRect().left) {
                                canDragHorizontal = false;
                                dx = parent.getPicRect().left - rectF.left;
                            }
                        } else {
                            if (dx > 0 && rectF.left >= 0) {
                                canDragHorizontal = false;
                                dx = 0;
                            }
                        }
                        if (isCircle) {
                            if (dx < 0 && rectF.right <= parent.getPicRect().right) {
                                canDragHorizontal = false;
                                dx = parent.getPicRect().right - rectF.right;
                            }
                        } else {
                            if (dx < 0 && rectF.right <= getWidth()) {
                                canDragHorizontal = false;
                                dx = 0;
                            }
                        }
                        // Only the axis along which the focus moved farther is kept, with ties
                        // going horizontal; the comparison uses the raw distances, not the clamped
                        // dx and dy.
                        if (Math.abs(x - lastFocusX) >= Math.abs(y - lastFocusY)) {
                            canDragHorizontal = true;
                            canDragVertical = false;
                            dy = 0;
                        } else {
                            canDragHorizontal = false;
                            canDragVertical = true;
                            dx = 0;
                        }
                        matrix.postTranslate(dx, dy);
                        setImageMatrix(matrix);
                    }
                }
                // Updated on every move, dragging or not, so dx and dy always measure one event's
                // movement.
                lastFocusX = x;
                lastFocusY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Zero never matches a live pointer count, so the next down event reseeds the
                // focus.
                lastPointerCount = 0;
                isDragging = false;
                break;
        }
        // Every event reaches the detector whatever the action, since it tracks gesture state
        // across events; its result is what this listener returns.
        return mScaleGestureDetector.onTouchEvent(event);
    }

    /**
     * 是否超出最小滑动距离
     */
    private boolean isBeyondTouchSlop(float dx, float dy) {
        // Euclidean length of the step; e.g. dx 3 and dy 4 give 5, which starts a drag only if the
        // scaled touch slop is at most 5.
        return Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
    }

    private void alignToPicRect() {
        RectF rectF = getMatrixRectF();
        float width = getWidth();
        float height = getHeight();
        float deltaX = 0.0F, deltaY = 0.0F;
        //如果上边没有对齐，则进行垂直方向上的重力
        if (rectF.top >= parent.getPicRect().top && canDragVertical) {
            deltaY = -parent.getPicRect().top;
        }
        //如果下边没有对齐，则进行垂直方向上的重力
        if (rectF.bottom <= parent.getPicRect().bottom && canDragVertical) {
            deltaY = height - parent.getPicRect().bottom;
        }
        //如果左边没有对齐，则进行重力
        if (rectF.left > 0 && canDragHorizontal) {
            deltaX = -rectF.left;
        }
        //如果右边没有对齐，则进行重力
        if (rectF.right < width && canDragHorizontal) {
            deltaX = width - rectF.right;
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and removed on detach, so onGlobalLayout can run once the view
        // has a size and a drawable.
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        super.onDetachedFromWindow();
    }

    public float getScale() {
        // Returns only the horizontal scale entry, which differs from the vertical one after the
        // non-uniform fit in onGlobalLayout.
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every global layout until a drawable is present, then never again.
        if (firstLayout) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                firstLayout = false;
                int width = getWidth();
                int height = getHeight();
                // Here dw holds the intrinsic height and dh the intrinsic width. The scale shrinks
                // the image to fit the view when it overflows either side and stays 1 otherwise,
                // so small images are never enlarged here. E.g. a 1080x1920 view with a 2160-wide,
                // 1000-tall image gives scale 1080/2160 = 0.5, so maxScale is 2 and minScale and
                // resetScale are 0.1.
                int dw = drawable.getIntrinsicHeight();
                int dh = drawable.getIntrinsicWidth();
                float scale = 1.0f;
                //图片的宽度小于屏幕，高于屏幕高度
                if (dw > height && dh <= width) {
                    scale = height * 1.0f / dw;
                }
                //图片的宽度大于屏幕，高小于屏幕高度
                if (dh > width && dw <= height) {
                    scale = width * 1.0f / dh;
                }
                //图片的宽高都大于屏幕
                if (dw > height && dh > width) {
                    scale = Math.min(height * 1.0f / dw, 1.0f * width / dh);
                }
                maxScale = scale * 4;                                    //4倍于初始大小
                minScale = (float) (scale * 0.2);                        //0.2倍的初始大小
                resetScale = (float) (scale * 0.2);                      //缩放结束时至少恢复到0.2倍的初始大小
                //图片平移到合适的中心位置
                matrix.postTranslate((width - dh) / 2, (height - dw) / 2);
                matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
                // An image smaller than the pic rect on either side has that matrix replaced by a
                // non-uniform scale that stretches it exactly onto the pic rect, centred in the
                // view.
                if (dh < parent.getPicRect().width() || dw < parent.getPicRect().height()) {
                    matrix.setScale(parent.getPicRect().width() / dh, parent.getPicRect().height() / dw);
                    matrix.postTranslate((getWidth() - parent.getPicRect().width()) / 2f, (getHeight() - parent.getPicRect().height()) / 2f);
                }
                setImageMatrix(matrix);
            }
        }
    }

    /**
     * When the image is at least as wide (or tall) as the view, a gap at either edge is closed by
     * moving that edge onto the view's edge; when it is smaller, it is centred. E.g. a 600-wide
     * image in a 1000-wide view with its right edge at 900 gets deltaX = (1000+600)/2 − 900 =
     * −100, which leaves its left edge at 200 = (1000−600)/2. Only the matrix changes, so the
     * caller must call setImageMatrix.
     */
    public void constrainToBounds() {
        RectF rect = getMatrixRectF();                          //获取当前图片的大小
        float deltaX = 0, deltaY = 0;
        int width = getWidth();
        int height = getHeight();
        //如果比当前界面大，则进行边界检测
        if (rect.width() >= width) {
            //当图片的左边与屏幕左边不一致时，就是图片的左边与屏幕的右边有缝隙了(左右两边有空隙),反之同理
            if (rect.left > 0) {
                deltaX = -rect.left;                           //进行左平移，填补左边的缝隙
            }
            if (rect.right < width) {                          //进行右平移，填补右边的缝隙
                deltaX = width - rect.right;
            }
        }
        if (rect.height() >= height) {                         //边界检测，逻辑跟上面差不多
            if (rect.top > 0) {                              //top高度就是距离图片顶部的距离
                deltaY = -rect.top;
            }
            if (rect.bottom < height) {
                deltaY = height - rect.bottom;
            }
        }
        //居中
        if (rect.width() < width) {
            deltaX = ((float) width + rect.width()) / 2 - rect.right;
        }
        if (rect.height() < height) {
            deltaY = ((float) height + rect.height()) / 2 - rect.bottom;
        }
        //进行平移
        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Maps the drawable's intrinsic bounds through the current matrix to get its on-screen
     * rectangle in view coordinates; with no drawable, the rect stays all zeros.
     */
    public RectF getMatrixRectF() {
        Matrix matrix = this.matrix;
        RectF rectF = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    //裁剪图片
    public Bitmap cropBitmap(RectF rectF) {
        // The drawable must be a GlideBitmapDrawable or the cast throws. The view-space rect is
        // converted to bitmap pixels by undoing the matrix translation and dividing by the ratio
        // of displayed size to bitmap size, so a bitmap whose pixel size differs from the
        // intrinsic size still maps correctly.
        Drawable drawable = getDrawable();
        GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        float[] f = new float[9];
        matrix.getValues(f);
        //水平缩放值
        float x1 = f[0];
        //图片现宽度
        float cWidth = x1 * drawable.getIntrinsicWidth();
        //缩放比率
        float scale = cWidth / bitmap.getWidth();
        float scaleY = f[Matrix.MSCALE_Y] * drawable.getIntrinsicHeight() / bitmap.getHeight();
        //图片的偏移量
        float offsetX = f[2];
        float offsetY = f[5];
        // E.g. scale 0.5, translation −100 and rect.left 200 give x = (100 + 200) / 0.5 = 600.
        // Negative origins are raised to 0, sizes are trimmed at the bitmap's right and bottom
        // edges, and the int casts truncate.
        float x = (-offsetX + rectF.left) / scale;
        float y = (-offsetY + rectF.top) / scaleY;
        float w = rectF.width() / scale;
        float h = rectF.height() / scaleY;
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        if (x + w > bitmap.getWidth()) {
            w = bitmap.getWidth() - x;
        }
        if (y + h > bitmap.getHeight()) {
            h = bitmap.getHeight() - y;
        }
        return Bitmap.createBitmap(bitmap, (int) x, (int) y, (int) w, (int) h);
    }

    public void setIsCircle(boolean not) {
        this.isCircle = not;
    }
}
