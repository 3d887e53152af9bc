/*
 * Caller platform kinds, stored by AcessoBio.setOrigin together with the SDK version string.
 */
package com.privora.acessobio_android.onboarding.types;

public enum OriginType {
    NATIVE,
    FLUTTER,
    REACTNATIVE
}
