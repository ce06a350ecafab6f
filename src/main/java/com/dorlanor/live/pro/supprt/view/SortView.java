/*
 * Draws a vertical column of letter strings, one per equal-height row, and reports which row the
 * finger was lifted on. setLetters must supply a non-empty list before the view is laid out,
 * because onSizeChanged divides the height by the list size to get the row height and text
 * baseline that onDraw uses. onTouchEvent only tracks the finger's y until release; then it maps
 * that y to a clamped row index, repaints with that row highlighted and, if the index changed,
 * passes it to the registered SelectLetterChangeListener.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;

import java.util.List;

public class SortView extends View {
    private Paint paint;
    private Context context;
    private List<String> letters;
    private int viewWidth;
    private int viewHeight;
    private int itemHeight;
    private int baselineY;
    /**
     * Row drawn in the highlight color; lastIndex holds the index most recently reported, so
     * repeat selections are ignored.
     */
    private int currentIndex;
    private int lastIndex;
    /**
     * Last y seen on down or move; only read when the finger lifts.
     */
    private float touchY;
    public SelectLetterChangeListener listener;//字母选择监听
    public void setLetters(List<String> letters) {
        // Only stores the list: row height and baseline are recomputed in onSizeChanged, so a list
        // of a different length set after layout keeps the old row height until the view is
        // resized.
        this.letters = letters;
    }

    public SortView(Context context) {
        this(context, null);
    }

    public SortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initPaint();
    }
    private void initPaint() {
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(ScreenUtils.dpToPx(context,14f));
        this.paint=paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制
        for (int i = 0; i < letters.size(); i++) {
            // The paint is shared by all rows, so its color is set again for every row, not just
            // the highlighted one.
            if (i == currentIndex) {
                paint.setColor(getResources().getColor(R.color.system_color));
                // The x value centers each string in the view's width; the y value is the baseline
                // of row i, e.g. baselineY 15 and itemHeight 20 put row 3 at 75.
                canvas.drawText(letters.get(i), (viewWidth - paint.measureText(letters.get(i))) / 2f, baselineY + itemHeight * i, paint);
            } else {
                paint.setColor(Color.BLACK);
                canvas.drawText(letters.get(i), (viewWidth - paint.measureText(letters.get(i))) / 2f, baselineY + itemHeight * i, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                touchY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                // Row index is touchY / itemHeight clamped to the list range, e.g. itemHeight 20
                // and touchY 95 give row 4, while a release above the view (negative y) gives 0.
                currentIndex=Math.max(0,Math.min(letters.size()-1,(int)(touchY/itemHeight)));
                // currentIndex and lastIndex both start at 0, so lifting on the first row does
                // nothing until another row has been chosen.
                if (currentIndex!=lastIndex){
                    lastIndex=currentIndex;
                    invalidate();
                    if (listener!=null){
                        listener.onLetterSelected(currentIndex);
                    }
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what makes the later move and up events
        // reach this view.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth=w;
        this.viewHeight=h;
        // Integer division, e.g. a height of 530 with 26 letters gives rows of 20 px and leaves 10
        // px unused at the bottom.
        itemHeight=this.viewHeight/letters.size();
        //计算baseline(绘制文本的时候使用基线的Y而非中心的Y)
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Ascent is negative, so descent - ascent is the text height; the baseline lands where
        // that height is vertically centered in the first row, e.g. itemHeight 20, ascent -15,
        // descent 4 gives 10 + 9 - 4 = 15.
        baselineY= itemHeight/2+(fontMetricsInt.descent-fontMetricsInt.ascent)/2-fontMetricsInt.descent;

    }
    public interface SelectLetterChangeListener{
        void onLetterSelected(int position);
    }
    /**
     * 对外开放接口
     */
    public void setOnSelectLetterChangeListener(SelectLetterChangeListener listener){
        this.listener=listener;
    }
}
