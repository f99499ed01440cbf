/*
 * Dialog that asks for a sign-in verification code by one of three routes, chosen by the mode
 * field: "mfa" (the start state), "email" or "phone". initView looks up the inflated views by
 * resource name, and loadIcons builds 30dp tab icons, grey when the matching email or phone is
 * empty. setupMode then rewires the title, the two side tabs, the resend button and the
 * code-complete listener for the current mode. sendCode refuses to send while that channel's timer
 * is set, and otherwise passes a captcha step first. The constructor must store the contact
 * strings before loadIcons and set mode before setupMode.
 */
package app.login;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixsazo.neo_ui.widget.NeoCheckBox;
import com.ixsazo.neo_ui.widget.NeoTextView;
import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.LoginSubmitter;

public final class EmailTab extends CodeInputDialog {
    /**
     * Tab icons get 30dp square bounds in loadIcons; setCompoundDrawables draws nothing for a
     * drawable whose bounds are still empty.
     */
    public Drawable emailIcon;
    public Drawable phoneIcon;
    public Drawable customerIcon;
    public Drawable mfaIcon;
    public NeoTextView startText;
    public NeoTextView centerText;
    public NeoTextView endText;
    public NeoTextView contentText;
    public NeoTextView titleText;
    public NeoTextView resendButton;
    /**
     * Chooses the setupMode branch: "phone", "email" or "mfa". Any other value leaves the views
     * unchanged apart from clearing the code.
     */
    public String mode;
    public NeoCheckBox thirtyDayCheckBox;
    public final String email;
    public final String phone;
    public final String userName;
    public final String accountId;
    public final String mfaContent;
    /**
     * Per-channel resend timers. While one is non-null, sendCode sends nothing for that channel
     * and setupMode paints the resend button grey (#A9A9A9) instead of blue (#1D9BF0).
     */
    public BindCodeTimer emailTask;
    public BindCodeTimer phoneTask;
    /**
     * Resend button corner radius in px (30dp, set in initView); it is 0 until initView has run,
     * and setupMode reuses it.
     */
    public int cornerRadius;

