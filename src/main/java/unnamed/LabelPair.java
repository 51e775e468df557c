/*
 * Holds a public, mutable label and subtitle, both set at construction.
 */
package unnamed;

public class LabelPair {
    public String label;
    public String subtitle;

    public LabelPair(String label, String subtitle) {
        this.label = label;
        this.subtitle = subtitle;
    }
}
