/*
 * Immutable error value with a numeric code, a method string and a description, set once in the
 * constructor; both SDK listener interfaces receive it.
 */
package com.privora.acessobio_android.services.dto;

public class ErrorBio {
    private final int code;
    private final String method;
    private final String description;

    public ErrorBio(int code, String method, String description) {
        this.code = code;
        this.method = method;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getMethod() {
        return method;
    }

    public String getDescription() {
        return description;
    }
}
