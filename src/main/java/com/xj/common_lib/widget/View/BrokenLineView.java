/*
 * Draws a horizontally scrollable line chart. Each y value becomes a circled point on a polyline,
 * spaced intervalX apart, with a marker image behind its value printed above it. onLayout fixes
 * the origin and scroll limits from the view size, setXValues recomputes the lower limit when the
 * data changes, and onDraw renders everything from the current scrollX. Touch events go to a
 * GestureDetector whose onScroll clamps scrollX into [minScrollX, maxScrollX] and invalidates, so
 * each drag redraws at the new offset. The axis and grid helpers measure upward from the same
 * baseline as the data: viewHeight - bottomOffset - axisMargin.
 */
package com.xj.common_lib.widget.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.xj.common_lib.R;
import com.xj.common_lib.widget.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class BrokenLineView extends View {

    private Paint axisPaint;  //坐标轴画笔
    private Paint linePaint;  //折线画笔
    private Paint redPaint;  //红色画笔
    private Paint backgroundPaint;  //背景笔
    private Paint xLabelPaint; //X轴label
    private Paint gridPaint;   //网格画笔
    private Paint pointBorderPaint;  //线条坐标点边框笔
    private Paint valueTextPaint;  //数值字体画笔
    private Paint bitmapPaint; //线条节点提示图片画笔
    private static final String TAG = "LineView";
    private int viewWidth;     //view的宽
    private int viewHeight;   //view的长
    private int originX;      //原点X坐标 = paddingLeft - 间隔    坐标轴原点为左下方向
    private int originY;     //原点Y坐标
    private int scrollX;  //X轴滑动值，默认为挨着y轴的坐标
    private int maxScrollX; //最大滑动值，默认为该值，不可再向右移动
    private int minScrollX; //最小滑动值，该值一直在变化（由xValues数据量决定），起始为该值，不可再向左移动

    private int[] yLabels = {0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};    //Y轴现有刻度
    private int yLabelCount = yLabels.length;//Y轴刻度数量
    private double minValueY = 0;         //Y轴最小值
    private double maxValueY = 100;         //Y轴最大值
    private List<String> xValues = new ArrayList<String>();  //X轴坐标
    private List<Double> yValues = new ArrayList<Double>();  //Y轴数值

    private Bitmap markerBitmap; //线条提示资源

    /**
     * Field initializers run after the View constructor has stored the context, which is why
     * dpToPx can call getContext here.
     */
    private int leftPadding = dpToPx(30);  //左边距
    private int rightPadding = dpToPx(30);  //右边距
    private int bottomOffset = 0;

    private int tickLength = dpToPx(6);   //坐标轴刻度（×）的长

    private int xTextSize = spToPx(10);    //x轴文字字体大小
    private int yTextSize = spToPx(13);    //数值文字大小
    private int labelPadding = dpToPx(10);     //坐标轴文本与坐标轴距离

    /**
     * An eighth of BaseApplication.screenShortSide, and axisMargin below is a third of it; a value
     * of 1080 gives 135 and 45 px.
     */
    private int intervalX = BaseApplication.screenShortSide / 8; //X轴间距
    /**
     * Ten label steps span 200dp, so at density 2 each step is 400 / 10 = 40 px; drawLineData
     * divides it by 10 again to get pixels per unit.
     */
    private int intervalY = dpToPx(200) / 10;  //两个刻度间Y轴间距
    private int touchTopY = 0;     //滑动事件响应区域的最小Y坐标
    private int axisMargin = intervalX / 3; //坐标轴向X, Y轴正方向移动的距离

    /**
     * Plain pixels, not converted from dp, so the dots keep the same pixel size on every density.
     */
    private int pointRadius = 7; //坐标点的半径
    private int pointInnerRadius = 5; //坐标点中间小点的半径
    private int backgroundColor = Color.parseColor("#ffffff");    //背景颜色
    private Context context;
    private GestureDetector gestureDetector;

    public BrokenLineView(Context context) {
        this(context,null);
    }

    public BrokenLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public BrokenLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context = context;
        initPaints();
        // Only the listener's onScroll changes state; onTouchEvent passes every event to this
        // detector.
        gestureDetector = new GestureDetector(context,new MyOnGestureListener());
    }
    //画笔初始化
    private void initPaints(){
        //坐标轴画笔
        axisPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.WHITE);
        axisPaint.setStyle(Style.STROKE);
        //折线画笔
        linePaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#70a0f8"));
        linePaint.setStrokeWidth(5);
        linePaint.setStyle(Style.STROKE);

        //坐标点边框画笔
        pointBorderPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        pointBorderPaint.setColor(Color.parseColor("#ffffff"));
        pointBorderPaint.setStrokeWidth(5);
        pointBorderPaint.setStyle(Style.STROKE);
        //背景画笔
        backgroundPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#272727"));
        backgroundPaint.setStyle(Style.FILL);

        redPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setColor(Color.RED);
        redPaint.setStrokeWidth(3);
        redPaint.setStyle(Style.STROKE);

        xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xLabelPaint.setColor(Color.WHITE);
        xLabelPaint.setTextSize(xTextSize);
        xLabelPaint.setStrokeWidth(2);

        //网格画笔
        gridPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStyle(Style.STROKE);
        gridPaint.setStrokeWidth(1);
        //数值画笔
        valueTextPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setColor(Color.WHITE);
        valueTextPaint.setTextSize(yTextSize);
        valueTextPaint.setStrokeWidth(2);
        //Bitmap画笔
        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);

        //默认节点提示图片
        markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defen_bg_3);

    }

    /**
     * Geometry and scroll limits are recomputed when the bounds change; setXValues updates
     * minScrollX for data set after layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs only on a size or position change; otherwise the previous geometry and scroll
        // offset are kept.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            originX = leftPadding - axisMargin;
            originY = viewHeight - bottomOffset;

            // Resetting scrollX to leftPadding puts the first point there, which is also the
            // right-most limit (maxScrollX), so the chart opens at its first point.
            scrollX = leftPadding;
            //此表达式为最大滑动值减去一屏宽度（包含剩余间距），其余都为数据小于一屏显示时
            minScrollX = viewWidth - originX - (xValues.size() - 1) * intervalX - axisMargin;
            maxScrollX = scrollX ;

            setBackgroundColor(backgroundColor);  //画布背景色
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the data layer is drawn; the background comes from setBackgroundColor in onLayout.
        drawLineData(canvas);
    }

    //传入canvas 画坐标网格
    private void drawXAxisAndGrid(Canvas canvas){
        //x轴
        Path xAxis =new Path();
        xAxis.moveTo(originX, originY); //先移动到原点的位置
        xAxis.lineTo(viewWidth-rightPadding, originY); //连线到右端
        canvas.drawPath(xAxis, axisPaint); //canvas画出来
        //画X轴右端的箭头
        canvas.drawLine(viewWidth-rightPadding, originY, viewWidth-rightPadding-15, originY + 10, axisPaint);
        canvas.drawLine(viewWidth-rightPadding, originY, viewWidth-rightPadding-15, originY - 10, axisPaint);

        for (int i = 0; i < xValues.size(); i++) {
            //画带刻度的端（×）
            canvas.drawLine(scrollX+ intervalX *i, originY, scrollX+ intervalX*i, originY-tickLength, axisPaint);
            //画X轴刻度label
            canvas.drawText(xValues.get(i), scrollX+ intervalX *i - (measureTextWidth(xLabelPaint, "17.01")/2), originY + dpToPx(20), xLabelPaint);
        }
        //画网格^_^
        Path gridPath =new Path();
        // Dashes of 8 px separated by gaps of 10 px.
        PathEffect effects =new DashPathEffect(new float[]{8,10,8,10}, 0); //虚线效果
        gridPaint.setPathEffect(effects);
        for (int i = 0; i < yLabelCount; i++) {
            // Row i sits i * intervalY above the baseline, the same heights as the labels in
            // drawYAxis.
            gridPath.moveTo(originX, viewHeight - bottomOffset - axisMargin - intervalY *i);
            gridPath.lineTo(viewWidth - rightPadding,viewHeight - bottomOffset - axisMargin-intervalY *i);
        }
        canvas.drawPath(gridPath, gridPaint);
    }

    //画Y轴
    private void drawYAxis(Canvas canvas){
        //路径
        Path yAxis =new Path();
        yAxis.moveTo(originX, originY);
        for (int i = 0; i < yLabelCount; i++) {
            //连线到Y轴各刻度所在的点
            yAxis.lineTo(originX, viewHeight - bottomOffset - axisMargin - intervalY *i);
        }
        //最高刻度的位置及箭头顶点
        int YT = viewHeight - bottomOffset - axisMargin - (yLabelCount-1) * intervalY;
        int YTJ = YT - axisMargin - (axisMargin/2);
        canvas.drawLine(originX, YT, originX, YTJ, axisPaint);
        //画Y轴上方的箭头
        canvas.drawLine(originX, YTJ, originX-10, YTJ+15, axisPaint);
        canvas.drawLine(originX, YTJ, originX+10, YTJ+15, axisPaint);

        canvas.drawPath(yAxis, axisPaint);
        //画Y轴刻度数值
        for (int i = 0; i < yLabels.length; i++) {
            // Labels sit dpToPx(25) left of the axis and are lowered by half the height of "00.00"
            // so they centre on their grid line.
            canvas.drawText(String.valueOf(yLabels[i]), originX - dpToPx(25),
                    viewHeight - bottomOffset - axisMargin - intervalY * i + (measureTextHeight(xLabelPaint, "00.00")/2), xLabelPaint);
        }
    }

    //画线条数据
    private void drawLineData(Canvas canvas){
        // The early return guarantees that yValues.get(0) below exists.
        if (yValues.size()==0||xValues.size()==0)
            return;
        Path line =new Path();
        // VW is pixels per unit: intervalY 40 gives 4 px, so a value of 50 with minValueY 0 sits
        // 200 px above the baseline. Integer division makes VW 0 when intervalY is below 10, which
        // puts every point on the baseline.
        int VW = intervalY/10;
        line.moveTo(scrollX,(float)(viewHeight - bottomOffset - axisMargin - yValues.get(0)*VW + minValueY*VW));
        // Points are placed from yValues alone, spaced intervalX from scrollX; xValues only takes
        // part in the empty check above.
        for (int i = 0; i < yValues.size(); i++) {
              line.lineTo(scrollX+ intervalX *i,(float)(viewHeight - bottomOffset - axisMargin - yValues.get(i)*VW + minValueY*VW));
        }


        canvas.drawPath(line, linePaint);
        //坐标点带边框
        for (int i = 0; i < yValues.size(); i++) {
            // A white ring of pointRadius is drawn first, then a smaller dot in the line colour on
            // top of it.
            canvas.drawCircle(scrollX+ intervalX *i, (float)(viewHeight - bottomOffset - axisMargin - yValues.get(i)*VW + minValueY*VW), pointRadius, pointBorderPaint);
            canvas.drawCircle(scrollX+ intervalX *i, (float)(viewHeight - bottomOffset - axisMargin - yValues.get(i)*VW + minValueY*VW), pointInnerRadius, linePaint);
            if(i>0){
                // The change is relative to the previous value: 50 to 56 gives 0.12 and
                // defen_bg_2, 50 to 44 gives a drop ratio of 0.12 and defen_bg_1, 50 to 52 gives
                // defen_bg_3. With a previous value of 0 the ratio is infinite or NaN, so a rise
                // from 0 picks defen_bg_2 and 0 to 0 picks defen_bg_3.
                double diff = (yValues.get(i) - yValues.get(i-1))/yValues.get(i-1);
                if(diff>=0.1){
                  //比前一个时间节点多10%
                    markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defen_bg_2);

                }else {
                    double dropRatio = (yValues.get(i-1) - yValues.get(i))/yValues.get(i-1);
                    if(dropRatio>=0.1){
                        //比前一个时间节点少10%
                        markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defen_bg_1);

                    }else {
                        markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defen_bg_3);

                    }
                }
            }else {
                // The first point has no predecessor, so it always uses defen_bg_3.
                markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defen_bg_3);

            }
            // The image is stretched to the measured text size plus dpToPx(20) in each direction;
            // a new bitmap is decoded and scaled for every point on every draw.
            markerBitmap = CommentUtils.scaleBitmap(markerBitmap,measureTextWidth(valueTextPaint,yValues.get(i)+"") + dpToPx(20),measureTextHeight(valueTextPaint,yValues.get(i)+"")+dpToPx(20));

            // The x offset uses scrollX, so the markers move together with the line while
            // scrolling.
            canvas.drawBitmap(markerBitmap,scrollX - dpToPx(10)+ intervalX *i, (float) (viewHeight - bottomOffset - axisMargin - yValues.get(i)*VW + minValueY*VW - spToPx(13)-dpToPx(15)), bitmapPaint);
            // The text is the Double's string form, such as 50.0, drawn dpToPx(10) above the point
            // and starting at the point's x.
            canvas.drawText(yValues.get(i)+"", scrollX+ intervalX *i, (float) (viewHeight - bottomOffset - axisMargin - yValues.get(i)*VW + minValueY*VW - dpToPx(10)), valueTextPaint);

        }


    }

    // 手势监听
    class MyOnGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            Log.i(TAG, "onDown: ");
            return false;
        }
        @Override
        public void onShowPress(MotionEvent e) {
            Log.i(TAG, "onShowPress: ");
        }
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.i(TAG, "onSingleTapUp: ");
            return false;
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i(TAG, "onScroll: ");
            // The test uses e1, the gesture's first down event, so a drag that began inside the
            // plot area keeps scrolling after it leaves it.
            if (e1.getX() > originX && e1.getX() < viewWidth - rightPadding && e1.getY() > touchTopY && e1.getY() < viewHeight - bottomOffset) {
                Log.i(TAG, "onScroll distanceX : " + distanceX);
                //将滑动值限制在最小与最大滑动值之间
                if (scrollX + (-distanceX) > maxScrollX) {
                    scrollX = maxScrollX;
                } else if (scrollX + (-distanceX) < minScrollX) {
                    scrollX = minScrollX;
                } else {
                    scrollX = (int) (scrollX + (-distanceX));
                }
                // Schedules onDraw, which redraws the line at the new scrollX.
                invalidate();
            }
            // Returning false does not end the gesture, because onTouchEvent returns true on its
            // own.
            return false;
        }
        @Override
        public void onLongPress(MotionEvent e) {
            Log.i(TAG, "onLongPress: ");
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.i(TAG, "onFling: ");
            return false;
        }
    }
    // 用户触摸事件，交给手势检测处理
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(TAG, "onTouchEvent: ");
        gestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the MOVE events that onScroll needs keep
        // arriving.
        return true;
    }

    /**
     * Of the setters here, only setXValues and setYValues call invalidate; the others take effect
     * at the next redraw.
     */
    public void setYLables(int[] yLables) {
        this.yLabels = yLables;
    }
    public void setIntervalY(int intervalY) {
        this.intervalY = intervalY;
    }
    public void setIntervalX(int intervalX) {
        // minScrollX is not recomputed here, so the new spacing enters the scroll limit only at
        // the next setXValues or layout change.
        this.intervalX = intervalX;
    }
    public void setXValues(List<String> XList) {
        this.xValues = XList;
        // Same formula as in onLayout; before the first layout, viewWidth and originX are still 0,
        // and onLayout recomputes the limit when the size is known.
        minScrollX = viewWidth - originX - (xValues.size() - 1) * intervalX - axisMargin;
        // scrollX is only raised, up to the smaller of the two limits: with limits -225 and 90, a
        // scrollX of -400 becomes -225 and a scrollX of 0 stays 0.
        scrollX = Math.max(scrollX, Math.min(minScrollX, maxScrollX));
        invalidate();
    }
    public void setMinValueY(int minValueY) {
        this.minValueY = minValueY;
    }

    public void setMaxValueY(int maxValueY) {
        this.maxValueY = maxValueY;
    }
    public void setYValues(List<Double> Y) {
        this.yValues= Y;
        invalidate();
    }

    public int dpToPx(int dp){
        //转化
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 30dp at density 2.625 is 78.75, which
        // gives 79.
        return (int) (dp * scale + 0.5);
    }
    public int spToPx(int sp) {
        // 获取当前手机的字体缩放密度
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // sp * fontScale = px
        return (int) (sp * scale + 0.5f);
    }
    //测量文本宽度
    private int measureTextWidth(Paint paint, String str) {
        return (int) paint.measureText(str);
    }
    //测量文本高度
    private int measureTextHeight(Paint paint,String str){
        Rect rect=new Rect();
        // Uses the tight bounds of the glyphs actually in str, so the height varies with the
        // characters.
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }
}
