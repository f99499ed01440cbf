/*
 * Builds and shows a payment dialog for one product, with up to three payment rows (a local
 * currency or PIX row, Google Pay and NEO Pay) above a pay button that shows the price and an
 * optional discount badge. One shared instance holds the activity, the product map, the chosen
 * payType and the views of the last dialog built. show picks payType from the NEO selection and
 * SdkInitializer flags and stores the balance, then showPayDialog creates a non-cancelable
 * untitled Dialog whose content buildContent lays out in dp, with positions that depend on which
 * rows are enabled. refreshPrices and refreshDiscountBadge fill the button and badge from PayMPay
 * and PayManager prices and the SDK discount settings, and do nothing until buildContent has
 * created those views. Clicks, key presses and the pay button go to listener objects that are
 * given this instance, and dismiss closes the dialog and resets the active state and balance.
 */
package com.fenlevo.minisdk.module.pay;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;
import static android.widget.RelativeLayout.CENTER_VERTICAL;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.login.DensityHelper;
import app.login.DimensionUtil;
import app.login.ImageCenteredSpan;
import app.login.LocalizedAppender;
import app.login.RequestParamBuilder;
import app.login.SdkInitializer;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.callback.InitCallBack;
import com.fenlevo.minisdk.config.NeoData;

import java.util.Map;

/**
 * 支付弹窗
 */
public final class NeoPayView {
    /**
     * Shown after the localized remain label in the NEO Pay row. show stores it before the dialog
     * is built, and dismiss resets it to "0".
     */
    public String balance;
    /**
     * These views are replaced by every buildContent call and keep pointing at the last dialog's
     * views after it closes. Both refresh methods return early while the views they need are still
     * null.
     */
    public ImageView discountBadge;
    public TextView priceText;
    public ImageView coinIcon;
    public TextView originalPriceText;
    public TextView discountText;
    public TextView accountRemainText;
    /**
     * Set only when buildContent builds that row; a row that is not built keeps the layout from an
     * earlier dialog, if there was one.
     */
    public RelativeLayout pixPayLayout;
    public RelativeLayout googlePayLayout;
    public RelativeLayout neoPayLayout;
    /**
     * Kept after dismiss, so the isShowing check in showPayDialog, not a null check, is what stops
     * a second dialog from opening over an open one.
     */
    public Dialog dialog;
    /**
     * In dp. With a 40 dp icon in a 70 dp row this leaves 15 dp above and 15 dp below, so every
     * row icon sits vertically centred.
     */
    public final int iconTopMargin = 15; // PayOption icon Top
    /**
     * Set by showPayDialog; every view and dp conversion in buildContent and addPayIcon uses it,
     * so it must be set before they run.
     */
    public Activity activity;
    /**
     * Only the "productId" entry is read, cast to String. A null map or a non-String id throws
     * inside refreshPrices, where it is caught and the price text becomes the Neo_sure string.
     */
    public Map productParams;
    /**
     * True from show until dismiss. It decides whether the NEO Pay row and the title's rule icon
     * exist, and it moves the PIX and Google rows down by 75 dp.
     */
    public boolean isActive = false;
    /**
     * Copied from SdkInitializer.paymentWall on every showPayDialog call; buildContent builds the
     * PIX row only when it is true.
     */
    public  boolean hasPixOption = false;
    /**
     * When true, show and buildContent choose payType 3 and the NEO Pay row gets the selected
     * background.
     */
    public boolean neoSelected = false;
    /**
     * Lazily creates the one shared instance. Because all state lives in its fields, each new
     * dialog reuses whatever an earlier one left there.
     */
    public static NeoPayView getInstance() {
        if (instance == null) {
            instance = new NeoPayView();
        }
        return instance;
    }

    /**
     * Null until the first getInstance call.
     */
    public static com.fenlevo.minisdk.module.pay.NeoPayView instance;

