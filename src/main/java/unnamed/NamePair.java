/*
 * Holds a public, mutable name and phone, both set at construction.
 */
package unnamed;

public class NamePair {
    public String name;
    public String phone;

    public NamePair(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
