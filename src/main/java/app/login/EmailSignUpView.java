/*
 * Builds the email sign-up form inside a given Dialog and sends the request that mails a
 * verification code. show lays out a fixed-size white card with an email field, a password field,
 * a code input, a get-code button, an agreement box, a linked protocol line, a password-visibility
 * toggle and a sign-up button. Each control is wired to a listener object that receives this view,
 * so it can read the shared fields and flags. requestEmailCode encrypts the email, code and token,
 * posts them, and reports the outcome on the UI thread; sendEmailCode runs it on a worker thread.
 * saveUser stores the userId and password set elsewhere, then clears them.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsazo.neo_ui.widget.NeoEditText;
import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class EmailSignUpView {

    public Activity activity;

    public static EmailSignUpView instance;
    public int codeWaitSeconds = 120;
    /**
     * The listener is created with the view itself so it can reach this object's fields; show
     * registers it on the activity decor view's global layout callbacks.
     */
    public final KeyboardHeightListener layoutListener = new KeyboardHeightListener(this);
    public AutoCompleteTextView emailInput;
    public NeoEditText passwordInput;

    public NeoEditText verifyCodeInput;

    public TextView agreeCheckBox;
    public Button signUpButton;
    public TextView getCodeButton;

    public TextView protocolText;

    public String userId;

    public String password;

    /**
     * Tracks whether the password is shown as plain text; show resets it to false so each new form
     * starts masked.
     */
    public boolean passwordVisible = false;

    public ArrayList emailHistory;

    /**
     * show resets this to false, so each form opens with the agreement unchecked whatever the
     * previous form held.
     */
    public boolean agreementChecked = false;


    public int visibleHeight = 0;

    public int decorHeight = 0;

    /**
     * Every widget is placed by a top margin, and some also by a start margin, inside a 300 by 340
     * card centered in the dialog, with all sizes passed through ScreenScaler.scaleByMinSide. The
     * rows sit at 67 (email), 113 (password), 159 (code), 229 (sign-up) and 280 (agreement), so
     * moving one row means checking the others.
     */
    public void show(Activity activity, final Dialog dialog) {
        this.activity = activity;

        RelativeLayout relativeLayout = new RelativeLayout(this.activity);
        relativeLayout.setBackground(NeoUtils.createRectangleDrawable(Color.WHITE, Color.WHITE, 0, 20));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = ScreenScaler.scaleByMinSide(340);
        params.width = ScreenScaler.scaleByMinSide(300);
        // -1 is RelativeLayout.TRUE, which turns the centering rule on.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        int configuration = this.activity.getResources().getConfiguration().orientation;

        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
        NeoLog.i("NeoSignUpView2 dpHeight:"+(dm.heightPixels / dm.density));

        // The back row is added before the other widgets, so later children are drawn on top of it
        // wherever they overlap.
        ViewUtil.buildBackRow(this.activity,relativeLayout,dialog);

        // Failures while registering these listeners are printed and ignored, so the form is still
        // built without them.
        try {
            this.activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            this.activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Add AutoCompleteTextView Account input
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.height = ScreenScaler.scaleByMinSide(37f);
        params2.width = ScreenScaler.scaleByMinSide(260f);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        params2.topMargin = ScreenScaler.scaleByMinSide(67f);

        this.emailInput = new AutoCompleteTextView(this.activity);
        NeoUtils.setZifu(emailInput );
        this.emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(12f));
        this.emailInput.setTextColor(Color.BLACK);
        this.emailInput .setHintTextColor(Color.parseColor("#888888"));
        this.emailInput.setBackground( NeoUtils.createRectangleDrawable(NeoUtils.getColor(this.activity,"neo_backgroud_color"),Color.WHITE,0,10f));
        // A new empty list replaces any history left from a previous show.
        emailHistory = new ArrayList();
        this.emailInput.addTextChangedListener(new SuggestTextWatcher(this));

        emailInput.setHint(NeoLanguageData.getInstance().getString("Neo_login_email"));
        this.emailInput.setPadding(5, 0, 0, 0);
        this.emailInput.setOnFocusChangeListener(new NoopFocusListener());
        // Keeps the keyboard from switching to the full-screen extract editor, so the field stays
        // visible in landscape, and shows a Next action.
        this.emailInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NEXT);
        this.emailInput.setDropDownHorizontalOffset(0);
        this.emailInput.setDropDownVerticalOffset(2);
        relativeLayout.addView(this.emailInput, params2);


        // Add EditText Password input
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.height = ScreenScaler.scaleByMinSide(37f);
        params3.width = ScreenScaler.scaleByMinSide(260f);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        params3.topMargin = ScreenScaler.scaleByMinSide(113f);
        this.passwordInput = new NeoEditText(this.activity);
        NeoUtils.setPassWord(passwordInput);
        this.passwordInput.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(12f));
        this.passwordInput.setTextColor(Color.BLACK);
        this.passwordInput.setHint(NeoLanguageData.getInstance().getString("Neo_login_password"));
        this.passwordInput.setPadding(5, 0, 0, 0);
        passwordInput.setBackground(NeoUtils.createRectangleDrawable(NeoUtils.getColor(this.activity, "neo_backgroud_color"), Color.WHITE, 0, 10f));
        this.passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        this.passwordInput.setSingleLine();
        relativeLayout.addView(this.passwordInput, params3);

        // Verification code button
        RelativeLayout.LayoutParams paramsVerificationButton = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsVerificationButton.height = ScreenScaler.scaleByMinSide(37f);
        paramsVerificationButton.width = ScreenScaler.scaleByMinSide(98f);
        // The button is placed by a start margin of 180 with a width of 98 on the same row (159)
        // as the code input, so it ends at 278, inside the 300-wide card.
        paramsVerificationButton.setMarginStart(ScreenScaler.scaleByMinSide(180f));
        paramsVerificationButton.topMargin = ScreenScaler.scaleByMinSide(159f);
        this.getCodeButton = new TextView(this.activity);
        NeoUtils.setOnTouch(getCodeButton);
        this.getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(11f));
        this.getCodeButton.setTextColor( Color.WHITE );
        this.getCodeButton.setText("  "+NeoLanguageData.getInstance().getString("Neo_getbindcode"));
        this.getCodeButton.setGravity(Gravity.CENTER);
        getCodeButton.setBackground(NeoUtils.createRectangleDrawable(NeoUtils.getColor(this.activity, "colorMediumSeaGreen"),Color.WHITE,0,10f));
        this.getCodeButton.setOnClickListener(new RefreshCodeClickListener(this));
        relativeLayout.addView(this.getCodeButton, paramsVerificationButton);


        // Verification code input
        RelativeLayout.LayoutParams verifyCodeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        verifyCodeParams.height = ScreenScaler.scaleByMinSide(37f);
        verifyCodeParams.width = ScreenScaler.scaleByMinSide(159f);
        // The return value of LayoutUtil.applyMargins becomes the top margin. The 159 equals the
        // get-code button's top margin, so both sit on one row.
        verifyCodeParams.topMargin = LayoutUtil.applyMargins(20f, verifyCodeParams, 159f);
        this.verifyCodeInput = new NeoEditText(this.activity);
        this.verifyCodeInput .setTextSize(TypedValue.COMPLEX_UNIT_PX,  ScreenScaler.scaleByMinSide(12f));
        this.verifyCodeInput.setSingleLine();
        this.verifyCodeInput.setMaxLines(1);

        this.verifyCodeInput .setTextColor( Color.BLACK);
        this.verifyCodeInput.setHint( ""+ NeoLanguageData.getInstance().getString("Neo_verify_code"));
        this.verifyCodeInput .setBackground( NeoUtils.createRectangleDrawable(NeoUtils.getColor(this.activity,"neo_backgroud_color"),Color.WHITE,0,10f));
        // A numeric input type brings up a number keyboard for the mailed code.
        this.verifyCodeInput .setInputType(InputType.TYPE_CLASS_NUMBER);
        relativeLayout.addView(this.verifyCodeInput , verifyCodeParams);


        this.agreementChecked = false;


        // Agreement checkbox
        RelativeLayout.LayoutParams paramsCheckBox = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsCheckBox.height = ScreenScaler.scaleByMinSide( 18f);
        paramsCheckBox.width = ScreenScaler.scaleByMinSide(18f);
        // This uses the same 280 as the protocol text's top margin, which puts the box on that
        // text's row; the text itself starts at margin 47.
        paramsCheckBox.topMargin = LayoutUtil.applyMargins(20f, paramsCheckBox, 280f);
        agreeCheckBox = new TextView(this.activity);
        // The box starts with the unchecked image, matching the agreementChecked reset above.
        agreeCheckBox.setBackground( new BitmapDrawable(this.activity.getResources(), ResUtil.getBitmap( this.activity,"fenlevo/img/neo_check_no") ));
        agreeCheckBox.setOnClickListener(new CheckBoxToggle(this));

        relativeLayout.addView(agreeCheckBox , paramsCheckBox);


        // Protocol text
        LinearLayout lin = new LinearLayout(this.activity);
        lin.setOrientation(LinearLayout.VERTICAL);
        lin.setPadding(0, 0, 0, 0);
        lin.setBackground( NeoUtils.createRectangleDrawable(Color.WHITE,Color.WHITE,0,10f));
        RelativeLayout.LayoutParams paramsProtocolText = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsProtocolText.setMarginStart(ScreenScaler.scaleByMinSide(47f));
        paramsProtocolText.setMarginEnd(ScreenScaler.scaleByMinSide(10f));
        paramsProtocolText.topMargin = ScreenScaler.scaleByMinSide(280f);


        RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        protocolText = new TextView(this.activity);
        protocolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(12f));
        protocolText.setTextColor(Color.BLACK);
        // The tip must hold two {$$} placeholders: the first is filled with the privacy policy
        // name and the second with the service terms name.
        String pp = NeoLanguageData.getInstance().getString("Neo_Login_Protocol_Tip");
        String privacyPolicy = NeoLanguageData.getInstance().getString("Neo_Pravicy_Protocol_Name");
        String ue = NeoLanguageData.getInstance().getString("Neo_Service_Protocol_Name");

        pp = pp.replaceFirst("\\{\\$\\$\\}", privacyPolicy);
        pp = pp.replaceFirst("\\{\\$\\$\\}", ue);
        // Example: the tip "Agree {$$} and {$$}" with the names "Privacy" and "Terms" becomes
        // "Agree Privacy and Terms", so the privacy spans cover 6 to 13 and the terms spans 18 to
        // 23. Because spans are placed with indexOf, each name must appear in the text (otherwise
        // -1 makes setSpan throw), and an earlier identical substring would take the span.
        SpannableString ss2 = new SpannableString(pp);
        // Each link gets a click span plus a blue color span over the same range.
        ss2.setSpan(new PrivacySpan(this), pp.indexOf(privacyPolicy), pp.indexOf(privacyPolicy) + privacyPolicy.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(
                new ForegroundColorSpan(Color.BLUE),
                pp.indexOf(privacyPolicy),
                pp.indexOf(privacyPolicy) + privacyPolicy.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ss2.setSpan(new TermsClickableSpan(this), pp.indexOf(ue), pp.indexOf(ue) + ue.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(
                new ForegroundColorSpan(Color.BLUE),
                pp.indexOf(ue),
                pp.indexOf(ue) + ue.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        protocolText.setText(ss2);
        // LinkMovementMethod is needed for the click spans to receive taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        lin.addView(protocolText, params15);


        relativeLayout.addView(lin, paramsProtocolText);

        // Show password toggle
        RelativeLayout.LayoutParams paramsShowPassword = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsShowPassword.height = ScreenScaler.scaleByMinSide( 15f);
        paramsShowPassword.width = ScreenScaler.scaleByMinSide(20f);
        paramsShowPassword.topMargin = LayoutUtil.applyMargins(250f,paramsShowPassword,122f);
        TextView showPassword = new TextView(this.activity);
        showPassword.setBackground( new BitmapDrawable(this.activity.getResources(),ResUtil.getBitmap(this.activity, "fenlevo/img/show_view_off")));
        NeoUtils.setOnTouch(showPassword);
        // Each show starts with the password masked and the closed-eye image, whatever state the
        // previous form was left in.
        passwordVisible = false;
        passwordInput.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
        showPassword.setBackground( new BitmapDrawable(this.activity.getResources(),ResUtil.getBitmap(this.activity, "fenlevo/img/show_view_off")));

        showPassword.setOnClickListener(new PasswordToggleListener(this, showPassword));
        relativeLayout.addView(showPassword, paramsShowPassword);


        // Add Button SignUp
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params5.height = ScreenScaler.scaleByMinSide(37f);
        params5.width = ScreenScaler.scaleByMinSide(260f);
        params5.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        params5.topMargin = ScreenScaler.scaleByMinSide(229f);
        this.signUpButton = new Button(this.activity);
        this.signUpButton.setPadding(0, 0, 0, 0);
        this.signUpButton.setTextColor( Color.WHITE );
        this.signUpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(13f));
        this.signUpButton.setText(""+ NeoLanguageData.getInstance().getString("Neo_sign_up"));
        this.signUpButton.setAllCaps(false);
        signUpButton.setBackground(NeoUtils.createRectangleDrawable(NeoUtils.getColor(this.activity, "colorMediumSeaGreen"), Color.WHITE, 0, 10f));
        this.signUpButton.setOnClickListener(new RegisterClickListener(this));
        NeoUtils.setOnTouch( this.signUpButton);
        relativeLayout.addView(this.signUpButton, params5);


        dialog.setOnKeyListener(new DialogKeyListener(relativeLayout, dialog));
        // Content is set last with the 300 by 340 params from above, so the dialog receives the
        // card only once it is fully built.
        dialog.setContentView(relativeLayout, params);

    }

    /**
     * Saves only when both userId and password are non-empty, using the current time as the
     * timestamp. Both fields are cleared afterwards in every case, so a second call without new
     * values saves nothing.
     */
    public void saveUser() {
        NeoLog.i("toSaveUser","toSaveUser userId:", this.userId);
        if (!TextUtils.isEmpty(this.userId) && !TextUtils.isEmpty(this.password)) {
            AccountCache.getInstance().saveAccountInfo(this.activity, userId, password, System.currentTimeMillis());
        }
        this.userId = "";
        this.password = "";
    }

    /**
     * The request runs on a worker thread through ThreadUtil, and results come back on the UI
     * thread. The callback is passed straight to requestEmailCode, so it must also be a
     * ResultCallback2.
     */
    public static void sendEmailCode(final Activity activity, final String email, final String verifyCode, final String token, final SendCodeCallback callback) {
        ThreadUtil.runInSubThread(() -> requestEmailCode(activity, email, verifyCode, token, callback));
    }

    /**
     * Blocks on the HTTP post, and the outcome reaches only the callback. Code 0 gives onResult(0,
     * "") and code 127 gives onResult(127, data.codeUrl); any other code, a missing msg field or
     * any exception ends without a callback.
     */
    public static void requestEmailCode(Context context, final String email, final String verifyCode, final String token, final ResultCallback2 callback) {
        try {
            // Starts from the common request parameters for this context, then adds the email and
            // the code.
            HashMap<String, String> paramList = RequestParamBuilder.buildRequestParams(context);
            paramList.put("username", email);
            paramList.put("password",verifyCode);
            // The token goes under cfToken when SdkInitializer reports cloudflareCaptcha, otherwise under
            // imageCode.
            if(SdkInitializer.getInstance().cloudflareCaptcha){
                paramList.put("cfToken", token);

            } else {
                paramList.put("imageCode", token);

            }
            // Line breaks are stripped from each intermediate string, so the secret, the IV, the
            // encrypted body and the key go out as single lines.
            String data = NeoUtils.getJson(paramList);
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String v = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            // The JSON body is passed through NeoUtils.getData with the secret and IV. The
            // resulting body travels both inside postParam and as the data argument of dataPost.
            data = NeoUtils.getData(data, secret, v).replaceAll("\r\n|\r|\n", "");
            // The key sent with the request is the IV followed by the secret, passed through
            // NeoUtils.getRSA with the configured public key.
            String key = v + secret;
            key = NeoUtils.getRSA(key, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            HashMap<String, String> postParam = RequestParamBuilder.buildDataParams(data);
            String response = new HttpResult().dataPost(NeoUrl.registerSendEmailCode(), postParam, data, key);
            JSONObject responseObj = new JSONObject(response);
            final int code = responseObj.getInt("code");
            final String msg = responseObj.getString("msg");
            // Callbacks are posted to the UI thread because this method runs on a worker thread
            // when called through sendEmailCode.
            if(code==0){
                ThreadUtil.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(code,"");
                    }
                });
            } else if(code==127){
                try {
                    // For code 127 the response's data object must hold codeUrl; if it does not,
                    // the inner catch drops the error and no callback fires.
                    JSONObject jsonData = responseObj.getJSONObject("data");
                    final String regexImageCodeUrl = jsonData.getString("codeUrl");
                    ThreadUtil.runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(code,regexImageCodeUrl);
                        }
                    });
                }catch (Exception e){

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
