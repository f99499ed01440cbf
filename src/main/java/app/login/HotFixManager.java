/*
 * Finds which hot-fix resource files need downloading and starts those downloads.
 * collectHotFixFiles walks the local .neohot tree and records each file's relative path and MD5 in
 * fileMd5Map. fetchHotFixList sends an encrypted, signed request, decrypts the server's file list
 * and compares it with that map. startDownloads then queues one call per resulting pair, each
 * handled by HotFixDownloadCallback. fileMd5Map must be non-null and filled before fetchHotFixList
 * runs.
 */
package app.login;

import android.content.Context;

import com.fenlevo.minisdk.MiniSDK;
import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.sharePreferences.NeoPreferencesUtils;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HotFixManager {
   public static HotFixManager instance;
   /**
    * Maps a path relative to .neohot to the lowercase hex MD5 of the local copy, or to null when
    * hashing failed.
    */
   public HashMap fileMd5Map;

   /**
    * Hashes an asset (fromAssets true) or a filesystem path with MD5 and returns lowercase hex.
    * Any exception yields null, including a missing asset, whose stream stays null.
    */
   public static String computeMd5(Context context, boolean fromAssets, String path) {
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         InputStream stream;
         if (fromAssets) {
            try {
               stream = context.getAssets().open(path);
            } catch (IOException e) {
               e.printStackTrace();
               stream = null;
            }
         } else {
            stream = new FileInputStream(path);
         }

         byte[] buffer = new byte[8192];
         int read;

         while ((read = stream.read(buffer)) != -1) {
            digest.update(buffer, 0, read);
         }

         stream.close();
         byte[] hash = digest.digest();
         StringBuilder builder = new StringBuilder();

         for (byte b : hash) {
            // Masking with 0xff and adding 0x100 always gives three hex digits, so substring(1, 3)
            // keeps two. For example, 0x0a becomes "10a" and then "0a".
            builder.append(Integer.toHexString(b & 0xff | 0x100).substring(1, 3));
         }

         String hex = builder.toString();
         if (hex.length() < 16) {
            hex = "0" + hex;
         }

         return hex;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public final void collectHotFixFiles(File dir) {
      if (dir.exists() && dir.isDirectory()) {
         File[] files;
         if ((files = dir.listFiles()) != null) {
            for (File file : files) {
               if (file.isDirectory()) {
                  this.collectHotFixFiles(file);
               } else {
                  // Keeps the part after the first ".neohot/" (8 characters), e.g.
                  // ".../files/.neohot/fenlevo/a.png" gives "fenlevo/a.png".
                  String relativePath = file.getAbsolutePath().substring(file.getAbsolutePath().indexOf(".neohot/") + 8);
                  if (!isExcludedPath(relativePath)) {
                     this.fileMd5Map.put(relativePath, computeMd5(MiniSDK.mContext, false, file.getAbsolutePath()));
                  }
               }
            }
         }
      }
   }

   // Language files other than the current language and files under fenlevo/slan/ are skipped.
   public static boolean isExcludedPath(String hotFixFile) {
      String language = NeoManager.getInstance().getLanguage();
      if (hotFixFile.startsWith("fenlevo/language/neo_")) {
         StringBuilder builder = new StringBuilder();
         if (!hotFixFile.equals(builder.append("fenlevo/language/neo_").append(language).toString())) {
            return true;
         }
      }

      // Example with language "en": "fenlevo/language/neo_fr" is excluded, while
      // "fenlevo/language/neo_en" reaches this line and is kept.
      return hotFixFile.startsWith("fenlevo/slan/");
   }

   /**
    * Returns StringPair(cdnUrl, relativePath) entries to download, or an empty list when every
    * listed file matches. It returns null when offline, on any exception, on a non-zero code, or
    * when versionMd5 equals the stored one.
    */
   public final ArrayList fetchHotFixList(Context context) {
      if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())) {
         return null;
      }

      try {
         long timestamp = NeoUtils.getTimes(false);
         HashMap<String, Object> params = new HashMap<>();
         params.put("hashValue", SignatureUtils.getKeyHash(context));
         params.put("md5Value", SignatureUtils.getSignMD5(context));
         params.put("opId", Integer.valueOf(NeoData.getInstance().getOpId()));
         params.put("gameId", Integer.valueOf(NeoData.getInstance().getGameId()));
         params.put("timestamp", timestamp);
         params.put("deviceId", NeoUtils.getDEVICE_ID(MiniSDK.mContext));
         String json = NeoUtils.getJson(params);
         String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
         String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
         String data = NeoUtils.getData(json, secret, iv).replaceAll("\r\n|\r|\n", "");
         String sign = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
         // Only the encrypted data, opId and gameId go in the body; the RSA-encrypted iv+secret
         // travels as the signature.
         HashMap requestParams = new HashMap<>();
         requestParams.put("opId", Integer.valueOf(NeoData.getInstance().getOpId()));
         requestParams.put("gameId", Integer.valueOf(NeoData.getInstance().getGameId()));
         requestParams.put("data", data);
         String response = HttpClient.postSync(NeoUrl.checkHotFix(), requestParams, sign);
         JSONObject result = new JSONObject(response);
         if (result.getInt("code") == 0) {
            NeoLog.i("loadMD5FileList", "loadMD5FileList result onSuccess!", "");
            String decrypted = NeoUtils.decryptFromBase64(result.getString("data"), secret, iv).replaceAll("\r\n|\r|\n", "");
            NeoLog.i("loadMD5FileList", "loadMD5FileList result onSuccess!", decrypted);
            JSONObject content = new JSONObject(decrypted);
            String versionMd5 = content.getString("versionMd5");
            ArrayList downloads = new ArrayList<>();
            // A matching versionMd5 skips the list, so the method falls through to return null
            // rather than an empty list.
            if (!versionMd5.equals(NeoPreferencesUtils.getVersionMd5())) {
               JSONArray files = content.getJSONArray("file");

               for (int i = 0; i < files.length(); i++) {
                  JSONObject file = files.getJSONObject(i);
                  String cdnUrl = file.getString("cdnUrl");
                  String filePath = file.getString("filePath");
                  String md5 = file.getString("md5");
                  // Server paths under "assets/" are trimmed to match collectHotFixFiles keys,
                  // e.g. "assets/fenlevo/x.json" becomes "fenlevo/x.json".
                  if (filePath.startsWith("assets/")) {
                     filePath = filePath.substring(7);
                  }

                  // A local file is fetched again only when its MD5 differs; a file with no local
                  // entry is fetched unless isExcludedPath skips it.
                  if (this.fileMd5Map.containsKey(filePath)) {
                     if (!md5.equals(this.fileMd5Map.get(filePath))) {
                        downloads.add(new StringPair(cdnUrl, filePath));
                     }
                  } else if (!isExcludedPath(filePath)) {
                     downloads.add(new StringPair(cdnUrl, filePath));
                  }
               }

               return downloads;
            }
         }
      } catch (SocketTimeoutException e) {
         NeoLog.e("loadMD5FileList", "loadMD5FileList SocketTimeoutException:", e);
      } catch (Exception e) {
         NeoLog.e("loadMD5FileList", "loadMD5FileList Exception:", e);
      }

      return null;
   }

   /**
    * Queues every pair asynchronously and returns at once, creating a new OkHttpClient per call.
    */
   public static void startDownloads(ArrayList downloads) {
      for (int i = 0; i < downloads.size(); ++i) {
         StringPair item = (StringPair) downloads.get(i);
         String url = item.first;
         (new OkHttpClient()).newCall(new Request.Builder().url(url).build()).enqueue(new HotFixDownloadCallback(item));
      }
   }
}
