/*
 * Handles the coin balance query result for a purchase. It parses the JSON balance and compares it
 * with the price in hundredths. When the balance covers the price, it builds a DiscountPayDialog
 * with coin icons in its text and buttons wired to NeoBpayClickListener, NeoCoinPayClickListener
 * and CloseClickListener, which all read this object's manager and params. Otherwise it routes to
 * the pay view or straight to order creation, and any exception falls back to the generic pay
 * dialog.
 */
package com.fenlevo.minisdk.module;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.module.pay.NeoPayView;
import com.fenlevo.minisdk.module.pay.PayMPay;
import com.fenlevo.minisdk.module.pay.PayManager;

import java.util.Map;

import app.login.DensityHelper;
import app.login.DiscountPayDialog;
import app.login.ImageCenteredSpan;
import app.login.RequestParamBuilder;
import app.login.ResultCallback3;
import app.login.SdkInitializer;

import org.json.JSONObject;

public final class NeoCoinQueryCallBack implements ResultCallback3 {

    public final NeoManager manager;
    public final double price;
    public final Map params;
    public final String currency;

    public NeoCoinQueryCallBack(NeoManager manager, double price, Map params, String currency) {
        this.manager = manager;
        this.price = price;
        this.params = params;
        this.currency = currency;
    }

