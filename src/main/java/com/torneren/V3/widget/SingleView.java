/*
 * Draws a mobile signal indicator: a network label such as 4G centred at the top, and four bars of
 * rising height along the bottom. onSizeChanged lays out the bars from the view size. The setters
 * store the label mode, the bar count and the enabled flag, then invalidate, and onDraw paints
 * from that state. The label and bars are white when active. They turn #7f838d grey when the view
 * is disabled or the mode is 0, and bars above the strength are grey too.
 */
package com.torneren.V3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.torneren.V3.util.LogUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;

public class SingleView extends View {
    private String TAG ="SingleView";
    private int viewWidth;
    private int viewHeight;
    private Rect barRect1;//信号条1
    private Rect barRect2;//信号条2
    private Rect barRect3;//信号条3
    private Rect barRect4;//信号条4
    private String networkType = "4G";//当前的网络状态 2G 3G 4G
    private String inactiveColor = "#7f838d";
    private Rect textBounds;

    /**
     * Number of bars onDraw paints white. While the view is enabled and the mode is not 0, a value
     * outside 0 to 4 matches no branch, so no bars are drawn at all.
     */
    private int signalStrength = 4;//信号强度 0-4

    private boolean singleEnabled = true;//无网络/有网络（false 文字和线条都是深灰色）
    private int singleMode = 0;//网络模式：0 时文字和线条都是深灰色，2/3/4 对应 2G/3G/4G

    /**
     * One shared paint; each drawing branch sets its colour before drawing, because the colour
     * left by the previous bar or frame carries over.
     */
    private Paint paint = new Paint();

    public SingleView(Context context) {
        this(context,null);
    }

    public SingleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SingleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(ScreenUtils.spToPx(context,16.0f));

