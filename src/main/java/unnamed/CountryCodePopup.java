/*
 * A picker popup that inflates submit and cancel buttons and a CharacterPickerView. On submit it
 * hands the wheel's first three current indices to the select listener, then dismisses. While
 * showing it dims the hosting activity's window to alpha 0.6 and restores 1.0 on dismiss, unless
 * disableDimming was called. It spans the full width, wraps its content height and accepts outside
 * touches.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.garretix.sightplus.general.widget.pickerview.CharacterPickerView;

import com.miya.app.R;

public class CountryCodePopup extends PopupWindow implements View.OnClickListener {

    private boolean dimmingDisabled = false;
    private final Context context;
    private final View contentView;
    private final View submitButton;
    private final View cancelButton;
    private final CharacterPickerView pickerView;
    private OnOptionsSelectListener selectListener;

    public CharacterPickerView getPickerView() {
        return pickerView;
    }

    /** Puts the items of the latest CountryCodePopupFactory.create on the wheel again. */
    public void prepare() {
        CountryCodePopupFactory.applyItems(pickerView);
    }

    public void setCurrentItem(int index) {
        this.pickerView.setCurrentItems(index, 0, 0);
    }

    public CountryCodePopup(Context context) {
        super(context);
        this.context = context;

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.j_timepopwindow_anim_style);

        contentView = LayoutInflater.from(context).inflate(R.layout.j_picker_dialog, null, false);
        submitButton = contentView.findViewById(R.id.j_btnSubmit);
        // Both buttons share one click handler, and these tags are what tells them apart.
        submitButton.setTag("submit");
        cancelButton = contentView.findViewById(R.id.j_btnCancel);
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        pickerView = (CharacterPickerView) contentView.findViewById(R.id.j_optionspicker);

        this.setContentView(contentView);
    }

    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();

        // Any tag other than "cancel" counts as submit; the cast requires every clicked view to
        // carry a String tag.
        if (!tag.equals("cancel")) {
            if (selectListener != null) {
                // Indices 0 to 2 are read, so getCurrentItems must return at least three entries.
                int[] optionValues = pickerView.getCurrentItems();
                selectListener.onOptionsSelected(optionValues[0], optionValues[1], optionValues[2]);
            }
        }
        dismiss();
    }

    public void setOnSelectListener(OnOptionsSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Call disableDimming before showing, because dismiss checks the same flag when restoring
        // full alpha.
        if (!dimmingDisabled) {
            setBackgroundAlpha(0.6f);
        }
    }

    @Override
    public void dismiss() {
        if (!dimmingDisabled) {
            setBackgroundAlpha(1.0f);
        }
        super.dismiss();
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Only an Activity context has a window to dim; with any other context the call changes
        // nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void disableDimming() {
        dimmingDisabled = true;
    }

}
