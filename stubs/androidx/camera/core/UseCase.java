// Stand-in for CameraX (a device, not served here): what a camera is bound with.
package androidx.camera.core;

public abstract class UseCase {
}
