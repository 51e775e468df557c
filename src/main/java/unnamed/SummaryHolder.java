/*
 * Holds one public summary field; with no constructor, it starts as null.
 */
package unnamed;

public class SummaryHolder {
    public String summary;
}
