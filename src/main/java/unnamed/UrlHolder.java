/*
 * Holds a single public, mutable url string, set at construction.
 */
package unnamed;

public class UrlHolder {
	public String url;

	public UrlHolder(String url) {
		this.url = url;
	}
}
