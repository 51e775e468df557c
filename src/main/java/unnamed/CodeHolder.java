/*
 * Holds a single public, mutable string code, set at construction.
 */
package unnamed;

public class CodeHolder {
	public String code;

	public CodeHolder(String code) {
		this.code = code;
	}
}
