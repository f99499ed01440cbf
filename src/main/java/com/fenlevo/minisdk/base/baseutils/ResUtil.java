/*
 * Resource and asset helper. Static methods read manifest meta-data, decode PNG images from assets
 * and build rounded rectangle drawables, while one shared instance resolves resource ids by name
 * within the app's package. Most failed lookups return null, 0 or an empty string instead of
 * throwing. getColor and getDimen are exceptions, because they pass the resolved id straight to a
 * resource call.
 */
package com.fenlevo.minisdk.base.baseutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;

import androidx.core.content.ContextCompat;

import com.fenlevo.minisdk.config.NeoData;

import app.login.DensityHelper;

import java.io.InputStream;

public class ResUtil {

	private final Context mContext;

	private final Resources mResources;

	private final String mPackageName;

	private final LayoutInflater mLayoutInflater;

	private ResUtil(Context context) {
		mContext = context;
		mResources = context.getResources();
		mPackageName = context.getApplicationInfo().packageName;
		mLayoutInflater = LayoutInflater.from(context);
	}

	private static ResUtil mInstance;

	/**
	 * Falls back to a plain GradientDrawable if any setter throws.
	 */
	public static GradientDrawable createRectangleDrawable(int color, int strokeColor, int strokeWidth, float radius) {

		try {
			GradientDrawable drawable = new GradientDrawable();

			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setColor(color);
			drawable.setStroke(strokeWidth, strokeColor);
			drawable.setCornerRadius(radius);
			return drawable;
		} catch (Exception e) {
			return new GradientDrawable();
		}

	}

	public static Bitmap getBitmap(Context context, String fileName) {
		Bitmap bitmap = null;
		try {
			// Adds ".png" when it is missing, so "img/logo" opens "img/logo.png"; a missing asset
			// or undecodable data yields null.
			String str = !fileName.endsWith(".png") ? fileName.concat(".png") : fileName;

			// try-with-resources closes the asset stream even when decoding fails.
			try (InputStream in = context.getAssets().open(str)) {
				bitmap = BitmapFactory.decodeStream(in);
			}
			if (bitmap != null) {
				return bitmap;
			}
		} catch (Exception e) {
		}

		return null;
	}

	public static Drawable getBitmapDrawable(Context context, String fileName) {
		Bitmap bitmap = null;
		try {
			String str = !fileName.endsWith(".png") ? fileName.concat(".png") : fileName;

			try (InputStream in = context.getAssets().open(str)) {
				bitmap = BitmapFactory.decodeStream(in);
			}
			if (bitmap != null) {
				return new BitmapDrawable(bitmap);
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Prefers the CHANNEL meta-data value and falls back to EMA_OP_ID when CHANNEL reads as 0,
	 * which also covers a missing key or a failed lookup.
	 */
	public static int getChannelId(Context context) {
		int channelId = getIntFromMetaData(context, "CHANNEL");
		if (channelId != 0) {
			return channelId;
		}

		int opId = getOpId(context);
		return opId;
	}

	public static int getColor(Context context, String key) {
		return ContextCompat.getColor(context, getInstance(context).getIdentifier(key, "color"));
	}

	public static BitmapDrawable getDrawableBitmap(Context context, String fileName) {
		try {
			Bitmap bitmap = ResUtil.getBitmap(context, fileName);

			if (bitmap != null) {
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

				// In right-to-left layouts the drawable is set to mirror itself automatically.
				if (DensityHelper.isRtl(context)) {
					bitmapDrawable.setAutoMirrored(true);
				}
				return bitmapDrawable;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String getEnvi(Context context) {
		return getStringFromMetaData(context, "EMA_WHICH_ENVI");
	}

	public static String getGameIconCount(Context context) {
		return getStringFromMetaData(context, "NEOSDK_GAME_ICON");
	}

	public static int getGameId(Context context) {
		return getIntFromMetaData(context, "EMA_GAME_ID");
	}

	/**
	 * Returns an asset path without an extension, chosen by NeoData's flags with pix checked
	 * before ZD; the neo logo is the default and is also kept if NeoData throws.
	 */
	public static String getGameLogo() {
		String value = "fenlevo/img/neo_logo";

		try {

			if (NeoData.getInstance().isPix()) {
				value = "fenlevo/img/pix_logo";
			} else if (NeoData.getInstance().isZD()) {
				value = "fenlevo/img/tamatem";
			}

		} catch (Exception e) {
			NeoLog.e("get url Exception:", e);
		}

		return value;
	}

	/**
	 * Unlike getBitmap, this opens the name exactly as given, with no ".png" added, and only
	 * reports whether it decodes.
	 */
	public static boolean getImgMode(Context context, String fileName) {
		try {
			Bitmap bitmap;
			try (InputStream in = context.getAssets().open(fileName)) {
				bitmap = BitmapFactory.decodeStream(in);
			}

			if (bitmap != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * The instance is built from the first context passed in and is then kept, so later calls
	 * ignore their context argument.
	 */
	public static ResUtil getInstance(Context context) {

		if (mInstance == null) {
			mInstance = new ResUtil(context);
		}
		return mInstance;
	}

	/**
	 * Returns 0 when the key is absent, since Bundle.getInt defaults to 0, and also when the
	 * lookup throws, for example when the app has no meta-data at all.
	 */
	public static int getIntFromMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			int result = info.metaData.getInt(key);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	public static int getOpId(Context context) {
		return getIntFromMetaData(context, "EMA_OP_ID");
	}

	/**
	 * Returns null both for a missing key and for a failed lookup, so callers cannot tell the two
	 * apart.
	 */
	public static String getStringFromMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			String result = info.metaData.getString(key);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * An unknown name resolves to id 0, and getDimensionPixelSize then throws, because nothing
	 * here catches the exception.
	 */
	public int getDimen(String key) {
		Resources resources = mResources;
		int identifier = resources.getIdentifier(key, "dimen", mPackageName);
		int pixelSize = resources.getDimensionPixelSize(identifier);
		return pixelSize;
	}

	public int getIdentifier(String key, String type) {
		return mResources.getIdentifier(key, type, mPackageName);
	}

	public int getLayoutId(String key) {
		return mResources.getIdentifier(key, "layout", mPackageName);
	}

	/**
	 * Returns an empty string when the name does not resolve.
	 */
	public String getString(String key) {
		try {
			Resources resources = mResources;
			int identifier = resources.getIdentifier(key, "string", mPackageName);
			String str = resources.getString(identifier);
			return str;
		} catch (Exception e) {
		}
		return "";
	}

	public int getStyleId(String key) {
		return mResources.getIdentifier(key, "style", mPackageName);
	}

	public int getViewId(String key) {
		return mResources.getIdentifier(key, "id", mPackageName);
	}
}
