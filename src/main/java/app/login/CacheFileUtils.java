/*
 * Resolves the app's cache and files directories, and zips a file or directory tree into an
 * archive named by the current time. zipFile opens one ZipOutputStream and hands the source to
 * addToZip, which recurses through directories and writes every file into that shared stream.
 * zipFile then finishes and closes the stream.
 */
package app.login;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class CacheFileUtils {
    public static String getCacheDirPath(Context context) {
        String cachPath = "";
        // External storage is chosen when it is mounted or is not removable; only otherwise is the
        // app-internal cache directory used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachPath = context.getExternalCacheDir().getPath();
        } else {
            cachPath = context.getCacheDir().getPath();
        }
        return cachPath;
    }

    public static String getFilesDirPath(Context context) {
        String cachPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // Applies the same storage rule as getCacheDirPath, to the files directories.
            cachPath = context.getExternalFilesDir("").getPath();
        } else {
            cachPath = context.getFilesDir().getPath();
        }
        return cachPath;
    }



    public static File zipFile(String zipSrcPathDir, String zipDestPathDir) {
        File zipFile = null;

        try {
            // The File is returned even when zipping throws, so it may be missing or incomplete.
            zipFile = new File(zipDestPathDir, System.currentTimeMillis() + ".zip");

            ZipOutputStream output = new ZipOutputStream(new FileOutputStream(zipFile));

            File srcFile = new File(zipSrcPathDir);
            // Passing parent and name separately lets addToZip rebuild each path at every level of
            // recursion.
            addToZip(srcFile.getParent() + File.separator, srcFile.getName(), output);

            output.finish();
            output.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return zipFile;
    }

    public static void addToZip(String parent, String fileName, ZipOutputStream output) {
        try {
            File file = new File(parent + fileName);

            if (file.isFile()) {

                // The entry takes only the file's own name, so /a/logs/x.txt becomes x.txt. A file
                // with the same name in another subdirectory makes putNextEntry throw a
                // ZipException, which is printed, and that file is left out.
                ZipEntry entry = new ZipEntry(fileName);
                FileInputStream fis = new FileInputStream(file);
                try {
                    output.putNextEntry(entry);

                    int len;
                    byte[] buffer = new byte[4096];
                    while ((len = fis.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                    output.closeEntry();
                } finally {
                    fis.close();
                }

            } else {
                // For a missing path, list() returns null; the NullPointerException that follows
                // is caught and printed, and nothing is added. An empty directory gets one entry,
                // its name plus a separator.
                String[] childFile = file.list();
                if (childFile.length <= 0) {
                    ZipEntry entry = new ZipEntry(fileName + File.separator);
                    output.putNextEntry(entry);
                    output.closeEntry();
                }

                for (int i = 0; i < childFile.length; i++) {
                    addToZip(parent + fileName + "/", childFile[i], output);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
