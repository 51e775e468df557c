/*
 * Holds a checked flag and its text; the constructor overwrites the empty-string default.
 */
package unnamed;

public class ToggleText {
    public boolean checked;
    public String text = "";

    public ToggleText(boolean checked, String text) {
        this.checked = checked;
        this.text = text;
    }
}
