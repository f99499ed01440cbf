/*
 * OpenGL surface that asks for 8-bit RGBA with no depth or stencil buffer, drawn by a
 * GlRendererListener wrapping the probe.
 */
package app.login;

import android.content.Context;
import android.opengl.GLSurfaceView;

public final class GameSurfaceView extends GLSurfaceView {
    public GameSurfaceView(RendererProbe probe, Context context) {
        super(context);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        setRenderer(new GlRendererListener(probe));
    }
}
