package unnamed;

/**
 * One tab of the home screen's bottom bar: its title and its icons when normal and selected.
 */
public class TabEntity {
    /**
     * A plain holder: nothing is checked, so unset fields stay null or zero.
     */
    private String title;
    private int normalIcon;
    private int selectedIcon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }
}
