/*
 * Finds the GL renderer string, keeping it in memory and in preferences under "neo_renderer".
 * addRendererView attaches a tiny GameSurfaceView only when neither source has a value.
 * getRenderer returns the in-memory value, or else loads the stored one into memory.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.NeoManager;

public final class RendererProbe {
    public String renderer;

    public static RendererProbe instance;

    public final void addRendererView(Activity activity, RelativeLayout relativeLayout) {
        try {
            if (TextUtils.isEmpty(this.renderer) && TextUtils.isEmpty(PrefsUtil.readPreference(NeoManager.getInstance().getContext(), "neo_renderer", "neo_renderer"))) {
                NeoLog.i("getRenderer", "#####GL_RENDERER renderer is null  ", "");
                // The surface view is given this probe. Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so
                // width and height are 1dp each, which is 3 px at density 3.0. Rule 14 with -1 is
                // CENTER_HORIZONTAL set to true, and the top margin is 0.
                GameSurfaceView gameSurfaceView = new GameSurfaceView(this, activity);
                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
                layoutparams.height = (int) TypedValue.applyDimension(1, 1.0F, activity.getResources().getDisplayMetrics());
                layoutparams.width = (int) TypedValue.applyDimension(1, 1.0F, activity.getResources().getDisplayMetrics());
                layoutparams.addRule(14, -1);
                layoutparams.topMargin = (int) TypedValue.applyDimension(1, 0.0F, activity.getResources().getDisplayMetrics());
                relativeLayout.addView(gameSurfaceView, layoutparams);
            } else {
                NeoLog.i("getRenderer", "#####GL_RENDERER renderer is", "");
            }
        } catch (Exception e) {
            NeoLog.i("getRenderer #####GL_RENDERER renderer is Exception" + e.getLocalizedMessage());
        }
    }


    public final String getRenderer() {
        if (!TextUtils.isEmpty(this.renderer)) {
            return this.renderer;
        } else if (!TextUtils.isEmpty(PrefsUtil.readPreference(NeoManager.getInstance().getContext(), "neo_renderer", "neo_renderer"))) {
            this.renderer = PrefsUtil.readPreference(NeoManager.getInstance().getContext(), "neo_renderer", "neo_renderer");
            return this.renderer;
        } else {
            // When both sources are empty, the field is returned as it is, which may be null or
            // "".
            return this.renderer;
        }
    }

}
