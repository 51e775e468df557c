/*
 * Names the two dispatch modes and pairs each with a string key; toString returns the key and
 * fromString maps it back, returning null for an unknown or null key.
 */
package org.ixvito.sdk.dispatcher;

public enum DispatchMode {

    ALWAYS("always"),
    WIFI_ONLY("wifi_only");

    private final String key;

    DispatchMode(final String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }

    public static DispatchMode fromString(final String key) {
        for (final DispatchMode mode : DispatchMode.values()) {
            if (mode.key.equals(key)) {
                return mode;
            }
        }

        return null;
    }
}
