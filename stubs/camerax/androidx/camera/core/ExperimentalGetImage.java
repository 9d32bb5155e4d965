// Stand-in for CameraX's ExperimentalGetImage opt-in marker (CameraX needs a device camera,
// not available here).
package androidx.camera.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalGetImage {
}
