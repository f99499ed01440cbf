/*
 * Zips a save-data file or directory into the gameData cache folder, checks the archive size and
 * hands the archive to SavedDataUploader on a worker thread. Each rejected case ends with onFailed
 * on the callback when one is set. Before scheduling the upload, it also lazily builds the shared
 * OkHttpClient in ErrorDispatcher. SavedDataUploader reads that client without creating it, so
 * this build step must come before the uploader runs.
 */
package app.login;

import android.content.Context;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.UploadSavedDataCallBack;
import com.fenlevo.minisdk.config.NeoData;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class SaveDataZipTask implements Runnable {
    public final LogUploader owner;
    public final String path;
    public final UploadSavedDataCallBack callback;
    public final boolean clearOld;

    public SaveDataZipTask(LogUploader logUploader, String path, UploadSavedDataCallBack callback, boolean clearOld, String extra) {
        this.owner = logUploader;
        this.path = path;
        this.callback = callback;
        this.clearOld = clearOld;
    }

    public final void run() {
        File file = new File(this.path);
        if (file.exists()) {
            File gameDataDir = new File(CacheFileUtils.getCacheDirPath(this.owner.context), "gameData");
            // When clearOld is true, the files listed in gameData are deleted first. Failures
            // there are only printed, and the zip still goes ahead. If the folder does not exist
            // yet, listFiles returns null and nothing is deleted.
            if (clearOld) {
                try {
                    File[] listFiles = gameDataDir.listFiles((dir, name) -> {
                        return !dir.getPath().toLowerCase(Locale.ROOT).endsWith("zip");
                    });
                    if (listFiles != null) {
                        for (int i = 0; i < listFiles.length; i++) {
                            listFiles[i].delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The folder is created after the optional cleanup, so a first run still gets a target
            // folder for the zip.
            if (!gameDataDir.exists()) {
                gameDataDir.mkdirs();
            }
            File zipFile = null;
            // Files and directories go through the same zipFile call. A path that is neither
            // leaves zipFile null.
            if (file.isFile()) {
                zipFile = CacheFileUtils.zipFile(this.path, gameDataDir.getAbsolutePath());
            } else if (file.isDirectory()) {
                zipFile = CacheFileUtils.zipFile(this.path, gameDataDir.getAbsolutePath());
            }
            NeoLog.d("file length: " + file.length());
            int playerSaveDataSize = NeoData.getInstance().getPlayerSaveDataSize();
            this.owner.getClass();
            long fileSize = LogUploader.fileSize(zipFile);
            NeoLog.d("zip file length: " + fileSize);
            // A size of 0 is reported to the callback as a zip error.
            if (fileSize == 0) {
                UploadSavedDataCallBack callback = this.callback;
                if (callback != null) {
                    callback.onFailed("", "file zip error upload failed");
                    return;
                }
                return;
            } else if (playerSaveDataSize != 0 && fileSize > ((long) playerSaveDataSize) * 1048576) {
                NeoLog.i("File content greater than " + playerSaveDataSize + "M, upload failed");
                UploadSavedDataCallBack callback = this.callback;
                if (callback != null) {
                    callback.onFailed("", "File content greater than " + playerSaveDataSize + "M, upload failed");
                    return;
                }
                return;
            } else if (zipFile != null) {
                NeoLog.i("file Size matches, to upload :" + fileSize);
                Context context = this.owner.context;
                UploadSavedDataCallBack callback = this.callback;
                // The client is built once, with 5 s connect and write timeouts, an 8 s read
                // timeout and the NeoDns resolver, and is then reused.
                if (ErrorDispatcher.httpClient == null) {
                    ErrorDispatcher.httpClient = new OkHttpClient.Builder().dns(new NeoDns()).connectTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).readTimeout(8, TimeUnit.SECONDS).build();
                }
                NeoLog.d("upload postFileToS3 file:" + zipFile.getAbsoluteFile());
                try {
                    // Only errors thrown while scheduling are caught here, because the upload
                    // itself runs on the worker thread.
                    ThreadUtil.runInSubThread(new SavedDataUploader(context, zipFile, callback));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailed("", e.getMessage());
                    }
                }
            } else {
                NeoLog.i("create zip file error! plz check");
                UploadSavedDataCallBack callback = this.callback;
                if (callback != null) {
                    callback.onFailed("", "create zip file error! plz check");
                }
            }
        } else {
            NeoLog.i("file not exists! plz check");
            UploadSavedDataCallBack callback = this.callback;
            if (callback != null) {
                callback.onFailed("", "file not exists! plz check");
            }
        }
    }
}
