package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: the device's answer that it offers OpenGL ES 2.0. Before a libGDX
 * AndroidApplication (1.9.10) makes its GL view, AndroidGraphics.checkGL20 asks the display's EGL
 * for an ES 2.0 configuration. EGL is native (EGLImpl has no library on this JVM), and its
 * classes (javax.microedition.khronos.egl) load outside Robolectric's sandbox, so the answer is
 * given here, as a device with ES 2.0 gives it. The screen then makes its GLSurfaceView, whose GL
 * thread waits for a surface that Robolectric never gives: nothing is drawn and no EGL call is
 * made. Registered by the tests of those screens (@Config(shadows = DeviceGles20.class)).
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class DeviceGles20 {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
