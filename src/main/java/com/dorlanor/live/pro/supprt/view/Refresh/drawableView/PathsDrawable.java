/*
 * Draws a set of vector paths, each filled with its own color from a parallel list, and resizes
 * them by rebuilding the paths from their unscaled source whenever new bounds differ from the
 * content size. setPathStrings parses the strings and records the first measured content size as
 * the base size. updateBounds then snaps the drawable's bounds to the paths' extent. At full
 * alpha, draw paints the paths straight onto the canvas, shifted by the content origin; below full
 * alpha it renders them into an opaque cached bitmap and draws that with the paint's alpha.
 * Changing the paths, the colors or the cache size marks the cache dirty, so the next translucent
 * draw renders it again.
 */
package com.dorlanor.live.pro.supprt.view.Refresh.drawableView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PathsDrawable extends Drawable {
    /**
     * These are the paths actually drawn; after a resize they are scaled copies, while sourcePaths
     * keeps the parsed originals.
     */
    protected List<Path> paths;
    protected List<Integer> colors;
    /**
     * The content size measured right after the last setPathStrings; setBounds divides the
     * requested size by these to get the scale factor.
     */
    protected int baseWidth;
    protected int baseHeight;
    protected int contentWidth = 1;
    protected int contentHeight = 1;
    /**
     * The top-left of the paths' bounding box; drawing translates by its negative so the content
     * starts at the corner of the bounds.
     */
    protected int originX = 0;
    protected int originY = 0;
    protected List<Path> sourcePaths;
    protected List<String> pathStrings;

    protected Paint paint;
    /**
     * 透明度不为255时使用的缓存。
     */
    private Bitmap cacheBitmap;
    private boolean cacheDirty;

    /**
     * Shared by every instance to measure each path's area; maxClipRegion spans the whole int
     * range, so no part of a path is clipped away while measuring.
     */
    protected static final Region pathRegion = new Region();
    protected static final Region maxClipRegion = new Region(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);

    public PathsDrawable() {
        super();
        paint = new Paint();
        paint.setColor(0xFF11BBFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * Takes the union of every path's region bounds, so paths spanning x 10..110 and 30..150 give
     * originX 10 and contentWidth 140; with no paths, the origin and content size all become 0.
     */
    protected void updateBounds() {
        Integer minTop = null;
        Integer minLeft = null, maxLeft = null;
        Integer maxBottom = null;
        if (paths != null) {
            for (Path path : paths) {
                pathRegion.setPath(path, maxClipRegion);
                Rect bounds = pathRegion.getBounds();
                minTop = Math.min(minTop == null ? bounds.top : minTop, bounds.top);
                minLeft = Math.min(minLeft == null ? bounds.left : minLeft, bounds.left);
                maxLeft = Math.max(maxLeft == null ? bounds.right : maxLeft, bounds.right);
                maxBottom = Math.max(maxBottom == null ? bounds.bottom : maxBottom, bounds.bottom);
            }
        }
        originX = minLeft == null ? 0 : minLeft;
        originY = minTop == null ? 0 : minTop;
        contentWidth = maxLeft == null ? 0 : maxLeft - originX;
        contentHeight = maxBottom == null ? 0 : maxBottom - originY;
        // 尚未初始化时，先使用内容边界作为初始的基准值。
        if (baseWidth == 0) {
            baseWidth = contentWidth;
        }
        if (baseHeight == 0) {
            baseHeight = contentHeight;
        }

        // Keeps the current left and top but sets the width and height to the content size, going
        // through super so this class's setBounds does not rescale again.
        Rect bounds = getBounds();
        super.setBounds(bounds.left, bounds.top, bounds.left + contentWidth, bounds.top + contentHeight);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        int newWidth = right - left;
        int newHeight = bottom - top;
        // Scaling is always relative to the base size and starts from sourcePaths, so repeated
        // resizes don't compound. A base width of 100 and a new width of 200 give factor 2.0. The
        // requested left and top become the new position.
        if (sourcePaths != null && sourcePaths.size() > 0 && (newWidth != contentWidth || newHeight != contentHeight)) {
            paths = PathParser.scalePaths(newWidth * 1.0f / baseWidth, newHeight * 1.0f / baseHeight, sourcePaths, pathStrings);
            // Super is called before updateBounds because updateBounds reads getBounds for the
            // left and top it keeps.
            super.setBounds(left, top, right, bottom);
            updateBounds();
        } else {
            super.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    /**
     * 根据路径字符串生成要绘制的路径，并重新计算边界。
     *
     * @param pathStrings 路径数据字符串
     */
    public void setPathStrings(String... pathStrings) {
        // Resetting the base to 0 makes updateBounds adopt the new content size as the base, so
        // later scaling is relative to these strings.
        baseHeight = 0;
        baseWidth = 0;
        this.pathStrings = new ArrayList<String>();
        // paths and sourcePaths start as the same list; only a later rescale gives paths a list of
        // its own.
        sourcePaths = paths = new ArrayList<Path>();
        for (String pathString : pathStrings) {
            this.pathStrings.add(pathString);
            sourcePaths.add(PathParser.createPath(pathString));
        }
        cacheDirty = true;
        updateBounds();
    }

    /**
     * Color i fills path i; any path beyond the end of this list reuses whatever color the paint
     * was last given.
     */
    public void setColors(int... colors) {
        this.colors = new ArrayList<Integer>();
        for (int color : colors) {
            this.colors.add(color);
        }
        cacheDirty = true;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        final int w = bounds.width();
        final int h = bounds.height();

        int currentAlpha = paint.getAlpha();
        if (currentAlpha == 255) {
            canvas.save();
            canvas.translate(bounds.left - originX, bounds.top - originY);
            if (paths != null) {
                for (int i = 0; i < paths.size(); i++) {
                    if (colors != null && i < colors.size()) {
                        paint.setColor(colors.get(i));
                    }
                    canvas.drawPath(paths.get(i), paint);
                }
                // The colors set above can carry their own alpha, so alpha is put back to 255 to
                // keep the paint opaque for later draws.
                paint.setAlpha(255);
            }
            canvas.restore();
        } else {
            // The cache is sized to the drawable's bounds, not to the content.
            ensureCache(w, h);
            // The cache becomes dirty when ensureCache allocates a new bitmap or the paths or colors change.
            if (!isCacheValid()) {
                // The cache is rendered opaque, and alpha is applied once when the bitmap is drawn.
                paint.setAlpha(255);
                renderToCache(w, h);
                // renderToCache leaves the last path color in the paint, so the saved alpha is
                // restored before the bitmap is drawn with that paint.
                paint.setAlpha(currentAlpha);
                markCacheValid();
            }
            canvas.drawBitmap(cacheBitmap, bounds.left, bounds.top, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the colors or alpha are.
        return PixelFormat.TRANSLUCENT;
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }


    /**
     * All four edges are multiplied, so the position scales too: bounds 10,0,110,50 scaled to
     * width 200 become 20,0,220,100, keeping the aspect ratio.
     */
    public void scaleToWidth(int width) {
        Rect bounds = getBounds();
        float scale = width * 1.0f / bounds.width();
        setBounds((int) (bounds.left * scale), (int) (bounds.top * scale), (int) (bounds.right * scale), (int) (bounds.bottom * scale));
    }

    public void scaleToHeight(int height) {
        Rect bounds = getBounds();
        float scale = height * 1.0f / bounds.height();
        setBounds((int) (bounds.left * scale), (int) (bounds.top * scale), (int) (bounds.right * scale), (int) (bounds.bottom * scale));
    }


    public Paint getPaint() {
        return paint;
    }


    /**
     * 渲染指定的内容到缓存。
     *
     * @param w 缓存区域宽度
     * @param h 缓存区域高度
     */
    public void renderToCache(int w, int h) {
        // Requires ensureCache to have created the bitmap; it is cleared first because the same
        // bitmap is reused between renders.
        cacheBitmap.eraseColor(0x00000000);
        Canvas canvas = new Canvas(cacheBitmap);
        drawPaths(canvas);
    }

    private void drawPaths(Canvas canvas) {
        // Only the origin is removed here; draw supplies the bounds' corner when it draws the
        // bitmap.
        canvas.translate(-originX, -originY);
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                if (colors != null && i < colors.size()) {
                    paint.setColor(colors.get(i));
                }
                canvas.drawPath(paths.get(i), paint);
            }
        }
    }


    public void ensureCache(int w, int h) {
        // A new bitmap is blank, so it is marked dirty to force a render.
        if (cacheBitmap == null || !isCacheSize(w, h)) {
            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheDirty = true;
        }
    }

    /**
     * 判断缓存大小是否为指定的大小。
     *
     * @param w 宽度
     * @param h 高度
     */
    public boolean isCacheSize(int w, int h) {
        return w == cacheBitmap.getWidth() && h == cacheBitmap.getHeight();
    }

    /**
     * 判断缓存是否有效。
     * <p>
     * 缓存无效时，需要将内容重新渲染至缓存中。
     */
    public boolean isCacheValid() {
        return !cacheDirty;
    }

    /**
     * 标记缓存内容为有效状态。
     */
    public void markCacheValid() {
        cacheDirty = false;
    }
}
