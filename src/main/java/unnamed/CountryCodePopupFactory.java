/*
 * Builds a country-code picker popup from a list of display strings and turns a selection back
 * into just the code. The items are kept in a static field that applyItems also reads. Each create
 * call therefore replaces the list that the selection listeners of earlier popups read as well.
 */
package unnamed;

import android.app.Activity;

import cn.garretix.sightplus.general.widget.pickerview.CharacterPickerView;

import java.util.ArrayList;
import java.util.List;

public class CountryCodePopupFactory {
    private static ArrayList<String> items;
    private static List<String> firstOptions = null;
    private static List<List<String>> secondOptions = null;
    private static List<List<List<String>>> thirdOptions = null;

    public static CountryCodePopup create(ArrayList<String> items, Activity activity, CountryCodeSelectListener listener) {
        CountryCodePopupFactory.items = items;
        CountryCodePopup dialog = new CountryCodePopup(activity);
        applyItems(dialog.getPickerView());
        dialog.setCurrentItem(0);
        dialog.setOnSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelected(int option1, int option2, int option3) {
                if (null != listener && CountryCodePopupFactory.items.size() > 0) {
                    // Only the first wheel's index is used; the second and third options are
                    // ignored.
                    String countryCode = CountryCodePopupFactory.items.get(option1);
                    if (null != countryCode) {
                        // keep only the part before the first space
                        countryCode = countryCode.substring(0, countryCode.indexOf(" "));
                        // The code is passed as the first argument, with empty strings for the
                        // other two.
                        listener.onCharacterSelected(countryCode, "", "");
                    }
                }
            }
        });
        return dialog;
    }


    public static void applyItems(CharacterPickerView pickerView) {
        // Before any create call, items is null and the picker is left unchanged.
        if (items != null) {
            pickerView.setPicker(items);
        }
    }

    public interface CountryCodeSelectListener {
        void onCharacterSelected(String option1, String option2, String option3);
    }
}
