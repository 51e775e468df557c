/*
 * Holds a single public, final name, set at construction.
 */
package unnamed;

public class NameHolder {
    public final String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
