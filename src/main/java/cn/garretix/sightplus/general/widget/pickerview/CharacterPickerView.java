package cn.garretix.sightplus.general.widget.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.List;

import cn.garretix.sightplus.R;
import unnamed.OptionsPickerController;

/**
 * Up to three picker wheels side by side (OptionsPickerController links them); the country code
 * popup shows one wheel of codes.
 */
public class CharacterPickerView extends LinearLayout {

    private final OptionsPickerController controller;

    public CharacterPickerView(Context context) {
        this(context, null);
    }

    public CharacterPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The wheels are inflated into this view before the controller is built around it.
        LayoutInflater.from(context).inflate(R.layout.j_picker_options, this, true);
        controller = new OptionsPickerController(this);
    }

    /** One wheel of items. */
    public void setPicker(List<String> items) {
        // No second or third list is passed, so the picker carries a single level of items.
        controller.setItems(items, null, null);
    }

    /**
     * Positions are indexes into each wheel's items, in wheel order.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        controller.setCurrentPositions(option1, option2, option3);
    }

    public int[] getCurrentItems() {
        return controller.getCurrentPositions();
    }
}
