/*
 * Drives a cascading picker of up to three levels, built from three wheels inside a
 * CharacterPickerView. setItems stores the option lists, finds the wheels and wires listeners.
 * Changing a wheel refills the wheels below it from the nested lists and resets them to the first
 * entry. The listener is told the three selected indexes only when the deepest shown level
 * changes, and levels with no data are hidden. setItems must run before setCyclic,
 * getCurrentPositions or setCurrentPositions, because the wheel fields are assigned only there.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.general.widget.pickerview.CharacterPickerView;
import cn.garretix.sightplus.general.widget.pickerview.LoopView;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;

public final class OptionsPickerController {
    private final CharacterPickerView pickerView;
    private OnOptionsSelectListener listener;
    private List<String> firstItems;
    /**
     * secondItems.get(i) is the second-level list under first index i, and
     * thirdItems.get(i).get(j) is the third-level list under first index i and second index j.
     */
    private List<List<String>> secondItems;
    private List<List<List<String>>> thirdItems;
    private LoopView firstWheel;
    private LoopView secondWheel;
    private LoopView thirdWheel;

    public OptionsPickerController(CharacterPickerView pickerView) {
        this.pickerView = pickerView;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> first, List<List<String>> second, List<List<List<String>>> third) {
        // A null list becomes empty, which hides that level instead of failing.
        firstItems = first == null ? new ArrayList<>() : first;
        secondItems = second == null ? new ArrayList<>() : second;
        thirdItems = third == null ? new ArrayList<>() : third;

        firstWheel = (LoopView) pickerView.findViewById(R.id.j_options1);
        firstWheel.setItems(firstItems);
        firstWheel.setCurrentItem(0);
        firstWheel.setNotLoop();
        firstWheel.setListener(new OnItemChangeListener() {
            @Override
            public void onItemChanged(int index) {
                // An index of -1 is ignored.
                if (index != -1) {
                    if (secondItems.isEmpty()) { // only show the first optional item
                        notifySelection();
                    } else {
                        secondWheel.setItems(secondItems.get(index));
                        secondWheel.setCurrentItem(0);
                        if (thirdItems.isEmpty()) { // only show the second optional item
                            notifySelection();
                        } else {
                            // The third wheel is refilled from the first group under the new first
                            // choice, matching the second wheel's reset to 0.
                            thirdWheel.setItems(thirdItems.get(index).get(0));
                            thirdWheel.setCurrentItem(0);
                        }
                    }
                }
            }
        });

        // The wheel is looked up even when its level is empty, so getCurrentPositions and
        // setCurrentPositions can still read and set it.
        secondWheel = (LoopView) pickerView.findViewById(R.id.j_options2);
        if (!secondItems.isEmpty()){
            secondWheel.setItems(secondItems.get(0));
            secondWheel.setCurrentItem(0);
            secondWheel.setNotLoop();
            secondWheel.setListener(new OnItemChangeListener() {
                @Override
                public void onItemChanged(int index) { // second wheel
                    if (index != -1) {
                        if (thirdItems.isEmpty()) {
                            notifySelection();
                        } else if (firstWheel.getSelectedItem() < thirdItems.size()) {
                            List<List<String>> optionItems3 = thirdItems.get(firstWheel.getSelectedItem());
                            if (index >= optionItems3.size()) {
                                index = 0;
                            }
                            thirdWheel.setItems(optionItems3.get(index));
                            thirdWheel.setCurrentItem(0);
                        }
                    }
                }
            });
        }

        thirdWheel = (LoopView) pickerView.findViewById(R.id.j_options3);
        if (!thirdItems.isEmpty()) {
            thirdWheel.setItems(thirdItems.get(0).get(0));
            thirdWheel.setCurrentItem(0);
            thirdWheel.setNotLoop();
            thirdWheel.setListener(new OnItemChangeListener() {
                @Override
                public void onItemChanged(int index) {
                    // Every change on the third wheel reports the selection, with no check for -1.
                    notifySelection();
                }
            });
        }

        if (secondItems.isEmpty()) { // only show the first optional item
            pickerView.findViewById(R.id.j_layout2).setVisibility(View.GONE);
        }

        if (thirdItems.isEmpty()) { // only show the second optional item
            pickerView.findViewById(R.id.j_layout3).setVisibility(View.GONE);
        }
        // All three wheels are set back to the first entry once wiring is done.
        setCurrentPositions(0,0,0);
    }

    private void notifySelection() {
        if (listener != null) {
            // All three wheels are read, including hidden ones.
            int[] optionsCurrentItems = new int[3];
            optionsCurrentItems[0] = firstWheel.getSelectedItem();
            optionsCurrentItems[1] = secondWheel.getSelectedItem();
            optionsCurrentItems[2] = thirdWheel.getSelectedItem();
            listener.onOptionsSelected(optionsCurrentItems[0],
                    optionsCurrentItems[1], optionsCurrentItems[2]);
        }
    }

    public void setCyclic(boolean cyclic) {
        // Looping is set on all three wheels, including hidden ones.
        firstWheel.setLoop(cyclic);
        secondWheel.setLoop(cyclic);
        thirdWheel.setLoop(cyclic);
    }

    public int[] getCurrentPositions() {
        int[] optionsCurrentItems = new int[3];
        optionsCurrentItems[0] = firstWheel.getSelectedItem();
        optionsCurrentItems[1] = secondWheel.getSelectedItem();
        optionsCurrentItems[2] = thirdWheel.getSelectedItem();
        return optionsCurrentItems;
    }

    public void setCurrentPositions(int option1, int option2, int option3) {
        firstWheel.setCurrentItem(option1);
        secondWheel.setCurrentItem(option2);
        thirdWheel.setCurrentItem(option3);
    }
}
