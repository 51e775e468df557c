package org.ixvito.sdk;

/**
 * Names of the query parameters a tracking request carries; toString gives the name sent.
 */
public enum QueryParams {
    USER_ID("uid"),
    USER_ID_V1("_id"),
    EVENT_NAME("event"),
    EVENT_NAME_V1("e_n"),
    EVENT_BODY("eventBody"),
    EVENT_CATEGORY("e_c"),
    EVENT_ACTION("e_a"),
    SEARCH_KEYWORD("search"),
    SCREEN_SCOPE_CUSTOM_VARIABLES("cvar");

    private final String value;

    QueryParams(String value) {
        this.value = value;
    }

    /**
     * Gives the name sent on the wire, for example "e_c" for EVENT_CATEGORY, not the constant's
     * name.
     */
    @Override
    public String toString() {
        return value;
    }
}
