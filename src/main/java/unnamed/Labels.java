/*
 * Holds one mutable, app-wide label string that starts as "A".
 */
package unnamed;

public class Labels {

    // 全局的label值
    public static String label = "A";

}
