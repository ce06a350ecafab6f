/*
 * Draws one or more vector paths, built from path-data strings, as a Drawable that resizes them to
 * its bounds. setPathData parses the strings into unscaled source paths and measures their union
 * to get the natural size. setBounds rescales the source paths whenever the requested size changes
 * and then remeasures, so the drawn paths follow the bounds. draw paints each path with its
 * matching entry of colors straight onto the canvas when the paint is fully opaque; otherwise it
 * renders once into a cached bitmap and draws that with the paint's alpha. setPathData, setColors
 * and a bitmap of a new size mark the cache for re-rendering, and drawing the bitmap clears the
 * mark.
 */
package com.xj.common_lib.widget.Refresh.drawableView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.dorlanor.live.pro.supprt.view.Refresh.drawableView.PathParser;

import java.util.ArrayList;
import java.util.List;

public class  PathsDrawable extends Drawable {

    /**
     * The raw path-data strings, kept so each rescale can pass them to PathParser.scalePaths
     * alongside the source paths.
     */
    protected List<String> pathStrings;
    /**
     * sourcePaths hold the paths at their natural size; paths is what draw uses, equal to
     * sourcePaths after setPathData and replaced by the result of PathParser.scalePaths after a
     * resize.
     */
    protected List<Path> sourcePaths,paths;
    /**
     * defaultWidth and defaultHeight are the natural size measured right after setPathData and are
     * the divisors of every scale factor; width and height are the size of the current paths.
     */
    protected int defaultWidth, width = 1;
    protected int defaultHeight, height = 1;
    /**
     * Top-left corner of the current paths' union; drawing translates by its negative so that
     * corner lands on the bounds' top-left.
     */
    protected int offsetX = 0, offsetY = 0;
    protected List<Integer> colors;
    private boolean needsRender ;
    private Bitmap bitmap ;

