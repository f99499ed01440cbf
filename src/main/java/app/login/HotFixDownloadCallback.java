/*
 * Writes one hot-fix file, downloaded over OkHttp, into the .neohot folder under the app's files
 * directory. The target path is the second string of the pair. The response is dropped when that
 * path resolves outside the folder or the HTTP status is not successful. Otherwise the body is
 * streamed into the file, and a partly written file is deleted if copying fails.
 */
package app.login;

import com.fenlevo.minisdk.MiniSDK;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class HotFixDownloadCallback implements Callback {
   public final StringPair downloadItem;

   public HotFixDownloadCallback(StringPair downloadItem) {
      this.downloadItem = downloadItem;
   }

   @Override
   public final void onFailure(Call call, IOException e) {
   }

   @Override
   public final void onResponse(Call call, Response response) throws IOException {
      File baseDir = new File(CacheFileUtils.getFilesDirPath(MiniSDK.mContext), ".neohot");
      File file = new File(baseDir, this.downloadItem.second);
      // Canonical paths resolve ".." segments, so an entry such as "../x" lands outside baseDir
      // and is rejected. The trailing separator also rejects a path equal to baseDir itself.
      if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
         NeoLog.d("res hotfix path rejected:" + this.downloadItem.second);
         response.close();
         return;
      }

      if (!response.isSuccessful()) {
         NeoLog.d("res hotfix download failed:" + response.code());
         response.close();
         return;
      }

      InputStream input = response.body().byteStream();
      NeoLog.d("res hotfix download:" + file.getName());
      if (file.exists()) {
         file.delete();
      } else {
         if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
         }

         file.createNewFile();
      }

      FileOutputStream output = null;
      // done becomes true only after the full copy and close; otherwise the finally block deletes
      // the incomplete file.
      boolean done = false;
      try {
         output = new FileOutputStream(file);
         byte[] buffer = new byte[10240];

         int read;
         while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
         }

         output.close();
         done = true;
      } finally {
         try {
            input.close();
         } finally {
            if (output != null) {
               output.close();
            }
            if (!done) {
               file.delete();
            }
         }
      }
   }
}
