/*
 * Receives a loaded image as an untyped result, casts it to a Bitmap and shows it in the dialog's
 * code image on the UI thread.
 */
package app.login;

import android.graphics.Bitmap;

import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

public final class BitmapImageCallback implements ResultCallback3 {
    public final ImageCodeDialog owner;

    public BitmapImageCallback(ImageCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object bitmapObj) {
        showBitmap((Bitmap) bitmapObj);
    }

    public void showBitmap(Bitmap bm) {
        // A null bitmap leaves the current image unchanged.
        if (bm != null) {
            ThreadUtil.runInUiThread(() -> owner.codeImage.setImageBitmap(bm));
        }
    }
}