    protected Paint paint = new Paint();
    /**
     * Clip covering the whole int range, so Region.setPath keeps every part of a path when
     * measuring it.
     */
    protected static final Region MAX_REGION = new Region(Integer.MIN_VALUE, Integer.MIN_VALUE,
            Integer.MAX_VALUE, Integer.MAX_VALUE);
    // Scratch region used to measure each path's bounds
    protected static final Region EMPTY_REGION = new Region();
    public PathsDrawable() {
        paint.setColor(0xff11bbff);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * Measures the union of all current paths through their rasterized regions, e.g. paths
     * spanning x 5..105 and y 10..60 give offset (5, 10) and size 100 x 50. With no paths the size
     * is 0 x 0. A zero default size is filled in from this measure, which after setPathData
     * records the natural size.
     */
    protected void computeBounds() {
        Integer minX = null;
        Integer minY = null;
        Integer maxX = null;
        Integer maxY = null;

        if (paths != null) {
            for (Path p : paths) {
                EMPTY_REGION.setPath(p, MAX_REGION);
                Rect r = EMPTY_REGION.getBounds();

                minY = Math.min(minY == null ? r.top : minY, r.top);
                minX = Math.min(minX == null ? r.left : minX, r.left);
                maxX = Math.max(maxX == null ? r.right: maxX, r.right);
                maxY = Math.max(maxY == null ? r.bottom : maxY, r.bottom);
            }
        }

        offsetX = minX == null ? 0 : minX;
        offsetY = minY == null ? 0 : minY;

        width = maxX == null ? 0 : maxX - offsetX;
        height = maxY == null ? 0 : maxY - offsetY;

        if (defaultWidth == 0) {
            defaultWidth = width;
        }

        if (defaultHeight == 0) {
            defaultHeight = height;
        }

        Rect r = getBounds();

        // Calls super directly so the override's rescaling does not run again; the bounds keep
        // their left and top but take the measured size.
        super.setBounds(r.left, r.top, r.left + width, r.top + height);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        int newWidth = right - left;
        int newHeight = bottom - top;

        // Rescales only when there are source paths and the size actually changes, e.g. a natural
        // width of 100 set to 250 wide scales x by 2.5. Scaling always starts from the source
        // paths, so repeated resizes are not applied on top of each other.
        if (sourcePaths != null && sourcePaths.size() > 0 && (newWidth != width || newHeight != height)) {
            paths = PathParser.scalePaths(1f * newWidth / defaultWidth, 1f * newHeight / defaultHeight, sourcePaths,
                    pathStrings);

            // The requested bounds are applied first because computeBounds reads their left and
            // top.
            super.setBounds(left, top, right, bottom);
            computeBounds();
        } else {
            super.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public void setPathData(String... pathData) {
        // Zeroing the natural size lets computeBounds below record the size of the new paths.
        defaultHeight = defaultWidth = 0;

        this.pathStrings = new ArrayList<String>();
        this.sourcePaths = new ArrayList<Path>();
        // Until the first resize, the drawn paths are the unscaled source paths themselves.
        paths = sourcePaths;

        for (String p : pathData) {
            pathStrings.add(p);
            sourcePaths.add(PathParser.createPath(p));
        }
        needsRender = true;

        computeBounds();
    }

    /**
     * Colors are matched to paths by index; paths beyond the list keep whatever color the paint
     * last had.
     */
    public void setColors(int... colors) {
        this.colors = new ArrayList<Integer>();

        for (int c : colors) {
            this.colors.add(c);
        }
        needsRender = true;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        // At full alpha the paths are drawn straight to the canvas and no bitmap is used.
        if (paint.getAlpha() == 255) {
            canvas.save();
            canvas.translate(bounds.left - offsetX, bounds.top - offsetY);

            if (paths != null) {
                for (int i = 0; i < paths.size(); i++) {
                    if (colors != null && i < colors.size()) {
                        paint.setColor(colors.get(i));
                    }

                    canvas.drawPath(paths.get(i), paint);
                }
                // setColor also sets the paint's alpha from each color, so full alpha is restored
                // to keep the next draw on this direct branch.
                paint.setAlpha(255);
            }
            canvas.restore();
            return;
        }
        ensureBitmap(width, height);

        // The cached bitmap is redrawn after it is recreated or the colors or paths change. It is
        // rendered opaque, and the paint's alpha is applied once when the bitmap is drawn.
        if (!isRendered()) {
            int alpha = paint.getAlpha();
            paint.setAlpha(255);
            renderBitmap(width, height);
            paint.setAlpha(alpha);

            markRendered();
        }

        canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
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
        return PixelFormat.TRANSLUCENT;
    }

    public int getWidth() {
        Rect r = getBounds();
        return r.width();
    }

    public int getHeight() {
        Rect r = getBounds();
        return r.height();
    }

    /**
     * Scales all four edges, position included, by the ratio of the wanted to the current width,
     * keeping the aspect ratio; e.g. bounds (10, 0, 110, 50) and width 200 give scale 2 and bounds
     * (20, 0, 220, 100).
     */
    public void scaleToWidth(int width) {
        Rect r = getBounds();

        float scale = 1f * width / r.width();

        setBounds((int) (r.left * scale), (int) (r.top * scale), (int) (r.right * scale), (int) (r.bottom
                * scale));
    }

    /**
     * Same as scaleToWidth, with the ratio taken from the heights.
     */
    public void scaleToHeight(int height) {
        Rect r = getBounds();

        float scale = 1f * height / r.height();

        setBounds((int) (r.left * scale), (int) (r.top * scale), (int) (r.right * scale), (int) (r.bottom
                * scale));
    }


    public Paint getPaint() {
        return paint;
    }

    public void renderBitmap(int width, int height) {
        bitmap.eraseColor(Color.TRANSPARENT);

        Canvas canvas = new Canvas(bitmap);
        drawPaths(canvas);
    }

    private void drawPaths(Canvas canvas) {
        // Moves the paths' top-left corner to the bitmap's origin.
        canvas.translate(-offsetX, -offsetY);

        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                if (colors != null && i < colors.size()) {
                    paint.setColor(colors.get(i));
                }

                canvas.drawPath(paths.get(i), paint);
            }
        }
    }

    /**
     * Replaces the bitmap when it is missing or of another size and marks it for re-render; the
     * null check runs first because isBitmapSize reads the existing bitmap.
     */
    public void ensureBitmap(int width, int height) {
        if (bitmap == null || !isBitmapSize(width, height)) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            needsRender = true;
        }
    }

    public boolean isBitmapSize(int width, int height) {
        return width == bitmap.getWidth() && height == bitmap.getHeight();
    }

    public boolean isRendered() {
        return !needsRender;
    }

    public void markRendered() {
        needsRender = false;
    }
}
