/*
 * Colour source read by AcessoBio.setTheme. Each getter returns an untyped Object that is passed
 * to the core's parseColor, so that parser decides which value kinds work.
 */
package com.privora.acessobio_android.onboarding;

public interface IAcessoBioTheme {

    Object getColorBackground();

    Object getColorBoxMessage();

    Object getColorTextMessage();

    Object getColorBackgroundPopupError();

    Object getColorTextPopupError();

    Object getColorBackgroundButtonPopupError();

    Object getColorTextButtonPopupError();

    Object getColorBackgroundTakePictureButton();

    Object getColorIconTakePictureButton();

    Object getColorBackgroundBottomDocument();

    Object getColorTextBottomDocument();

    Object getColorSilhouetteSuccess();

    Object getColorSilhouetteError();
}
