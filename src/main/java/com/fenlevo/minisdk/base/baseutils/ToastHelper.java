/*
 * Shows short toasts from any thread: calls made off the main looper are posted to a main-looper
 * Handler. centerToast builds a custom centred toast with a dark rounded background, and falls
 * back to a plain system toast if building it throws.
 */
package com.fenlevo.minisdk.base.baseutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlevo.minisdk.base.NeoUtils;

import app.login.ScreenScaler;

public class ToastHelper {

	public static void centerToast(Activity activity, String msg) {
		try {
			// A finishing or destroyed activity gets no toast at all, not even the fallback.
			if (activity.isFinishing() || activity.isDestroyed()) {
				return;
			}


			Toast toast = new Toast(activity);

			RelativeLayout relativeLayout = new RelativeLayout(activity);


			// Alpha 188 of 255 gives black at about 74 percent opacity, and the corner radius of
			// 100 gives strongly rounded ends.
			int color = Color.argb(180 + 8, 0, 0, 0);
			Drawable shapeDrawable = NeoUtils.createRectangleDrawable(color, Color.BLACK, 0, 100.0F);

			relativeLayout.setBackground(shapeDrawable);

			RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// Margins of 30 at the sides and 25 above and below are scaled for the display and pad
			// the text inside the background.
			relativeLayoutParams.setMargins(
							ScreenScaler.scaleToDisplay(activity, 30),
							ScreenScaler.scaleToDisplay(activity, 25),

							ScreenScaler.scaleToDisplay(activity, 30),
							ScreenScaler.scaleToDisplay(activity, 25));


			TextView textView = new TextView(activity);


			// The text size is a pixel dimension, so it is applied with COMPLEX_UNIT_PX to avoid
			// scaling it a second time.
			int dimension = ResUtil.getInstance(activity).getDimen("neo_small_login_font_size");


			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
			String str4 = " ";
			textView.setText(str4 + msg + str4);

			textView.setTextColor(Color.WHITE);

			textView.setGravity(Gravity.CENTER);

			relativeLayout.addView(textView, relativeLayoutParams);


			toast.setView(relativeLayout);
			int gravity = Gravity.CENTER;
			int xOffset = 0;
			toast.setGravity(gravity, xOffset, xOffset);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
			Context context = activity.getApplicationContext();
			doShowToast(context, msg);
		}
	}

	static void doShowToast(Context context, String msg) {
		try {
			// Always shows with the application context, whatever context was passed.
			Context c = context.getApplicationContext();
			int duration = Toast.LENGTH_SHORT;
			Toast.makeText(c, msg, duration).show();

		} catch (Exception e) {
			NeoLog.e("doShowToast", "doShowToast Exception:", e);
		}
	}

	public static void showCenterToast(Context context, String msg) {
		Context ctx = context;

		if (ctx instanceof Activity) {
			// An activity reached off the main looper has its custom toast posted to the main
			// looper, since the views must be built on the UI thread.
			boolean a = Looper.getMainLooper() != Looper.myLooper();
			if (a) {
				Activity activity = (Activity) ctx;
				Handler h = new Handler(Looper.getMainLooper());
				h.post(new ShowCenterToastTask(activity, msg));
			} else {
				centerToast((Activity) ctx, msg);
			}
		} else {
			toast(context, msg);
		}
	}

	/**
	 * Shows the plain toast directly when on the main looper; otherwise it posts a task to a new
	 * main-looper Handler, choosing the activity task for Activity contexts.
	 */
	public static void toast(Context context, String msg) {

		Context ctx = context;

		if (ctx instanceof Activity) {
			boolean a = Looper.getMainLooper() == Looper.myLooper();
			if (a) {
				doShowToast(context, msg);
			} else {
				Activity activity = (Activity) ctx;
				Handler h = new Handler(Looper.getMainLooper());
				h.post(new ShowActivityToastTask(activity, msg));
			}
		} else {
			boolean mainLooper = Looper.getMainLooper() == Looper.myLooper();
			if (mainLooper) {
				doShowToast(context, msg);
			} else {
				Handler h = new Handler(Looper.getMainLooper());
				h.post(new ShowToastTask(ctx, msg));
			}

		}

	}

}
