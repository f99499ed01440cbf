/*
 * Builds the sign-up form by hand inside a caller-supplied Dialog. showDialog creates a white
 * rounded RelativeLayout and places the email field, password field, eye toggle, hidden code field
 * and captcha, sign-up button and agreement row at scaled top margins, then makes it the dialog's
 * content. The helper listeners created here receive this object and share its public fields: the
 * inputs, the visibility and agreement flags, userId and password. The view fields are assigned
 * only in showDialog, so it must run before anything reads them. saveUser stores the pending
 * credentials through AccountCache and then clears them.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsazo.neo_ui.widget.NeoEditText;
import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;

import java.util.ArrayList;

public final class SignUpDialog {
    /**
     * Static slot for a shared instance; showDialog and saveUser neither set nor read it.
     */
    public static SignUpDialog instance = null;

    /**
     * Created once per SignUpDialog and attached to the activity's decor view on each showDialog
     * call, so it sees the global layout passes of that window.
     */
    public final KeyboardLayoutListener layoutListener = new KeyboardLayoutListener(this);

    /**
     * Set at the start of showDialog; used for resources, as the context of every view built here,
     * and by saveUser.
     */
    public Activity activity;

    public AutoCompleteTextView emailInput;

    public NeoEditText passwordInput;

    /**
     * Replaced with a fresh empty list on each showDialog before the SuggestionWatcher is
     * attached.
     */
    public ArrayList emailHistory;

    /**
     * False means masked; PasswordVisibilityToggle flips it together with the transformation, and
     * showDialog resets it to false.
     */
    public boolean passwordVisible = false;

    public Button signUpButton;

    public NeoEditText codeInput;

    public TextView agreeCheckBox;

    public TextView protocolText;

    /**
     * showDialog and saveUser neither read nor write visibleHeight or decorHeight.
     */
    public int visibleHeight = 0;

    public int decorHeight = 0;

    /**
     * Pending credentials for saveUser; both are reset to empty strings after each call.
     */
    public String userId;

    public String password;

    public ImageView captchaImage;

    public boolean agreementChecked = false;

    /**
     * Each child is positioned only by its own margins inside the RelativeLayout, not relative to
     * its siblings, so moving one field means adjusting its topMargin by hand. setContentView at
     * the end replaces whatever content the Dialog had.
     */
    public void showDialog(Activity activity, Dialog dialog) {
        this.activity = activity;
        RelativeLayout rootContent = new RelativeLayout(this.activity);
        GradientDrawable gd = NeoUtils.createRectangleDrawable(Color.WHITE, Color.WHITE, 0, 20);
        rootContent.setBackground(gd);
        // -2 is WRAP_CONTENT, but the height and width are overwritten right below with the scaled
        // 340 by 300 box; -1 in addRule is RelativeLayout.TRUE, which centers the box both ways.
        RelativeLayout.LayoutParams nparams = new RelativeLayout.LayoutParams(-2, -2);
        nparams.height = ScreenScaler.scaleByMinSide(340);
        nparams.width = ScreenScaler.scaleByMinSide(300);
        nparams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        nparams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        int i = activity.getResources().getConfiguration().orientation;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Screen height in dp, used only for the log line: 1920 px at density 3.0 gives 640.
        float dpHeight = dm.heightPixels / dm.density;
        NeoLog.i("dpHeight:" + dpHeight);
        // 添加头
        ViewUtil.buildBackRow(activity, rootContent, dialog);

        // A failure registering either callback is only printed, and the form is still built.
        try {
            activity
                    .getWindow()
                    .getDecorView()
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(layoutListener);
            // Registered on the Application, so it receives lifecycle events of every activity in
            // the app; each showDialog call registers one more.
            activity
                    .getApplication()
                    .registerActivityLifecycleCallbacks(
                            new DialogLifecycleCallbacks(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 邮箱
        RelativeLayout.LayoutParams emialparams = new RelativeLayout.LayoutParams(-2, -2);
        // Email field: 260 by 37 scaled units, centered horizontally, 67 from the top of the box;
        // the password field sits 46 lower, at 113.
        emialparams.height = ScreenScaler.scaleByMinSide(37.0F);
        emialparams.width = ScreenScaler.scaleByMinSide(260.0F);
        emialparams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        emialparams.topMargin = ScreenScaler.scaleByMinSide(67.0F);
        this.emailInput = new AutoCompleteTextView(this.activity);
        NeoUtils.setZifu(emailInput);
        // COMPLEX_UNIT_PX treats the already scaled value as pixels, so the text follows the box
        // size rather than the user's font scale.
        this.emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenScaler.scaleByMinSide(12.0F));
        this.emailInput.setTextColor(Color.BLACK);
        this.emailInput.setHintTextColor(Color.parseColor("#888888"));

        GradientDrawable gdtext = NeoUtils.createRectangleDrawable(
                NeoUtils.getColor(this.activity, "neo_backgroud_color"), Color.WHITE, 0, 10);
        this.emailInput.setBackground(gdtext);
        emailHistory = new ArrayList();

        this.emailInput.addTextChangedListener(new SuggestionWatcher(this));
        this.emailInput.setPadding(5, 0, 5, 0);
        this.emailInput.setHint(NeoLanguageData.getInstance().getString("Neo_login_email"));
        emailInput.setOnFocusChangeListener(new NoOpFocusListener());
        // The action and the two flags occupy separate bits, so adding them equals OR-ing them: a
        // Next key, no fullscreen editor and no extract UI.
        emailInput.setImeOptions(EditorInfo.IME_ACTION_NEXT + EditorInfo.IME_FLAG_NO_FULLSCREEN + EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.emailInput.setDropDownHorizontalOffset(0);
        this.emailInput.setDropDownVerticalOffset(2);
        rootContent.addView(this.emailInput, emialparams);

        // 密码
        RelativeLayout.LayoutParams passwordparams = new RelativeLayout.LayoutParams(
                -2, -2);
        passwordparams.height = ScreenScaler.scaleByMinSide(37.0F);
        passwordparams.width = ScreenScaler.scaleByMinSide(260.0F);
        passwordparams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        passwordparams.topMargin = ScreenScaler.scaleByMinSide(113.0F);
        this.passwordInput = new NeoEditText(this.activity);
        NeoUtils.setPassWord(passwordInput);
        this.passwordInput.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenScaler.scaleByMinSide(12.0F));
        this.passwordInput.setTextColor(Color.BLACK);
        this.passwordInput.setHint(NeoLanguageData.getInstance().getString("Neo_login_password"));
        this.passwordInput.setPadding(5, 0, 0, 0);
        GradientDrawable gdtextpwd = NeoUtils.createRectangleDrawable(
                NeoUtils.getColor(this.activity, "neo_backgroud_color"), Color.WHITE, 0, 10);
        this.passwordInput.setBackground(gdtextpwd);
        // Unlike the email field, no Next action is requested here, only the no-fullscreen flag.
        this.passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        this.passwordInput.setSingleLine();
        rootContent.addView(this.passwordInput, passwordparams);
        // Reset on every show, so a reopened dialog starts with the agreement unchecked.
        agreementChecked = false;

        // 隐私协议勾选按钮
        RelativeLayout.LayoutParams agreeparams = new RelativeLayout.LayoutParams(-2, -2);
        // An 18 by 18 box at 20 from the start edge and 280 from the top, on the same row as the
        // protocol text that starts at 47.
        agreeparams.height = ScreenScaler.scaleByMinSide(18.0F);
        agreeparams.width = ScreenScaler.scaleByMinSide(18.0F);
        agreeparams.setMarginStart(ScreenScaler.scaleByMinSide(20.0F));
        agreeparams.topMargin = ScreenScaler.scaleByMinSide(280.0F);
        agreeCheckBox = new TextView(this.activity);
        // Starts with the unchecked image, matching agreementChecked being reset to false just
        // above.
        agreeCheckBox.setBackground(new BitmapDrawable(this.activity.getResources(),
                ResUtil.getBitmap(this.activity, "fenlevo/img/neo_check_no")));
        agreeCheckBox.setOnClickListener(new CheckBoxToggleListener(this));
        rootContent.addView(agreeCheckBox, agreeparams);

        // 适配隐私协议颜色
        LinearLayout llLogin2 = new LinearLayout(this.activity);
        llLogin2.setOrientation(LinearLayout.VERTICAL);
        llLogin2.setPadding(0, 0, 0, 0);
        llLogin2.setBackground(NeoUtils.createRectangleDrawable(Color.WHITE, Color.WHITE, 0, 10));
        RelativeLayout.LayoutParams agreeParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // The protocol column starts at 47, just past the 18-wide box placed at 20, and keeps 10
        // from the end edge.
        agreeParams2.setMarginStart(ScreenScaler.scaleByMinSide(47.0F));
        agreeParams2.setMarginEnd(ScreenScaler.scaleByMinSide(10.0F));
        agreeParams2.topMargin = ScreenScaler.scaleByMinSide(280.0F);

        RelativeLayout.LayoutParams prRllparams = new RelativeLayout.LayoutParams(-2, -2);
        this.protocolText = new TextView(this.activity);
        this.protocolText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenScaler.scaleByMinSide(12.0F));
        this.protocolText.setTextColor(Color.BLACK);

        String privacyWord = NeoLanguageData.getInstance().getString("Neo_Login_Protocol_Tip");
        String privacyName = NeoLanguageData.getInstance().getString("Neo_Pravicy_Protocol_Name");
        String serviceName = NeoLanguageData.getInstance().getString("Neo_Service_Protocol_Name");
        // The tip text must contain the literal {$$} twice: the first is replaced by the privacy
        // name, the second by the service name. Both names are used as regex replacement strings,
        // so a $ or backslash inside them is read as a group reference or escape rather than
        // copied.
        String inputWord = privacyWord.replaceFirst("\\{\\$\\$\\}", privacyName).replaceFirst("\\{\\$\\$\\}", serviceName);

        // 隐私协议部分颜色
        SpannableString spanStr = new SpannableString(inputWord);
        PrivacyLinkSpan clickableSpan = new PrivacyLinkSpan(this);
        // Spans go on the first occurrence of each name. For example, the tip "Agree {$$} and
        // {$$}" with the names "Privacy" and "Terms" gives "Agree Privacy and Terms", with spans 6
        // to 13 and 18 to 23. If a name is not found, indexOf returns -1 and setSpan throws.
        int start = inputWord.indexOf(privacyName);
        int end = start + privacyName.length();
        spanStr.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 用户条款部分颜色
        TermsSpan clickableSpan2 = new TermsSpan(this);
        int start2 = inputWord.indexOf(serviceName);
        int end2 = start2 + serviceName.length();
        spanStr.setSpan(clickableSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.BLUE), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setText(spanStr);
        // LinkMovementMethod makes the text view pass taps on to clickable spans in its text;
        // without it, taps on the text reach no span.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        llLogin2.addView(this.protocolText, prRllparams);
        rootContent.addView(llLogin2, agreeParams2);

        // 可见性
        RelativeLayout.LayoutParams seeparams = new RelativeLayout.LayoutParams(-2, -2);
        seeparams.height = ScreenScaler.scaleByMinSide(15.0F);
        seeparams.width = ScreenScaler.scaleByMinSide(20.0F);
        // The eye icon's top margin is whatever LayoutUtil.applyMargins returns for 250 and 122,
        // given these params.
        seeparams.topMargin = LayoutUtil.applyMargins(250.0F, seeparams, 122.0F);
        TextView seeView = new TextView(this.activity);
        seeView.setBackground(new BitmapDrawable(this.activity.getResources(),
                ResUtil.getBitmap(this.activity, "fenlevo/img/show_view_off")));
        NeoUtils.setOnTouch(seeView);
        //设置默认密文
        passwordVisible = false;
        passwordInput.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
        seeView.setBackground(new BitmapDrawable(this.activity.getResources(),
                ResUtil.getBitmap(this.activity, "fenlevo/img/show_view_off")));
        // The toggle keeps seeView so it can swap the eye image on each tap.
        seeView.setOnClickListener(new PasswordVisibilityToggle(this, seeView));

        rootContent.addView(seeView, seeparams);
        // 验证码input
        RelativeLayout.LayoutParams veparams = new RelativeLayout.LayoutParams(-2, -2);
        veparams.height = ScreenScaler.scaleByMinSide(33.0F);
        veparams.width = ScreenScaler.scaleByMinSide(165.0F);
        veparams.setMarginStart(ScreenScaler.scaleByMinSide(20.0F));
        veparams.topMargin = ScreenScaler.scaleByMinSide(160.0F);
        this.codeInput = new NeoEditText(this.activity);
        this.codeInput.setPadding(0, 0, 0, 0);
        NeoUtils.setZifu(this.codeInput);
        // 2 is InputType.TYPE_CLASS_NUMBER, which brings up a numeric keyboard.
        this.codeInput.setInputType(2);
        this.codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenScaler.scaleByMinSide(12.0F));
        this.codeInput.setTextColor(Color.BLACK);
        this.codeInput
                .setHint(""
                        + NeoLanguageData.getInstance().getString("Neo_verify_code"));
        GradientDrawable gdverify = NeoUtils.createRectangleDrawable(
                NeoUtils.getColor(this.activity, "neo_backgroud_color"), Color.WHITE, 0, 10);
        this.codeInput.setBackground(gdverify);
        rootContent.addView(this.codeInput, veparams);
        // The code field and the captcha image are laid out now but start GONE; nothing in this
        // class makes them visible.
        this.codeInput.setVisibility(View.GONE);
        // 验证码图片
        RelativeLayout.LayoutParams dyeparams = new RelativeLayout.LayoutParams(-2, -2);
        dyeparams.height = ScreenScaler.scaleByMinSide(33.0F);
        dyeparams.width = ScreenScaler.scaleByMinSide(105.0F);
        // The captcha's top margin comes from applyMargins with 175 and 160; the code field sits
        // at 160 from the top.
        dyeparams.topMargin = LayoutUtil.applyMargins(175.0F, dyeparams, 160.0F);
        this.captchaImage = new ImageView(this.activity);
        this.captchaImage.setOnClickListener(new NoOpClickListener());
        NeoUtils.setOnTouch(this.captchaImage);
        rootContent.addView(this.captchaImage, dyeparams);
        this.captchaImage.setVisibility(View.GONE);

        // 注册按钮
        RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(
                -2, -2);
        registerParams.height = ScreenScaler.scaleByMinSide(37.0F);
        registerParams.width = ScreenScaler.scaleByMinSide(260.0F);
        registerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        // Sign-up button at 229 from the top, below the password field at 113 and above the
        // agreement row at 280.
        registerParams.topMargin = ScreenScaler.scaleByMinSide(229.0F);
        this.signUpButton = new Button(this.activity);
        this.signUpButton.setPadding(0, 0, 0, 0);
        this.signUpButton.setTextColor(Color.WHITE);
        this.signUpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenScaler.scaleByMinSide(13.0F));
        this.signUpButton.setText(""
                + NeoLanguageData.getInstance().getString("Neo_sign_up"));
        this.signUpButton.setAllCaps(false);
        this.signUpButton.setBackground(NeoUtils.createRectangleDrawable(
                NeoUtils.getColor(this.activity, "colorMediumSeaGreen"), Color.WHITE, 0, 10));
        // RegisterClickListener2 receives this dialog, and with it the inputs and flags kept in
        // its fields.
        this.signUpButton.setOnClickListener(new RegisterClickListener2(this));
        NeoUtils.setOnTouch(this.signUpButton);
        rootContent.addView(this.signUpButton, registerParams);


        // The back-key listener gets both the root view and the dialog.
        dialog.setOnKeyListener(new DialogBackKeyListener(rootContent, dialog));

        // Installs the form with nparams, so the dialog content is the scaled 300 by 340 box,
        // centered.
        dialog.setContentView(rootContent, nparams);
    }


    /**
     * Saves only when both userId and password are non-empty, stamping the entry with the current
     * time in milliseconds. Either way both are cleared, so a second call saves nothing until they
     * are set again.
     */
    public void saveUser() {
        // Logs the user id only, never the password.
        NeoLog.i("toSaveUser", "toSaveUser userId:", userId);
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
            AccountCache.getInstance().saveAccountInfo(activity, userId, password, System.currentTimeMillis());
        }
        this.userId = "";
        this.password = "";
    }
}
