/*
 * Keeps a username and password in private final fields with no accessors.
 */
package unnamed;

public class LoginParams {
    private final String password;
    private final String username;

    public LoginParams(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
