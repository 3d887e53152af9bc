// Stand-in for ML Kit (a model, not served here): an image handed to a detector. The stand-in
// detector does not look at it.
package com.google.mlkit.vision.common;

import android.media.Image;

public class InputImage {

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage();
    }
}
