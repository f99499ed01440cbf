/*
 * Builds and shows a login dialog entirely in code through a shared instance. login stores the
 * activity, closes any dialog still showing, creates a non-cancelable transparent Dialog and has
 * buildLayout fill it: a rounded white card holding a renderer view, a logo, a close button, three
 * stacked login buttons and a sign-up row. The login type saved in preferences picks which of the
 * three buttons is added through ViewUtil.addZujiButton instead of plain addView. Errors in
 * building or showing end in a toast and a log entry; dismiss asks ProgressUtil to close its
 * progress dialog and then closes the current dialog.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.config.NeoData;

/**
 * 登录视图
 */
public final class LoginDialog {

  public static LoginDialog instance;

  public static LoginDialog getInstance() {
    if (instance == null) instance = new LoginDialog();
    return instance;
  }

  /**
   * Set by login and read by every layout method, so buildLayout and the add methods need login to
   * have run first.
   */
  public Activity activity;
  public Dialog dialog;

  public void login(Activity activity) {
    this.activity = activity;
    NeoLog.i("NeoLoginDialog login:");
    try {
      // A dialog still on screen is closed before the field is replaced, so the previous login
      // dialog does not stay open under the new one.
      if (dialog != null && dialog.isShowing()) {
        NeoLog.i("NeoLoginDialog Not closed, no operation！");
        dismiss();
      }
      dialog = new Dialog(this.activity);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // A transparent window background lets only the card's rounded shape show.
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      // The back key and touches outside do not close it.
      dialog.setCancelable(false);
      dialog.setOnDismissListener(new ProgressDismissListener());
      // buildLayout rethrows as RuntimeException when the dialog is not yet showing, which the
      // catch below turns into a toast.
      buildLayout(dialog);
      NeoUtils.logOnClick("dc_neo_sdk_pop", 0);
      dialog.show();
      // Shows again in case the first call did not leave the dialog showing.
      if (!dialog.isShowing()) {
        dialog.show();
      }
    } catch (Exception e) {
      // Any failure while building or showing ends here with a toast carrying this code string.
      ToastHelper.toast(activity, "1902002");
      NeoLog.e("NeoLoginDialog login Exception:", e);
    }
  }

  /**
   * Errors are only logged, and the dialog field keeps its reference after closing.
   */
  public void dismiss() {
    NeoLog.i("NeoLoginDialog dismiss:");
    try {
      ProgressUtil.getInstance().closeProgressDialog();
      if (dialog != null) {
        dialog.dismiss();
      }
    } catch (Exception e) {
      NeoLog.i("dismiss Exception" + e.getLocalizedMessage());
    }
  }

