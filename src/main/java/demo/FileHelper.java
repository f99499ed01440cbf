package demo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the game's save data and order cache.
 */
public class FileHelper {

    /**
     * Returns the file's text (UTF-8), or null when it is missing or unreadable.
     */
    public static String readJsonStr(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the file with the text (UTF-8), creating missing folders. Returns false on failure.
     */
    public static boolean writeJsonToFile(String path, String json) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Extracts the zip into destDir (created if missing), overwriting files of the same name.
     * Returns false on failure or when an entry would land outside destDir.
     */
    public static boolean unzip(String zip, String destDir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            File dest = new File(destDir).getCanonicalFile();
            if (!dest.exists() && !dest.mkdirs()) {
                return false;
            }
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dest, entry.getName()).getCanonicalFile();
                if (!target.getPath().startsWith(dest.getPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    out.write(readAll(in));
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int len;
        while ((len = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, len);
        }
        return buffer.toByteArray();
    }
}
