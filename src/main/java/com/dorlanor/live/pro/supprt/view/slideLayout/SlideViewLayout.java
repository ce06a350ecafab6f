/*
 * Lays out three inflated children as one horizontal strip: a side menu, a content pane that takes
 * the full width, and a tab. onMeasure and onSizeChanged make the content full width and record
 * the menu and tab widths, which onLayout uses for the edit and normal arrangements. The public
 * open, close and show methods move only the content, using ViewDragHelper's smooth slide. The
 * position callback then shifts the menu and tab by the same amount, and computeScroll drives each
 * animation frame.
 */
package com.dorlanor.live.pro.supprt.view.slideLayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;

public class SlideViewLayout extends LinearLayout {


    private String tag = "SlideViewLayout";
    private ViewDragHelper dragHelper;
    private RelativeLayout contentView;
    public  RelativeLayout menuView;
    public TextView tabView;
    private int leftOffset ;    // 左侧菜单的宽度
    private int rightWidth;    // 菜单打开不滑动时距离右边的宽度
    /**
     * Copy of the tab width, set in onSizeChanged.
     */
    public int menuWidth;

    public MenuStatus menuStatus;
    private boolean menuOpen;       // 判断菜单开启
    /**
     * Chooses the onLayout arrangement and whether touches on the content are consumed; a change
     * takes effect at the next layout or touch.
     */
    private boolean editStatus = false;



    public SlideViewLayout(Context context) {
        this(context, null);
    }

    public SlideViewLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before any slide method, since they all use dragHelper.
        initDragHelper();
    }

    public void setEditStatus(boolean editStatus){
        this.editStatus = editStatus;
    }

    public void showContent() {
        dragHelper.smoothSlideViewTo(contentView, 0, 0);
        invalidate();
    }

    public void closeMenu() {
        if (menuOpen) {
            menuOpen = false;
            // Slides back to the edit-mode rest position leftOffset, not to 0.
            dragHelper.smoothSlideViewTo(contentView, leftOffset, 0);
            invalidate();
        }
    }
    @Override
    public void computeScroll() {
        // continueSettling returns true while the slide started by smoothSlideViewTo is still
        // moving, so another frame is requested until the content reaches its target.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        invalidate();
    }

    /**
     * 监听layout布局
     *
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both widths come from the children's own measured sizes, so the menu and tab decide how
        // far the strip moves.
        leftOffset = menuView.getMeasuredWidth();
        rightWidth = tabView.getMeasuredWidth();
        menuWidth = rightWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 那个负责移动，将宽度重置为全屏
        LinearLayout.LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        // Forcing the content to the full spec width leaves no room for the menu and tab, so
        // onLayout places them outside the visible area.
        params.width = MeasureSpec.getSize(widthMeasureSpec);
        contentView.setLayoutParams(params);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 编辑状态下内容向右移出菜单宽度，否则菜单放在左侧屏幕外
        int childCount = getChildCount();
         if(editStatus){
             for (int i = 0; i < childCount; i++){
                 View view = getChildAt(i);
                 if (view == contentView){
                     // With width 1080 and a 200-pixel menu, the content spans 200..1280, the menu
                     // fills 0..200 and the tab starts at 1280, just past the right edge.
                     view.layout(leftOffset,0,getWidth()+leftOffset, getHeight());
                 }
                 if(view == tabView){
                     // The tab height is fixed at 125 dp rather than the layout height.
                     view.layout(getWidth()+leftOffset,0,getWidth()+leftOffset+rightWidth,DensityUtil.dp2px(125));
                 }
                 if (view == menuView){
                     view.layout(0, 0,leftOffset, getHeight());
                 }
             }
        }else{
             for (int i = 0; i < childCount; i++){
                 View view = getChildAt(i);
                 if (view == contentView){
                     // Any re-layout puts the children back at these rest positions, so a slide
                     // offset does not survive it.
                     view.layout(0,0,getWidth(), getHeight());
                 }
                 if(view == tabView){
                     view.layout(getWidth(),0,getWidth()+rightWidth,DensityUtil.dp2px(125));
                 }
                 if (view == menuView){
                     view.layout(-leftOffset, 0, 0, getHeight());
                 }
             }

         }


    }

    /**
     * 渲染完成
     */
    @Override
    protected void onFinishInflate() {
        // Children are taken by index: 0 is the menu, 1 the content and 2 the tab; the casts fail
        // if the inflated order or types differ.
        contentView = (RelativeLayout) getChildAt(1);
        menuView = (RelativeLayout) getChildAt(0);
        tabView = (TextView) getChildAt(2);
        contentView.setOnTouchListener( new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean broadcast = false;

                // In edit mode a touch on the content slides it back to leftOffset and consumes
                // the event; otherwise returning false lets the event pass on.
                if(editStatus == true){
                    dragHelper.smoothSlideViewTo(contentView, leftOffset, 0);
                    invalidate();
                    broadcast = true;
                }
                return broadcast;
            }
        } );


        super.onFinishInflate();
    }

    public void reset() {
    }

    public void closeMenuNow(){
        // Unlike closeMenu, this slides regardless of menuOpen and leaves the flag unchanged.
        dragHelper.smoothSlideViewTo(contentView, leftOffset, 0);
        invalidate();
    }

    public void openMenu(){
        menuOpen = true;
        // With a 150-pixel tab, the content's left edge moves to -150. From the edit rest position
        // 200 that is dx -350, which moves the tab from 1280 to 930, so it ends flush with the
        // right edge at 1080.
        dragHelper.smoothSlideViewTo(contentView, -rightWidth, 0);
        invalidate();
    }


    public interface MenuTabOnclickListener{
        Void onOpen();
        Void onClose();
    }

    public void setOnMenuTabOnclickListener(MenuTabOnclickListener menuTabOnclickListener){
        this.menuTabOnclickListener = menuTabOnclickListener;
    }



    /**
     * 初始化
     */
    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Returning false means a finger drag never captures a child; views move only
                // through smoothSlideViewTo.
                return false;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if(changedView == contentView ){
                    // Shifting by dx keeps the menu and tab at a fixed distance from the content
                    // during every slide.
                    tabView.offsetLeftAndRight(dx);
                    menuView.offsetLeftAndRight(dx);
                }
                invalidate();
            }
        });
    }



    public enum MenuStatus {
        OPEN, CLOSE, SCROLLING;
    }

    public MenuTabOnclickListener menuTabOnclickListener;



}
