/*
 * Builds the bind dialog's content in code: a panel with a back control, email and password fields
 * with an eye toggle, a numeric code field next to a countdown view, and a bind button. buildView
 * must run first, because it stores the activity and input fields that isValidEmail and the click
 * listeners (each given this builder) read later. Sizes and offsets are design units passed
 * through ScreenScaler.scaleByMinSide, and text is looked up by key in NeoLanguageData.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsazo.neo_ui.widget.NeoEditText;
import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.module.loginview.view.NeoCountDownCodeView;

public final class LoginDialogBuilder {

    /**
     * Set by buildView. isValidEmail toasts through it, so calling that method before buildView
     * passes a null activity.
     */
    public Activity activity;

    public NeoEditText emailInput;

    public NeoEditText passwordInput;

    public NeoEditText codeInput;

    public NeoCountDownCodeView countDownView;

    public Button bindButton;

    /**
     * Reset to false on each buildView to match the masking transformation set there; the toggle
     * listener receives this builder.
     */
    public boolean passwordVisible = false;

    public ImageCodeDialog imageCodeDialog;

    public static LoginDialogBuilder instance = null;



    /**
     * Creates every view and listener afresh and sets them as the dialog's content; calling it
     * again replaces the fields with new views.
     */
    public final void buildView(Activity act, Dialog dialog){

        this.activity = act;

        RelativeLayout rlRoot = new RelativeLayout(activity);

        rlRoot.setBackground(NeoUtils.createRectangleDrawable(-1, -1, 0, 20));

        // The panel is 300 by 340 scaled units, centred in the dialog.
        RelativeLayout.LayoutParams fgLp = new RelativeLayout.LayoutParams(-2, -2);

        fgLp.height = ScreenScaler.scaleByMinSide(340f);
        fgLp.width = ScreenScaler.scaleByMinSide(300f);

        fgLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        fgLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        fgLp.addRule(RelativeLayout.END_OF, RelativeLayout.TRUE);

        int orientation = activity.getResources().getConfiguration().orientation;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float density = dm.density;
        float h = dm.heightPixels;

        // Converts pixels to dp for the log line below, e.g. 1920 px at density 3.0 gives 640 dp.
        float dpHeight = h / density;

        NeoLog.i("dpHeight:" + dpHeight);

        RelativeLayout rlBack = new RelativeLayout(activity);

        rlRoot.setBackground(NeoUtils.createRectangleDrawable(-1, -1, 0, 20));


        // A 40 by 40 tap area at the panel's top-start corner holds the back listener, a larger
        // target than the 20 by 20 icon inside it.
        RelativeLayout.LayoutParams backRlLp = new RelativeLayout.LayoutParams(-2, -2);

        backRlLp.height = (int) ScreenScaler.scaleByMinSide(40);
        backRlLp.width = (int) ScreenScaler.scaleByMinSide(40);

        backRlLp.setMarginStart((int)DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP,0));
        backRlLp.topMargin = (int)DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP,0);

        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(-2, -2);

        backLp.height = (int) ScreenScaler.scaleByMinSide(20.f);
        backLp.width = (int)  ScreenScaler.scaleByMinSide(20.f);

        backLp.topMargin = (int) LayoutUtil.applyMargins(10.f, backLp, 14.f);

        TextView backTv = new TextView(activity);

        backTv.setBackground(new BitmapDrawable(activity.getResources(), ResUtil.getBitmap(activity,"fenlevo/img/back")));
        NeoUtils.setOnTouch(backTv, true);

        rlBack.setOnClickListener(new BackClickListener(this, rlRoot, dialog));

        rlBack.addView(backTv, backLp);

        RelativeLayout.LayoutParams backTvLp = new RelativeLayout.LayoutParams(-2, -2);

        backTvLp.topMargin = (int) LayoutUtil.applyMargins(40.f, backTvLp, 12.f);

        TextView backTvTips = new TextView(activity);

        backTvTips.setTextColor(Color.BLACK);
        backTvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(15.f));
        backTvTips.setText(NeoLanguageData.getInstance().getString("Neo_guide_back"));

        rlRoot.addView(rlBack, backRlLp);
        rlRoot.addView(backTvTips, backTvLp);

        // Form rows are 37 units high and start at 67, 113 and 159, so each row sits 46 units
        // below the last with a 9-unit gap; the bind button at 235 sits 39 units below the code
        // row.
        RelativeLayout.LayoutParams emailLp = new RelativeLayout.LayoutParams(- 2, -2);

        emailLp.height = (int) ScreenScaler.scaleByMinSide(37);
        emailLp.width = (int) ScreenScaler.scaleByMinSide(260);

        emailLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        emailLp.topMargin = (int) ScreenScaler.scaleByMinSide(67.f);

        emailInput = new NeoEditText(activity);

        // Converts 20 dp to pixels as 20 × density, e.g. 40 px at density 2.
        int fourDp = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics()
        );

        emailInput.setPadding(0, 0, fourDp, 0);

        emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(12.f));
        emailInput.setTextColor(Color.BLACK);

        // This call sets the padding that stays: 5 px on the left and none on the other sides.
        emailInput.setPadding(5, 0, 0, 0);

        emailInput.setHint(NeoLanguageData.getInstance().getString("Neo_login_email"));
        emailInput.setBackground(NeoUtils.createRectangleDrawable(
                NeoUtils.getColor(activity,"neo_backgroud_color"),
                -1, 0, 10
        ));
        emailInput.setOnFocusChangeListener(new NoOpFocusListener2());
        // IME_FLAG_NO_FULLSCREEN stops the keyboard taking over the screen in landscape, keeping
        // the dialog visible while typing; the other two fields set it too.
        emailInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        emailInput.setSingleLine();

        rlRoot.addView(emailInput, emailLp);

        RelativeLayout.LayoutParams pLp = new RelativeLayout.LayoutParams(- 2, -2);
        pLp.height = (int) ScreenScaler.scaleByMinSide(37);
        pLp.width = (int) ScreenScaler.scaleByMinSide(260);

        pLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        pLp.topMargin = (int) ScreenScaler.scaleByMinSide(113.f);

        passwordInput = new NeoEditText(activity);

        int fortyDp = (int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP,40);

        passwordInput.setPadding(0, 0, fortyDp, 0);

        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(12.f));
        passwordInput.setTextColor(Color.BLACK);

        // Final padding is 5 px on the left and 40 dp on the right, keeping typed text clear of
        // the field's right side.
        passwordInput.setPadding(5, 0, fortyDp, 0);

        passwordInput.setHint(NeoLanguageData.getInstance().getString("Neo_login_password"));
        passwordInput.setBackground(NeoUtils.createRectangleDrawable(
                NeoUtils.getColor(activity,"neo_backgroud_color"),
                -1, 0, 10
        ));

        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        passwordInput.setSingleLine();

        rlRoot.addView(passwordInput, pLp);

        RelativeLayout.LayoutParams eyeLp = new RelativeLayout.LayoutParams(- 2, -2);
        eyeLp.height = (int) ScreenScaler.scaleByMinSide(15);
        eyeLp.width = (int) ScreenScaler.scaleByMinSide(20);

        eyeLp.topMargin = (int) LayoutUtil.applyMargins(250.f, eyeLp, 122.f);
        TextView eyeTv = new TextView(activity);

        eyeTv.setBackground(new BitmapDrawable(
                activity.getResources(),
                ResUtil.getBitmap(activity, "fenlevo/img/show_view_off")));

        // Each build starts with the password hidden: the flag is false and the masking
        // transformation is set, matching the show_view_off icon.
        passwordVisible = false;
        passwordInput.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());

        // The password field's text direction is fixed to RTL or LTR from DensityHelper.isRtl for
        // its context.
        if(DensityHelper.isRtl(passwordInput.getContext())){
            passwordInput.setTextDirection(View.TEXT_DIRECTION_RTL);
        }else{
            passwordInput.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        eyeTv.setBackground(
                new BitmapDrawable(
                        activity.getResources(),
                        ResUtil.getBitmap(activity, "fenlevo/img/show_view_off")
                )
        );
        // PasswordToggleListener3 receives this builder and the eye view.
        eyeTv.setOnClickListener(new PasswordToggleListener3(this, eyeTv));

        rlRoot.addView(eyeTv, eyeLp);

        RelativeLayout.LayoutParams codeLp = new RelativeLayout.LayoutParams(- 2, -2);

        codeLp.height = (int) ScreenScaler.scaleByMinSide(37);
        // The code field is 195 units wide from a left margin of 20, ending at 215; the 60-unit
        // countdown view shares its 159 row offset.
        codeLp.width = (int) ScreenScaler.scaleByMinSide(195);

        codeLp.leftMargin = (int) ScreenScaler.scaleByMinSide(20.f);
        codeLp.topMargin = (int) ScreenScaler.scaleByMinSide(159.f);
        codeInput = new NeoEditText(activity);
        codeInput.setPadding(0, 0, (int) ScreenScaler.scaleByMinSide(40), 0);

        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(12.f));
        codeInput.setTextColor(Color.BLACK);

        codeInput.setPadding(5, 0, 0, 0);
        // The number input type brings up a numeric keyboard for the code.
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint(NeoLanguageData.getInstance().getString("Neo_UC_CHECK_CODE"));
        codeInput.setBackground(NeoUtils.createRectangleDrawable(
                NeoUtils.getColor(activity,"neo_backgroud_color"),
                -1, 0, 10
        ));

        codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        codeInput.setSingleLine();
        rlRoot.addView(codeInput, codeLp);

        RelativeLayout.LayoutParams getCodeLp = new RelativeLayout.LayoutParams(- 2, -2);

        getCodeLp.height = (int) ScreenScaler.scaleByMinSide(37);
        getCodeLp.width = (int) ScreenScaler.scaleByMinSide(60);
        getCodeLp.topMargin = (int) LayoutUtil.applyMargins(220.f, getCodeLp, 159.f);

        countDownView = new NeoCountDownCodeView(activity);

        // Taps on the countdown view go to ClaimClickListener, which holds this builder and so its
        // fields.
        countDownView.setOnClickListener(new ClaimClickListener(this));
        rlRoot.addView(countDownView, getCodeLp);

        RelativeLayout.LayoutParams bindLp = new RelativeLayout.LayoutParams(- 2, -2);

        bindLp.height = (int) ScreenScaler.scaleByMinSide(37);
        bindLp.width = (int) ScreenScaler.scaleByMinSide(260);
        bindLp.setMarginStart((int) ScreenScaler.scaleByMinSide(20.f));
        bindLp.topMargin = (int) ScreenScaler.scaleByMinSide(235.f);

        bindButton = new Button(activity);
        NeoUtils.setOnTouch(bindButton);

        bindButton.setPadding(0, 0, 0, 0);

        bindButton.setTextColor(Color.WHITE);
        bindButton.setAllCaps(false);
        bindButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByMinSide(14));

        bindButton.setText(""+NeoLanguageData.getInstance().getString("Neo_UC_BIND_TEXT"));
        bindButton.setBackground(NeoUtils.createRectangleDrawable(
                NeoUtils.getColor(activity, "colorMediumSeaGreen"),
                -1, 0, 10
        ));

        bindButton.setOnClickListener(new BindClickListener(this, dialog));

        rlRoot.addView(bindButton, bindLp);

        // Installs the panel as the dialog's content, sized by the fgLp params from the start of
        // the method.
        dialog.setContentView(rlRoot, fgLp);
    }

    /**
     * Checks the address in two steps and toasts a localized message at the first failure. Null or
     * empty gives Neo_UC_EMAIL_HINT; a value NeoUtils.isEmail rejects gives Neo_not_neEmail. Only
     * a value passing both returns true.
     */
    public final boolean isValidEmail(String email){
        if (TextUtils.isEmpty(email)){
            NeoLanguageData.getInstance().getString("Neo_UC_EMAIL_HINT");
            ToastHelper.toast(activity,""+NeoLanguageData.getInstance().getString("Neo_UC_EMAIL_HINT"));
            return false;
        }

        if (!NeoUtils.isEmail(email)) {
            ToastHelper.toast(activity,""+NeoLanguageData.getInstance().getString("Neo_not_neEmail"));
            return false;
        }
        return true;
    }

}
