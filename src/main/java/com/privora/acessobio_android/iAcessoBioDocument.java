/*
 * Reports a document capture's outcome: an encoded image string, or an error message.
 */
package com.privora.acessobio_android;

public interface iAcessoBioDocument {
    void onSuccessDocument(String base64);

    void onErrorDocument(String message);
}
