/*
 * Reads text files by name from the app's private file storage. getInstance must run first because
 * it stores the context that loadLogs opens files with, and only the first call's context is kept.
 */
package app.login;

import android.content.Context;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public final class LogFileStore {
    public static LogFileStore instance;
    public static Context appContext;

    public synchronized static LogFileStore getInstance(Context context) {
        if (instance == null) {
            instance = new LogFileStore();
            appContext = context;
        }
        return instance;
    }

    /**
     * Line terminators are dropped while joining, so a file holding a, a newline, then b yields
     * "ab". A missing file yields null and any other IOException is thrown. Calling this before
     * getInstance throws a NullPointerException from the null appContext.
     */
    public static String loadLogs(String key) throws IOException {
        FileInputStream inputStream;
        BufferedReader reader = null;
        StringBuilder content = new StringBuilder();
        try {

            NeoLog.i("loadLogs", "key:", key);
            inputStream = appContext.openFileInput(key);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            String data = content.toString();

            NeoLog.i("loadLogs", "data:", data);
            if (reader != null) {
                reader.close();
            }
            return data;
        } catch (FileNotFoundException e) {
            NeoLog.w("loadLogs", "FileNotFoundException:", e.getLocalizedMessage());
            if (reader != null) {
                reader.close();
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return null;
    }

}
