/*
 * Keeps a token and a secret in private final fields with no accessors.
 */
package unnamed;

public class ResetPasswordParams {
    private final String secret;
    private final String token;

    public ResetPasswordParams(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