        textBounds = new Rect();
        // Measured once, from the initial label 4G; the height of these bounds places the text
        // baseline in onDraw.
        paint.getTextBounds(networkType,0, networkType.length(),textBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        LogUtils.logDebug("===绘制==");
        LogUtils.logDebug("===绘制=singleEnable="+singleEnabled);
        LogUtils.logDebug("===绘制=singleStrongNum="+ signalStrength);
        LogUtils.logDebug("===绘制=singleMode="+singleMode);
        //文字
        if(singleEnabled){
            if (singleMode == 0) {
                paint.setColor(Color.parseColor(inactiveColor));
                // The label is centred by subtracting half its measured width from the middle. Its
                // baseline sits at the text height, so the text hangs from the top edge.
                canvas.drawText(networkType,viewWidth/2-paint.measureText(networkType)/2, textBounds.height(),paint);

                //信号1
                canvas.drawRect(barRect1 , paint);
                //信号2
                canvas.drawRect(barRect2 , paint);
                //信号3
                canvas.drawRect(barRect3 , paint);
                //信号4
                canvas.drawRect(barRect4 , paint);
            } else {
                // Active mode: the label is white, the first signalStrength bars are white and the
                // rest grey. For example, strength 2 paints bars 1 and 2 white and bars 3 and 4
                // grey.
                paint.setColor(Color.WHITE);
                canvas.drawText(networkType,viewWidth/2-paint.measureText(networkType)/2, textBounds.height(),paint);

                if(signalStrength==0){
                    paint.setColor(Color.parseColor(inactiveColor));
                    //信号1
                    canvas.drawRect(barRect1 , paint);
                    //信号2
                    canvas.drawRect(barRect2 , paint);
                    //信号3
                    canvas.drawRect(barRect3 , paint);
                    //信号4
                    canvas.drawRect(barRect4 , paint);
                }else if(signalStrength==1){
                    paint.setColor(Color.WHITE);
                    //信号1
                    canvas.drawRect(barRect1 , paint);

                    paint.setColor(Color.parseColor(inactiveColor));
                    //信号2
                    canvas.drawRect(barRect2 , paint);
                    //信号3
                    canvas.drawRect(barRect3 , paint);
                    //信号4
                    canvas.drawRect(barRect4 , paint);
                }else if(signalStrength==2){
                    paint.setColor(Color.WHITE);
                    //信号1
                    canvas.drawRect(barRect1 , paint);
                    //信号2
                    canvas.drawRect(barRect2 , paint);

                    paint.setColor(Color.parseColor(inactiveColor));
                    //信号3
                    canvas.drawRect(barRect3 , paint);
                    //信号4
                    canvas.drawRect(barRect4 , paint);
                }else if(signalStrength==3){
                    paint.setColor(Color.WHITE);
                    //信号1
                    canvas.drawRect(barRect1 , paint);
                    //信号2
                    canvas.drawRect(barRect2 , paint);
                    //信号3
                    canvas.drawRect(barRect3 , paint);
                    paint.setColor(Color.parseColor(inactiveColor));
                    //信号4
                    canvas.drawRect(barRect4 , paint);
                }else if(signalStrength==4){
                    paint.setColor(Color.WHITE);
                    //信号1
                    canvas.drawRect(barRect1 , paint);
                    //信号2
                    canvas.drawRect(barRect2 , paint);
                    //信号3
                    canvas.drawRect(barRect3 , paint);
                    //信号4
                    canvas.drawRect(barRect4 , paint);
                }
            }
        }else{
            // Disabled draws the label and all four bars grey, whatever the mode and strength.
            paint.setColor(Color.parseColor(inactiveColor));
            canvas.drawText(networkType,viewWidth/2-paint.measureText(networkType)/2, textBounds.height(),paint);

            //信号1
            canvas.drawRect(barRect1 , paint);
            //信号2
            canvas.drawRect(barRect2 , paint);
            //信号3
            canvas.drawRect(barRect3 , paint);
            //信号4
            canvas.drawRect(barRect4 , paint);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        // The bars span the middle 80% of the width, with 10% margins on each side. Three gaps of
        // 10% of the width separate four equal bars, and each bar is 10% of the height taller than
        // the one before. For w=100 and h=50: the left edge is 10, bar width is (80-30)/4=12 after
        // truncation, the gap is 10 and the height step is 5. Bar 1 spans 10..22 with top 45, bar
        // 2 spans 32..44 with top 40, bar 3 spans 54..66 with top 35, and bar 4 spans 76..88 with
        // top 30, all ending at the bottom edge.
        int temp1Left =  (int) (viewWidth * 0.1f);
        int tempTotalWidth = (int)(viewWidth - viewWidth*0.2f);

        int tempWidth = (int)((tempTotalWidth -viewWidth*0.1f * 3)/4.f);
        int tempSpace = (int)(viewWidth*0.1f);
        int tempRectHeight = (int)(viewHeight*0.1f);
        barRect1 = new Rect(temp1Left,viewHeight  - tempRectHeight,tempWidth + temp1Left,viewHeight);
        barRect2 = new Rect(tempWidth+tempSpace + temp1Left,viewHeight - tempRectHeight*2,tempWidth*2+tempSpace + temp1Left,viewHeight);
        barRect3 = new Rect(tempWidth*2+tempSpace*2+ temp1Left,viewHeight - tempRectHeight*3,tempWidth*3+tempSpace*2+ temp1Left,viewHeight);
        barRect4 = new Rect(tempWidth*3+tempSpace*3+ temp1Left,viewHeight - tempRectHeight*4,tempWidth*4+tempSpace*3+ temp1Left,viewHeight);
    }

    /**
     * 设置信号强度
     * @param singleStrongNum
     */
    public void setSingleStrongNum(int singleStrongNum) {
        // Stored without a range check; see signalStrength for what each value draws.
        this.signalStrength = singleStrongNum;
        invalidate();
    }

    /**
     * 设置网络类型
     * @param singleMode
     */
    public void setSingleMode(int singleMode) {
        // Modes 2, 3 and 4 set the label to 2G, 3G and 4G, so setSingleMode(3) shows 3G. Any other
        // value sets the label to 4G. For 0, onDraw also greys the label and every bar.
        this.singleMode = singleMode;
        invalidate();
        if(singleMode == 4){
            if(!networkType.equals("4G")){
                networkType = "4G";
                invalidate();
            }
        }else if(singleMode == 3){
            if(!networkType.equals("3G")){
                networkType = "3G";
                invalidate();
            }
        }else if(singleMode == 2){
            if(!networkType.equals("2G")){
                networkType = "2G";
                invalidate();
            }
        }else{
            networkType = "4G";
            invalidate();
        }
    }

    /**
     * 设置网络是否打开
     * @param singleEnable
     */
    public void setSingleEnable(boolean singleEnable) {
        // Invalidates so the new enabled state is drawn on the next frame.
        this.singleEnabled = singleEnable;
        invalidate();
    }
}
