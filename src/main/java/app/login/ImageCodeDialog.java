/*
 * A non-cancelable dialog that shows an image captcha with a numeric field for its code. onCreate
 * inflates the layout, styles the field and buttons with localized text, and wires listeners: OK
 * goes to CodeSubmitClickListener, tapping the image goes to ActionClickListener, cancel
 * dismisses, and a show listener is attached. loadImage decodes a Base64 image into the view and
 * clears the field, so it relies on onCreate having set up the views. setClick stores the callback
 * in clickListener.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.ResUtil;

public final class ImageCodeDialog extends Dialog {
    public final Context context;
    public EditText codeInput;
    public ImageView codeImage;
    public TextView okButton;
    public TextView cancelButton;
    public StringCallback clickListener;
    public View rootView;

    public ImageCodeDialog(Context paramContext) {
        super(paramContext, ResUtil.getInstance(paramContext).getStyleId("WebDialogTheme"));
        this.context = paramContext;
    }

    public final void loadImage(String paramString) {
        // Null or empty input is ignored and leaves the current image and text unchanged.
        if (!TextUtils.isEmpty(paramString))
            try {
                Bitmap localBitmap = CaptchaRefresher.decodeBase64Bitmap(paramString);
                // If decoding yields null, the previous image stays, but the field is still
                // cleared.
                if (localBitmap != null)
                    this.codeImage.setImageBitmap(localBitmap);
                this.codeInput.setText("");
            } catch (Exception localException) {
                localException.printStackTrace();
            }
    }

    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Back press and outside touches cannot close the dialog, so closing is left to the
        // buttons.
        setCancelable(false);
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localLayoutParams.systemUiVisibility = 2050;
        localWindow.setAttributes(localLayoutParams);
        this.rootView = LayoutInflater.from(this.context).inflate(ResUtil.getInstance(getContext()).getLayoutId("neo_img_code_dialog"), null);
        setContentView(this.rootView);
        ((ImageView) ViewFinder.findViewByName(this.context, "iv_top", this.rootView)).setImageBitmap(ResUtil.getBitmap(getContext(), "fenlevo/img/icon_popview_bg"));

        this.codeInput = ((EditText) ViewFinder.findViewByName(this.context, "img_code_verify", this.rootView));
        this.codeInput.setPadding(0, 0, 0, 0);
        // Input type 2 is the number class, so the soft keyboard offers digits.
        this.codeInput.setInputType(2);
        // Unit 0 sets the size in raw pixels, taken from ScreenScaler.scaleByMinSide.
        this.codeInput.setTextSize(0, ScreenScaler.scaleByMinSide(12.0F));
        // -16777216 is opaque black (0xFF000000).
        this.codeInput.setTextColor(-16777216);
        this.codeInput.setHint("" + NeoLanguageData.getInstance().getString("Neo_verify_code"));
        // 10 dp converted to pixels is reused as the last argument of all three rectangle
        // backgrounds below.
        int i = DensityHelper.dpToPx(this.context, 10.0F);
        this.codeInput.setBackground(NeoUtils.createRectangleDrawable(NeoUtils.getColor(this.context, "neo_backgroud_color"), -1, 0, i));
        this.codeImage = ((ImageView) ViewFinder.findViewByName(this.context, "img_code_img", this.rootView));
        // These two views are found by resource id, unlike the name-based lookups above.
        this.cancelButton = findViewById(ResUtil.getInstance(this.context).getViewId("prl_cancel"));
        this.okButton = findViewById(ResUtil.getInstance(this.context).getViewId("prl_ok"));
        this.okButton.setText(NeoLanguageData.getInstance().getString("Neo_sure"));
        this.okButton.setTextColor(-1);
        this.cancelButton.setText(NeoLanguageData.getInstance().getString("Neo_cancel"));
        this.cancelButton.setBackground(ResUtil.createRectangleDrawable(-1, Color.parseColor("#696969"), 1, i));
        this.okButton.setBackground(ResUtil.createRectangleDrawable(ResUtil.getColor(this.context, "main_color"), Color.parseColor("#696969"), 1, i));
        this.okButton.setOnClickListener(new CodeSubmitClickListener(this));
        this.codeImage.setOnClickListener(new ActionClickListener(this));
        setOnShowListener(new DialogShowListener(this));
        this.cancelButton.setOnClickListener(new DismissDialogClickListener(this));
    }

    public void setClick(StringCallback paramImageCodeDialogClickListener) {
        this.clickListener = paramImageCodeDialogClickListener;
    }

    public final void show() {
        super.show();
    }
}
