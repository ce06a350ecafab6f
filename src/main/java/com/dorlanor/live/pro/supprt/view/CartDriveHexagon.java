/*
 * Draws a six-axis radar chart: a filled hexagon with three dashed diagonals, a label and count
 * beside each corner, and an inner score polygon that grows out from the center. onDraw recomputes
 * the corner points in drawGrid before drawLabels and drawScorePolygon read them, so drawGrid must
 * stay first. setResult supplies the six scores, where 100 reaches a corner, and the per-axis list
 * used by getEvaluate. setNumResult supplies the printed counts, and startAnimation drives the
 * polygon from nothing to full size. One Paint is shared by all three draw steps, so its color,
 * style and path effect carry over between them.
 */
package com.dorlanor.live.pro.supprt.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.DiveLevelBeen;
import com.dorlanor.live.pro.supprt.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CartDriveHexagon extends View {

    /**
     * paint is reconfigured by each draw step in turn, while valuePaint only draws the "x" counts
     * and keeps the value color and size it got in initPaints.
     */
    private Paint paint, valuePaint;
    /**
     * Circumradius of the hexagon in pixels, a quarter of the view width; the hexagon is 2 *
     * radius tall.
     */
    private int radius;
    private float labelTextSize;

    /**
     * Corner points in label order: top, upper-left, lower-left, bottom, lower-right, upper-right;
     * rebuilt on every draw by drawGrid.
     */
    private List<Point> vertices;

    /**
     * Midpoint between the top and bottom corners; scalePoint pulls each corner toward it by the
     * score fraction.
     */
    private Point center;

    private Path polygonPath;
    private Path fillPath;

    private Path axisPath1;
    private Path axisPath2;
    private Path axisPath3;

    // 绘图相关
    private int viewWidth;
    private int viewHeight;

    /**
     * Margins that center the 2 * radius square holding the hexagon inside the stored view size,
     * recomputed with the vertices.
     */
    private int offsetY;
    private int offsetX;

    // 动画相关
    private ValueAnimator animator;
    /**
     * Animation progress from 0 to 100, written by the animator listener and used by
     * drawScorePolygon as a percentage cap on every axis.
     */
    private int animatedValue;
    private String TAG = "CartDriveHexagon";

    // 使用到的颜色
    private int axisColor;
    private int scoreColor;
    private int labelColor;
    private int fillColor;
    private float valueTextSize;
    private int valueColor;


    public CartDriveHexagon(Context context) {
        this(context, null);
    }

    public CartDriveHexagon(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Axis names in vertex order, loaded from the application singleton when the instance
     * initializers run; setResult copies them into levels as names, and getEvaluate compares those
     * names with the same resource strings, so their order must match the results indices.
     */
    private String[] labels = {MyLiveApplication.getInstance().getString(R.string.speeding),
            MyLiveApplication.getInstance().getString(R.string.sharp_turn),
            MyLiveApplication.getInstance().getString(R.string.rapid_acceleration),
            MyLiveApplication.getInstance().getString(R.string.fatigue_driving),
            MyLiveApplication.getInstance().getString(R.string.rapid_deceleration),
            MyLiveApplication.getInstance().getString(R.string.road_condition)
    };
    /**
     * One entry per axis, rebuilt by setResult and sorted by ascending score.
     */
    private List<DiveLevelBeen> levels = new ArrayList<>();
    /**
     * Per-axis scores indexed like labels; all zero until setResult, so the score polygon stays
     * collapsed at the center.
     */
    private int[] results = {0, 0, 0, 0, 0, 0};
    /**
     * Counts drawn as "x" + value; null until setNumResult, and drawLabels reads indices 0, 1, 2
     * and 4, so it must be set before the first draw.
     */
    private int[] numResults;

    public CartDriveHexagon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their position in the CartDriveHexagon styleable array, so these
        // indices must follow that array's order; a missing color falls back to opaque white and a
        // missing size to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CartDriveHexagon);
        axisColor = a.getColor(3, 0xffffffff);
        scoreColor = a.getColor(2, 0xffffffff);
        labelColor = a.getColor(0, 0xffffffff);
        fillColor = a.getColor(1, 0xffffffff);
        labelTextSize = a.getDimension(4, 0.0f);
        valueTextSize = a.getDimension(5, 0.0f);
        valueColor = a.getColor(6, 0xffffffff);

        a.recycle();

        // Runs after the attributes are read because valuePaint takes valueTextSize and valueColor
        // once, when it is created.
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setDither(true);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(valueColor);

        // The paths are allocated once here and reset before each use, so drawing reuses them
        // frame after frame.
        fillPath = new Path();
        polygonPath = new Path();

        axisPath1 = new Path();
        axisPath2 = new Path();
        axisPath3 = new Path();
    }

    /**
     * 计算出顶点坐标, 顺序按label的顺序来
     */
    private List<Point> computeVertices() {
        // b and a are the vertical and horizontal offsets of the side corners from the center,
        // radius * sin 30° and radius * cos 30°; with radius 100 they are 50 and about 86.6.
        double b = radius * Math.sin(30 / 180.0 * Math.PI);
        double a = radius * Math.cos(30 / 180.0 * Math.PI);

        List<Point> vertices = new ArrayList<Point>();
        // Worked example: a 400 x 400 view gives radius 100 and both offsets 100, so the corners
        // are (200,100), (113,150), (113,250), (200,300), (286,250) and (286,150), with the int
        // cast turning 13.4 into 13 and 186.6 into 186.
        offsetY = (viewHeight - radius * 2) / 2;
        offsetX = (viewWidth - radius * 2) / 2;
        Point top = new Point(radius + offsetX, offsetY);// 上
        vertices.add(top);

        vertices.add(new Point((int) (-a + radius) + offsetX, (int) (-b + radius) + offsetY));// 左上角
        vertices.add(new Point((int) (-a + radius) + offsetX, (int) (b + radius) + offsetY));// 左下角

        Point bottom = new Point(radius + offsetX, 2 * radius + offsetY);// 下
        vertices.add(bottom);

        vertices.add(new Point((int) (a + radius) + offsetX, (int) (b + radius) + offsetY));// 右下角
        vertices.add(new Point((int) (a + radius) + offsetX, (int) (-b + radius) + offsetY));// 右上角

        // In that example the center is (200,200); it is kept in a field because scalePoint reads
        // it.
        center = new Point((top.x + bottom.x) / 2, (top.y + bottom.y) / 2);// 中心点

        return vertices;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);// 在onMeasure之后调用

        // Once either stored dimension is nonzero, later size changes leave viewWidth, viewHeight
        // and radius as they were.
        if (viewWidth == 0 && viewHeight == 0) {
            viewWidth = w;
            viewHeight = h;

            // With radius at a quarter of the width, the hexagon is 2 * cos 30° * radius, about
            // 43% of the width, wide and half the width tall.
            radius = (int) (viewWidth * 0.25);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // drawGrid must run first: it rebuilds vertices and center, which the next two calls read.
        drawGrid(canvas);

        drawLabels(canvas);

        drawScorePolygon(canvas, animatedValue);
    }

    /**
     * 画分数
     */
    private void drawScorePolygon(Canvas canvas, int value) {
        // The style goes back to FILL here after drawGrid left it at STROKE; the dash effect set
        // there stays on the paint, and the text size does not affect the path.
        paint.setColor(scoreColor);
        paint.setTextSize(100);
        paint.setStyle(Paint.Style.FILL);

        polygonPath.reset();
        // Each corner is pulled toward the center by min(animatedValue, results[i]) percent, so an
        // axis stops growing once the animation passes its score.
        for (int i = 0; i < vertices.size(); i++) {
            Point point = vertices.get(i);

            // 目标坐标
            Point resultPoint = scalePoint(point, value, results[i]);

            if (i == 0) {
                // polygonPath is reset before the loop, so every frame draws a single closed
                // contour.
                polygonPath.moveTo(resultPoint.x, resultPoint.y);
            } else {
                polygonPath.lineTo(resultPoint.x, resultPoint.y);
            }
        }
        polygonPath.close();

        canvas.drawPath(polygonPath, paint);// 画六边形

    }

    /**
     * 计算缩放后的点
     */
    private Point scalePoint(Point point, int ratio, int result) {
        Point resultPoint = new Point();
        // The axis uses the smaller of animation progress and score: ratio 40 with result 60 gives
        // a fraction of 0.4, and a result of 100 or more reaches the corner when the animation
        // ends.
        float smallResult = ratio <= result ? ratio : result;
        float value = smallResult * 1.0f / 100;// 比例
        // Both branches compute center + (point - center) * value. Example: corner (113,150),
        // center (200,200) and value 0.4 give x = 200 - 87 * 0.4 = 165.2, truncated to 165, and y
        // = 200 - 50 * 0.4 = 180.
        if (point.x <= center.x) {
            resultPoint.x = (int) (center.x - (center.x - point.x) * value);
        } else {
            resultPoint.x = (int) (center.x + (point.x - center.x) * value);
        }
        if (point.y <= center.y) {
            resultPoint.y = (int) (center.y - (center.y - point.y) * value);
        } else {
            resultPoint.y = (int) (center.y + (point.y - center.y) * value);
        }
        return resultPoint;
    }

    /**
     * 画分数的文字
     */
    private void drawLabels(Canvas canvas) {
        // The top label is centered 20 px above its corner, with its count starting where the
        // label ends, drawn in valuePaint.
        paint.setColor(labelColor);
        paint.setTextSize(labelTextSize);

        canvas.drawText(labels[0], 0, labels[0].length(), vertices.get(0).x - paint.measureText(labels[0]) / 2, vertices.get(0).y - 20, paint);
        canvas.drawText("x" + numResults[0], 0, ("x" + numResults[0]).length(), vertices.get(0).x + paint.measureText(labels[0]) / 2, vertices.get(0).y - 20, valuePaint);

        // Labels on the left end 10 px left of their corner, and their counts are right-aligned
        // under them, 40 px lower than the label line.
        canvas.drawText(labels[1], 0, labels[1].length(), vertices.get(1).x - paint.measureText(labels[1]) - 10, vertices.get(1).y, paint);
        canvas.drawText("x" + numResults[1], 0, ("x" + (numResults[1])).length(), vertices.get(1).x - valuePaint.measureText("x" + numResults[1]) - 10, vertices.get(1).y + 40, valuePaint);

        canvas.drawText(labels[2], 0, labels[2].length(), vertices.get(2).x - paint.measureText(labels[2]) - 10, vertices.get(2).y + 30, paint);
        canvas.drawText("x" + numResults[2], 0, ("x" + (numResults[2])).length(), vertices.get(2).x - valuePaint.measureText("x" + numResults[2]) - 10, vertices.get(2).y + 70, valuePaint);

        // The bottom label is centered on its corner, 50 px below it.
        canvas.drawText(labels[3], 0, labels[3].length(), vertices.get(3).x - paint.measureText(labels[3]) / 2, vertices.get(3).y + 50, paint);


        // This count line uses numResults[4], the same index as its vertex.
        canvas.drawText(labels[4], 0, labels[4].length(), vertices.get(4).x + 10, vertices.get(4).y + 20, paint);
        canvas.drawText("x" + numResults[4], 0, ("x" + numResults[4]).length(), vertices.get(4).x + 10, vertices.get(4).y + 60, valuePaint);

        // Labels on the right begin 10 px right of their corner, so they extend away from the
        // hexagon.
        canvas.drawText(labels[5], 0, labels[5].length(), vertices.get(5).x + 10, vertices.get(5).y, paint);

    }

    /**
     * 画网格
     */
    private void drawGrid(Canvas canvas) {
        // Vertices are recomputed from the stored size on every frame, which also refreshes center
        // and both offsets.
        vertices = computeVertices();

        // fillPath is reset too, so each draw holds a single outline.
        fillPath.reset();
        fillPath.moveTo(vertices.get(0).x, vertices.get(0).y);
        for (int i = 1; i < vertices.size(); i++) {
            Point point = vertices.get(i);
            fillPath.lineTo(point.x, point.y);
        }
        fillPath.close();
        // fillPath is drawn with the paint's current style: FILL by default on the first frame,
        // and FILL again after each drawScorePolygon, which runs last in onDraw.
        paint.setColor(fillColor);
        canvas.drawPath(fillPath, paint);// 画六边形

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axisColor);
        // Dashes of 15 px with 5 px gaps; a new effect object is made on every draw.
        PathEffect pathEffect = new DashPathEffect(new float[]{15, 5}, 0);
        paint.setPathEffect(pathEffect);

        // The three diagonals join opposite corners: 0 to 3 is vertical, then 1 to 4 and 2 to 5.
        axisPath1.reset();
        axisPath2.reset();
        axisPath3.reset();
        axisPath1.moveTo(vertices.get(0).x, vertices.get(0).y);
        axisPath1.lineTo(vertices.get(3).x, vertices.get(3).y);
        axisPath2.moveTo(vertices.get(1).x, vertices.get(1).y);
        axisPath2.lineTo(vertices.get(4).x, vertices.get(4).y);
        axisPath3.moveTo(vertices.get(2).x, vertices.get(2).y);
        axisPath3.lineTo(vertices.get(5).x, vertices.get(5).y);
        canvas.drawPath(axisPath1, paint);
        canvas.drawPath(axisPath2, paint);
        canvas.drawPath(axisPath3, paint);
    }

    /**
     * 得到评价
     */
    public String getEvaluate() {
        String evaluate;

        // This default is returned when levels is empty, and also when the top name matches none
        // of the six strings below.
        evaluate = getContext().getResources().getString(R.string.old_driver);
        if (levels != null && levels.size() > 0) {
            DiveLevelBeen level = levels.get(0);
            // Linear search for the highest score; the strict > keeps the first of equal scores,
            // which after the stable sort in setResult is the earliest in label order.
            for (int i = 1; i < levels.size(); i++) {
                DiveLevelBeen currLevel = levels.get(i);
                if (currLevel.score > level.score) {
                    level = currLevel;
                }
            }

            // Each axis name maps to one evaluation string; the names in levels come from labels,
            // which were loaded from these same resource ids.
            if (getContext().getString(R.string.speeding).equals(level.name)) {
                evaluate = getContext().getString(R.string.superior_skills);
            } else if (getContext().getString(R.string.sharp_turn).equals(level.name)) {
                evaluate = getContext().getString(R.string.exalted);
            } else if (getContext().getString(R.string.rapid_acceleration).equals(level.name)) {
                evaluate = getContext().getString(R.string.fire);
            } else if (getContext().getString(R.string.fatigue_driving).equals(level.name)) {
                evaluate = getContext().getString(R.string.easy_to_ride);
            } else if (getContext().getString(R.string.rapid_deceleration).equals(level.name)) {
                evaluate = getContext().getString(R.string.handy);
            } else if (getContext().getString(R.string.road_condition).equals(level.name)) {
                evaluate = getContext().getString(R.string.old_driver);
            }
        }

        return evaluate;
    }

    public void setResult(int[] result) {
        // The caller's array is kept by reference, so later writes to it show on the next draw;
        // drawScorePolygon reads six entries, and more than six would overrun labels in the loop
        // below.
        this.results = result;

        levels.clear();
        for (int i = 0; i < result.length; i++) {
            // levels is cleared first, so calling this again replaces the previous entries.
            levels.add(new DiveLevelBeen(result[i], labels[i]));
            LogUtils.error("result[i]:" + result[i]);
        }

        // Sorted ascending by score; getEvaluate still scans for the maximum, so it does not
        // depend on this order.
        Collections.sort(levels, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareScore((DiveLevelBeen) o1, (DiveLevelBeen) o2);
            }

            public int compareScore(DiveLevelBeen a, DiveLevelBeen b) {
                if (a.score > b.score) return 1;
                if (a.score < b.score) return -1;
                return 0;
            }
        });
    }

    /**
     * 启动动画
     */
    public void startAnimation() {
        // The animator is built and started only on the first call; later calls do nothing, so the
        // polygon animates once per view.
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setDuration(1000);
            // Over 1000 ms the value climbs from 0 to 100, and each update stores it and
            // invalidates, redrawing the polygon at that percentage.
            animator.setIntValues(0, 100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedValue = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    public void setNumResult(int[] numResult) {
        // Kept by reference like results; it must be set before the view first draws.
        numResults = numResult;
    }
}
