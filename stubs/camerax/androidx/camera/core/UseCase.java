// Stand-in for CameraX's UseCase: the common type of the use cases bound to the camera
// (CameraX needs a device camera, not available here).
package androidx.camera.core;

public abstract class UseCase {
	UseCase() {
	}
}
