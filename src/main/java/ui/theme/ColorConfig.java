/*
 * Copies the colour extras placed by the camera intent into the fields the screens draw with.
 */
package ui.theme;

import android.os.Bundle;

/**
 * The builder's colours as the camera screens use them. 0 means "not configured".
 */
public class ColorConfig {
    public int backgroundColor, borderColor, statusBackgroundColor, statusTextColor,
            buttonBackgroundColor, takePictureBackgroundColor, buttonIconColor, takePictureIconColor,
            bottomDocumentBackgroundColor, bottomDocumentTextColor, borderSuccessColor, frameColor;

    public void restoreColors(Bundle extras) {
        // Chained assignments give two fields the same extra; a missing key reads as 0, the
        // unconfigured value, and extras must not be null.
        backgroundColor = borderColor = extras.getInt("colorBackground");
        statusBackgroundColor = extras.getInt("colorBoxMessage");
        statusTextColor = extras.getInt("colorTextMessage");
        buttonBackgroundColor = takePictureBackgroundColor = extras.getInt("colorBackgroundTakePictureButton");
        buttonIconColor = takePictureIconColor = extras.getInt("colorIconTakePictureButton");
        bottomDocumentBackgroundColor = extras.getInt("colorBackgroundBottomDocument");
        bottomDocumentTextColor = extras.getInt("colorTextBottomDocument");
        borderSuccessColor = extras.getInt("colorSilhouetteSuccess");
        // The frame colour comes from the colorSilhouetteError extra, not from a key of its own.
        frameColor = extras.getInt("colorSilhouetteError");
    }
}
