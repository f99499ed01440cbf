/*
 * Static logging front end over android.util.Log: most methods write only while the isOpenlog flag
 * is set, but e(String) and e(String, Throwable) always write. Tags come from genTag, which names
 * a calling class, method and line. The three-string variants join their parts into one message
 * with an optional " arg:" suffix. The class also checks a local config file against a SHA-256
 * digest and starts loading debug settings on a worker thread.
 */
package com.fenlevo.minisdk.base.baseutils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenlevo.minisdk.base.NeoUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;

import app.login.CacheFileUtils;
import app.login.StringUtils;

public class NeoLog {
	/**
	 * Gate for most log output; setDebugLog can turn it on but never back off.
	 */
	static boolean isOpenlog = false;

	private static String TAG = "MiniSDK";

	public NeoLog() {
	}

	/**
	 * Builds "call the result====>:" plus s, then each argument followed by a comma, and logs it
	 * through log under tag s; with arguments 1 and 2 the text ends " args==1,2,".
	 */
	public static void aMO(String s, String s1, Object... os) {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("call the result====>:");
			sb.append(s);
			if (os != null && os.length > 0) {
				sb.append(" args==");
				for (int i = 0; i < os.length; i++) {
					sb.append(os[i]);
					sb.append(",");
				}
			}
			log(s, sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeLog(String tag, String msg) {
	}

	/**
	 * Formats a stack frame as ": Class.method(L:line)", or returns "no ele" when the frame is
	 * null.
	 */
	private static String control(StackTraceElement stack) {

		if (stack == null) {
			return "no ele";
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(": " + stack.getClassName());
			sb.append("." + stack.getMethodName());
			sb.append("(L:" + stack.getLineNumber() + ")");
			return sb.toString();
		}
	}

	private static void writeLog(String msg, Throwable e) {
	}

	/**
	 * Null messages become a fixed placeholder before anything is logged.
	 */
	public static void d(String msg) {
		if (msg == null) {
			msg = "msg is empty";
		}
		if (isOpenlog) {
			Log.d(genTag(true), msg);
			writeLog(genTag(false), "D :" + msg);
		}

	}

	/**
	 * Unlike the other single-argument methods, this writes whether or not isOpenlog is set.
	 */
	public static void e(String msg) {
		if (msg == null) {
			msg = "msg is empty";
		}
		String tag = genTag(true);
		Log.e(tag, msg);
		writeLog(tag, "E :" + msg);
	}


	/**
	 * Takes the frame at the fixed index 4 of the current thread's stack, so which method the tag
	 * names depends on how many NeoLog calls sit between the caller and this one. With full set it
	 * returns "MiniSDK" plus that frame's text; otherwise it returns an empty string.
	 */
	private static String genTag(boolean full) {
		StackTraceElement caller = Thread.currentThread().getStackTrace()[4];

		StringBuffer sb;
		if (full) {
			sb = new StringBuffer(TAG);
		} else {
			sb = new StringBuffer();
		}
		String ele = control(caller);
		if (full) {
			sb.append(ele);
			return sb.toString();
		}
		return "";
	}


	/**
	 * Returns the "NeoLocalConfig" entry under the cache directory, or null if looking up the
	 * cache path throws; new File does not create anything on disk.
	 */
	public static File getNeoLogDir(Context ctx) {
		try {
			String path = CacheFileUtils.getCacheDirPath(ctx);
			return new File(path, "NeoLocalConfig");
		} catch (Exception ex) {
			return null;
		}
	}


	/**
	 * Returns true only when the file's text equals, ignoring case, the hex SHA-256 of the given
	 * string's UTF-8 bytes. A null or empty string, an unreadable or empty file, or a digest
	 * failure each give false.
	 */
	public static boolean hasLocalConfig(File debugModeFile, String md5) {
		if (md5 == null) {
			return false;
		}

		if (md5.isEmpty()) {
			return false;
		}
		String str;
		try {
			str = NeoUtils.getFileString(debugModeFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (TextUtils.isEmpty(str)) {
			return false;
		}

		String currentStr;
		try {
			final String algorithm = "SHA-256";

			MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
			final byte[] bytes = messageDigest.digest(md5.getBytes("UTF-8"));
			// To String
			StringBuilder hexString = new StringBuilder();
			for (byte aHash : bytes) {
				// Masking turns the signed byte into 0-255: byte -1 becomes 255, written "ff", and
				// byte 10 becomes "a", which is padded below to "0a".
				int hexInt = aHash & 0xFF;
				String hex = Integer.toHexString(hexInt);
				// If the hexInt is a single character then it's string length is 1.
				// It is needed to append left with 0
				if (hex.length() == 1) {
					hexString.append('0');
				}
				hexString.append(hex);
			}
			currentStr = hexString.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return str.equalsIgnoreCase(currentStr);

	}

	public static void http(String string) {
		log("Http", string);
	}


	public static void i(String s) {
		if (s == null) {
			s = "msg is empty";
		}
		if (isOpenlog) {
			Log.i(genTag(true), s);
			writeLog(genTag(false), "I :" + s);
		}
	}

	private static ConcurrentHashMap<String, String> dataMap = new ConcurrentHashMap<String, String>();

	public static void init(Context context) {
		loadDebugMode(context);
	}

	public static void loadDebugMode(Context context) {
		Runnable target = new LogConfigLoader(context);
		// Queues LogConfigLoader on the shared cached pool, so init returns before the loader
		// runs.
		ThreadUtil.runInSubThread(target);
	}

	/**
	 * Prefixes the tag with "MiniSDKLog", so log("Http", m) writes under "MiniSDKLogHttp".
	 */
	public static void log(String tag, String string) {
		if (isOpenlog) {
			String tag1 = "MiniSDKLog";
			String ss = tag1 + tag;
			Log.d(ss, string);
			writeLog(tag, "D :" + string);
		}
	}

	public static void mI(String TAG, String msg, String... ext) {
	}

	public static void mO(String function, String msg, String... ext) {
	}

	public static void n(String s) {
		if (s == null) {
			s = "msg is empty";
		}
		String str = s;
		if (isOpenlog) {
			Log.i(genTag(true), str);
		}
	}


	public static boolean sendNow(String s) {
		return false;
	}


	public static String getLogFilePath() {
		return null;
	}

	public static void privacy(String s) {
		if (s == null) {
			s = "msg is empty";
		}
		String str = s;
		if (isOpenlog) {
			Log.i(genTag(true), str);
			writeLog(genTag(false), "I :" + str);
		}

	}

	/**
	 * The message is s, ":" and s1, followed by the concat of " arg:" and s2 only when s2 is
	 * non-empty; an empty or null s2 adds nothing.
	 */
	public static void s(String s, String s1, String s2) {
		String ext = "";
		if (!TextUtils.isEmpty(s2)) {
			ext = StringUtils.concat(" arg:", s2);
		}
		if (isOpenlog) {
			String str = genTag(true);
			StringBuffer sb = new StringBuffer();
			sb.append(s);
			sb.append(":");
			sb.append(s1);
			sb.append(ext);
			String msg = sb.toString();
			Log.d(str, msg);
		}
	}

	/**
	 * Once logging is on, later calls return early, so passing false cannot switch it off.
	 */
	public static void setDebugLog(boolean flag) {
		if (isOpenlog) {
			return;
		}
		isOpenlog = flag;
	}

	public static void aMI(String s, String s1, Object... aobj) {
	}

	private static int logFileNum = 25;

	private static int deleteFileSize = 3;

	private static boolean uploadError = false;

	public static void upload(String s, String s1, String s2) {
		String ext = "";
		if (!TextUtils.isEmpty(s2)) {
			String length = " arg:";
			ext = StringUtils.concat(length, s2);
		}
		if (isOpenlog) {
			String str = genTag(true);
			StringBuffer sb = new StringBuffer();
			sb.append(s);
			sb.append(":");
			sb.append(s1);
			sb.append(ext);
			String msg = sb.toString();
			Log.d(str, msg);
		}
	}

	public static void v(String s) {
		if (s == null) {
			s = "msg is empty";
		}

		if (isOpenlog) {
			Log.v(genTag(false), s);
			writeLog(genTag(false), "V :" + s);
		}

	}

	public static void w(String s) {
		if (s == null) {
			s = "msg is empty";
		}
		String str = s;
		if (isOpenlog) {
			Log.w(genTag(true), str);
			writeLog(genTag(false), "W :" + str);
		}

	}

	/**
	 * Appends s2 directly with no " arg:" prefix; a null s2 is appended as the text "null".
	 */
	public static void d(String s, String s1, String s2) {
		TextUtils.isEmpty(s2);

		if (isOpenlog) {
			String str = genTag(true);
			StringBuffer sb = new StringBuffer();
			sb.append(s);
			sb.append(":");
			sb.append(s1);
			sb.append(s2);
			String msg = sb.toString();
			Log.d(str, msg);
		}
	}

	/**
	 * Same message layout as s, logged at info level.
	 */
	public static void i(String s, String s1, String s2) {
		String ext = "";
		if (!TextUtils.isEmpty(s2)) {
			String length = " arg:";
			ext = StringUtils.concat(length, s2);
		}


		if (isOpenlog) {
			String str = genTag(true);
			StringBuffer sb = new StringBuffer();
			sb.append(s);
			sb.append(":");
			sb.append(s1);
			sb.append(ext);
			String msg = sb.toString();
			Log.i(str, msg);
		}
	}


	/**
	 * Logs under the fixed "MiniSDK" tag and leaves s out of the message, which holds only s1 and
	 * the optional suffix.
	 */
	public static void w(String s, String s1, String s2) {
		String ext = "";
		if (!TextUtils.isEmpty(s2)) {
			ext = StringUtils.concat(" arg:", s2);
		}

		if (isOpenlog) {
			StringBuffer sb = new StringBuffer();
			sb.append(s1);
			sb.append(ext);
			String msg = sb.toString();
			Log.w(TAG, msg);
		}
	}

	/**
	 * Appends the throwable's message to s with no separator and logs through e(String), so it is
	 * written even while logging is off.
	 */
	public static void e(String s, Throwable re) {
		String tag = s + re.getLocalizedMessage();
		e(tag);
		writeLog(s, re);
	}

	public static void e(String s, String s1, String s2) {
		String ext = "";
		if (!TextUtils.isEmpty(s2)) {
			String length = " arg:";
			ext = StringUtils.concat(length, s2);
		}

		if (isOpenlog) {
			String str = genTag(true);
			StringBuffer sb = new StringBuffer();
			sb.append(s);
			sb.append(":");
			sb.append(s1);
			sb.append(ext);
			String msg = sb.toString();
			Log.e(str, msg);
		}

	}

	/**
	 * Passes only the throwable's localized message as the suffix, so this goes through the gated
	 * three-string e and writes nothing while logging is off.
	 */
	public static void e(String s, String s1, Throwable re) {
		String str = s;
		String str1 = s1;
		String localizedMessage = re.getLocalizedMessage();
		e(str, str1, localizedMessage);
	}
}
