package app.sdk.core.exception;

/**
 * Thrown when the SDK is used in a way it cannot work with, such as a missing listener or
 * document type.
 */
public class EmulatorException extends RuntimeException {
    public EmulatorException(String message) {
        super(message);
    }
}
