/*
 * Builds bottom-sheet style dialogs whose content comes from a layout id or a ready view. The
 * builder records its settings in a DialogController.DialogParams. create() makes the dialog and
 * has the params apply them to the dialog's controller, which installs the content holder, fills
 * in the stored texts and values, and sizes the window. Calls on the dialog itself, such as
 * setText or findView, go through that controller to the holder, so they work only on a dialog
 * that came from create(). Builder puts short aliases over the same steps.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.miya.app.R;

public class ActionSheetDialog extends BaseDialog {

	/**
	 * Runs during field initialization, after the Dialog constructor has finished, so getWindow()
	 * already returns this dialog's window. The controller's content holder stays unset until
	 * DialogParams.apply runs.
	 */
	private DialogController controller = new DialogController(this, getWindow());

	public ActionSheetDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	
	public void setText(int resId, CharSequence text) {
		controller.setText(resId, text);
	}

	public void setClickListener(int resId, View.OnClickListener listener){
		controller.setClickListener(resId, listener);
	}
	
	/**
	 * Passes the value boxed to the holder's setIntObject, the same path the builder's extra int
	 * values take, rather than to the holder's setIntValue.
	 */
	public void setIntValue(int resId, int value) {
		controller.setIntValueBoxed(resId, value);
	}
	public void setOnClickListener(int resId, View.OnClickListener listener) {
		setClickListener(resId, listener);
	}

	public <T extends View> T findView(int resId) {
		return controller.findView(resId);
	}

	public static class ActionSheetDialogBuilder {
		private final DialogController.DialogParams params;
		/**
		 * This is static and is set by both constructors from the given context's application
		 * context.
		 */
		private static Context appContext;
		
		public ActionSheetDialogBuilder(Context context) {
			this(context, R.style.ActionSheetDialogAnimation);
			
			appContext = context.getApplicationContext();
		}

		public ActionSheetDialogBuilder(Context context, int themeResId) {
			params = new DialogController.DialogParams(context, themeResId);
			appContext = context.getApplicationContext();
		}

		/**
		 * Setting a view clears any layout id, and setContentViewId clears any view, so whichever
		 * of the two is called last decides the content.
		 */
		public ActionSheetDialogBuilder setContentView(View layout) {
			params.contentView = layout;
			params.contentLayoutId = 0;
			return this;
		}

		public ActionSheetDialogBuilder setContentViewId(int layoutResId) {
			params.contentView = null;
			params.contentLayoutId = layoutResId;
			return this;
		}

		public ActionSheetDialogBuilder setLayout(int layoutResId) {
			return setContentViewId(layoutResId);
		}

		public ActionSheetDialogBuilder setText(int resId, CharSequence text) {
			params.texts.put(resId, text);
			return this;
		}

		public ActionSheetDialogBuilder setIntValue(int resId, int value) {
			params.intValues.put(resId, value);
			return this;
		}

		public ActionSheetDialogBuilder setExtraIntValue(int resId, int extra) {
			params.extraIntValues.put(resId, extra);
			return this;
		}

		public ActionSheetDialogBuilder setVisibility(int resId, int visibility) {
			return setExtraIntValue(resId, visibility);
		}

		public ActionSheetDialogBuilder setCancelable(boolean cancelable) {
			params.cancelable = cancelable;
			return this;
		}

		public ActionSheetDialogBuilder setOnDismissListener(
				DialogInterface.OnDismissListener listener) {
			params.dismissListener = listener;
			return this;
		}

		public ActionSheetDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
			params.keyListener = listener;
			return this;
		}
		
		public ActionSheetDialogBuilder setFullWidth(){
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			return this;
		}
		
		/**
		 * Measures the default display through the application context of the most recently
		 * constructed builder. On a screen 1080 pixels wide, a ratio of 0.8 gives a width of 864.
		 * The cast truncates, so 0.75 of 1081 gives 810.
		 */
		public ActionSheetDialogBuilder setWidthRatio(float ratio){
			
			WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			Point point = new Point();
			wm.getDefaultDisplay().getSize(point);
			
			/* 设置宽度*/
			float bestWidth = point.x * ratio;
			params.width = (int) bestWidth;
			
			return this;
		}
		
		/**
		 * A true flag picks the slide animation style; the gravity line runs whether the flag is
		 * true or false.
		 */
		public ActionSheetDialogBuilder setFromBottom(boolean isFromButtom){
			if(isFromButtom)
				params.animationStyle = R.style.ActionSheetDialogAnimation;
			params.gravity = Gravity.BOTTOM;
			return this;
		}

		/**
		 * Content is applied before the listeners are set. When the dialog is cancelable, a touch
		 * outside the window cancels it too; the key listener is set only when one was given.
		 */
		public ActionSheetDialog create() {
			ActionSheetDialog dialog = new ActionSheetDialog(params.context,
					params.themeResId);
			params.apply(dialog.controller);
			dialog.setCancelable(params.cancelable);
			if (params.cancelable) {
				dialog.setCanceledOnTouchOutside(true);
			}
			dialog.setOnCancelListener(params.cancelListener);
			dialog.setOnDismissListener(params.dismissListener);
			if (params.keyListener != null) {
				dialog.setOnKeyListener(params.keyListener);
			}
			return dialog;
		}

		/**
		 * Same as createAndShow: the returned dialog is already showing.
		 */
		public ActionSheetDialog build() {
			return createAndShow();
		}

		public ActionSheetDialog createAndShow() {
			ActionSheetDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}

	/**
	 * The same builder under the short names the AR screens use.
	 */
	public static class Builder extends ActionSheetDialogBuilder {

		public Builder(Context context) {
			super(context);
		}

		public Builder layout(int layoutResId) {
			setContentViewId(layoutResId);
			return this;
		}

		public Builder text(int resId, CharSequence text) {
			setText(resId, text);
			return this;
		}

		public ActionSheetDialog show() {
			return createAndShow();
		}
	}
}