    public EmailTab(Activity context, String username, String uid, String email, String phone, String mfaContent,
                    LoginSubmitter handler) {
        super(context, handler);
        // The contact strings are stored before loadIcons, which reads phone and email to pick the
        // grey or the normal icons.
        this.email = email;
        this.phone = phone;
        this.userName = username;
        this.accountId = uid;
        this.mfaContent = mfaContent;
        // Opens in MFA mode; a switch on a null String would throw, so mode is set before
        // setupMode reads it.
        mode = "mfa";
        loadIcons();
        setupMode();
        this.callback = handler;
        // With support available, the end tab becomes a support link with the customer icon;
        // otherwise it is removed from the layout.
        if (NeoManager.getInstance().hasSupport()) {
            endText.setCompoundDrawables(null, customerIcon, null, null);
            endText.setText(NeoLanguageData.getInstance().getString("Neo_DeleteAccount_Cannot_link"));
            endText.setOnClickListener(new SupportClickListener(this));
        } else {
            endText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // The layout and every view id are resolved by resource name at run time through ResUtil,
        // not through generated R constants.
        int common = ResUtil.getInstance(context).getLayoutId("neo_ui_view_check_mfa");
        View dialogView = inflater.inflate(common, null);
        setContentView(dialogView);
        int ivCloseId = ResUtil.getInstance(context).getViewId("iv_close");
        View ivClose = findViewById(ivCloseId);
        ivClose.setOnClickListener(new DismissClickListener(this));
        int codeId = ResUtil.getInstance(context).getViewId("neoCodeInput");
        codeInput = findViewById(codeId);
        setOnKeyListener(new BackspaceKeyListener(this));
        // With setCancelable(false), the back key does not dismiss the dialog.
        setCancelable(false);
        int neoTvStartId = ResUtil.getInstance(context).getViewId("neo_tv_start");
        startText = findViewById(neoTvStartId);
        int neoTvCenterId = ResUtil.getInstance(context).getViewId("neo_tv_center");
        centerText = findViewById(neoTvCenterId);
        int neoTvEndId = ResUtil.getInstance(context).getViewId("neo_tv_end");
        endText = findViewById(neoTvEndId);
        int tvContentId = ResUtil.getInstance(context).getViewId("tv_content");
        contentText = findViewById(tvContentId);
        contentText.setTextColor(ResUtil.getColor(this.context, "main_color"));
        startText.setGravity(Gravity.CENTER_HORIZONTAL);
        centerText.setGravity(Gravity.CENTER_HORIZONTAL);
        endText.setGravity(Gravity.CENTER_HORIZONTAL);
        int btnReSendId = ResUtil.getInstance(context).getViewId("btn_re_send");
        resendButton = findViewById(btnReSendId);
        int cb30DayId = ResUtil.getInstance(context).getViewId("cb_30day");
        thirtyDayCheckBox = findViewById(cb30DayId);
        String dontRemember = NeoLanguageData.getInstance().getString("NEO_MFA_10DAY_TIPS");
        thirtyDayCheckBox.setText(dontRemember);
        thirtyDayCheckBox.setTextColor(Color.BLACK);
        thirtyDayCheckBox.setChecked(true);
        int tvTitleId = ResUtil.getInstance(context).getViewId("tv_title");
        titleText = findViewById(tvTitleId);
        // 30dp converted to px; setupMode reuses this radius for the blue and grey resend
        // backgrounds.
        cornerRadius = DensityHelper.dpToPx(this.context, 30);
        resendButton.setBackground(ResUtil.createRectangleDrawable(Color.parseColor("#1D9BF0"), Color.WHITE, 0, cornerRadius));
        this.codeInput.clearCode();
    }

    /**
     * Clears any typed code, then rebuilds the screen for mode. In each branch the side tabs lead
     * to the other two modes. The email and phone tabs get a click listener only when that contact
     * is non-empty, and a null listener makes a tab with a grey icon ignore taps. The MFA tab is
     * wired in every case.
     */
    public final void setupMode() {
        this.codeInput.clearCode();
        switch (mode) {
            case "phone":
                titleText.setText(NeoLanguageData.getInstance().getString("Neo_MFA_PHONE_TYPE"));
                codeInput.setInput(2);
                // With no phone timer, the button shows the request label in blue. With a timer
                // set, the label is left as it is and only the background turns grey.
                if (phoneTask == null) {
                    resendButton.setText(NeoLanguageData.getInstance().getString("Neo_getbindcode"));
                    resendButton.setBackground(ResUtil.createRectangleDrawable(Color.parseColor("#1D9BF0"), Color.WHITE, 0, cornerRadius));
                } else {
                    resendButton.setBackground(ResUtil.createRectangleDrawable(Color.parseColor("#A9A9A9"), Color.WHITE, 0, cornerRadius));
                }
                contentText.setText(phone);
                startText.setCompoundDrawables(null, emailIcon, null, null);
                startText.setText(NeoLanguageData.getInstance().getString("Neo_MFA_EMAIL_TYPE"));
                centerText.setCompoundDrawables(null, mfaIcon, null, null);
                centerText.setText("MFA");
                if (!TextUtils.isEmpty(email)) {
                    startText.setOnClickListener(new EmailTabClickListener(this));
                } else {
                    startText.setOnClickListener(null);
                }
                centerText.setOnClickListener(new MfaClickListener(this));
                resendButton.setOnClickListener(new PhoneLoginClickListener(this));
                resendButton.setVisibility(View.VISIBLE);
                codeInput.setOnVerificationCodeCompleteListener(new MfaCodeCallback(this));
                break;
            case "email":
                titleText.setText(NeoLanguageData.getInstance().getString("Neo_MFA_EMAIL_TYPE"));
                codeInput.setInput(2);
                // Same blue and grey rule as the phone branch, keyed on emailTask.
                if (emailTask == null) {
                    resendButton.setText(NeoLanguageData.getInstance().getString("Neo_getbindcode"));
                    resendButton.setBackground(ResUtil.createRectangleDrawable(Color.parseColor("#1D9BF0"), Color.WHITE, 0, cornerRadius));
                } else {
                    resendButton.setBackground(ResUtil.createRectangleDrawable(Color.parseColor("#A9A9A9"), Color.WHITE, 0, cornerRadius));
                }
                resendButton.setOnClickListener(new EmailClickListener(this));
                codeInput.setOnVerificationCodeCompleteListener(new LoginMfaListener(this));
                resendButton.setVisibility(View.VISIBLE);
                contentText.setText(email);
                startText.setCompoundDrawables(null, phoneIcon, null, null);
                startText.setText(NeoLanguageData.getInstance().getString("Neo_MFA_PHONE_TYPE"));
                centerText.setCompoundDrawables(null, mfaIcon, null, null);
                centerText.setText("MFA");
                if (!TextUtils.isEmpty(phone)) {
                    startText.setOnClickListener(new PhoneTabClickListener(this));
                } else {
                    startText.setOnClickListener(null);
                }
                centerText.setOnClickListener(new ModeClickListener(this));
                break;
            case "mfa":
                // MFA mode has nothing to resend, so the button is hidden. A null or empty
                // mfaContent shows as an empty line.
                titleText.setText("MFA");
                codeInput.setInput(2);
                codeInput.setOnVerificationCodeCompleteListener(new MfaCodeCallback2(this));
                resendButton.setVisibility(View.GONE);
                contentText.setText(TextUtils.isEmpty(this.mfaContent) ? "" : this.mfaContent);
                startText.setCompoundDrawables(null, emailIcon, null, null);
                startText.setText(NeoLanguageData.getInstance().getString("Neo_MFA_EMAIL_TYPE"));
                centerText.setCompoundDrawables(null, phoneIcon, null, null);
                centerText.setText(NeoLanguageData.getInstance().getString("Neo_MFA_PHONE_TYPE"));
                if (!TextUtils.isEmpty(email)) {
                    startText.setOnClickListener(new EmailLoginClickListener(this));
                } else {
                    startText.setOnClickListener(null);
                }
                if (!TextUtils.isEmpty(phone)) {
                    centerText.setOnClickListener(new PhoneLoginClickListener2(this));
                } else {
                    centerText.setOnClickListener(null);
                }
                break;
        }
    }

    public final void loadIcons() {
        // One 30dp square size, in px, for every tab icon, so all four line up above their labels.
        int iconSize = DensityHelper.dpToPx(context, 30);
        customerIcon = ResUtil.getBitmapDrawable(this.context, "fenlevo/img/mfa/mfa_customer");
        customerIcon.setBounds(0, 0, iconSize, iconSize);
        // The grey variants mark a channel with no contact; setupMode leaves those tabs without a
        // listener.
        if (TextUtils.isEmpty(this.phone)) {
            phoneIcon = ResUtil.getBitmapDrawable(this.context, "fenlevo/img/mfa/mfa_phone_grey");
        } else {
            phoneIcon = ResUtil.getBitmapDrawable(this.context, "fenlevo/img/mfa/mfa_phone");
        }
        phoneIcon.setBounds(0, 0, iconSize, iconSize);
        if (TextUtils.isEmpty(this.email)) {
            emailIcon = ResUtil.getBitmapDrawable(this.context, "fenlevo/img/mfa/mfa_email_grey");
        } else {
            emailIcon = ResUtil.getBitmapDrawable(this.context, "fenlevo/img/mfa/mfa_email");
        }
        emailIcon.setBounds(0, 0, iconSize, iconSize);
        mfaIcon = ResUtil.getBitmapDrawable(this.context, "fenlevo/img/mfa/mfa_mfa");
        mfaIcon.setBounds(0, 0, iconSize, iconSize);
        // If initView has already run, this replaces its DismissClickListener on the close view,
        // because a view holds one click listener.
        int ivCloseId = ResUtil.getInstance(context).getViewId("iv_close");
        View iv = findViewById(ivCloseId);
        iv.setOnClickListener(new LoginButtonListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Fixed dialog width: 435dp on tablets, 335dp otherwise. Height -2 is WRAP_CONTENT, so the
        // height follows the content.
        if (DensityHelper.isTablet(getContext())) {
            layoutParams.width = DensityHelper.dpToPx(getContext(), 435.0F);
        } else {
            layoutParams.width = DensityHelper.dpToPx(getContext(), 335.0F);
        }
        layoutParams.height = -2;
        // The changed attributes are written back so the window applies the new size.
        window.setAttributes(layoutParams);
    }

    /**
     * way "email" maps to channel code "2" and emailTask; any other value maps to "1" and
     * phoneTask. For example, sendCode("phone") checks phoneTask and, if it is null, hands "1" and
     * "phone" to the captcha callback.
     */
    public final void sendCode(String way) {
        // This local mode shadows the field: it carries the channel code, and the screen mode
        // field is left untouched.
        String mode;
        BindCodeTimer now;
        if (way.equals("email")) {
            mode = "2";
            now = emailTask;
        } else {
            mode = "1";
            now = phoneTask;
        }
        // While the channel's timer is set, the call ends here, so repeated taps send nothing.
        if (now != null) return;
        // Verify via a Cloudflare token when enabled, otherwise via an image code dialog
        if (SdkInitializer.getInstance().cloudflareCaptcha) {
            LoginManager.getCloudflareToken((Activity) context, new CfTokenVerifyCallback(this, mode, way));
        } else {
            ImageCodeDialog codeDialog = new ImageCodeDialog(context);
            codeDialog.setClick(new SyncCallback(this, mode, way, codeDialog));
            codeDialog.show();
        }
    }
}
