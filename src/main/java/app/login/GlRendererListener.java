/*
 * Captures the GPU renderer name when the GL surface is created. It logs the name, saves it under
 * neo_renderer in preferences and stores it on the owning RendererProbe, while drawing and
 * resizing do nothing.
 */
package app.login;

import android.opengl.GLSurfaceView;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.NeoManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GlRendererListener implements GLSurfaceView.Renderer {
    public final RendererProbe owner;

    public GlRendererListener(RendererProbe paramRendererTracker) {
        this.owner = paramRendererTracker;
    }

    /**
     * Empty, because this renderer only reads GL_RENDERER and draws nothing.
     */
    public final void onDrawFrame(GL10 paramGL10) {
    }

    public final void onSurfaceChanged(GL10 paramGL10, int paramInt1, int paramInt2) {
    }

    public final void onSurfaceCreated(GL10 paramGL10, EGLConfig paramEGLConfig) {
        String localObject = paramGL10.glGetString(GL10.GL_RENDERER);
        StringBuilder localStringBuilder = new StringBuilder("GL_RENDERER = ");
        localStringBuilder.append(localObject);
        NeoLog.i("onSurfaceCreated", localStringBuilder.toString(), "");
        localObject = paramGL10.glGetString(GL10.GL_RENDERER);
        // The value is written to preferences before it is set on owner, so it is kept in storage
        // as well as in memory.
        PrefsUtil.savePreference(NeoManager.getInstance().getContext(), "neo_renderer", "neo_renderer", localObject);
        this.owner.renderer = localObject;
    }
}
