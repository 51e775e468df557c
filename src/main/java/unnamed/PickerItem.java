/*
 * A plain holder for one picker entry's label, count and selected index, with enabled and limit
 * exposed through getters.
 */
package unnamed;

public class PickerItem {

    private String label;
    private int count;
    private int selectedIndex;
    private boolean enabled;
    private int limit;

    public int getLimit() {
        return limit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLabel() {
        // Never returns null: a missing label reads as an empty string.
        return label != null ? label : "";
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