    @Override
    public final void onResult(Object data) {
        String result = (String) data;

        try {
            JSONObject jsonObject = new JSONObject(result);
            // NeoCoinBalance is read as a long and widened to double; a missing key throws
            // JSONException and reaches the fallback.
            double neoCoinB = jsonObject.getLong("NeoCoinBalance");
            long neoCoinP = jsonObject.getLong("PointValance");
            // Price in hundredths, truncated: a price of 2.5 gives 250.
            long aPrice = (long) (this.price * 100.0D);
            if (SdkInitializer.getInstance().discountType == 1) {
                String discountPrice = PayMPay.getInstance().getDiscountPrice((String) this.params.get("productId"));
                if (!TextUtils.isEmpty(discountPrice)) {
                    // With discountType 1 and a non-empty discount price for this productId, the
                    // comparison uses that price instead, so "1.5" gives 150.
                    aPrice = (long) (Double.parseDouble(discountPrice) * 100.0D);
                }
            }

            // The balance is compared directly with the hundredths value, so a balance of 250
            // covers a price of 2.5.
            if (neoCoinB > 0.0D && neoCoinB >= aPrice) {
                // "USD" is removed from the notice template, which then takes three arguments: the
                // formatted balance, the price and the currency, each wrapped in a colored font
                // tag.
                String language = NeoLanguageData.getInstance().getString("Neo_UC_NEOB_PAY_NOTICE").replace("USD", "");
                Object[] args = new Object[3];
                // The shown price. With discountType 1 the discount price is parsed again here, so
                // an empty one throws and ends in the fallback dialog.
                double disc = this.price;
                if (SdkInitializer.getInstance().discountType == 1) {
                    disc = Double.parseDouble(PayMPay.getInstance().getDiscountPrice((String) this.params.get("productId")));
                }

                String s = RequestParamBuilder.formatCurrency(neoCoinB);
                args[0] = "<font color='#409eff'> " + s + "   </font> ";
                String s1 = RequestParamBuilder.formatNumber(disc);
                args[1] = "<font color='#409eff'> " + s1 + "  </font>   ";
                args[2] = "<font color='#409eff'> " + this.currency + "</font>  ";
                String content = String.format(language, args);
                String[] b;
                // The coin marker in the template uses different letter case for Arabic, so the
                // split pattern follows the manager's language.
                if (NeoManager.getInstance().getLanguage().equals("ar")) {
                    b = content.split("\\[NEO Coins\\]");
                } else {
                    b = content.split("\\[Neo Coins\\]");
                }

                SpannableStringBuilder ssb = new SpannableStringBuilder();

                // Each part is rendered from HTML and followed by a space. For example, "Pay [Neo
                // Coins] now" splits into two parts, with one icon after the first.
                for (int i = 0; i < b.length; ++i) {
                    ssb.append(Html.fromHtml(b[i], Html.FROM_HTML_MODE_COMPACT));
                    ssb.append(" ");
                    // put the coin icon between the text parts
                    if (i != b.length - 1) {
                        Drawable d = ResUtil.getBitmapDrawable(this.manager.act, "fenlevo/img/neoIcon");
                        d.setBounds(0, 0, DensityHelper.dpToPx(this.manager.act, 16.0F), DensityHelper.dpToPx(this.manager.act, 16.0F));
                        // The span covers only the space just appended, so the icon takes its
                        // place. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, which keeps later text
                        // outside the span.
                        ssb.setSpan(new ImageCenteredSpan(d), ssb.length() - 1, ssb.length(), 33);
                    }

                    ssb.append(" ");
                }

                // A new dialog is built unless one is still showing and was shown less than 10000
                // ms ago. A second result 4 s later, while the dialog is showing, is ignored.
                if (this.manager.neoDiscountPayView == null || !this.manager.neoDiscountPayView.isShowing() || SystemClock.elapsedRealtime() - this.manager.lastShowParse >= 10000L) {
                    this.manager.lastShowParse = SystemClock.elapsedRealtime();
                    this.manager.neoDiscountPayView = new DiscountPayDialog(this.manager.act, content);
                    this.manager.neoDiscountPayView.contentText.setText(ssb);
                    this.manager.neoDiscountPayView.tvText2.setText(this.currency);
                    this.manager.neoDiscountPayView.setCanceledOnTouchOutside(true);
                    double base = PayMPay.getInstance().getSkuPrice((String) this.params.get("productId"));
                    // Passes the shown price, the formatted SKU base price and whether discount
                    // mode is on.
                    this.manager.neoDiscountPayView.updatePrice(disc + "", RequestParamBuilder.formatNumber(base), SdkInitializer.getInstance().discountType == 1);
                    this.manager.neoDiscountPayView.setCancelable(true);
                    this.manager.neoDiscountPayView.setButtonListeners(new NeoBpayClickListener(this), new NeoCoinPayClickListener(this, neoCoinB, neoCoinP));
                    this.manager.neoDiscountPayView.setOnCloseClick(new CloseClickListener(this));
                    this.manager.setTitle(0);
                    this.manager.neoDiscountPayView.show();
                    NeoUtils.logOnClick("neosdk_pay_open_NeoCoins", 0);
                }
            } else {
                // Balance too low: the same channel count as in NeoCoinPayClickListener decides
                // between a chooser and direct order creation, with false passed where the click
                // path passes true.
                int cnt = 0;
                if (SdkInitializer.getInstance().paymentWall) {
                    ++cnt;
                }

                if (SdkInitializer.getInstance().defaultPay) {
                    ++cnt;
                }

                if (SdkInitializer.getInstance().isAvailable()) {
                    ++cnt;
                }

                if (cnt > 1) {
                    if (SdkInitializer.getInstance().isAvailable()) {
                        NeoPayView.getInstance().show(this.manager.act, this.params, RequestParamBuilder.formatCurrency(neoCoinB), false, this.manager.callBack);
                    } else {
                        NeoPayView.getInstance().showPayDialog(this.manager.act, this.params, this.manager.callBack);
                    }
                } else {
                    PayManager.getInstance().getOrderId(this.manager.act, this.params, false, this.manager.callBack);
                }
            }
        } catch (Exception e) {
            // Any exception inside the try, including JSON or number parsing failures, opens the
            // generic pay dialog.
            e.printStackTrace();
            NeoPayView.getInstance().showPayDialog(this.manager.act, this.params, this.manager.callBack);
        }

    }
}
