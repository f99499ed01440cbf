/*
 * Builds and drives a login dialog laid out in code. buildView creates a RelativeLayout holding a
 * back button, a title, email and password fields, a show-password icon, a remember-password
 * check, a captcha input and image that start hidden, an account dropdown arrow and a login
 * button. It then prefills the first saved account and sets the layout as the dialog's content.
 * The click listeners are constructed with this object, whose public fields hold the state that
 * saveAccountInfo and updateCodeLayout read. setCodeImage, updateCodeLayout and onDismiss
 * dereference views created in buildView, so buildView has to run first.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsazo.neo_ui.widget.NeoEditText;
import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;

import java.util.ArrayList;

public final class LoginDialog2 implements UnusedCallback, UnusedMarker, PopupWindow.OnDismissListener {
    public static LoginDialog2 instance;
    public Activity activity;
    public TextView dropdownArrow;
    public NeoEditText emailField;
    public Button loginButton;
    /**
     * Holds the saved account identifiers loaded in buildView; its first entry prefills the email
     * field.
     */
    public ArrayList<String> accountList;
    public TextView rememberLabel;
    public String password;
    public TextView rememberCheck;
    public NeoEditText passwordField;
    /**
     * saveAccountInfo stores the real password only while this is true, and an empty one
     * otherwise.
     */
    public boolean rememberPassword;
    public NeoEditText codeField;
    public ImageView codeImage;
    public String userId;
    public LayoutInflater inflater;
    /**
     * Compared in updateCodeLayout against its int argument; the constructor starts it at 0.
     */
    public int loginMode;
    /**
     * Tracks whether the password is unmasked; buildView sets it false together with the masking
     * transformation and the show_view_off image.
     */
    public boolean passwordShown;
    public PopupWindow dropdownPopup;

    public LoginDialog2() {
        this.loginMode = 0;
        passwordShown = false;
        this.rememberPassword = true;
    }

    public final void buildView(Activity activity, Dialog loginDialog) {
        this.activity = activity;
        RelativeLayout layoutRoot = new RelativeLayout(this.activity);
        layoutRoot.setBackground(NeoUtils.createRectangleDrawable(Color.WHITE, Color.WHITE, 0, 20f));
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The card is 300 wide and 340 tall in the units scaleByMinSide takes, and most sizes and
        // offsets below go through the same call, so they scale together.
        rootParams.height = ScreenScaler.scaleByMinSide(340);
        rootParams.width = ScreenScaler.scaleByMinSide(300);
        rootParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rootParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rootParams.addRule(RelativeLayout.END_OF, RelativeLayout.TRUE);
        int configOrientation = this.activity.getResources().getConfiguration().orientation;
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
        NeoLog.i("dpHeight:" + dpHeight);
        RelativeLayout backButtonLayout = new RelativeLayout(this.activity);
        layoutRoot.setBackground(NeoUtils.createRectangleDrawable(Color.WHITE, Color.WHITE, 0, 20f));
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.height = ScreenScaler.scaleByMinSide(40f);
        backParams.width = ScreenScaler.scaleByMinSide(40f);
        backParams.setMarginStart((int) DimensionUtil.applyDimension(this.activity, TypedValue.COMPLEX_UNIT_DIP, 0.0f));
        backParams.topMargin = (int) DimensionUtil.applyDimension(this.activity, TypedValue.COMPLEX_UNIT_DIP, 0.0f);
        RelativeLayout.LayoutParams backIconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backIconParams.height = ScreenScaler.scaleByMinSide(20f);
        backIconParams.width = ScreenScaler.scaleByMinSide(20f);
        // LayoutUtil.applyMargins is given the params and returns the value used as top margin;
        // the same pattern places the title, login button, remember label, eye icon, captcha row
        // and dropdown arrow.
        backIconParams.topMargin = LayoutUtil.applyMargins(10f, backIconParams, 14f);
        TextView backButton = new TextView(this.activity);
        backButton.setBackground(new BitmapDrawable(this.activity.getResources(), ResUtil.getBitmap(this.activity, "fenlevo/img/back")));
        NeoUtils.setOnTouch(backButton, true);
        // The click listener is on the 40 by 40 container rather than on the 20 by 20 icon, so the
        // whole corner area responds; the listener also receives the root layout and the dialog.
        backButtonLayout.setOnClickListener(new LoginBackClickListener(this, layoutRoot, loginDialog));
        backButtonLayout.addView(backButton, backIconParams);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = LayoutUtil.applyMargins(40f, titleParams, 12f);
        TextView titleView = new TextView(this.activity);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenScaler.scaleByMinSide(15f));
        titleView.setText(NeoLanguageData.getInstance().getString("Neo_GOTO_LoginView"));
        layoutRoot.addView(backButtonLayout, backParams);
        layoutRoot.addView(titleView, titleParams);
        RelativeLayout.LayoutParams emailParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emailParams.height = ScreenScaler.scaleByMinSide(37);
        emailParams.width = ScreenScaler.scaleByMinSide(260);
        emailParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Rows are placed by absolute top offsets rather than by relative rules: email at 67,
        // password at 113 (67 plus the 37 height plus a 9 gap), remember row at 158, captcha row
        // at 160 and login button at 235.
        emailParams.topMargin = ScreenScaler.scaleByMinSide(67.0f);
        emailField = new NeoEditText(this.activity);
        // The end padding keeps typed text clear of the end of the email row, where the dropdown
        // arrow sits at top offset 71.
        int paddingEnd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.activity.getResources().getDisplayMetrics());
        emailField.setPadding(0, 0, paddingEnd, 0);
        emailField.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(12.0f));
        emailField.setTextColor(Color.BLACK);
        emailField.setPadding(5, 0, paddingEnd, 0);
        emailField.setHint(NeoLanguageData.getInstance().getString("Neo_login_email"));
        emailField.setBackground(NeoUtils.createRectangleDrawable(NeoUtils.getColor(this.activity, "neo_backgroud_color"), Color.WHITE, 0, 10f));
        emailField.setOnFocusChangeListener(new EmptyFocusListener());
        emailField.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        emailField.setSingleLine();
        layoutRoot.addView(emailField, emailParams);
        RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        passwordParams.height = ScreenScaler.scaleByMinSide(37);
        passwordParams.width = ScreenScaler.scaleByMinSide(260);
        passwordParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        passwordParams.topMargin = ScreenScaler.scaleByMinSide(113.0f);
        passwordField = new NeoEditText(this.activity);
        // The password end padding is twice the email one, which leaves room for the eye icon
        // placed at offset 122 inside the password row (113 to 150).
        int rightPaddingPx = (int) DimensionUtil.applyDimension(this.activity, TypedValue.COMPLEX_UNIT_DIP, 40f);
        passwordField.setPadding(0, 0, rightPaddingPx, 0);
        passwordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(12.0f));
        passwordField.setTextColor(Color.BLACK);
        passwordField.setPadding(5, 0, rightPaddingPx, 0);
        passwordField.setHint(NeoLanguageData.getInstance().getString("Neo_login_password"));
        passwordField.setBackground(NeoUtils.createRectangleDrawable(NeoUtils.getColor(this.activity, "neo_backgroud_color"), Color.WHITE, 0, 10f));
        passwordField.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        passwordField.setSingleLine();
        layoutRoot.addView(passwordField, passwordParams);
        RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loginButtonParams.height = ScreenScaler.scaleByMinSide(37);
        loginButtonParams.width = ScreenScaler.scaleByMinSide(260);
        loginButtonParams.topMargin = LayoutUtil.applyMargins(20f, loginButtonParams, 235f);
        loginButton = new Button(this.activity);
        NeoUtils.setOnTouch(loginButton);
        loginButton.setPadding(0, 0, 0, 0);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setAllCaps(false);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(14.0f));
        loginButton.setText("" + NeoLanguageData.getInstance().getString("Neo_log_in"));
        loginButton.setBackground(NeoUtils.createRectangleDrawable(NeoUtils.getColor(this.activity, "colorMediumSeaGreen"), Color.WHITE, 0, 10f));
        loginButton.setOnClickListener(new NeoLoginClickListener2(this));
        layoutRoot.addView(loginButton, loginButtonParams);
        // Reset here so that a rebuilt dialog starts with the flag matching the neo_check_on image
        // drawn just below.
        rememberPassword = true;
        RelativeLayout.LayoutParams rememberCheckParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rememberCheckParams.height = ScreenScaler.scaleByMinSide(18);
        rememberCheckParams.width = ScreenScaler.scaleByMinSide(18);
        rememberCheckParams.setMarginStart(ScreenScaler.scaleByMinSide(20));
        rememberCheckParams.topMargin = ScreenScaler.scaleByMinSide(158);
        rememberCheck = new TextView(this.activity);
        rememberCheck.setBackground(new BitmapDrawable(this.activity.getResources(), ResUtil.getBitmap(this.activity, "fenlevo/img/neo_check_on")));
        rememberCheck.setOnClickListener(new CheckBoxClickListener(this));
        NeoUtils.setOnTouch(rememberCheck);
        layoutRoot.addView(rememberCheck, rememberCheckParams);
        RelativeLayout.LayoutParams rememberLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rememberLabelParams.topMargin = LayoutUtil.applyMargins(40f, rememberLabelParams, 158f);
        rememberLabel = new TextView(this.activity);
        rememberLabel.setTextColor(Color.BLACK);
        rememberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(12.0f));
        rememberLabel.setText("" + NeoLanguageData.getInstance().getString("Neo_remeber_password"));
        layoutRoot.addView(rememberLabel, rememberLabelParams);
        RelativeLayout.LayoutParams eyeIconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        eyeIconParams.height = ScreenScaler.scaleByMinSide(15f);
        eyeIconParams.width = ScreenScaler.scaleByMinSide(20f);
        eyeIconParams.topMargin = LayoutUtil.applyMargins(250, eyeIconParams, 122f);
        TextView eyeIcon = new TextView(this.activity);
        eyeIcon.setBackground(new BitmapDrawable(this.activity.getResources(), ResUtil.getBitmap(this.activity, "fenlevo/img/show_view_off")));
        passwordShown = false;
        // The field starts masked, matching passwordShown false and the show_view_off image;
        // PasswordToggleListener2 receives both this object and the icon.
        passwordField.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
        if (DensityHelper.isRtl(passwordField.getContext())) {
            passwordField.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            passwordField.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        eyeIcon.setBackground(new BitmapDrawable(this.activity.getResources(), ResUtil.getBitmap(this.activity, "fenlevo/img/show_view_off")));
        eyeIcon.setOnClickListener(new PasswordToggleListener2(this, eyeIcon));
        layoutRoot.addView(eyeIcon, eyeIconParams);
        RelativeLayout.LayoutParams codeInputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        codeInputParams.height = ScreenScaler.scaleByMinSide(37);
        codeInputParams.width = ScreenScaler.scaleByMinSide(159);
        // The captcha input (159 wide) and image (100 wide) share offset 160 and height 37, so the
        // row ends at 197; both start GONE, and setCodeImage reveals them.
        codeInputParams.topMargin = LayoutUtil.applyMargins(20, codeInputParams, 160);
        codeField = new NeoEditText(this.activity);
        // The numeric input type brings up a number keyboard for the code; the two leading spaces
        // indent the hint because this field gets no start padding.
        codeField.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenScaler.scaleByMinSide(12));
        codeField.setTextColor(Color.BLACK);
        codeField.setHint("  " + NeoLanguageData.getInstance().getString("Neo_verify_code"));
        codeField.setBackground(NeoUtils.createRectangleDrawable(NeoUtils.getColor(this.activity, "neo_backgroud_color"), Color.WHITE, 0, 10f));
        layoutRoot.addView(codeField, codeInputParams);
        codeField.setVisibility(View.GONE);
        RelativeLayout.LayoutParams codeImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        codeImageParams.height = ScreenScaler.scaleByMinSide(37);
        codeImageParams.width = ScreenScaler.scaleByMinSide(100);
        codeImageParams.topMargin = LayoutUtil.applyMargins(180, codeImageParams, 160);
        codeImage = new ImageView(this.activity);
        NeoUtils.setOnTouch(codeImage);
        // Taps on the captcha image go to RefreshCaptchaClickListener, and FIT_XY stretches
        // whatever bitmap arrives to fill the 100 by 37 box.
        codeImage.setOnClickListener(new RefreshCaptchaClickListener(this));
        codeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutRoot.addView(codeImage, codeImageParams);
        codeImage.setVisibility(View.GONE);
        RelativeLayout.LayoutParams accountArrowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        accountArrowParams.height = ScreenScaler.scaleByMinSide(20);
        accountArrowParams.width = ScreenScaler.scaleByMinSide(20);
        accountArrowParams.topMargin = LayoutUtil.applyMargins(250, accountArrowParams, 71);
        dropdownArrow = new TextView(this.activity);
        dropdownArrow.setBackground(new BitmapDrawable(this.activity.getResources(), ResUtil.getBitmap(this.activity, "fenlevo/img/dropdown")));
        dropdownArrow.setOnClickListener(new AccountDropdownClickListener(this));
        layoutRoot.addView(dropdownArrow, accountArrowParams);
        try {
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            accountList = new ArrayList<>();
            // The return value of loadAccountInfo replaces the list created just above, so the
            // field holds whatever AccountCache hands back.
            accountList = AccountCache.getInstance().loadAccountInfo(this.activity, accountList);
            // Prefill the first saved account and its stored password
            if (accountList.size() != 0) {
                emailField.setText((CharSequence) accountList.get(0));
                if (AccountCache.getInstance().accountCache != null) {
                    passwordField.setText("" + AccountCache.getInstance().accountCache.get(accountList.get(0)));
                }
            }
        } catch (Exception e2) {
            // A failure in loading or prefilling is only logged, so the dialog still receives its
            // content view below, with empty fields.
            NeoLog.i("initData", "login_neo initData account Exception:", e2.getLocalizedMessage());
        }
        loginDialog.setContentView(layoutRoot, rootParams);
    }

    @Override
    public final void onDismiss() {
        // Runs when a PopupWindow that has this object as its dismiss listener closes, and puts
        // the plain dropdown image back on the arrow.
        dropdownArrow.setBackground(new BitmapDrawable(activity.getResources(), ResUtil.getBitmap(activity, "fenlevo/img/dropdown")));
    }

    /**
     * Persists the login through AccountCache together with the current time in milliseconds;
     * nothing is saved when userId or password is null or empty. Example: userId "user1", password
     * "x" and rememberPassword false save the account with an empty password.
     */
    public final void saveAccountInfo() {
        NeoLog.s("saveAccountInfo", "saveAccountInfo userId:", userId);
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
            if (rememberPassword) {
                AccountCache.getInstance().saveAccountInfo(activity, userId, password, System.currentTimeMillis());
                return;
            }
            AccountCache.getInstance().saveAccountInfo(activity, userId, "", System.currentTimeMillis());
        }
    }

    /**
     * Reveals the captcha only for a non-null bitmap. The remember row then moves from 158 to 201,
     * just below the captcha row that ends at 197, and its 18 height keeps it above the login
     * button at 235. A null bitmap is only logged, and the layout stays as it was.
     */
    public final void setCodeImage(Bitmap bitmap) {
        NeoLog.s("setCodeLayout", "########### setCodeLayout  verification code!", "");
        if (bitmap != null) {
            codeImage.setImageBitmap(bitmap);
            codeField.setVisibility(View.VISIBLE);
            codeImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams rememberCheckParams = (RelativeLayout.LayoutParams) rememberCheck.getLayoutParams();
            rememberCheckParams.setMarginStart(ScreenScaler.scaleByMinSide(20));
            rememberCheckParams.topMargin = ScreenScaler.scaleByMinSide(201);
            rememberCheck.setLayoutParams(rememberCheckParams);
            RelativeLayout.LayoutParams rememberLabelParams = (RelativeLayout.LayoutParams) rememberLabel.getLayoutParams();
            rememberLabelParams.topMargin = LayoutUtil.applyMargins(40f, rememberLabelParams, 201f);
            rememberLabel.setLayoutParams(rememberLabelParams);
        } else {
            NeoLog.i("setCodeLayout", "Error getting verification code!", "");
        }
    }

    /**
     * Hides the captcha row and moves the remember row to 160 only when z equals (loginMode != i);
     * otherwise it returns unchanged. With loginMode 0, z true with i 1 hides the row, z false
     * with i 0 hides it, and z true with i 0 returns.
     */
    public final void updateCodeLayout(boolean z, int i) {
        if ((!z || loginMode == i) && (z || loginMode != i)) {
            return;
        }
        codeField.setVisibility(View.GONE);
        codeImage.setVisibility(View.GONE);
        // The params object is changed in place and then set again, because setLayoutParams is
        // what makes the view request a new layout.
        RelativeLayout.LayoutParams rememberCheckParams = (RelativeLayout.LayoutParams) rememberCheck.getLayoutParams();
        rememberCheckParams.setMarginStart(ScreenScaler.scaleByMinSide(20));
        rememberCheckParams.topMargin = ScreenScaler.scaleByMinSide(160);
        rememberCheck.setLayoutParams(rememberCheckParams);
        RelativeLayout.LayoutParams rememberLabelParams = (RelativeLayout.LayoutParams) rememberLabel.getLayoutParams();
        rememberLabelParams.topMargin = LayoutUtil.applyMargins(40f, rememberLabelParams, 160f);
        rememberLabel.setLayoutParams(rememberLabelParams);
    }
}