    /**
     * Adds a 30 dp pay_icon image at the top-start corner of the given row, with zero margins.
     * buildContent calls it for the PIX row when NEO Pay is inactive and for the NEO Pay row when
     * it is active, which in both layouts is the row at the top.
     */
    public final void addPayIcon(RelativeLayout ll_pix_layout) {
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconParams.height = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 30);
        iconParams.width = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 30);
        iconParams.setMarginStart((int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 0));
        iconParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 0);
        ImageView iconView = new ImageView(activity);
        iconView.setImageDrawable(ResUtil.getDrawableBitmap(activity, "fenlevo/img/pay_icon"));
        ll_pix_layout.addView(iconView, iconParams);
    }

    /**
     * Fills priceText, originalPriceText and coinIcon for the current payType from PayMPay and
     * PayManager lookups by productId. Any exception from these lookups replaces the price with
     * the Neo_sure string, and in both outcomes the badge is then refreshed.
     */
    public final void refreshPrices() {
        if (priceText == null || originalPriceText == null)
            return;
        // discountType 1 is the discount mode: the discounted price is shown, with the full price
        // struck through below it. Any other value shows a single price.
        if (SdkInitializer.getInstance().discountType == 1) {
            try {
                // The numeric price is the fallback for both strings below. For example, with no
                // Google price and a price of 4.99, the Google string becomes "USD " plus
                // formatNumber(4.99).
                double US_Price = PayMPay.getInstance().getSkuPrice((String) productParams.get("productId"));
                String US_Price_google = PayManager.getInstance().getSkuPriceGoogle((String) productParams.get("productId"));
                if (TextUtils.isEmpty(US_Price_google)) {
                    US_Price_google = "USD " + RequestParamBuilder.formatNumber(US_Price);
                }
                // The discount price falls back to the plain double text with no currency, for
                // example 5.0 becomes "5.0". Case 1 then adds the "USD " prefix, and case 3 shows
                // it bare beside the coin icon.
                String US_Price_pix = PayMPay.getInstance().getDiscountPrice((String) productParams.get("productId"));
                if (TextUtils.isEmpty(US_Price_pix)) {
                    US_Price_pix = "" + US_Price;
                }
                switch (payType) {
                    case 1: //本地币
                        // Shows the discounted price above the Google price, which is drawn struck
                        // through.
                        priceText.setText("USD " + US_Price_pix);
                        setSpannedText(originalPriceText, US_Price_google);
                        originalPriceText.setVisibility(VISIBLE);
                        coinIcon.setVisibility(GONE);
                        break;
                    case 2: //gp
                        priceText.setText(US_Price_google);
                        originalPriceText.setVisibility(GONE);
                        coinIcon.setVisibility(GONE);
                        break;
                    case 3: //point
                        // Uses the same discount price as case 1 but strikes through the raw
                        // double price instead of the Google string.
                        priceText.setText("" + US_Price_pix);
                        setSpannedText(originalPriceText, "" + US_Price);
                        originalPriceText.setVisibility(VISIBLE);
                        coinIcon.setVisibility(VISIBLE);
                        break;
                    // payType 0, before any choice has been made, leaves the views as they are.
                    default:
                        break;
                }
            } catch (Exception e) {
                // Also reached by a ClassCastException when productId is not a String.
                if (priceText != null) {
                    priceText.setText("" + NeoLanguageData.getInstance().getString("Neo_sure"));
                }
            }
        } else {//正常支付
            // Hidden before the lookups so that it stays hidden even if one of them throws.
            originalPriceText.setVisibility(GONE);
            try {
                double US_Price = PayMPay.getInstance().getSkuPrice((String) productParams.get("productId"));
                String US_Price_google = PayManager.getInstance().getSkuPriceGoogle((String) productParams.get("productId"));
                if (TextUtils.isEmpty(US_Price_google)) {
                    US_Price_google = "USD " + RequestParamBuilder.formatNumber(US_Price);
                }
                // The fallback here keeps the "USD " prefix, for example 4.99 becomes "USD 4.99",
                // and case 1 shows the string unchanged.
                String US_Price_pix = PayMPay.getInstance().getRubPrice((String) productParams.get("productId"));
                if (TextUtils.isEmpty(US_Price_pix)) {
                    US_Price_pix = "USD " + US_Price;
                }
                switch (payType) {
                    case 1: //本地币
                        priceText.setText(US_Price_pix);
                        coinIcon.setVisibility(GONE);
                        break;
                    case 2: //gp
                        priceText.setText("" + US_Price_google);
                        coinIcon.setVisibility(GONE);
                        break;
                    case 3:
                        // The NEO Pay price goes through formatNumber with no currency prefix and
                        // is shown next to coinIcon.
                        priceText.setText("" + RequestParamBuilder.formatNumber(US_Price));
                        coinIcon.setVisibility(VISIBLE);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                if (priceText != null) {
                    priceText.setText("" + NeoLanguageData.getInstance().getString("Neo_sure"));
                }
            }
        }
        // Runs after either branch, including after a caught exception, so the badge always
        // follows the same payType as the price.
        refreshDiscountBadge();
    }

    //支付折扣
    public final void refreshDiscountBadge() {
        if (discountBadge == null)
            return;
        if (SdkInitializer.getInstance().discountType == 1) {
            int discountPersent = 0;
            discountPersent = SdkInitializer.getInstance().newCoinBuff;
            String imageName = SdkInitializer.getInstance().paymentWallBuff;
            switch (payType) {
                    case 2: //gp
                        discountBadge.setVisibility(GONE);
                        break;
                    case 1: //本地币
                        discountBadge.setVisibility(VISIBLE);
                        // The local currency badge is chosen by paymentWallBuff and the NEO Pay badge by
                        // newCoinBuff; newCoinBuff 15 loads "fenlevo/img/neo_discount_15". If the
                        // image does not load, the badge stays visible with its previous image,
                        // which is blank on a fresh view.
                        Drawable pixDrawable = ResUtil.getBitmapDrawable(activity, "fenlevo/img/neo_discount_" + imageName);
                        if (pixDrawable != null) {
                            discountBadge.setImageDrawable(pixDrawable);
                        }
                        break;
                    case 3://point折扣
                        // The image is picked from newCoinBuff, so a value of 0 asks for
                        // "fenlevo/img/neo_discount_0". A missing image leaves the badge visible
                        // with its previous drawable.
                        discountBadge.setVisibility(VISIBLE);
                        Drawable pointDrawable = ResUtil.getBitmapDrawable(activity, "fenlevo/img/neo_discount_" + discountPersent);
                        if (pointDrawable != null) {
                            discountBadge.setImageDrawable(pointDrawable);
                        }
                        break;
                    // payType 0 leaves both the visibility and the image unchanged.
                    default:
                        break;
                }
        } else {//正常支付
            // Outside discount mode the badge is hidden whatever payType is.
            discountBadge.setVisibility(GONE);
        }
    }

     /**
      * Wraps the whole string in a white colour span and a strikethrough span. The anonymous
      * subclass sets the paint colour to white again after super turns on strike-through, so the
      * struck text is painted white on the button. Used for the original price in discount mode.
      */
     public static void setSpannedText(TextView tx, String str) {
         SpannableString ss = new SpannableString(str);
         ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
         ss.setSpan(foregroundColorSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

         StrikethroughSpan strikethroughSpan  = new StrikethroughSpan() {
             @Override
             public void updateDrawState(@NonNull TextPaint ds) {
                 super.updateDrawState(ds);
                 ds.setColor(Color.WHITE);
             }
         };
         ss.setSpan(strikethroughSpan , 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         tx.setText(ss);
     }

    /**
     * Stays 0 until show or buildContent sets it, and at 0 both refresh methods leave their views
     * alone. It picks the selected background for the PIX and Google rows, while the NEO Pay row
     * uses neoSelected.
     */
    public int payType = 0;
    //第几支付方式：1本地币，2 GP 3 NEO Pay
    public final void show(Activity activity, Map argument, String balance,boolean neoSelected, InitCallBack callBack) {
        {
            // Marks NEO Pay as available for this dialog; only show sets this flag to true.
            isActive = true;
            this.neoSelected = neoSelected;
            // NEO Pay is used when chosen. Otherwise local currency is used when paymentWall is
            // set (the same flag that adds the PIX row), and Google when it is not.
            if (neoSelected) {
                // The same choice is made again in buildContent, so both places must stay in step.
                payType = 3;
            }else {
                if(SdkInitializer.getInstance().paymentWall) {
                    payType = 1;
                }else {
                    payType = 2;
                }
            }
            // This acts on views from an earlier dialog, if any. On the first call priceText is
            // null and it returns at once, and the new dialog gets its prices from buildContent.
            refreshPrices();
            // Must be stored before showPayDialog, because buildContent writes it into
            // accountRemainText.
            this.balance = balance;
            showPayDialog(activity, argument, callBack);
        }
    }
    /**
     * Creates and shows the dialog. Calling it directly, without show, keeps whatever isActive,
     * neoSelected and balance were left from before.
     */
    public final void showPayDialog(Activity activity, Map argument, InitCallBack callBack) {
        {
            this.activity = activity;
            // Read again on every call, so a change in paymentWall takes effect on the next
            // dialog.
            hasPixOption = SdkInitializer.getInstance().paymentWall;
            productParams = argument;
            NeoLog.i("showPayView", "NeoPayView pay:", "");
            try {
                // The activity, flag and argument above are stored even when this returns. In that
                // case the callback is not called.
                if (dialog != null && dialog.isShowing()) {
                    NeoLog.i("showPayView", "NeoPayView Not closed, no operation！", "");
                    return;
                }
                // A new Dialog is created on each call; the old dismissed one is not reused.
                dialog = new Dialog(this.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                // The back key cannot close it; key events go to DialogKeyListener instead.
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new DialogKeyListener(this));
                // Content is built before the progress dialog closes and before show, so an
                // exception during building never shows a half-built dialog.
                buildContent(dialog, argument, callBack);
                // The progress dialog is closed once the content is built. If building throws,
                // the catch below closes it and reports the failure to the callback.
                ProgressUtil.getInstance().closeProgressDialog();
                dialog.show();
                NeoUtils.logOnClick("neosdk_pay_open_Page", 0);
            } catch (Exception e) {
                NeoLog.e("showPayView", "NeoPayView pay Exception:", e);
                ProgressUtil.getInstance().closeProgressDialog();
                // Failures are reported with code "-1" and the exception message.
                callBack.onPayFail("-1", "NeoPayView pay Exception:" + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Counts the enabled payment options and returns the dp offset used as the pay button's top
     * margin, and minus 10 as the badge's. For example, with paymentWall and defaultPay on and
     * isAvailable false the count is 2, giving 240. Counts of 0, 1 or 3 give 290. The third option
     * is counted from isAvailable(), while buildContent builds the NEO Pay row from isActive.
     */
    public static int getPayViewHeight() {
        int number = 0;
        if (SdkInitializer.getInstance().paymentWall) {
            number++;
        }
        if (SdkInitializer.getInstance().defaultPay) {
            number++;
        }
        if (SdkInitializer.getInstance().isAvailable()) {
            number++;
        }
        //three, dialog height is 290
        if (number == 3) {
            return 290;
        }else if (number == 2) {
            return 240;
        }else {
            return 290;
        }
    }
    /**
     * Builds the dialog content: the close button, the title and underline, the enabled payment
     * rows, the pay button with its price views, and the badge. The price views and badge are
     * created near the end, so they are refreshed again only after they exist.
     */
    public final void buildContent(Dialog dialog, Map argument, InitCallBack callBack) {
        RelativeLayout rl = new RelativeLayout(activity);
        // Same choice as in show when active. When inactive, payType can only be 1 or 2. The
        // refreshPrices calls here still act on the previous dialog's views, because the fields
        // are replaced further down.
        if (isActive) {
            if (neoSelected) {
                payType = 3;
            }else {
                if(SdkInitializer.getInstance().paymentWall) {
                    payType = 1;
                }else {
                    payType = 2;
                }
            }
            refreshPrices();
        }else {
            if(SdkInitializer.getInstance().paymentWall) {
                payType = 1;
            }else {
                payType = 2;
            }
            refreshPrices();
        }
        rl.setBackground(NeoUtils.createRectangleDrawable(-1, -1, 0, 0));
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Same count as getPayViewHeight. The dialog is 300 dp tall for two options and 350 dp
        // otherwise, a 50 dp difference that matches the button's shift from 290 to 240.
        int number = 0;
        if (SdkInitializer.getInstance().paymentWall) {
            number++;
        }
        if (SdkInitializer.getInstance().defaultPay) {
            number++;
        }
        if (SdkInitializer.getInstance().isAvailable()) {
            number++;
        }
        int dialogHeight = 0;
        //three, dialog height is 350
        if (number == 3) {
            dialogHeight = 350;
        }else if (number == 2) {
            dialogHeight = 300;
        }else {
            dialogHeight = 350;
        }
        rlParams.height = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, dialogHeight);
        rlParams.width = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 350);
        // Centres the 350 dp wide content inside the dialog window.
        rlParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);


        //Button display: close
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.height = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 25);
        closeParams.width = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 25);
        // A start margin of 300 plus the 25 dp width puts the close button's right edge at 325 dp,
        // inside the 350 dp content.
        closeParams.setMarginStart((int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 300));
        closeParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 12);
        TextView close = new TextView(activity);
        close.setBackground(new BitmapDrawable(activity.getResources(),
                ResUtil.getBitmap(activity, "fenlevo/img/delet")));
        // The close action is left to ActionClickListener, which is given this instance.
        close.setOnClickListener(new ActionClickListener(this));
        rl.addView(close, closeParams);


        //big title
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        actionParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 12);
        TextView action = new TextView(activity);
        action.setTextColor(Color.BLACK);
        action.setTextSize(15);

        // TextView display
        if (isActive) {
            // The title gets two trailing spaces, and the image span covers only the last one, so
            // the rule icon replaces that space and one space stays between text and icon. If the
            // drawable does not load, setBounds throws and showPayDialog's catch reports the
            // failure.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String text = NeoLanguageData.getInstance().getString("Neo_pay_title") + "  ";
            builder.append(text);
            Drawable drawable = ResUtil.getBitmapDrawable(activity, "fenlevo/img/user_center/neob_rule");
            drawable.setBounds(0, 0, DensityHelper.dpToPx(activity, 16), DensityHelper.dpToPx(activity, 16)); //定义图片的大小
            builder.setSpan(new ImageCenteredSpan(drawable), builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            action.setText(builder);
            // The title is clickable only in the active layout, where it carries the rule icon.
            action.setOnClickListener(new RulesClickListener(this));
        }else {
            action.setText("" + NeoLanguageData.getInstance().getString("Neo_pay_title"));
        }

        rl.addView(action, actionParams);
        //underline
        RelativeLayout.LayoutParams vViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        vViewParams.height = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 1);
        vViewParams.width = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 350);
        vViewParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The 1 dp line sits 43 dp down, just above the first row at 53 dp.
        vViewParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 43);

        TextView vView = new TextView(activity);
        vView.setText("");
        vView.setBackgroundColor(NeoUtils.getColor(activity, "colorMediumSeaGreen"));
        rl.addView(vView, vViewParams);

        //PIX
        if (hasPixOption) {
            // The PIX row gets the selected background only when payType is 1.
            pixPayLayout = new RelativeLayout(activity);
            if (payType == 1) {
                pixPayLayout.setBackgroundResource(ResUtil.getInstance(activity).
                        getIdentifier("pay_layout_selected", "drawable"));
            }else{
                pixPayLayout.setBackgroundResource(ResUtil.getInstance(activity).
                        getIdentifier("pay_layout_normal", "drawable"));
            }

            RelativeLayout.LayoutParams payLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            payLayoutParams.height = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 70);
            payLayoutParams.width = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 300);
            payLayoutParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // When active the row sits second, at 128 dp, which is the NEO Pay row's 53 dp plus
            // its 70 dp height plus a 5 dp gap.
            if (isActive) {
                payLayoutParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                        TypedValue.COMPLEX_UNIT_DIP, 128);
            } else {
                payLayoutParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                        TypedValue.COMPLEX_UNIT_DIP, 53);
            }


            //icon
            RelativeLayout.LayoutParams pixIconParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pixIconParams.height = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 40);
            pixIconParams.width = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 33);
            pixIconParams.setMarginStart((int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 12));
            pixIconParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, iconTopMargin);
            ImageView BluetoothIcon = new ImageView(activity);
            String iconName = "fenlevo/img/neocraf_ico";
            // If isPix throws, the exception is logged and the default neocraf_ico image stays.
            try{
                if (NeoData.getInstance().isPix()) {
                    iconName = "fenlevo/img/pix_ico";
                }else{
                    iconName = "fenlevo/img/neocraf_ico";
                }
            }catch (Exception e){
                NeoLog.e("setPayMentView", "get url Exception:", e);
            }
            BluetoothIcon.setImageBitmap(ResUtil.getBitmap(activity, iconName));
            pixPayLayout.addView(BluetoothIcon, pixIconParams);

            // When inactive this is the top row, so it carries the pay_icon corner image.
            if (!isActive ) {
                addPayIcon(pixPayLayout);
            }

            //title
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.setMarginStart((int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 81));
            titleParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 5);
            TextView pix = new TextView(activity);
            pix.setTextColor(Color.BLACK);
            pix.setTextSize(14);
            // TextView display
            pix.setText("" + NeoLanguageData.getInstance().getString("Neo_pay_quack_text"));
            pixPayLayout.addView(pix, titleParams);

            //Tip Text
            RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tipParams.setMarginStart((int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 81));
            tipParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 22);
            TextView pixTip = new TextView(activity);
            pixTip.setTextColor(Color.BLACK);
            pixTip.setTextSize(10);
            // TextView display
            String paymentWallBuff = SdkInitializer.getInstance().paymentWallBuff;
            // The discount-mode and normal branches differ only in the localized key they use.
            String text = "";
            if (SdkInitializer.getInstance().discountType == 1) {
                String str = LocalizedAppender.appendLocalized("Neo_pay_text5", new StringBuilder(""));
                // Every literal "20" in the localized text is replaced by paymentwall_buff; for example,
                // "15" appears wherever "20" stood. A null value is written as "null", and the
                // emptiness check below then hides the tip.
                text = str.replace("20", String.valueOf(paymentWallBuff));
                NeoLog.i("setPayMentText2", "NeoPlatformDialog str:"+str+" , str1 = "+text, "");
                pixTip.setText(text);
            }else {
                String str = LocalizedAppender.appendLocalized("Neo_pay_text1", new StringBuilder(""));
                text = str.replace("20", String.valueOf(paymentWallBuff));
                NeoLog.i("setPayMentText2", "NeoPlatformDialog str:"+str+" , str1 = "+text, "");
                pixTip.setText(text);
            }
            // An empty value or "0" hides the tip. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException, which leaves buildContent; showPayDialog then reports the
            // failure.
            if (TextUtils.isEmpty(paymentWallBuff)) {
                pixTip.setVisibility(GONE);
            } else if (Integer.valueOf(paymentWallBuff) == 0) {
                pixTip.setVisibility(GONE);
            }
            // The tip is added even when hidden, so the hint below keeps its fixed 35 dp position.
            pixPayLayout.addView(pixTip, tipParams);

            //Hint Text
            RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            hintParams.setMarginStart((int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 81));
            hintParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 35);
            TextView pixhint = new TextView(activity);
            pixhint.setTextColor(ContextCompat.getColor(activity, ResUtil.getInstance(activity).
                    getIdentifier("colorMediumSeaGreen", "color")));
            pixhint.setTextSize(9);
            pixhint.setText("" + NeoLanguageData.getInstance().getString("Neo_pay_text2"));
            pixPayLayout.addView(pixhint, hintParams);

            // A tap on the row goes to PaymentOptionClickListener, which is given this instance.
            pixPayLayout.setOnClickListener(new PaymentOptionClickListener(this));
            rl.addView(pixPayLayout, payLayoutParams);
        }

        //google
        if (SdkInitializer.getInstance().defaultPay) {
            // The Google row is built whenever defaultPay is set, no matter whether the PIX row or
            // the NEO row is present.
            googlePayLayout = new RelativeLayout(activity);
            // Selected only when payType is 2, which happens when paymentWall is off and NEO Pay
            // is not chosen.
            if (payType == 2) {
                googlePayLayout.setBackgroundResource(ResUtil.getInstance(activity).
                        getIdentifier("pay_layout_selected", "drawable"));
            }else{
                googlePayLayout.setBackgroundResource(ResUtil.getInstance(activity).
                        getIdentifier("pay_layout_normal", "drawable"));
            }

            RelativeLayout.LayoutParams googleLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            googleLayoutParams.height = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 70);
            googleLayoutParams.width = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 300);
            googleLayoutParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // Placed third at 203 dp (128 + 70 + 5) below the NEO Pay and PIX rows, first at 53 dp
            // when neither exists, and second at 128 dp when exactly one of them exists.
            if (isActive && hasPixOption) {
                googleLayoutParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                        TypedValue.COMPLEX_UNIT_DIP, 203);
            } else if (!isActive && !hasPixOption){
                googleLayoutParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                        TypedValue.COMPLEX_UNIT_DIP, 53);
            }else {
                googleLayoutParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                        TypedValue.COMPLEX_UNIT_DIP, 128);
            }

            //icon
            RelativeLayout.LayoutParams googleIconParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            googleIconParams.height = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 40);
            googleIconParams.width = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 33);
            googleIconParams.setMarginStart((int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 12));
            googleIconParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, iconTopMargin);
            ImageView googleIcon = new ImageView(activity);
            googleIcon.setImageBitmap(ResUtil.getBitmap(activity, "fenlevo/img/googlepay_logo"));
            googlePayLayout.addView(googleIcon, googleIconParams);

            //title
            RelativeLayout.LayoutParams googlePayTitleParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            googlePayTitleParams.setMarginStart((int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 81));
            // The title sits lower than the PIX title because this row has only two text lines.
            googlePayTitleParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 15);
            TextView gPayTitle = new TextView(activity);
            gPayTitle.setTextColor(Color.BLACK);
            gPayTitle.setTextSize(14);
            // TextView display
            gPayTitle.setText("Google Pay");
            googlePayLayout.addView(gPayTitle, googlePayTitleParams);

            //Hint Text
            RelativeLayout.LayoutParams gHintParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            gHintParams.setMarginStart((int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 81));
            gHintParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 32);
            TextView googleHint = new TextView(activity);
            googleHint.setTextColor(Color.BLACK);
            googleHint.setTextSize(10);
            googleHint.setText("" + NeoLanguageData.getInstance().getString("Neo_pay_text3"));
            googlePayLayout.addView(googleHint, gHintParams);

            // A tap on the row goes to PaySecondOptionListener, which is given this instance.
            googlePayLayout.setOnClickListener(new PaySecondOptionListener(this));
            rl.addView(googlePayLayout, googleLayoutParams);
        }

        //fenleVo
        if (isActive ) {
            // The NEO Pay row exists only in the active layout and is always first, at 53 dp.
            neoPayLayout = new RelativeLayout(activity);
            if (neoSelected) {
                neoPayLayout.setBackgroundResource(ResUtil.getInstance(activity).
                        getIdentifier("pay_layout_selected", "drawable"));
            }else{
                neoPayLayout.setBackgroundResource(ResUtil.getInstance(activity).
                        getIdentifier("pay_layout_normal", "drawable"));
            }
            RelativeLayout.LayoutParams pointLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pointLayoutParams.height = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 70);
            pointLayoutParams.width = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 300);
            pointLayoutParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
            pointLayoutParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 53);

            //icon
            RelativeLayout.LayoutParams pointIconParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pointIconParams.height = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 40);
            pointIconParams.width = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 33);
            pointIconParams.setMarginStart((int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 12));
            pointIconParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, iconTopMargin);
            ImageView pointIcon = new ImageView(activity);
            String iconName = "fenlevo/img/neoIcon";
            pointIcon.setImageBitmap(ResUtil.getBitmap(activity, iconName));
            neoPayLayout.addView(pointIcon, pointIconParams);

            // Always true inside this block, so the NEO Pay row always carries the pay_icon corner
            // image.
            if (isActive)
                addPayIcon(neoPayLayout);
            //title
            RelativeLayout.LayoutParams pointTitleParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pointTitleParams.setMarginStart((int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 81));
            pointTitleParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 10);
            TextView pointTitle = new TextView(activity);
            pointTitle.setTextColor(Color.BLACK);
            pointTitle.setTextSize(14);
            // TextView display
            pointTitle.setText("NEO Pay");
            neoPayLayout.addView(pointTitle, pointTitleParams);
            //Hint Text
            RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tipParams.setMarginStart((int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 81));
            tipParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 28);
            // Created here only when active, so in an inactive dialog this field still points at
            // an earlier dialog's view or is null.
            accountRemainText = new TextView(activity);
            accountRemainText.setTextColor(Color.BLACK);
            accountRemainText.setTextSize(12);
            // TextView display
            accountRemainText.setText("");
            neoPayLayout.addView(accountRemainText, tipParams);

            //Hint Text
            RelativeLayout.LayoutParams tipText1Params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tipText1Params.setMarginStart((int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 81));
            tipText1Params.topMargin = (int) DimensionUtil.applyDimension(activity,
                    TypedValue.COMPLEX_UNIT_DIP, 43);
            discountText = new TextView(activity);
            discountText.setTextColor(ContextCompat.getColor(activity, ResUtil.getInstance(activity).
                    getIdentifier("colorMediumSeaGreen", "color")));
            discountText.setTextSize(10);
            neoPayLayout.addView(discountText, tipText1Params);


            // For example, a balance of "100" gives the remain label followed by ":100". A null
            // balance is written as "null".
            accountRemainText.setText(NeoLanguageData.getInstance().getString("Neo_Pay_Account_Remain") + ":" + this.balance);
            // newCoinBuff is the current NEO Pay discount and oldCoinBuff the earlier one, used
            // below to draw a struck-through comparison.
            int discount = SdkInitializer.getInstance().newCoinBuff;
            int atPurchasePercentage = SdkInitializer.getInstance().oldCoinBuff;
            // When newCoinBuff is 0 or less, discountText keeps no text and the row shows only the
            // balance line.
            if (discount > 0) {
                if (SdkInitializer.getInstance().discountType == 1) {
                    // In discount mode every literal "20" in the localized text becomes the
                    // discount, for example 15.
                    String str = LocalizedAppender.appendLocalized("Neo_pay_text4", new StringBuilder(""));
                    str = str.replace("20", discount + "");
                    discountText.setTextColor(ContextCompat.getColor(activity, ResUtil.getInstance(activity).
                            getIdentifier("colorMediumSeaGreen", "color")));
                    discountText.setText(str);
                } else {
                    // Uses the same key as the PIX tip's normal mode, but replaces the whole "20%"
                    // token with HTML spans instead of just "20".
                    String str = LocalizedAppender.appendLocalized("Neo_pay_text1", new StringBuilder(""));
                    // The old percentage is struck through only when discount > oldCoinBuff > 0. For
                    // example, oldCoinBuff 10 and newCoinBuff 15 show a grey struck "10%" followed by
                    // "15%" in red. Otherwise only the new percentage is shown.
                    if (discount > atPurchasePercentage) {
                        if (atPurchasePercentage > 0) {
                            //NUMBER1:开始折扣 NUMBER2:减折后
                            str = str.replace("20%",
                                    "<span style=\"color:#7d7d7d; font-size:18px; text-decoration: line-through;\">" +
                                            atPurchasePercentage + "%&nbsp;" + "</span>" +
                                            "<span style=\"color:#e13925; font-size:34px;\">" + "<big>" + discount + "%" + "</big></span>");
                            // Flag 0 is FROM_HTML_MODE_LEGACY; the one-argument calls below use
                            // the older overload.
                            discountText.setText(Html.fromHtml(str, 0));
                        } else {
                            // Reached when oldCoinBuff is 0 or less, so only the new percentage is
                            // shown in red.
                            str = str.replace("20%",
                                    "<span style=\"color:#e13925; font-size:34px;\">" + "<big>" + discount + "%" + "</big></span>");
                            discountText.setText(Html.fromHtml(str));
                        }
                    } else {
                        // Reached when newCoinBuff is not above oldCoinBuff, so no old value is
                        // struck through.
                        str = str.replace("20%",
                                "<span style=\"color:#e13925; font-size:34px;\">" + "<big>" + discount + "%" + "</big></span>");
                        discountText.setText(Html.fromHtml(str));
                    }
                }
            }
            // A tap on the row goes to PayThirdOptionListener, which is given this instance.
            neoPayLayout.setOnClickListener(new PayThirdOptionListener(this));
            rl.addView(neoPayLayout, pointLayoutParams);
        }

        //button
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // mainRl is the green pay button. It holds the price views and gets its layout params set
        // directly, so the later addView call uses them.
        RelativeLayout mainRl = new RelativeLayout(activity);
        buttonParams.height = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 37);
        buttonParams.width = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 300);
        buttonParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The button sits 290 or 240 dp down, just below the last row, depending on the option
        // count.
        int buttonMarginTop = getPayViewHeight();
        buttonParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, buttonMarginTop);
        NeoUtils.setOnTouch(mainRl);
        mainRl.setBackground(NeoUtils.createRectangleDrawable(
                NeoUtils.getColor(activity, "colorMediumSeaGreen"), -1, 0, 0));
        mainRl.setLayoutParams(buttonParams);
        // The listener receives the product map and callback, so the payment request uses the
        // argument passed to this call.
        mainRl.setOnClickListener(new PayButtonClickListener(this, argument, callBack));

        // priceText - originalPriceText - pointIcon
        priceText = new TextView(activity);
        // Generated ids are needed because the BELOW, ALIGN_RIGHT and RIGHT_OF rules below refer
        // to priceText by id.
        priceText.setId(View.generateViewId());
        priceText.setPadding(0, 0, 0, 0);
        priceText.setTextColor(Color.WHITE);
        priceText.setAllCaps(true);
        priceText.setIncludeFontPadding(false);

        originalPriceText = new TextView(activity);
        originalPriceText.setPadding(0, 0, 0, 0);
        originalPriceText.setId(View.generateViewId());
        originalPriceText.setTextColor(Color.WHITE);
        originalPriceText.setIncludeFontPadding(false);
        originalPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        coinIcon = new ImageView(activity);
        coinIcon.setId(View.generateViewId());
        // A placeholder that the neoIcon drawable replaces two lines below.
        coinIcon.setImageResource(android.R.drawable.ic_menu_gallery);

        Drawable pointDrawable = ResUtil.getBitmapDrawable(activity, "fenlevo/img/neoIcon");
        coinIcon.setImageDrawable(pointDrawable);

        RelativeLayout.LayoutParams priceTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        priceTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // In discount mode the price sits 6 dp from the top, leaving room below it for the struck
        // original price in the 37 dp button. Otherwise the price is centred vertically.
        if (SdkInitializer.getInstance().discountType == 1) {
            priceTextParams.topMargin = (int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 6);
        } else {
            priceTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        RelativeLayout.LayoutParams originalPriceTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The original price sits below priceText and is right-aligned with it.
        originalPriceTextParams.addRule(RelativeLayout.BELOW, priceText.getId()); // Below priceText
        originalPriceTextParams.addRule(RelativeLayout.ALIGN_RIGHT, priceText.getId());

        RelativeLayout.LayoutParams pointIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pointIconParams.addRule(RelativeLayout.RIGHT_OF, priceText.getId()); // Right of priceText
        pointIconParams.width = (int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 25);
        pointIconParams.height = (int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 25);
        pointIconParams.setMarginStart((int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 8));
        pointIconParams.topMargin = (int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 6);

        // These are the first views the refreshPrices call just after these additions can reach,
        // so that call is what fills the new button.
        mainRl.addView(priceText, priceTextParams);
        mainRl.addView(originalPriceText, originalPriceTextParams);
        mainRl.addView(coinIcon, pointIconParams);

        //price display
        refreshPrices();

        // Added with the layout params already set on mainRl.
        rl.addView(mainRl);

        //discount pic
        RelativeLayout.LayoutParams discountParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        discountParams.height = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 32);
        discountParams.width = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 32);
        discountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//ALIGN_PARENT_RIGHT
        // With two options the badge's top is at 230 dp, 10 dp above the button at 240. Aligned
        // right with a 15 dp end margin, it overlaps the button's right end.
        int topMargin = getPayViewHeight() - 10;
        discountParams.topMargin = (int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, topMargin);
        discountParams.setMarginEnd((int) DimensionUtil.applyDimension(activity,
                TypedValue.COMPLEX_UNIT_DIP, 15));//setMarginEnd

        discountBadge = new ImageView(activity);
        rl.addView(discountBadge, discountParams);

        // The refreshDiscountBadge call inside refreshPrices ran before this badge existed, so
        // this call is the one that sets it up.
        refreshDiscountBadge();

        NeoUtils.setNewBackgroud(activity, rl, 350, true);
        // Content is set with the centred 350 dp params built at the start of this method.
        dialog.setContentView(rl, rlParams);
    }


    /**
     * Closes the progress dialog and the pay dialog and logs any exception. It then resets
     * isActive and balance, so a later showPayDialog without show builds the inactive layout with
     * no NEO Pay row. The dialog field stays set.
     */
    public final void dismiss() {
        NeoLog.i("dismiss", "NeoPayView dismiss:", "");
        try {
            ProgressUtil.getInstance().closeProgressDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            NeoLog.i("dismiss", "dismiss Exception", e.getLocalizedMessage());
        }
        try {
            isActive = false;
            this.balance = "0";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
