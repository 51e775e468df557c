/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a listener. The factory
 * picks a handler by platform level: single-pointer, multi-pointer or pinch-aware, each subclass
 * adding a layer and then passing the event to its parent. The caller feeds every event of a view
 * to onTouchEvent in order; drags start after the finger moves past the touch slop, and a fling is
 * reported on release if the drag was fast enough.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureHandler {
	public static interface GestureListener {
		public void onDrag(float dx, float dy);
		public void onFling(float startX, float startY, float velocityX, float velocityY);
		public void onScale2(float scaleFactor, float focusX, float focusY);
	}
	
	/**
	 * Set by create after construction and called without a null check, so it must be non-null
	 * before events arrive.
	 */
	GestureListener listener;

	public static TouchGestureHandler create(Context context, GestureListener listener) {

		TouchGestureHandler handler;
		
		// Levels below 5 lack multi-pointer events and below 8 lack the scale detector, so each
		// branch uses the richest handler the device supports.
		if (Build.VERSION.SDK_INT < 5){
			handler = new SingleTouchHandler(context);
		}else if (Build.VERSION.SDK_INT < 8){
			handler = new MultiTouchHandler(context);
		}else{
			handler = new ScaleTouchHandler(context);
		}
		handler.listener = listener;
		return handler;
	}
	
	public abstract boolean onTouchEvent(MotionEvent ev);
	public abstract boolean isScaling();
	
	static class SingleTouchHandler extends TouchGestureHandler {
		
		public SingleTouchHandler(Context context) {
			ViewConfiguration configuration = ViewConfiguration.get(context);

			minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
			touchSlop = configuration.getScaledTouchSlop();
		}
		
		/**
		 * Both thresholds come from the system's density-scaled configuration, in pixels and
		 * pixels per second.
		 */
		final float minFlingVelocity;
		final float touchSlop;
		
		float lastX;
		float lastY;
		private boolean isDragging;
		private VelocityTracker velocityTracker ;
		
		float getEventX(MotionEvent ev) {
			return ev.getX();
		}
		float getEventY(MotionEvent ev) {
			return ev.getY();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch(ev.getAction() ) {
			case MotionEvent.ACTION_DOWN: {
				// A fresh tracker per gesture; it is released on up or cancel, so velocities never
				// mix between gestures.
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(ev);
				lastX = getEventX(ev);
				lastY = getEventY(ev);
				isDragging = false;
				break;
			}
			case MotionEvent.ACTION_UP: {
				// A tap without dragging never flings, even if the finger moved slightly.
				if(isDragging && velocityTracker != null) {
					lastX = getEventX(ev);
					lastY = getEventY(ev);
					
					velocityTracker.addMovement(ev);
					velocityTracker.computeCurrentVelocity(1000); // compute pixels per second

					final float vX = velocityTracker.getXVelocity(); 
					final float vY = velocityTracker.getYVelocity();
					
					// Check velocity
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						// Velocities are negated, so a finger moving right at 2000 px/s reports
						// -2000 for X.
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}
				
				if(velocityTracker != null) {
					velocityTracker.recycle(); 
					velocityTracker = null;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				
				if(velocityTracker != null) {
					velocityTracker.recycle(); 
					velocityTracker = null;
				}
				
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float x = getEventX(ev);
				float y = getEventY(ev);
				
				final float dx = x - lastX;
				final float dy = y - lastY;
				
				// so we'll used drag if move distance is greater than a touchSlop

				if(isDragging == false) {
					// lastX and lastY stay at the down point until dragging starts, so the gap is
					// measured from there: dx 3, dy 4 gives 5, not enough when touchSlop is 8.
					if (Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop) {
						isDragging = true;
					}
				}
				
				if(isDragging) {

					// The first drag delta includes the whole distance covered while below the
					// slop, so content does not lag behind the finger.
					listener.onDrag(dx, dy);
					
					lastX = x;
					lastY = y;
					
					if(velocityTracker != null) {
						// Only moves made while dragging feed the tracker, so the fling speed
						// reflects the drag itself.
						velocityTracker.addMovement(ev);
					}
				}
				
				break;
				
			}
			}
			
			// Every event is reported as consumed so the view keeps receiving the rest of the
			// gesture.
			return true;
		}
		public boolean isScaling() {
			return false;
		}
		
	}
	
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	static class MultiTouchHandler extends SingleTouchHandler {

		public MultiTouchHandler(Context context) {
			super(context);
		}
		/**
		 * -1 means no finger is tracked; the index is what getEventX and getEventY read, refreshed
		 * from the id on every event.
		 */
		private int activePointerId = -1;
		private int activePointerIndex = 0;
		
		@Override
		float getEventX(MotionEvent ev) {
			try {
				return ev.getX(activePointerIndex);
			}catch(Exception e) {
				return ev.getX();
			}
		}
		@Override
		float getEventY(MotionEvent ev) {
			try {
				return ev.getY(activePointerIndex);
			}catch(Exception e) {
				return ev.getY();
			}
		}

		
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			final int action = ev.getAction();
	        // Masking strips the pointer index bits, so secondary-finger up events reach their
	        // case.
	        switch (action & MotionEvent.ACTION_MASK) {
	            case MotionEvent.ACTION_DOWN: {
	                activePointerId = ev.getPointerId(0);
	                break;
	            }
	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_CANCEL:{
	                activePointerId = -1;
	                break;
	            }
	            case MotionEvent.ACTION_POINTER_UP: {
	                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	                final int pointerId = ev.getPointerId(pointerIndex);
	                if (pointerId == activePointerId) {
	                    // This was our active pointer going up. Choose a new
	                    // active pointer and adjust accordingly.
	                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	                    activePointerId = ev.getPointerId(newPointerIndex);
	                    // Resetting the last position to the new finger prevents one large jump in
	                    // the next drag delta.
	                    lastX = ev.getX(newPointerIndex);
	                    lastY = ev.getY(newPointerIndex);
	                }
	                break;
	            }
	        }
	        // With no active finger, pointer id 0 is looked up instead; a missing id gives -1,
	        // which getEventX then handles by falling back.
	        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
			
			return super.onTouchEvent(ev);
		}
	}

	
	@TargetApi(Build.VERSION_CODES.FROYO)
	static class ScaleTouchHandler extends MultiTouchHandler {
		public ScaleTouchHandler(Context context) {
			super(context);

			// scaleListener is already set here, because field initializers run before the rest of
			// the constructor body.
			scaleDetector = new ScaleGestureDetector(context, scaleListener);
		}

		private final ScaleGestureDetector scaleDetector;

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				return true;
			}

			// Reports the change since the previous scale event, so 1.1 means the pinch grew by
			// 10% in that step, around the focus point.
			public boolean onScale(ScaleGestureDetector detector) {
				final float scaleFactor = detector.getScaleFactor();
				final float focusX = detector.getFocusX();
				final float focusY = detector.getFocusY();
				listener.onScale2(scaleFactor, focusX, focusY);
				return true;
			}

			public void onScaleEnd(ScaleGestureDetector detector) {
			}
		};

		@Override
		public boolean onTouchEvent(MotionEvent ev) {

			// Every event goes to the detector first and then to the drag logic, so drags are
			// still reported while pinching; callers can check isScaling to tell the two apart.
			scaleDetector.onTouchEvent(ev);
			return super.onTouchEvent(ev);
		}

	}
	

}