  /**
   * Child order matters: the renderer view is added first, so in the RelativeLayout the logo and
   * buttons draw over it. On an exception the content view is never set; for a dialog not yet
   * shown the exception is rethrown, so login() reports it instead of showing an empty dialog.
   */
  public void buildLayout(final Dialog dialog) {
    try {
      RelativeLayout root = new RelativeLayout(activity);
      root.setBackground(NeoUtils.createRectangleDrawable(Color.WHITE, Color.WHITE, 0, 20));

      // The card is 300 by 340 units, scaled through scaleByMinSide and centered on both axes when
      // set as content.
      RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      rllp.width = ScreenScaler.scaleByMinSide(300);
      rllp.height = ScreenScaler.scaleByMinSide(340);
      rllp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      rllp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

      // 屏幕旋转
      int oriatation = activity.getResources().getConfiguration().orientation;
      DisplayMetrics dm = activity.getResources().getDisplayMetrics();
      // Logs the height in dp: an int divided by a float density, so 1920 pixels at density 3.0
      // logs 640.0.
      NeoLog.i("dpHeight:" + dm.heightPixels / dm.density);

      // The probe is created once and shared, the same instance serving later builds.
      if (RendererProbe.instance == null) {
        RendererProbe.instance = new RendererProbe();
      }
      RendererProbe.instance.addRendererView(activity, root);
      addLogo(root);//logo
      addButtons(root);

      ViewUtil.buildSignUpRow(activity, ScreenScaler.scaleByMinSide(300), root, dialog);

      dialog.setContentView(root, rllp);
    } catch (Exception e) {
      NeoLog.e("NeoLoginDialog:", e);
      if (!dialog.isShowing()) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Places the game logo, 142 by 39 units, centered horizontally 40 units below the card's top.
   */
  public void addLogo(RelativeLayout root) {
    //logo==ImageView
    RelativeLayout.LayoutParams iconRllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    iconRllp.height = ScreenScaler.scaleByMinSide(39);
    iconRllp.width = ScreenScaler.scaleByMinSide(142);
    iconRllp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    iconRllp.topMargin = ScreenScaler.scaleByMinSide(40);
    ImageView iv_icon = new ImageView(activity);
    iv_icon.setImageBitmap(ResUtil.getBitmap(activity, ResUtil.getGameLogo()));
    iv_icon.setOnClickListener(new NoOpClickListener2());
    root.addView(iv_icon, iconRllp);
  }

  /**
   * Adds a close button in the top-right corner and three 220 by 37 buttons stacked in one column.
   * Top margins are 110, 126+37=163 and 142+37+37=216 units, so each button starts 16 units below
   * the previous one's bottom: 110+37=147 then 163, 163+37=200 then 216. Each sum is scaled term
   * by term, so rounding can differ slightly from scaling the total.
   */
  public void addButtons(RelativeLayout root) {
    RelativeLayout.LayoutParams closeIconRllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    closeIconRllp.height = ScreenScaler.scaleByMinSide(28);
    closeIconRllp.width = ScreenScaler.scaleByMinSide(28);
    closeIconRllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    closeIconRllp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    // The close icon is 28 units square, inset 10 units from the top and right edges.
    closeIconRllp.topMargin = ScreenScaler.scaleByMinSide(10);
    closeIconRllp.rightMargin = ScreenScaler.scaleByMinSide(10);
    Button closeBtn = new Button(activity);
    Bitmap closeBitmap = ResUtil.getBitmap(activity, "fenlevo/img/icon_common_close_blue");
    BitmapDrawable closeDrawable = new BitmapDrawable(activity.getResources(), closeBitmap);
    closeBtn.setBackground(closeDrawable);
    closeBtn.setPadding(0, 0, 0, 0);
    closeBtn.setAllCaps(false);
    closeBtn.setOnClickListener(new CloseClickListener(this));
    NeoUtils.setOnTouch(closeBtn);
    root.addView(closeBtn, closeIconRllp);

    RelativeLayout.LayoutParams rllp1_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    rllp1_1.height = ScreenScaler.scaleByMinSide(37);
    rllp1_1.width = ScreenScaler.scaleByMinSide(220);
    rllp1_1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    rllp1_1.topMargin = ScreenScaler.scaleByMinSide(110);
    Button btn1_1 = new Button(activity);
    // Size is in raw pixels from the same scaler, so it ignores the user's font scale.
    btn1_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(13));
    String guestLoginStr = "";
    btn1_1.setText(guestLoginStr + NeoLanguageData.getInstance().getString("Neo_login_guest"));
    btn1_1.setBackground(NeoUtils.createRectangleDrawable(NeoUtils.getColor(activity, "colorMediumSeaGreen"), Color.WHITE, 0, 10));
    btn1_1.setPadding(0, 0, 0, 0);
    btn1_1.setAllCaps(false);
    btn1_1.setTextColor(Color.WHITE);
    btn1_1.setOnClickListener(new GuestLoginClickListener(this));
    NeoUtils.setOnTouch(btn1_1);

    String lastType1 = "";
    try {
      // A read error is logged and leaves lastType1 at its initial value, so the button is added
      // normally.
      lastType1 = PrefsUtil.readPreference(activity, "login_type", "login_type_key");
      NeoLog.i("login_type get type:" + lastType1);
    } catch (Exception e) {
      NeoLog.e("get login_type Exception:", e);
    }
    // Saved type 5 or 6 routes the first button through addZujiButton with its layout params; any
    // other value, or none, adds it directly.
    if (!TextUtils.isEmpty(lastType1) && (lastType1.equals("5") || lastType1.equals("6"))) {
      ViewUtil.addZujiButton(activity, root, rllp1_1, btn1_1);
    } else {
      root.addView(btn1_1, rllp1_1);
    }


    RelativeLayout.LayoutParams rllp1_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    rllp1_2.height = ScreenScaler.scaleByMinSide(37);
    rllp1_2.width = ScreenScaler.scaleByMinSide(220);
    rllp1_2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    rllp1_2.topMargin = ScreenScaler.scaleByMinSide(126) + ScreenScaler.scaleByMinSide(37);
    Button btn1_2 = new Button(activity);
    btn1_2.setPadding(0, 0, 0, 0);
    // This first value survives only if the try block below throws before assigning.
    String loginMsg = LocalizedAppender.appendLocalized("Neo_login_neo", new StringBuilder(""));
    try {
      if (NeoData.getInstance().isPix()) {
        loginMsg = NeoLanguageData.getInstance().getString("Neo_login_pix").toString();
      } else {
        loginMsg = NeoLanguageData.getInstance().getString("Neo_login_neo").toString();
      }
    } catch (Exception e) {
      NeoLog.e("loginMsg get url Exception:", e);
    }
    btn1_2.setText(loginMsg);
    btn1_2.setTextColor(Color.WHITE);
    btn1_2.setAllCaps(false);
    btn1_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(13));
    btn1_2.setBackground(NeoUtils.createRectangleDrawable(NeoUtils.getColor(activity, "colorMediumSeaGreen"), Color.WHITE, 0, 10));
    btn1_2.setOnClickListener(new NeoLoginClickListener(this, root));
    NeoUtils.setOnTouch(btn1_2);

    String lastType2 = "";
    try {
      lastType2 = PrefsUtil.readPreference(activity, "login_type", "login_type_key");
      NeoLog.i("login_type get type:" + lastType2);
    } catch (Exception e) {
      NeoLog.e("get login_type Exception:", e);
    }
    // Only type 0 routes the second button through addZujiButton.
    if (!TextUtils.isEmpty(lastType2) && lastType2.equals("0")) {
      ViewUtil.addZujiButton(activity, root, rllp1_2, btn1_2);
    } else {
      root.addView(btn1_2, rllp1_2);
    }

    RelativeLayout.LayoutParams rllp1_3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    rllp1_3.height = ScreenScaler.scaleByMinSide(37);
    rllp1_3.width = ScreenScaler.scaleByMinSide(220);
    rllp1_3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    rllp1_3.topMargin = ScreenScaler.scaleByMinSide(142) + ScreenScaler.scaleByMinSide(37) + ScreenScaler.scaleByMinSide(37);
    Button btn1_3 = new Button(activity);
    // The third button has no text; its whole face is an image, picked by isZD.
    if (NeoData.getInstance().isZD()) {
      btn1_3.setBackground(new BitmapDrawable(activity.getResources(), ResUtil.getBitmap(activity, "fenlevo/img/gg_icon_zd")));
    } else {
      btn1_3.setBackground(new BitmapDrawable(activity.getResources(), ResUtil.getBitmap(activity, "fenlevo/img/gg_icon")));
    }
    NeoUtils.setOnTouch(btn1_3);
    btn1_3.setOnClickListener(new GoogleLoginClickListener(this));

    String lastType3 = "";
    try {
      lastType3 = PrefsUtil.readPreference(activity, "login_type", "login_type_key");
      NeoLog.i("login_type get type:" + lastType3);
    } catch (Exception e) {
      NeoLog.e("get login_type Exception:", e);
    }
    // Only type 2 routes the third button that way.
    if (!TextUtils.isEmpty(lastType3) && lastType3.equals(String.valueOf(2))) {
      ViewUtil.addZujiButton(activity, root, rllp1_3, btn1_3);
    } else {
      root.addView(btn1_3, rllp1_3);
    }

  }
}
