/*
 * Opens the system share chooser for an image file, exposing the file through the app's
 * FileProvider as a content URI rather than a raw path.
 */
package app.login;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.io.File;

public abstract class ImageShareHelper {
    public static void shareImage(Activity activity, String imgPath) {
        // An empty path or a missing file is only logged, and the method returns without showing a
        // chooser.
        if (TextUtils.isEmpty(imgPath)) {
            NeoLog.e("share for imgPath is null");
            return;
        }
        File imgFile = new File(imgPath);
        if (!imgFile.exists()) {
            NeoLog.e("share for imgFile is null");
            return;
        }
        try {
            // The authority is the package name plus ".fileProvider" and must match a provider
            // declared in the manifest. Otherwise getUriForFile throws IllegalArgumentException,
            // which is caught below.
            Uri fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", imgFile);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, fileUri);
            // The read grant together with the ClipData gives the app the user picks permission to
            // read the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setClipData(ClipData.newUri(activity.getContentResolver(), "shared_image", fileUri));
            activity.startActivity(Intent.createChooser(share, "Share"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            NeoLog.e("share for img error:" + e.getLocalizedMessage());
        }
    }
 
}
