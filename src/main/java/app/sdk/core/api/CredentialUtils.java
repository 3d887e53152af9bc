package app.sdk.core.api;

public class CredentialUtils {

    /**
     * The config asset holds its values as they are used, so they are returned unchanged.
     */
    public static String decode(String value) {
        return value;
    }
}
