// Stand-in for the phone maker's render engine (com.vivo.fastrenderengine, not served): common set-up
// of its render views. Both kinds are made see-through, so only what the renderer draws shows.
package utils;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.vivo.fastrenderengine.glrender.GLTextureView;

public class RestrictInstallUtils {

    public static void initSurfaceView(GLSurfaceView view) {
        view.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public static void initTextureView(GLTextureView view) {
        view.setOpaque(false);
    }
}
