/*
 * Builds, in code, the account panel placed inside a login Dialog: a white rounded 300 by 340 box
 * centered in the window. It holds the account ID row with a copy button, a close button, an email
 * bind button or the bound address, a Google button, a divider and a delete-account button.
 * buildLoginLayout creates the root RelativeLayout, hands it to the shared RendererProbe, fills it
 * through addAccountRow and then addBottomButtons, and sets it as the dialog's content. Children
 * are stacked purely by top margins, and every size passes through ScreenScaler.scaleByMinSide.
 * Each click listener is constructed with this builder.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

public final class LoginDialogBuilder2 {

    public static LoginDialogBuilder2 instance;
    public Dialog dialog;
    /**
     * Context for every view, bitmap and color lookup below; it must be set before
     * buildLoginLayout, addAccountRow or addBottomButtons run.
     */
    public Activity activity;
    /**
     * Fills the dialog passed in, not the dialog field. Any exception from these steps is caught
     * and logged, and setContentView is then skipped, so the dialog keeps whatever content it had.
     */
    public final void buildLoginLayout(Dialog dialog) {
        try {
            RelativeLayout main = new RelativeLayout(activity);
            main.setBackground(NeoUtils.createRectangleDrawable(Color.WHITE, Color.WHITE, 0, 20));
            // The -2 wrap-content sizes are replaced by explicit scaled sizes just below; -1 as
            // the rule value turns on each centering rule.
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(-2, -2);
            mParams.width = ScreenScaler.scaleByMinSide(300);
            mParams.height = ScreenScaler.scaleByMinSide(340);
            mParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            mParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

            int orientation = activity.getResources().getConfiguration().orientation;

            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // Logs the screen height in dp; for example, 1920 pixels at density 3.0 gives 640.0.
            NeoLog.i("dpHeight:" + (displayMetrics.heightPixels / displayMetrics.density));
            // The probe is created lazily on first use and then shared across later builds.
            if (RendererProbe.instance == null) {
                RendererProbe.instance = new RendererProbe();
            }
            RendererProbe.instance.addRendererView(activity, main);

            // The account row goes in first because RelativeLayout draws later children on top:
            // the grey box must sit under the label, value and copy button that overlap it.
            addAccountRow(main);

            addBottomButtons(main);

            // Passing mParams gives the root its scaled 300 by 340 size and centers it in the
            // dialog window.
            dialog.setContentView(main, mParams);
        } catch (Exception e) {
            NeoLog.e("NeoLoginDialog:", e);
        }
    }

    /**
     * Adds the account area: a grey box spanning 50 to 116 design units from the panel top, with
     * the label at 60 and the account value at 88 inside it, and a copy button at 56 near the
     * right edge. The box is a TextView only for its background; it holds no text.
     */
    public final void addAccountRow(RelativeLayout layout) {
        // --- Account ID background box ---
        RelativeLayout.LayoutParams sepParams = new RelativeLayout.LayoutParams(-2, -2);
        sepParams.height = ScreenScaler.scaleByMinSide(66.0f);
        sepParams.width = ScreenScaler.scaleByMinSide(260);
        sepParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        sepParams.topMargin = ScreenScaler.scaleByMinSide(50.0f);
        TextView separator = new TextView(activity);
        separator.setPadding(0, 0, (int) DimensionUtil.applyDimension(activity, 1, 20.0f), 0);
        separator.setTextSize(0, ScreenScaler.scaleByMinSide(12.0f));
        separator.setTextColor(Color.BLACK);
        // This later call replaces the padding set above, so the box ends up with 5 pixels on the
        // left only; the label and value below follow the same pattern.
        separator.setPadding(5, 0, 0, 0);
        separator.setBackground(NeoUtils.createRectangleDrawable(Color.parseColor("#eeeeee"), Color.parseColor("#cccccc"), 1, 10));
        separator.setSingleLine();
        layout.addView(separator, sepParams);

        // --- Label "Account ID:" ---
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2, -2);
        labelParams.height = ScreenScaler.scaleByMinSide(42.0f);
        labelParams.width = ScreenScaler.scaleByMinSide(170);
        labelParams.leftMargin = ScreenScaler.scaleByMinSide(26.0f);
        labelParams.topMargin = ScreenScaler.scaleByMinSide(60.0f);
        TextView label = new TextView(activity);
        label.setPadding(0, 0, ScreenScaler.scaleByMinSide(20.0f), 0);
        // Text sizes use unit 0, raw pixels, so the scaled value is the final size.
        label.setTextSize(0, ScreenScaler.scaleByMinSide(14.0f));
        label.setTextColor(Color.parseColor("#888888"));
        label.setPadding(5, 0, 0, 0);
        label.setImeOptions(33554432);
        // One line with end ellipsis, so a long label or account ID is cut with an ellipsis
        // instead of wrapping out of the 42-unit row.
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setLines(1);
        label.setText("Account ID:");
        layout.addView(label, labelParams);

        // --- Account ID value ---
        RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(-2, -2);
        valueParams.height = ScreenScaler.scaleByMinSide(42.0f);
        valueParams.width = ScreenScaler.scaleByMinSide(240);
        valueParams.leftMargin = ScreenScaler.scaleByMinSide(26.0f);
        valueParams.topMargin = ScreenScaler.scaleByMinSide(88.0f);
        TextView accountValue = new TextView(activity);
        accountValue.setPadding(0, 0, ScreenScaler.scaleByMinSide(20.0f), 0);
        accountValue.setTextSize(0, ScreenScaler.scaleByMinSide(14.0f));
        accountValue.setTextColor(Color.parseColor("#666666"));
        accountValue.setPadding(5, 0, 0, 0);
        accountValue.setImeOptions(33554432);
        accountValue.setEllipsize(TextUtils.TruncateAt.END);
        accountValue.setLines(1);
        // When no user info is returned, the value stays empty; the row is still added.
        UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(activity);
        if (userInfo != null) {
            String account = userInfo.getAccount();
            accountValue.append(account);
        }
        layout.addView(accountValue, valueParams);

        // --- Copy button ---
        RelativeLayout.LayoutParams copyParams = new RelativeLayout.LayoutParams(-2, -2);
        // A 30-unit clickable container around a 28-unit icon, centered by gravity, so the tap
        // area is slightly larger than the image.
        copyParams.height = ScreenScaler.scaleByMinSide(30.0f);
        copyParams.width = ScreenScaler.scaleByMinSide(30.0f);
        copyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        copyParams.topMargin = ScreenScaler.scaleByMinSide(56.0f);
        copyParams.rightMargin = ScreenScaler.scaleByMinSide(35.0f);
        LinearLayout copyBtn = new LinearLayout(activity);
        copyBtn.setClickable(true);
        copyBtn.setOrientation(LinearLayout.HORIZONTAL);
        copyBtn.setGravity(Gravity.CENTER);
        ImageView copyImg = new ImageView(activity);
        LinearLayout.LayoutParams copyImgLp = new LinearLayout.LayoutParams(-2, -2);
        copyImgLp.height = ScreenScaler.scaleByMinSide(28.0f);
        copyImgLp.width = ScreenScaler.scaleByMinSide(28.0f);
        copyImg.setImageBitmap(ResUtil.getBitmap(activity, "fenlevo/img/neo_copy"));
        copyImg.setLayoutParams(copyImgLp);
        copyBtn.addView(copyImg);
        copyBtn.setOnClickListener(new CopyAccountClickListener(this));
        NeoUtils.setOnTouch(copyBtn);
        layout.addView(copyBtn, copyParams);
    }

    /**
     * Adds the remaining controls at fixed top margins: close at the top-right corner, email at
     * 140, Google at 200, a divider at 278 and delete at 288. With height 42, the delete button
     * ends at 330, leaving 10 units to the panel's 340 bottom.
     */
    public final void addBottomButtons(RelativeLayout parentLayout) {
        // 关闭按钮
        RelativeLayout.LayoutParams closeToolsLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        closeToolsLayoutParams.height = ScreenScaler.scaleByMinSide(28f);
        closeToolsLayoutParams.width = ScreenScaler.scaleByMinSide(28f);
        closeToolsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        closeToolsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        closeToolsLayoutParams.topMargin = ScreenScaler.scaleByMinSide(10.0f);
        closeToolsLayoutParams.rightMargin = ScreenScaler.scaleByMinSide(10.0f);
        Button closeButton = new Button(activity);
        // The close icon is drawn as the button's background bitmap, with padding and text
        // cleared.
        closeButton.setBackground(new BitmapDrawable(activity.getResources(), ResUtil.getBitmap(activity, "fenlevo/img/icon_common_close_blue")));
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setAllCaps(false);
        // Tapping the close icon is handled by GuestClickListener with this builder.
        closeButton.setOnClickListener(new GuestClickListener(this));
        NeoUtils.setOnTouch(closeButton);
        parentLayout.addView(closeButton, closeToolsLayoutParams);

        // --- Email: bind button, or the bound address ---
        if (TextUtils.isEmpty(NeoManager.getInstance().getBindEmail())) {
            RelativeLayout.LayoutParams emailParams = new RelativeLayout.LayoutParams(-2, -2);
            emailParams.height = ScreenScaler.scaleByMinSide(42);
            emailParams.width = ScreenScaler.scaleByMinSide(260);
            emailParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            emailParams.topMargin = ScreenScaler.scaleByMinSide(140.0f);
            Button emailBtn = new Button(activity);
            emailBtn.setPadding(0, 0, 0, 0);
            // Appending "" turns a null lookup into the text "null" instead of passing null.
            emailBtn.setText(NeoLanguageData.getInstance().getString("Neo_UC_Bound_EMAIL") + "");
            emailBtn.setTextColor(Color.WHITE);
            emailBtn.setAllCaps(false);
            emailBtn.setTextSize(0, ScreenScaler.scaleByMinSide(14.0f));
            emailBtn.setBackground(NeoUtils.createRectangleDrawable(NeoUtils.getColor(activity, "colorMediumSeaGreen"), Color.WHITE, 0, 10));
            // BindEmailClick also receives parentLayout, the panel root these views live in.
            emailBtn.setOnClickListener(new BindEmailClick(this, parentLayout));
            NeoUtils.setOnTouch(emailBtn);
            parentLayout.addView(emailBtn, emailParams);
        } else {
            RelativeLayout.LayoutParams emailParams = new RelativeLayout.LayoutParams(-2, -2);
            emailParams.height = ScreenScaler.scaleByMinSide(42);
            emailParams.width = ScreenScaler.scaleByMinSide(260);
            emailParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            emailParams.topMargin = ScreenScaler.scaleByMinSide(140.0f);
            TextView emailView = new TextView(activity);
            emailView.setPadding(0, 0, 0, 0);
            emailView.setText(NeoManager.getInstance().getBindEmail());
            emailView.setTextColor(Color.WHITE);
            emailView.setAllCaps(false);
            emailView.setGravity(Gravity.CENTER);
            emailView.setTextSize(0, ScreenScaler.scaleByMinSide(14.0f));
            // This black color overrides the white set above, so the address shows dark on the
            // grey box.
            emailView.setTextColor(Color.BLACK);
            emailView.setBackground(NeoUtils.createRectangleDrawable(Color.parseColor("#eeeeee"), Color.parseColor("#cccccc"), 1, 10));
            parentLayout.addView(emailView, emailParams);
        }

        // --- Google button ---
        RelativeLayout.LayoutParams googleParams = new RelativeLayout.LayoutParams(-2, -2);
        googleParams.height = ScreenScaler.scaleByMinSide(42.0f);
        googleParams.width = ScreenScaler.scaleByMinSide(260.0f);
        googleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        googleParams.topMargin = ScreenScaler.scaleByMinSide(200.0f);
        // A clickable LinearLayout acts as the button so it can hold an icon and a label side by
        // side, centered.
        LinearLayout googleBtn = new LinearLayout(activity);
        googleBtn.setClickable(true);
        googleBtn.setBackground(NeoUtils.createRectangleDrawable(NeoUtils.getColor(activity, "colorMediumSeaGreen"), Color.WHITE, 0, 10));
        googleBtn.setOnClickListener(new BindGoogleClickListener(this));
        googleBtn.setOrientation(LinearLayout.HORIZONTAL);
        googleBtn.setGravity(Gravity.CENTER);
        ImageView googleIcon = new ImageView(activity);
        LinearLayout.LayoutParams googleIconLp = new LinearLayout.LayoutParams(-2, -2);
        googleIconLp.height = ScreenScaler.scaleByMinSide(30.0f);
        googleIconLp.width = ScreenScaler.scaleByMinSide(30.0f);
        googleIcon.setImageBitmap(ResUtil.getBitmap(activity, "fenlevo/img/thrid-icon_2"));
        googleIcon.setLayoutParams(googleIconLp);
        googleBtn.addView(googleIcon);
        TextView googleLabel = new TextView(activity);
        googleLabel.setText("Google");
        googleLabel.setTextColor(Color.WHITE);
        googleLabel.setTextSize(0, ScreenScaler.scaleByMinSide(14.0f));
        googleLabel.setLines(1);
        googleLabel.setAllCaps(false);
        LinearLayout.LayoutParams googleLabelLp = new LinearLayout.LayoutParams(-2, -2);
        // A 6-unit gap separates the label from the 30-unit icon.
        googleLabelLp.leftMargin = ScreenScaler.scaleByMinSide(6.0f);
        googleLabel.setLayoutParams(googleLabelLp);
        googleBtn.addView(googleLabel);
        NeoUtils.setOnTouch(googleBtn);
        parentLayout.addView(googleBtn, googleParams);

        // --- Divider ---
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-2, -2);
        dividerParams.height = ScreenScaler.scaleByMinSide(1.0f);
        // At 300 units, the divider spans the full panel width.
        dividerParams.width = ScreenScaler.scaleByMinSide(300);
        dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        dividerParams.topMargin = ScreenScaler.scaleByMinSide(278);
        View divider = new View(activity);
        divider.setBackgroundColor(NeoUtils.getColor(activity, "neo_dark_color"));
        parentLayout.addView(divider, dividerParams);

        // --- Delete account button ---
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(-2, -2);
        deleteParams.height = ScreenScaler.scaleByMinSide(42.0f);
        // 260 / 2.0f gives 130 units, half the width of the email and Google buttons.
        deleteParams.width = ScreenScaler.scaleByMinSide(260 / 2.0f);
        deleteParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        deleteParams.topMargin = ScreenScaler.scaleByMinSide(288.0f);
        Button deleteBtn = new Button(activity);
        deleteBtn.setPadding(0, 0, 0, 0);
        deleteBtn.setText(NeoLanguageData.getInstance().getString("Neo_DeleteTitle") + "");
        deleteBtn.setTextColor(Color.WHITE);
        deleteBtn.setAllCaps(false);
        deleteBtn.setTextSize(0, ScreenScaler.scaleByMinSide(13.0f));
        deleteBtn.setBackground(NeoUtils.createRectangleDrawable(NeoUtils.getColor(activity, "color_red"), Color.WHITE, 0, 10));
        // Deletion is handled by DeleteAccountClickListener with this builder.
        deleteBtn.setOnClickListener(new DeleteAccountClickListener(this));
        NeoUtils.setOnTouch(deleteBtn);
        parentLayout.addView(deleteBtn, deleteParams);
    }
}
