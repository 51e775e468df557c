package unnamed;

/**
 * A tab label of the effects screen's tab bar: its name and two numbers (type, count).
 */
public interface LabelInfo {
    String getName();

    int getType();

    int getCount();
}
