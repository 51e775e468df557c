/*
 * Intercepts the hardware back key for a LinearLayout and reports a completed press to a
 * registered BackkeyListener; every other key goes through normal dispatch.
 */
package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * 监听瓶返回按钮的硬件布局
 */
public class KeyDetectedLayout extends LinearLayout {
  private BackkeyListener listener;

  public void setBackkeyListener(BackkeyListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean isIntercepted;
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (getKeyDispatcherState() == null) {
        isIntercepted = super.dispatchKeyEvent(event);
      } else {
        // The first DOWN of a press starts tracking and is consumed, which ties the press to this
        // view; repeated DOWNs from a held key fall through to normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.
                getRepeatCount() == 0) {
          KeyEvent.DispatcherState state = getKeyDispatcherState();
          if (state != null) {
            state.startTracking(event, this);
          }
          isIntercepted = true;
        } else if (event.getAction() == KeyEvent
                .ACTION_UP) {
          KeyEvent.DispatcherState state = getKeyDispatcherState();
          // The listener fires only on an UP that matches a tracked DOWN and was not canceled, so
          // a press that began elsewhere or was aborted is handed on to super instead.
          if (state != null && state.isTracking(event)
                  && !event.isCanceled()) {
            if(listener!=null)
              listener.onBackKey();
            isIntercepted = true;
          } else {
            isIntercepted = super.dispatchKeyEvent(event);
          }
        } else {
          isIntercepted = super.dispatchKeyEvent(event);
        }
      }
    } else {
      isIntercepted = super.dispatchKeyEvent(event);
    }
    return isIntercepted;
  }

  public KeyDetectedLayout(Context context) {
    super(context);
  }

  public KeyDetectedLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KeyDetectedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 监听返回按钮的回调接口
   */
  public interface BackkeyListener {
    void onBackKey();
  }
}
