/*
 * Holds a single public, mutable content string, set at construction.
 */
package unnamed;

public class ContentHolder {
    public String content;

    public ContentHolder(String content) {
        this.content = content;
    }
}
