/*
 * Shows and hides a single full-screen loading dialog for an activity, built from the
 * neo_dialoglayout resource. getInstance hands out one shared ProgressUtil, whose progressDialog
 * and temp fields keep the dialog between openProgressDialog, closeProgressDialog and
 * destroyDialog calls. The static helpers check whether the device shows a navigation bar and, if
 * so, hide it on the dialog window. openProgressDialog needs a live Activity and a thread with a
 * Looper, since it posts a delayed task through new Handler().
 */
package com.fenlevo.minisdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;

import java.lang.reflect.Method;

import app.login.ViewFinder;

public class ProgressUtil {

    private ProgressUtil(){}

    private static ProgressUtil sProgressUtil = null;

    /**
     * Creates the shared instance on first use, so every caller shares the same dialog state.
     */
    public static ProgressUtil getInstance(){
        if (null == sProgressUtil){
            sProgressUtil = new ProgressUtil();
        }
        return sProgressUtil;
    }

    /**
     * Activity from the latest openProgressDialog call. It decides whether dismiss and show are
     * attempted.
     */
    Activity mActivity;
    Dialog progressDialog;
    /**
     * Dialog from the latest writeDialog call, kept separately so destroyDialog can dismiss it
     * too.
     */
    private Dialog temp;

    /**
     * Starts from the framework's config_showNavigationBar value, which the qemu.hw.mainkeys
     * property can override. "1" means no bar, "0" forces one, and any other or missing value
     * keeps the framework value. If the resource is absent, a device without a permanent menu key
     * is taken to have a bar.
     */
    public static boolean hasNavBar(Context context) {

        Resources res = context.getResources();

        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");

        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }

    }

    // Read Navigation Bar Override
    private static String getNavBarOverride() {
        // Reads SystemProperties.get by reflection. Any Throwable, such as a missing class or
        // denied access, yields null, which hasNavBar treats as no override.
        String sNavBarOverride = null;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
        }
        return sNavBarOverride;
    }

    public static void hideBottomUIMenu(Window window) {
        // Requests a fullscreen layout with the navigation and status bars hidden, and also marks
        // the navigation bar translucent.
        final int flags =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | 0x00001000;
        window.getDecorView().setSystemUiVisibility(flags);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public static Dialog writeDialog(Context mContext, boolean isGray, String title) {
        // mContext must be an Activity, because it is cast before anything else. A finishing
        // activity yields null instead of a dialog.
        if (!((Activity) mContext).isFinishing()) {
            View view = null;
            int id = ResUtil.getInstance(mContext).getIdentifier("ActionSheetDialogStyle", "style");

            Dialog dialog = new Dialog(mContext, id);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (isGray) {
                WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
                // isGray makes the whole dialog window 80% opaque.
                localLayoutParams.alpha = 0.8F;
                dialog.getWindow().setAttributes(localLayoutParams);
            }

            int resLayoutId = ResUtil.getInstance(mContext).getIdentifier("neo_dialoglayout", "layout");

            view = LayoutInflater.from(mContext).inflate(resLayoutId, null);

            // Views are found by resource name, so renaming ll_dialog or pb_progress_bar in the
            // layout breaks these lookups.
            LinearLayout mLayout = (LinearLayout) ViewFinder.findViewByName(mContext, "ll_dialog", view);

            ProgressBar pb_progress_bar = (ProgressBar) ViewFinder.findViewByName(mContext, "pb_progress_bar", view);
            pb_progress_bar.setVisibility(View.VISIBLE);

            // The inner layout becomes the dialog content, with -1 meaning match_parent for both
            // width and height.
            dialog.setContentView(mLayout, new LinearLayout.LayoutParams(-1, -1));

            if (hasNavBar(mContext)) {
                hideBottomUIMenu(dialog.getWindow());
            }

            return dialog;
        } else {
            return null;
        }
    }


    public void closeProgressDialog() {

        // Every branch ends in dismissing progressDialog. A Throwable from that, such as when no
        // dialog exists yet, is caught and logged instead of thrown.
        try {
            if (this.mActivity == null || this.mActivity.isFinishing()) {
                if (this.progressDialog == null || !this.progressDialog.isShowing()) {
                    if (this.mActivity == null) {
                        this.progressDialog.dismiss();
                    } else if (this.mActivity.isFinishing()) {
                        this.progressDialog.dismiss();
                    } else if (this.progressDialog == null) {
                        this.progressDialog.dismiss();
                    } else {
                        this.progressDialog.dismiss();
                    }
                    return;
                }
            }

            this.progressDialog.dismiss();
        } catch (Throwable e) {
            NeoLog.i("closeProgressDialog", "closeProgressDialog error: ", e.getLocalizedMessage());
        }

    }

    public void destroyDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        if (this.temp != null && this.temp.isShowing()) {
            this.temp.dismiss();
        }

        // Clearing both fields makes the next openProgressDialog inflate a new dialog.
        this.progressDialog = null;
        this.temp = null;
    }

    public void openProgressDialog(Activity activity) {
        // Stored before anything can fail, so closeProgressDialog sees this activity even if the
        // rest of the method throws.
        this.mActivity = activity;

        try {
            // A null activity fails this instanceof test and ends the call early.
            if (!(this.mActivity instanceof Activity)) {
                return;
            }

            // A new dialog is built unless the activity is finishing while an existing dialog is
            // still showing.
            if (!this.mActivity.isFinishing() || this.progressDialog == null || !this.progressDialog.isShowing()) {
                // A null result keeps the previous dialog in progressDialog; a new one replaces
                // it, and the previous one is dismissed first.
                this.temp = writeDialog(this.mActivity, false, "Loading...");
                if (this.temp != null) {
                    if (this.progressDialog != null) {
                        this.progressDialog.dismiss();
                    }
                    this.progressDialog = this.temp;
                }

                if (this.progressDialog != null) {
                    this.progressDialog.setCancelable(false);
                }
            }

            // The current dialog is dismissed here, so the isShowing test below passes and show
            // runs again on each call.
            try {
                if (!(this.progressDialog == null)) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!this.mActivity.isFinishing() && this.mActivity != null && !this.progressDialog.isShowing()) {
                this.progressDialog.show();
                // Posts a ProgressDialogCloser holding this instance to run after 10000 ms (10
                // seconds), on the calling thread's Looper.
                new Handler().postDelayed(new ProgressDialogCloser(this), 10000L);
            }
        } catch (Throwable e) {
            NeoLog.i("openProgressDialog", "openProgressDialog error: ", e.getLocalizedMessage());
        }


    }

}
