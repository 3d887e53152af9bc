// Stand-in for CameraX (a device, not served here): the still capture use case. The app takes its
// pictures from the analyzed frames, so the rotation is not used.
package androidx.camera.core;

public final class ImageCapture extends UseCase {

    public static final class Builder {
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
