/*
 * Shows a content view in its own window through the WindowManager. When a background is set, the
 * content is wrapped in a container that draws the background and handles the back key, outside
 * touches and accessibility forwarding. Most setters only store fields. showAtLocation turns those
 * fields into WindowManager.LayoutParams through createLayoutParams and computeFlags, builds the
 * popup view and adds it to the window. update rewrites the live params in place, and dismiss
 * removes the window, detaches the content and notifies the dismiss listener. A content view with
 * a context must be set before showing, or createPopupView throws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class AnchoredPopupWindow {

    private static final int[] NO_STATE = new int[]{0};
    private Drawable background;
    private Drawable belowBackground;
    private Drawable aboveBackground;
    private boolean focusable;
    private int softInputMode;
    private Context context;
    private WindowManager windowManager;
    private boolean showing;
    private View contentView;
    private View popupView;
    private DismissListener dismissListener;
    private boolean touchable;
    private boolean outsideTouchable;
    private boolean clipToScreen;
    private boolean layoutInScreen;
    private int layoutInScreenMode;
    private boolean allowScroll;
    private boolean touchModal;
    /**
     * Held weakly, so the popup does not by itself keep the anchor alive; unregisterScrollListener
     * clears it.
     */
    private WeakReference<android.view.View> anchorRef;
    private int imeMode;
    private int windowType;
    private boolean extraFlagEnabled;
    private boolean keepInScreen;
    private boolean fitsSystemWindows;
    private boolean dismissed;
    private int animationStyle;
    /**
     * Reused buffer filled by getLocationInWindow in updateAnchorPosition, so no new array is made
     * on each scroll; screenLocation plays the same role for screen coordinates.
     */
    private int[] anchorLocation;
    private boolean aboveAnchor;
    private int[] screenLocation;
    private Rect tempRect;
    private int width;
    private int height;
    /**
     * Copied from the layout params when the popup view is built; updateAnchorPosition uses
     * popupWidth and popupHeight to test whether the popup fits below the anchor.
     */
    private int popupWidth;
    private int popupHeight;
    /**
     * Size last applied to the window params, as opposed to width and height, which hold the
     * requested size; update works from these values.
     */
    private int actualHeight;
    private int actualWidth;
    private int xOffset;
    private int yOffset;
    /**
     * A negative value overrides the requested size, both when showing and in update; fixedHeight
     * works the same way.
     */
    private int fixedWidth;
    private int fixedHeight;

    private View.OnTouchListener touchListener;
    private BackPressListener backListener;

    /**
     * Defaults are assigned before the setters run. Context and window manager come from the
     * content view, so with a null view both stay null until setContentView supplies one.
     */
    public AnchoredPopupWindow(View contentView, int width, int height, boolean focusable) {
        this.imeMode = 0;
        this.softInputMode = 1;
        this.touchable = true;
        this.outsideTouchable = false;
        this.clipToScreen = true;
        this.layoutInScreenMode = -1;
        this.allowScroll = true;
        this.fitsSystemWindows = false;
        this.anchorLocation = new int[2];
        this.screenLocation = new int[2];
        this.tempRect = new Rect();
        this.windowType = 1000;
        this.extraFlagEnabled = false;
        this.animationStyle = -1;
        // On each scroll of the anchor's view tree, this recomputes the position from the anchor
        // and switches the above or below state. It then forces a window update with the new x and
        // y while passing -1 so the size stays as it is.
        this.scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                View anchor = null;
                // The anchor is only weakly held and may already be collected; in that case
                // nothing moves.
                if(AnchoredPopupWindow.this.anchorRef != null) {
                    anchor = (View)AnchoredPopupWindow.this.anchorRef.get();
                }

                if(anchor != null && AnchoredPopupWindow.this.popupView != null) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams)AnchoredPopupWindow.this.popupView.getLayoutParams();
                    AnchoredPopupWindow.this.setAboveAnchor(AnchoredPopupWindow.this.updateAnchorPosition(anchor, params, AnchoredPopupWindow.this.xOffset, AnchoredPopupWindow.this.yOffset));
                    AnchoredPopupWindow.this.update(params.x, params.y, -1, -1, true);
                }

            }
        };
        if(contentView != null) {
            this.context = contentView.getContext();
            this.windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        }

        this.setContentView(contentView);
        this.setWidth(width);
        this.setHeight(height);
        this.setFocusable(focusable);
    }

    /**
     * Builds an empty popup; setContentView must be called before any show.
     */
    public AnchoredPopupWindow() {
        this((View)null, 0, 0);
    }

    public AnchoredPopupWindow(View contentView, int width, int height) {
        this(contentView, width, height, false);
    }

    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * Ignored while showing, because the current view is already attached to the window. Context
     * and window manager are taken from the first non-null view and then kept.
     */
    public void setContentView(View contentView) {
        if(!this.isShowing()) {
            this.contentView = contentView;
            if(this.context == null && this.contentView != null) {
                this.context = this.contentView.getContext();
            }

            if(this.windowManager == null && this.contentView != null) {
                this.windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
            }

        }
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }

    /**
     * A negative mode means unset: the result then depends on the app's targetSdkVersion being at
     * least 11. Otherwise mode 1 gives true and anything else false, so a negative mode with no
     * context also gives false.
     */
    public boolean shouldLayoutInScreen() {
        boolean result;
        if(this.layoutInScreenMode < 0 && this.context != null) {
            result = this.context.getApplicationInfo().targetSdkVersion >= 11;
        } else {
            result = this.layoutInScreenMode == 1;
        }

        return result;
    }

    public void setTouchModal(boolean touchModal) {
        this.touchModal = !touchModal;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isShowing() {
        return this.showing;
    }

    /**
     * Only the parent's window token is used, which is null when the parent is not attached to a
     * window.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        this.showAtLocation(parent.getWindowToken(), gravity, x, y);
    }

    /**
     * Does nothing if already showing or no content is set. Any listener left on an earlier anchor
     * is removed before the state flips to showing.
     */
    public void showAtLocation(IBinder token, int gravity, int x, int y) {
        if(!this.isShowing() && this.contentView != null) {
            this.unregisterScrollListener();
            this.showing = true;
            this.dismissed = false;
            WindowManager.LayoutParams params = this.createLayoutParams(token);
            params.windowAnimations = this.getAnimationStyle();
            this.createPopupView(params);
            // A gravity of 0 is replaced by the same default gravity createLayoutParams uses.
            if(gravity == 0) {
                gravity = 51;
            }

            params.gravity = gravity;
            params.x = x;
            params.y = y;
            // actualHeight is kept equal to the params, so a later update compares against what
            // the window really has.
            if(this.fixedHeight < 0) {
                this.actualHeight = this.fixedHeight;
                params.height = this.actualHeight;
            }

            if(this.fixedWidth < 0) {
                this.actualWidth = this.fixedWidth;
                params.width = this.actualWidth;
            }

            this.addToWindow(params);
        }

    }

    /**
     * Acts only when the state changes and a background exists. With an above-state drawable it
     * swaps drawables directly; otherwise refreshDrawableState makes
     * PopupContainer.onCreateDrawableState rebuild the state for the new position.
     */
    private void setAboveAnchor(boolean aboveAnchor) {
        if(aboveAnchor != this.aboveAnchor) {
            this.aboveAnchor = aboveAnchor;
            if(this.background != null) {
                if(this.aboveBackground != null) {
                    if(this.aboveAnchor) {
                        this.popupView.setBackgroundDrawable(this.aboveBackground);
                    } else {
                        this.popupView.setBackgroundDrawable(this.belowBackground);
                    }
                } else {
                    this.popupView.refreshDrawableState();
                }
            }

        }
    }

    /**
     * Only with a background is the content wrapped in a PopupContainer. Back-key dismissal,
     * outside-touch dismissal and drawable-state switching therefore exist only then; without a
     * background the content view itself becomes the window.
     */
    private void createPopupView(WindowManager.LayoutParams params) {
        if(this.contentView == null || this.context == null || this.windowManager == null) {
            throw new IllegalStateException("You must specify a valid content view by calling setContentView() before attempting to show the popup.");
        }

        if(this.background != null) {
            ViewGroup.LayoutParams contentParams = this.contentView.getLayoutParams();
            // The container always fills the width, and copies the content's height only when that
            // height is -2; any other content height leaves the container at -1.
            int containerHeight = -1;
            if(contentParams != null && contentParams.height == -2) {
                containerHeight = -2;
            }

            PopupContainer container = new PopupContainer(this.context);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-1, containerHeight);
            container.setBackgroundDrawable(this.background);
            container.addView(this.contentView, containerParams);
            this.popupView = container;
        } else {
            this.popupView = this.contentView;
        }

        // Recorded from the params so placement math in updateAnchorPosition uses the size the
        // window was created with.
        this.popupWidth = params.width;
        this.popupHeight = params.height;
    }

    private void addToWindow(WindowManager.LayoutParams params) {
        if(this.context != null) {
            params.packageName = this.context.getPackageName();
        }

        this.popupView.setFitsSystemWindows(this.fitsSystemWindows);
        this.windowManager.addView(this.popupView, params);
    }

    /**
     * Builds fresh params on every show: the requested width and height become both the window
     * size and the actual size. The pixel format follows the background's opacity, or a fixed
     * value without a background. The title embeds the hash code in hex, so hash 305419896 gives
     * "PopupWindow:12345678".
     */
    private WindowManager.LayoutParams createLayoutParams(IBinder token) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = 51;
        this.actualWidth = this.width;
        params.width = this.width;
        this.actualHeight = this.height;
        params.height = this.height;
        if(this.background != null) {
            params.format = this.background.getOpacity();
        } else {
            params.format = -3;
        }

        params.flags = this.computeFlags(params.flags);
        params.type = this.windowType;
        params.token = token;
        params.softInputMode = this.softInputMode;
        params.setTitle("PopupWindow:" + Integer.toHexString(this.hashCode()));
        return params;
    }

    /**
     * First clears the bits selected by the mask, so those flags are rebuilt from the fields
     * instead of carried over. This lets update detect a change by comparing with the old value.
     * The IME bit is added for a non-focusable popup only in imeMode 1, and for a focusable one
     * only in imeMode 2.
     */
    private int computeFlags(int flags) {
        flags &= -8815129;
        if(this.extraFlagEnabled) {
            flags |= 32768;
        }

        if(!this.focusable) {
            flags |= 8;
            if(this.imeMode == 1) {
                flags |= 131072;
            }
        } else if(this.imeMode == 2) {
            flags |= 131072;
        }

        if(!this.touchable) {
            flags |= 16;
        }

        if(this.outsideTouchable) {
            flags |= 262144;
        }

        if(!this.clipToScreen) {
            flags |= 512;
        }

        if(this.shouldLayoutInScreen()) {
            flags |= 8388608;
        }

        if(this.layoutInScreen) {
            flags |= 256;
        }

        if(this.fitsSystemWindows) {
            flags |= 65536;
        }

        if(this.touchModal) {
            flags |= 32;
        }

        return flags;
    }

    /**
     * -1 means unset and maps to 0.
     */
    private int getAnimationStyle() {
        return this.animationStyle == -1?0:this.animationStyle;
    }

    /**
     * Puts the popup just below the anchor in window coordinates: x is the anchor's left plus
     * xOff, and y is its top plus its height plus yOff. If the popup would pass the bottom of the
     * visible display frame or the root's right edge, it may scroll the anchor's area into view
     * and re-read the anchor position. It then moves above when there is less room below than
     * above. Returns whether it ended up above.
     */
    private boolean updateAnchorPosition(View anchor, WindowManager.LayoutParams params, int xOff, int yOff) {
        boolean onTop = false;
        int anchorHeight = anchor.getHeight();
        anchor.getLocationInWindow(this.anchorLocation);
        params.x = this.anchorLocation[0] + xOff;
        params.y = this.anchorLocation[1] + anchorHeight + yOff;
        params.gravity = 51;
        anchor.getLocationOnScreen(this.screenLocation);
        Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);
        // Example: anchor at screen y 1500, height 100, yOff 0 and popupHeight 400 give 1600 + 400
        // = 2000; against a frame bottom of 1800 this takes the overflow path.
        int anchorBottom = anchorHeight + this.screenLocation[1] + yOff;
        View rootView = anchor.getRootView();
        if(anchorBottom + this.popupHeight > displayFrame.bottom || params.x + this.popupWidth - rootView.getWidth() > 0) {
            if(this.allowScroll) {
                int scrollX = anchor.getScrollX();
                int scrollY = anchor.getScrollY();
                int right = this.popupWidth + scrollX + xOff;
                int bottom = this.popupHeight + scrollY + anchor.getHeight() + yOff;
                // The rectangle is in the anchor's own scroll coordinates and covers the anchor
                // plus the popup area below it. Scrolling may move the anchor, which is why both
                // locations are read again right after.
                anchor.requestRectangleOnScreen(new Rect(scrollX, scrollY, right, bottom), true);
            }

            anchor.getLocationInWindow(this.anchorLocation);
            params.x = this.anchorLocation[0] + xOff;
            params.y = this.anchorLocation[1] + anchor.getHeight() + yOff;
            anchor.getLocationOnScreen(this.screenLocation);
            // Example: frame 0 to 1800, anchor at screen y 1500, height 100 and yOff 0 give 200
            // below and 1500 above, so the popup goes above.
            int spaceBelow = displayFrame.bottom - this.screenLocation[1] - anchor.getHeight() - yOff;
            int spaceAbove = this.screenLocation[1] - yOff - displayFrame.top;
            if(spaceBelow < spaceAbove) {
                onTop = true;
            }

            if(onTop) {
                params.gravity = 83;
                int rootHeight = rootView.getHeight();
                int anchorTop = this.anchorLocation[1];
                // y is here the distance from the root's bottom to the anchor's top: root height
                // 1920 and anchor top 1500 with yOff 0 give 420.
                params.y = rootHeight - anchorTop + yOff;
            } else {
                params.y = this.anchorLocation[1] + anchor.getHeight() + yOff;
            }
        }

        // Shifts the popup left so its right edge fits within the display width. Example: x 900,
        // width 300 and display width 1080 give a right edge of 1200, so x becomes 780. If x then
        // falls left of the frame, it is pinned there and the width is capped.
        if(this.keepInScreen) {
            int displayWidth = displayFrame.right - displayFrame.left;
            int popupRight = params.x + params.width;
            if(popupRight > displayWidth) {
                params.x -= popupRight - displayWidth;
            }

            if(params.x < displayFrame.left) {
                params.x = displayFrame.left;
                params.width = Math.min(params.width, displayWidth);
            }

            if(onTop) {
                // popupTop is where the popup's top lands on screen; a negative value shifts y by
                // that overshoot.
                int popupTop = this.screenLocation[1] + yOff - this.popupHeight;
                if(popupTop < 0) {
                    params.y += popupTop;
                }
            } else {
                params.y = Math.max(params.y, displayFrame.top);
            }
        }

        params.gravity |= 268435456;
        return onTop;
    }

    /**
     * Acts only while showing. The finally block runs even if removeView throws, so the content is
     * still detached, state is reset and the listener is called; the exception still propagates
     * afterwards.
     */
    public void dismiss() {
        if(this.isShowing() && this.popupView != null) {
            this.unregisterScrollListener();

            try {
                this.windowManager.removeView(this.popupView);
            } finally {
                // The same content view is added to a new container on every show, and a view can
                // have only one parent, so it must leave the old container here.
                if(this.popupView != this.contentView && this.popupView instanceof ViewGroup) {
                    ViewGroup container = (ViewGroup)this.popupView;
                    container.removeView(this.contentView);
                }

                this.popupView = null;
                this.showing = false;
                if(this.dismissListener != null) {
                    this.dismissListener.onDismiss();
                }

            }
        }

    }

    /**
     * A width or height of -1 keeps the current value; any other value becomes both the requested
     * and the actual size. While showing, the window is re-laid out only if force is set or the
     * size, position, animation or flags differ from the live params. For example, update(10, 20,
     * -1, -1, false) on a window already at 10, 20 with unchanged flags and animation makes no
     * WindowManager call.
     */
    public void update(int x, int y, int width, int height, boolean force) {
        if(width != -1) {
            this.actualWidth = width;
            this.setWidth(width);
        }

        if(height != -1) {
            this.actualHeight = height;
            this.setHeight(height);
        }

        if(this.isShowing() && this.contentView != null) {
            // These are the params the window was added with; they are changed in place and handed
            // back to updateViewLayout.
            WindowManager.LayoutParams params = (WindowManager.LayoutParams)this.popupView.getLayoutParams();
            boolean changed = force;
            int newWidth;
            if(this.fixedWidth < 0) {
                newWidth = this.fixedWidth;
            } else {
                newWidth = this.actualWidth;
            }

            if(width != -1 && params.width != newWidth) {
                this.actualWidth = newWidth;
                params.width = newWidth;
                changed = true;
            }

            int newHeight;
            if(this.fixedHeight < 0) {
                newHeight = this.fixedHeight;
            } else {
                newHeight = this.actualHeight;
            }

            if(height != -1 && params.height != newHeight) {
                this.actualHeight = newHeight;
                params.height = newHeight;
                changed = true;
            }

            // changed and updated carry a running "anything differs" result from one check to the
            // next, so an earlier change is never dropped.
            boolean updated = changed;
            if(params.x != x) {
                params.x = x;
                updated = true;
            }

            changed = updated;
            if(params.y != y) {
                params.y = y;
                changed = true;
            }

            int animation = this.getAnimationStyle();
            updated = changed;
            if(animation != params.windowAnimations) {
                params.windowAnimations = animation;
                updated = true;
            }

            // Flags are recomputed from the current fields, so setters called while showing take
            // effect on the next update.
            int flags = this.computeFlags(params.flags);
            if(flags != params.flags) {
                params.flags = flags;
                force = true;
            } else {
                force = updated;
            }

            if(force) {
                this.windowManager.updateViewLayout(this.popupView, params);
            }
        }

    }

    public void setOnBackPressListener(BackPressListener listener) {
        this.backListener = listener;
    }

    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * Used only when a background is set. It adds an extra drawable state while above the anchor,
     * turns a completed back press into a dismiss, dismisses on outside touches, and sends
     * accessibility events from the content view.
     */
    class PopupContainer extends FrameLayout {
        public PopupContainer(Context context) {
            super(context);
        }

        /**
         * Reserves one extra state slot and merges NO_STATE into it only while above the anchor,
         * so the background can differ by position; setAboveAnchor triggers this rebuild.
         */
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] drawableState;
            if(AnchoredPopupWindow.this.aboveAnchor) {
                drawableState = super.onCreateDrawableState(extraSpace + 1);
                View.mergeDrawableStates(drawableState, AnchoredPopupWindow.NO_STATE);
            } else {
                drawableState = super.onCreateDrawableState(extraSpace);
            }

            return drawableState;
        }

        /**
         * Without a dispatcher state, back follows normal dispatch. An action-0 back event with no
         * repeats starts tracking and is consumed. An action-1 event that is tracked and not
         * canceled runs the back listener first and then dismisses; any other back event goes to
         * normal dispatch.
         */
        public boolean dispatchKeyEvent(KeyEvent event) {
            boolean handled = false;
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if(this.getKeyDispatcherState() == null) {
                    handled = super.dispatchKeyEvent(event);
                } else if(event.getAction() == 0 && event.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState downState = this.getKeyDispatcherState();
                    if(downState != null) {
                        downState.startTracking(event, this);
                    }

                    handled = true;
                } else if(event.getAction() == 1) {
                    KeyEvent.DispatcherState upState = this.getKeyDispatcherState();
                    if(upState != null && upState.isTracking(event) && !event.isCanceled()) {
                        if(backListener != null) {
                            backListener.onBackPressed();
                        }
                        AnchoredPopupWindow.this.dismiss();
                        handled = true;
                    } else {
                        handled = super.dispatchKeyEvent(event);
                    }
                } else {
                    handled = super.dispatchKeyEvent(event);
                }
            } else {
                handled = super.dispatchKeyEvent(event);
            }

            return handled;
        }

        /**
         * A touchListener that returns true consumes the event before any child sees it.
         */
        public boolean dispatchTouchEvent(MotionEvent event) {
            boolean handled;
            if(touchListener != null && touchListener.onTouch(this, event)) {
                handled = true;
            } else {
                handled = super.dispatchTouchEvent(event);
            }

            return handled;
        }

        /**
         * Dismisses on an action-0 event whose point lies outside the view's bounds, or on any
         * action-4 event, and reports both as handled; everything else goes to FrameLayout.
         */
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = true;
            int x = (int)event.getX();
            int y = (int)event.getY();
            boolean outside;
            if(event.getAction() == 0 && (x < 0 || x >= this.getWidth() || y < 0 || y >= this.getHeight())) {
                outside = true;
            } else {
                outside = false;
            }

            if(outside) {
                AnchoredPopupWindow.this.dismiss();
            } else if(event.getAction() == 4) {
                AnchoredPopupWindow.this.dismiss();
            } else {
                handled = super.onTouchEvent(event);
            }

            return handled;
        }

        public void sendAccessibilityEvent(int eventType) {
            if(AnchoredPopupWindow.this.contentView != null) {
                AnchoredPopupWindow.this.contentView.sendAccessibilityEvent(eventType);
            } else {
                super.sendAccessibilityEvent(eventType);
            }

        }
    }

    public interface BackPressListener {
        void onBackPressed();
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * If the anchor is still alive, removes the scroll listener from its current tree observer,
     * then drops the anchor reference. Called both at show and at dismiss.
     */
    private void unregisterScrollListener() {
        View view = null;
        if (anchorRef != null)
            view = anchorRef.get();
        if (view != null) {
            view.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        anchorRef = null;
    }
}
