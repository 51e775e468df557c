/*
 * Stores every value as text plus an int flag. ofInt keeps the decimal string, and ofString turns
 * null into an empty string. asInt parses the text, so it throws NumberFormatException for
 * non-numeric text.
 */
package unnamed;

/**
 * One value of VideoMetadataFile: an int or a string.
 */
public class MetadataValue {

    final boolean isInt;
    final String text;

    private MetadataValue(boolean isInt, String text) {
        this.isInt = isInt;
        this.text = text;
    }

    public static MetadataValue ofInt(int value) {
        return new MetadataValue(true, String.valueOf(value));
    }

    public static MetadataValue ofString(String value) {
        return new MetadataValue(false, value == null ? "" : value);
    }

    public int asInt() {
        return Integer.parseInt(text);
    }

    public String asString() {
        return text;
    }
}
