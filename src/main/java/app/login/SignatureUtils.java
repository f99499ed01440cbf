/*
 * Gathers facts about the installed package: sizes of its .dex and .so entries, digests of the
 * signing certificate, and a cached JSON summary. The list methods open the APK at sourceDir and
 * measure each matching entry with entrySize. getSignatureSummary combines their counts and keeps
 * the result in cachedSignM. The hex digest helpers take their algorithm name from
 * IaaHelper.getDecodedTag.
 */
package app.login;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public abstract class SignatureUtils {
    /**
     * True while a summary is being built; a concurrent call sees it and returns an empty string
     * instead of building again.
     */
    public static volatile boolean running = false;
    /**
     * Holds the last summary built; null until a build succeeds.
     */
    public static volatile String cachedSignM;

    /**
     * Returns one item per .dex entry in archive order, each the entry's uncompressed byte count
     * as a decimal string. A failure is logged and returns whatever was collected so far, which
     * may be empty.
     */
    public static ArrayList listDexChecksums(Context context) {

        ArrayList dList = new ArrayList();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            String sourceDir = appInfo.sourceDir;
            ZipFile apkZipFile;
            apkZipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = apkZipFile.entries();
            ArrayList<? extends ZipEntry> entryList = Collections.list(entries);
            for (ZipEntry entry : entryList) {
                String name = entry.getName();
                if (name.endsWith(".dex")) {
                    String checksum = entrySize(entry, apkZipFile);
                    dList.add(checksum);
                }
            }
            apkZipFile.close();
        } catch (Exception e) {
            NeoLog.e("Failed to calculateD d Exception:", e);
        }
        return dList;

    }

    /**
     * Each digest byte becomes two lowercase hex digits, padded with a leading zero: byte 0x0A
     * gives "a", padded to "0a". An unknown algorithm name throws NoSuchAlgorithmException to the
     * caller.
     */
    public static String digestToHex(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(IaaHelper.getDecodedTag());
        digest.update(bytes);
        byte[] digestBytes = digest.digest();
        if (digestBytes != null) {
            StringBuilder sb = new StringBuilder(digestBytes.length * 2);
            for (int i = 0; i < digestBytes.length; i++) {
                String hex = Integer.toString(digestBytes[i] & 0xFF, 16);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
            String hexString = sb.toString();
            return hexString;
        } else {
            return null;
        }

    }

    /**
     * The class, method, field and algorithm names are stored Base64-encoded and decoded at run
     * time, and the package lookup is called reflectively. Only the first signature is digested,
     * and the Base64 result is trimmed of the newline Base64.DEFAULT appends. The method returns
     * null when there are no signatures or when any step throws.
     */
    public static String getKeyHash(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();

            Class pm = classLoader.loadClass(new String(Base64.decode("YW5kcm9pZC5jb250ZW50LnBtLlBhY2thZ2VNYW5hZ2Vy", Base64.DEFAULT)));

            PackageManager packageManager = context.getPackageManager();

            Method method = pm.getMethod(new String(Base64.decode("Z2V0UGFja2FnZUluZm8=", Base64.DEFAULT)), new Class[]{String.class, int.class});

            Object packageInfo = method.invoke(packageManager, context.getPackageName(), 64);

            Field field = packageInfo.getClass().getField(new String(Base64.decode("c2lnbmF0dXJlcw==", Base64.DEFAULT)));

            Signature[] signatures = (Signature[]) field.get(packageInfo);

            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest.getInstance(new String(Base64.decode("U0hB", Base64.DEFAULT)));
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
            NeoLog.e("getKeyHash", "keyhash error", e);

        }

        return null;
    }

    /**
     * Returns the cached summary when present. On first use it builds JSON with listD and
     * listDSize both set to the .dex count and listSSize set to the .so count, then stores and
     * returns it. If building throws, null is returned, nothing is cached, and the next call tries
     * again.
     */
    public static String getSignatureSummary(Context context) {
        NeoLog.privacy("to getSignM ");
        if (!TextUtils.isEmpty(cachedSignM) && !(cachedSignM.length() == 0)) {
            NeoLog.privacy("has getSignM getSignature:" + cachedSignM);
            return cachedSignM;
        } else {
            if (running) {
                return "";
            }
        }

        running = true;
        try {
            JSONObject checksumInfo = new JSONObject();

            ArrayList list = null;

            list = listDexChecksums(context);
            checksumInfo.put("listD", list.size());

            String dex_Size = "";
            for (Object name : list) {
                dex_Size = dex_Size + name;
            }

            checksumInfo.put("listDSize", list.size());

            ArrayList listS = null;

            listS = listSoChecksums(context);

            checksumInfo.put("listSSize", listS.size());

            cachedSignM = checksumInfo.toString();
            NeoLog.privacy("to put getSignM getSignature:" + cachedSignM);
        } catch (Exception e) {
            NeoLog.e("getSignM Exception:", e);
        }
        // Reset after the catch, so an exception inside does not leave later calls stuck returning
        // an empty string.
        running = false;
        return cachedSignM;
    }

    /**
     * Reads the package info reflectively and returns digestToHex of the first signature's bytes.
     * It returns null if any step throws, including an empty signatures array.
     */
    public static String getSignMD5(Context context) {
        try {

            ClassLoader classLoader = context.getClassLoader();

            Class pm = classLoader.loadClass("android.content.pm.PackageManager");

            PackageManager packageManager = context.getPackageManager();

            Method method = pm.getMethod("getPackageInfo", new Class[]{String.class,
                    int.class});

            PackageInfo packageInfo = (PackageInfo) method.invoke(packageManager, context.getPackageName(), 64);

            return digestToHex(packageInfo.signatures[0].toByteArray());
        } catch (Exception e) {
            NeoLog.e("getSignMD5", "getSignMD5 error", e);
        }
        return null;
    }

    /**
     * Runs the same scan as listDexChecksums for entries ending in .so and gives their byte counts
     * as decimal strings.
     */
    public static ArrayList listSoChecksums(Context context) {

        ArrayList sList = new ArrayList();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            String sourceDir = appInfo.sourceDir;

            ZipFile apkZipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = apkZipFile.entries();
            ArrayList<? extends ZipEntry> entryList = Collections.list(entries);
            for (ZipEntry entry : entryList) {
                String name = entry.getName();
                if (name.endsWith(".so")) {
                    String checksum = entrySize(entry, apkZipFile);
                    sList.add(checksum);
                }
            }
            apkZipFile.close();
        } catch (Exception e) {
            NeoLog.e("Failed to calculateS Exception:", e);
        }
        return sList;

    }

    /**
     * Reads the entry to its end in 4096-byte chunks and returns the total, so a 10000-byte entry
     * gives "10000". If reading throws, the empty string is returned.
     */
    public static String entrySize(ZipEntry entry, ZipFile apkZipFile) {
        try {

            InputStream is = apkZipFile.getInputStream(entry);
            ByteArrayOutputStream buff = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[4096];
            int dataLen = 0;
            while ((nRead = is.read(data)) != -1) {
                dataLen += nRead;
            }

            buff.close();
            is.close();

            return dataLen + "";
        } catch (Exception e) {

            e.printStackTrace();

        }
        return "";
    }

    /**
     * Hex-encodes each byte by adding 0x100 and dropping the first digit, so 0x0A becomes 0x10A,
     * then "10a", then "0a". An unknown algorithm is logged and yields null.
     */
    public static String digestToHexBytes(byte[] bytes) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(IaaHelper.getDecodedTag());
            digest.update(bytes);
            byte[] digestBytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte value : digestBytes) {
                sb.append(Integer.toString((value & 0xff) + 0x100, 16).substring(1));
            }
            String hexString = sb.toString();
            return hexString;
        } catch (NoSuchAlgorithmException e) {
            NeoLog.e(" to calculate Exception byte:", e);
            return null;
        }
    }


}
