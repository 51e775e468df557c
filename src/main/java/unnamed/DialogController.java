/*
 * Links an ActionSheetDialog to its window and to the DialogContentHolder that owns its content
 * views. DialogParams carries every setting the builder collects. Its apply() builds the holder
 * from a layout id or a view, installs it as the dialog's content and on this controller, and
 * pushes the stored texts, values and listeners through the shorthand methods. It then sets
 * gravity, animation, the full-screen flag and size on the window. The shorthand methods delegate
 * to the holder, so they need setContentHolder, which apply calls, to have run first.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miya.app.R;

public class DialogController {

	private ActionSheetDialog dialog;
	private Window window;
	private DialogContentHolder contentHolder;

	public DialogController(ActionSheetDialog dialog, Window window) {
		this.dialog = dialog;
		this.window = window;
	}

	public Window getWindow() {
		return window;
	}

	public ActionSheetDialog getDialog() {
		return dialog;
	}

	public void setContentHolder(DialogContentHolder contentHolder) {
		this.contentHolder = contentHolder;
	}

	/** Shorthand methods. **/
	
	public void setText(int resId, CharSequence text) {
		contentHolder.setText(resId, text);
	}

	public void setIntValue(int resId, int value) {
		contentHolder.setIntValue(resId, value);
	}

	public void setClickListener(int resId, View.OnClickListener listener) {
		contentHolder.setOnClickListener(resId, listener);
	}

	public void setIntValueBoxed(int resId, int value) {
		contentHolder.setIntObject(resId, Integer.valueOf(value));
	}

	/**
	 * Private, but still reachable from the nested DialogParams class, which uses it for the extra
	 * int values.
	 */
	private void setIntObject(int resId, Integer extra) {
		contentHolder.setIntObject(resId, extra);
	}

	public <T extends View> T findView(int resId) {
		return contentHolder.getView(resId);
	}

	public static class DialogParams {

		public Context context;
		public int themeResId;
		public boolean cancelable = true;
		public DialogInterface.OnCancelListener cancelListener;
		public DialogInterface.OnDismissListener dismissListener;
		public DialogInterface.OnKeyListener keyListener;

		public int contentLayoutId;
		public View contentView;

		public int gravity;
		public int width;
		public int height;

		public SparseArray<CharSequence> texts;
		public SparseArray<Integer> intValues;
		public SparseArray<Integer> extraIntValues;
		public SparseArray<View.OnClickListener> clickListeners;

		public int animationStyle;
		public boolean fullScreen; 		// 是否全屏
		public float alpha; 			// 设置制定view的透明度

		public DialogParams(Context context, int themeResId) {
			texts = new SparseArray<CharSequence>();
			intValues = new SparseArray<Integer>();
			extraIntValues = new SparseArray<Integer>();
			clickListeners = new SparseArray<View.OnClickListener>();
			width = WindowManager.LayoutParams.WRAP_CONTENT;
			height = WindowManager.LayoutParams.WRAP_CONTENT;
			gravity = Gravity.CENTER;
			animationStyle = R.style.ActionSheetDialogAnimation;
			fullScreen = false;
			alpha = 1.0f;
			
			this.context = context;
			this.themeResId = themeResId;
		}

		/**
		 * When both a layout id and a view are present, the view is checked second and wins. Alpha
		 * is set on the given view only when it differs from 1; otherwise it goes on the holder's
		 * content view. The holder must be set on the controller before the loops below, because
		 * each shorthand call goes to it.
		 */
		public void apply(DialogController dialogController) {
			DialogContentHolder contentHolder = null;
			if (contentLayoutId != 0) {
				contentHolder = new DialogContentHolder(context, contentLayoutId);
			}
			if (contentView != null) {
				contentHolder = new DialogContentHolder();
				contentHolder.setContentView(contentView);
			}
			
			/** Check if viewHolder is null.**/
			if(contentHolder == null){
				try {
					throw new IllegalAccessException("haven't set a contentview");
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			
			/** Set content view alpha.**/
			if(contentView != null && alpha != 1.0f)
				contentView.setAlpha(alpha);
			else 
				contentHolder.getContentView().setAlpha(alpha);
	
			dialogController.getDialog().setContentView(contentHolder.getContentView());
			dialogController.setContentHolder(contentHolder);

			int textSize = texts.size();
			for (int i = 0; i < textSize; i++) {
				dialogController.setText(texts.keyAt(i), texts.valueAt(i));
			}

			int intValueSize = intValues.size();
			for (int i = 0; i < intValueSize; i++) {
				dialogController.setIntValue(intValues.keyAt(i),
						intValues.valueAt(i));
			}

			int clickListenerSize = clickListeners.size();
			for (int i = 0; i < clickListenerSize; i++) {
				dialogController.setClickListener(clickListeners.keyAt(i),
						clickListeners.valueAt(i));
			}

			// Extra int values are sent last, after texts, int values and click listeners. For a
			// view id that appears in several arrays, the extra value is the last one the holder
			// receives.
			int extraIntValueSzie = extraIntValues.size();
			for (int i = 0; i < extraIntValueSzie; i++) {
				dialogController.setIntObject(extraIntValues.keyAt(i),
						extraIntValues.valueAt(i));
			}

			Window window = dialogController.getWindow();
			window.setGravity(gravity);
			// A style of 0 leaves the window's current animations as they are.
			if (animationStyle != 0) {
				window.setWindowAnimations(animationStyle);
			}
			// The attributes are changed in place and written back with setAttributes, which makes
			// the new width and height take effect. The default WRAP_CONTENT sizes the window to
			// its content.
			WindowManager.LayoutParams params = window.getAttributes();
			if (fullScreen) {
                /** Full screen. **/
               window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            		   		   WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
			params.width = width;
			params.height = height;
			window.setAttributes(params);
		}
	}
}
