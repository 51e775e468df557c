/*
 * Tracks a touch gesture in dispatchTouchEvent and, once the finger has moved right past a small
 * threshold, stops passing touches to children and shifts the content view right to follow the
 * finger. A vertical move past the same threshold instead snaps the content back to 0 and leaves
 * the rest of the gesture to the children. When the finger lifts or the gesture is cancelled,
 * onSlideComplete fires if the layout is enabled and the finger ended more than the trigger
 * distance to the right of where it went down. setContentView must be called before any slide,
 * because slideTo and getSlide use contentView directly.
 */
package com.calletix.weldevo.commonframe.general.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class SlideFrameLayout extends FrameLayout {
    /** 滑动阈值 */
    private static final int DEFAULT_SLIDE_DUMPING = 8;
    /** 触发事件的阈值 */
    private static final int DEFAULT_DO_DUMPING = 160;
    /** 滑动阈值 */
    private int slideDumping;
    /** 触发事件的阈值 */
    private int doDumping;
    /** 按下时的坐标 */
    private int startX, startY;
    /** 滑动过程中的坐标 */
    private int currentX, currentY;
    /** 是否不拦截事件 */
    private boolean doNotIntercept;
    /** 是否已经判断过了 */
    private boolean hasChecked;
    /**
     * The view that slideTo moves; it stays null until setContentView is called.
     */
    private View contentView;
    /** 是否解锁 */
    private boolean enable = true;

    private SlideListener listerener;
    public interface SlideListener{
        public void onSlideComplete();
    }

    public SlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initilize();
    }

    public SlideFrameLayout(Context context) {
        super(context);
        initilize();
    }

    public SlideFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initilize();
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 滑动期间，切断子view的touch事件传递
        super.onInterceptTouchEvent(ev);
        // Intercepts only after doCheck has judged the gesture a rightward slide; from then on
        // children get ACTION_CANCEL, and this method still sees each event.
        return !doNotIntercept && hasChecked;
    }
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Each new gesture starts from a clean state, so a decision from an earlier gesture never
        // carries over.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            startX = (int) ev.getX();
            startY = (int) ev.getY();
            doNotIntercept = false;
            hasChecked = false;
        }else{
            // Once doCheck has judged the gesture vertical, later events are skipped, including
            // ACTION_UP, so onSlideComplete cannot fire for that gesture.
            if(!doNotIntercept){
            currentX = (int) ev.getX();
            currentY = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if(!hasChecked){
                        doCheck();
                    }
                    if(hasChecked && !doNotIntercept){
                        doSlide();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    doNotIntercept = false;
                    hasChecked=false;
                    // With density 2, doDumping is 320 px; a finger going down at x=100 and
                    // lifting at x=450 travels 350 px, so the listener is called.
                    if(Math.abs(currentX - startX) > doDumping && enable){
                        if(currentX > startX && listerener != null){
                            listerener.onSlideComplete();
                        }
                    }
                    break;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }
    private void doCheck(){
        // The vertical test runs first, so with density 2 (threshold 16 px) a move of 20 px down
        // and 30 px right still counts as vertical; leftward moves never set hasChecked.
        if(Math.abs(startY-currentY) > slideDumping){
            hasChecked = true;
            doNotIntercept = true;
            slideTo(0);
        }else if(currentX - startX > slideDumping){
            hasChecked = true;
            doNotIntercept = false;
        }
    }

    /**
     * 解锁
     * @param enable
     */
    public void enable(boolean enable){
        this.enable = enable;
    }

    /**
     * The offset equals the finger's distance right of the down point; moving left of it clamps
     * the content to 0.
     */
    private void doSlide(){
        if(currentX > startX){
            slideTo((currentX - startX));
        }else{
            slideTo(0);
        }
    }

    public void setSlideDumping(int slideDumping) {
        this.slideDumping = dip2px(slideDumping);
    }
    public void setDoDumping(int doDumping) {
        this.doDumping = dip2px(doDumping);
    }
    private void initilize() {
        setSlideDumping(DEFAULT_SLIDE_DUMPING);
        setDoDumping(DEFAULT_DO_DUMPING);

        doNotIntercept = false;
        hasChecked = false;
    }
    /**
     * Rounds to the nearest pixel: 8 dp at density 1.5 gives 8 × 1.5 + 0.5 = 12.5, truncated to
     * 12.
     */
    private int dip2px(float dpValue) {
        final float scale = this.getContext().getResources()
                .getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    public void slideTo(int x){
        // Newer platforms move the view with setX; older ones shift it with a left margin of x and
        // a right margin of -x, which moves the view without changing its width.
        if(Build.VERSION.SDK_INT > 10 ){
            contentView.setX(x);
        }else{
            FrameLayout.LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
            layoutParams.setMargins(x,0,-x,0);
            contentView.setLayoutParams(layoutParams);
        }
    }

    public void setContentView(View contentView){
        this.contentView = contentView;
    }

    /**
     * Reads the offset back in the same form slideTo wrote it.
     */
    public int getSlide(){
        if(Build.VERSION.SDK_INT > 10 ){
            return (int)contentView.getX();
        }else{
            FrameLayout.LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
            return layoutParams.leftMargin;
        }
    }

    protected SlideAnimation slideAnimation;

    public class SlideAnimation extends Animation {

        SlideFrameLayout frameLayout;
        private float from;
        private float to;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation between from and to: from 0 to 200 at time 0.25 gives 50.
            float x = from + (to - from) * interpolatedTime;
            frameLayout.slideTo((int) x);
            super.applyTransformation(interpolatedTime, t);
        }
    }

    public void setSlideLiserner(SlideListener listerener) {
        this.listerener = listerener;
    }
}
