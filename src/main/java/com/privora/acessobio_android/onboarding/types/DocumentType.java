/*
 * Document kinds, each with a fixed integer id that is exposed through getId and the public field.
 */
package com.privora.acessobio_android.onboarding.types;

public enum DocumentType {
    RG_FRENTE(501),
    RG_VERSO(502),
    CNH(4),
    CPF(3),
    NONE(99);

    public int id;

    DocumentType(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
