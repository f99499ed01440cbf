// Stand-in for an injected asset helper: unzips the named asset into the app's files dir if the asset exists.
package com.example.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAssets {
    public static void releaseData(Context context, String assetName) {
        File dir = context.getFilesDir();
        InputStream in;
        try {
            in = context.getAssets().open(assetName);
        } catch (IOException e) {
            return;
        }
        byte[] buf = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = zip.read(buf)) > 0; ) os.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            System.err.println("UnzipAssets: " + assetName + ": " + e);
        }
    }
}
