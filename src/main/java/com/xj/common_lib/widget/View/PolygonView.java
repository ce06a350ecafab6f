/*
 * Draws a radar chart in onDraw from the state set by the setters, each of which calls invalidate
 * to trigger a redraw. Every ring corner, axis end, data point and label position comes from
 * point(), which places index i of n at a given radius around the centre. With fewer than three
 * labels, or no room left after the label margin, only the centre number is drawn.
 */
package com.xj.common_lib.widget.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A radar chart: one axis per label (setData), the values (setValueData, 0..100) drawn as a filled
 * polygon over five grid rings, and the overall value (setRadiusValue) written in the centre.
 * With setCenterIsMin(true) the centre stands for 0; otherwise the innermost ring does.
 */
public class PolygonView extends View {

    private static final float MAX_VALUE = 100f;
    private static final int RINGS = 5;
    /**
     * setData and setValueData keep the caller's list object itself, so later changes to that list
     * appear only on the next redraw.
     */
    private List<String> labels = new ArrayList<>();
    private List<Double> values = new ArrayList<>();
    private double radiusValue;
    private boolean centerIsMin;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PolygonView(Context context) {
        this(context, null);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text sizes use scaledDensity, so they follow the user's font scale; the grid stroke is
        // one dp wide.
        float sd = getResources().getDisplayMetrics().scaledDensity;
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#CCCCCC"));
        gridPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(Color.parseColor("#803A8EE6"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(12 * sd);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.parseColor("#333333"));
        centerPaint.setTextSize(20 * sd);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setFakeBoldText(true);
    }

    public void setData(List<String> labels) {
        // Null becomes an empty list, so onDraw never needs a null check; the number of labels
        // sets the number of axes.
        this.labels = labels == null ? new ArrayList<String>() : labels;
        invalidate();
    }

    public void setValueData(List<Double> values) {
        this.values = values == null ? new ArrayList<Double>() : values;
        invalidate();
    }

    public void setRadiusValue(double value) {
        this.radiusValue = value;
        invalidate();
    }

    public void setCenterIsMin(boolean centerIsMin) {
        this.centerIsMin = centerIsMin;
        invalidate();
    }

    private float[] point(float cx, float cy, float r, int i, int n) {
        // The angle starts at -π/2 so axis 0 points straight up, then steps clockwise in screen
        // coordinates. With n = 4, the axes point up, right, down and left.
        double angle = -Math.PI / 2 + 2 * Math.PI * i / n;
        return new float[]{(float) (cx + r * Math.cos(angle)), (float) (cy + r * Math.sin(angle))};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = labels.size();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves 2.5 text heights on each side for the labels. For example, a 400×300 view with 24
        // px text gets a radius of 150 − 60 = 90.
        float radius = Math.min(getWidth(), getHeight()) / 2f - textPaint.getTextSize() * 2.5f;
        if (n >= 3 && radius > 0) {
            for (int ring = 1; ring <= RINGS; ring++) {
                Path path = new Path();
                for (int i = 0; i < n; i++) {
                    float[] p = point(cx, cy, radius * ring / RINGS, i, n);
                    if (i == 0) path.moveTo(p[0], p[1]);
                    else path.lineTo(p[0], p[1]);
                }
                path.close();
                canvas.drawPath(path, gridPaint);
            }
            // A value of 0 maps either to the centre or to the innermost ring. With radius 90 and
            // the ring start at 18, a value of 50 lands at 18 + 72 × 0.5 = 54.
            float inner = centerIsMin ? 0f : radius / RINGS;
            Path area = new Path();
            for (int i = 0; i < n; i++) {
                float[] axis = point(cx, cy, radius, i, n);
                canvas.drawLine(cx, cy, axis[0], axis[1], gridPaint);
                // Missing or null values count as 0, and values are clamped to 0..100, so a value
                // of 150 is drawn on the outer ring.
                double v = i < values.size() && values.get(i) != null ? values.get(i) : 0;
                float share = (float) Math.max(0, Math.min(MAX_VALUE, v)) / MAX_VALUE;
                float[] p = point(cx, cy, inner + (radius - inner) * share, i, n);
                if (i == 0) area.moveTo(p[0], p[1]);
                else area.lineTo(p[0], p[1]);
                // Labels sit 1.4 text heights beyond the outer ring; adding a third of the text
                // size to the baseline roughly centres each label vertically on its point.
                float[] label = point(cx, cy, radius + textPaint.getTextSize() * 1.4f, i, n);
                canvas.drawText(labels.get(i), label[0], label[1] + textPaint.getTextSize() / 3, textPaint);
            }
            area.close();
            canvas.drawPath(area, areaPaint);
        }
        // This number is drawn even when the chart is not, rounded to the nearest whole number.
        canvas.drawText(String.valueOf(Math.round(radiusValue)), cx, cy + centerPaint.getTextSize() / 3, centerPaint);
    }
}
