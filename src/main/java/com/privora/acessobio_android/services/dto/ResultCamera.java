package com.privora.acessobio_android.services.dto;

/**
 * The captured image as a data URI.
 */
public class ResultCamera {
    private String base64;

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
