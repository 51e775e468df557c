/*
 * Keeps an app id and app secret in private final fields with no accessors.
 */
package unnamed;

public class RegisterParams {
    private final String appId;
    private final String appSecret;

    public RegisterParams(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
