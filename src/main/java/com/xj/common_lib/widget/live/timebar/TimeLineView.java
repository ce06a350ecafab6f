package com.xj.common_lib.widget.live.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The scale drawn inside a TimeBarHorizontalScrollView. Ten pixels stand for one second; a long
 * tick is drawn every timeScaleUnit seconds. The drawing starts after the left draw padding (half
 * the bar's width) so that scroll offset 0 sits under the bar's centre line. The owner passes the
 * scroll offset with setStartDrawX; the view shows the start and end labels it is given, and tells
 * its listener the time under the centre line once the offset has stayed still for a moment (the
 * end of a drag: the progress ticks of a playing clip come more often and do not trigger it).
 */
public class TimeLineView extends View {

    public interface UpdateTimeChangeListener {
        void onUpdateTime(String time);
    }

    /** Pixels per second of the scale. */
    public static final int PIXELS_PER_SECOND = 10;
    private static final long SETTLE_MS = 1200;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private Calendar timeDate = Calendar.getInstance();
    private int drawPaddingLeft, drawPaddingTop, drawPaddingRight, drawPaddingBottom;
    private int timeScaleUnit = 15;
    private int startDrawX;
    private String startTime = "";
    private String endTime = "";
    private UpdateTimeChangeListener updateTimeChangeListener;

    private final Runnable settled = new Runnable() {
        @Override
        public void run() {
            if (updateTimeChangeListener != null) {
                updateTimeChangeListener.onUpdateTime(getCurrentTime());
            }
        }
    };

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(density);
        centerPaint.setColor(Color.RED);
        centerPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTimeDate(Calendar calendar) {
        this.timeDate = (Calendar) calendar.clone();
        invalidate();
    }

    public void setUpdateTimeChangeListener(UpdateTimeChangeListener listener) {
        this.updateTimeChangeListener = listener;
    }

    public void setDrawPadding(int left, int top, int right, int bottom) {
        drawPaddingLeft = left;
        drawPaddingTop = top;
        drawPaddingRight = right;
        drawPaddingBottom = bottom;
        invalidate();
    }

    public void setTimeScaleUnitValue(int seconds) {
        this.timeScaleUnit = seconds > 0 ? seconds : 1;
        invalidate();
    }

    public void setStartDrawX(int x) {
        if (x == startDrawX) {
            return;
        }
        startDrawX = x;
        invalidate();
        removeCallbacks(settled);
        postDelayed(settled, SETTLE_MS);
    }

    public int getStartDrawX() {
        return startDrawX;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime == null ? "" : startTime;
        invalidate();
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime == null ? "" : endTime;
        invalidate();
    }

    /** The time under the centre line: the base date plus the scrolled seconds. */
    public String getCurrentTime() {
        Calendar c = (Calendar) timeDate.clone();
        c.add(Calendar.SECOND, startDrawX / PIXELS_PER_SECOND);
        return timeFormat.format(c.getTime());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - drawPaddingRight;
        int bottom = getHeight() - drawPaddingBottom;
        int top = drawPaddingTop;
        float baseY = bottom - linePaint.getStrokeWidth();
        canvas.drawLine(drawPaddingLeft, baseY, width, baseY, linePaint);
        int unitPx = PIXELS_PER_SECOND * timeScaleUnit;
        int tickPx = Math.max(PIXELS_PER_SECOND, unitPx / 5);
        int height = bottom - top;
        for (int x = drawPaddingLeft, i = 0; x <= width; x += tickPx, i++) {
            boolean major = (x - drawPaddingLeft) % unitPx == 0;
            float tickTop = major ? top + height / 2f : top + height * 3 / 4f;
            canvas.drawLine(x, tickTop, x, baseY, linePaint);
        }
        float textY = top + textPaint.getTextSize();
        canvas.drawText(startTime, drawPaddingLeft + startDrawX, textY, textPaint);
        if (endTime.length() > 0) {
            float endX = drawPaddingLeft + unitPx - textPaint.measureText(endTime);
            canvas.drawText(endTime, Math.max(endX, drawPaddingLeft), textY + textPaint.getTextSize(), textPaint);
        }
        float centerX = drawPaddingLeft + startDrawX;
        canvas.drawLine(centerX, top, centerX, bottom, centerPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(settled);
        super.onDetachedFromWindow();
    }
}
