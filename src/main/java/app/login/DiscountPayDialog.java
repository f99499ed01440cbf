/*
 * Shows a purchase confirmation, built on ConfirmDialog, whose price area switches between a
 * discounted and a plain layout. initViews looks up every view by name inside contentView, sets
 * fonts, sizes and button backgrounds, and records the price view's original top margin.
 * updatePrice and setButtonListeners use those fields unchecked, so they must come after it. The
 * constructor and onCreate make the window fill the screen with a transparent background and a
 * hidden navigation bar.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.module.pay.NeoPayView;

/**
 * 折扣购买弹窗
 */
public final class DiscountPayDialog extends ConfirmDialog {
  public ImageView iconView;
  public View closeButton;
  public TextView cancelButton2;
  public View confirmButton;
  public TextView originalPriceView;
  public TextView priceView;
  /** tv_more, beside the price: NeoCoinQueryCallBack puts the currency price there. */
  public TextView tvText2;

  public ImageView discountIconView;

  /**
   * Top margin of the price view as inflated, saved in initViews so the discount branch of
   * updatePrice can restore it after the plain branch set it to 5 scaled.
   */
  private int priceTopMargin;

  public DiscountPayDialog(Activity activity, String title) {
    super(activity, title);
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Hides the navigation bar for this dialog's window; with the immersive flag it comes back
    // only when the user swipes from the edge.
    params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    window.setAttributes(params);
  }

  /**
   * Requires initViews to have run first, because every view field is used unchecked. With a
   * discount, the icon name ends in newCoinBuff, for example 3 gives "fenlevo/img/neo_discount_3".
   * If that drawable is missing, the previous image stays.
   */
  public void updatePrice(String newPrice, String oldPrice, boolean hasDiscount) {
    if (hasDiscount) {
      originalPriceView.setVisibility(View.VISIBLE);
      discountIconView.setVisibility(View.VISIBLE);
      // Restores the saved margin, since an earlier call without discount may have replaced it.
      RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) priceView.getLayoutParams();
      lps.topMargin = priceTopMargin;
      priceView.setLayoutParams(lps);
      priceView.setText(newPrice);
      NeoPayView.setSpannedText(originalPriceView, oldPrice);
      int level = SdkInitializer.getInstance().newCoinBuff;
      Drawable drawable = ResUtil.getBitmapDrawable(context, "fenlevo/img/neo_discount_" + level);
      if (drawable != null) {
        discountIconView.setImageDrawable(drawable);
      }
    } else {
      // GONE collapses the original price, while INVISIBLE keeps the space of the discount icon in
      // the layout.
      originalPriceView.setVisibility(View.GONE);
      discountIconView.setVisibility(View.INVISIBLE);
      priceView.setText(oldPrice);
      RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) priceView.getLayoutParams();
      lps.topMargin = ScreenScaler.scaleToDisplay(context, 5);
      priceView.setLayoutParams(lps);
    }

    // The main icon is reloaded on every call; a failed lookup keeps whatever image the view had.
    Drawable drawable = ResUtil.getBitmapDrawable(context, "fenlevo/img/neoIcon");
    if (drawable != null) {
      iconView.setImageDrawable(drawable);
    }
  }

  /**
   * Stretches the window over the whole screen with a transparent background, so only the layout's
   * own shapes are visible.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    Window window = getWindow();
    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    window.setAttributes(wlp);
  }

  public void setNeoOnDismissListener(final DialogInterface.OnDismissListener listener) {
    setOnDismissListener(listener);
  }

  /**
   * Ignored when no listener is given or closeButton is still null, such as before initViews has
   * run.
   */
  public void setOnCloseClick(View.OnClickListener listener) {
    if (listener != null && closeButton != null) {
      closeButton.setOnClickListener(listener);
    }
  }

  @Override
  public int getLayoutId2() {
    return ResUtil.getInstance(context).getLayoutId("neo_ui_view_neo_discount_pay2");
  }

  @Override
  public void setButtonListeners(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
    // Both buttons are used unchecked, so this must run after initViews.
    cancelButton2.setOnClickListener(cancelListener);
    confirmButton.setOnClickListener(confirmListener);
  }

  @Override
  public void initViews(String title) {
    // Must come first, because it provides contentView, titleText and contentText used
    // below.
    super.initViews(title);

    TextView titleText = this.titleText;
    Context ctx = contentView.getContext();

    AssetManager mgr = ctx.getAssets();
    // The same serif typeface from the assets is applied to both price views, the title and the
    // content text.
    Typeface tf = Typeface.createFromAsset(mgr, "PTSerifCaption.ttc");

    confirmButton = ViewFinder.findViewByName(context, "prl_ok", contentView);
    cancelButton2 = (TextView) ViewFinder.findViewByName(context, "prl_cancel", contentView);
    priceView = (TextView) ViewFinder.findViewByName(context, "tv_price1", contentView);
    // Read before any updatePrice call can change it, so it holds the margin from the layout.
    priceTopMargin = ((RelativeLayout.LayoutParams) priceView.getLayoutParams()).topMargin;
    tvText2 = (TextView) ViewFinder.findViewByName(context, "tv_more", contentView);
    originalPriceView = (TextView) ViewFinder.findViewByName(context, "tv_price2", contentView);
    iconView = (ImageView) ViewFinder.findViewByName(context, "iv_neoIcon", contentView);
    discountIconView = (ImageView) ViewFinder.findViewByName(context, "iv_neoIconDiscount", contentView);
    closeButton = ViewFinder.findViewByName(ctx, "iv_close", this.contentView);
    priceView.setTextColor(Color.WHITE);
    priceView.setTypeface(tf);
    originalPriceView.setTextColor(Color.WHITE);
    originalPriceView.setTypeface(tf);
    cancelButton2.setTextColor(Color.parseColor("#5d5b5e"));

    // Text sizes here are in scaled pixels; only title and content grow on large screens, the
    // cancel text stays 16.
    if (DensityHelper.isLargeScreen(getContext())) {
      titleText.setTextSize(22f);
      cancelButton2.setTextSize(16f);
      contentText.setTextSize(20f);
    } else {
      titleText.setTextSize(18f);
      cancelButton2.setTextSize(16f);
      contentText.setTextSize(16f);
    }
    titleText.setTypeface(tf);
    contentText.setTypeface(tf);

    final float scale = ctx.getResources().getDisplayMetrics().density;
    // Converts 10 dp to whole pixels, rounding to nearest: density 1.5 gives 15.5, truncated to
    // 15.
    int padding_in_dp = (int) (10 * scale + 0.5f); // 10dp in pixels
    // Both buttons share the grey one-unit outline and this pixel value; only the fill differs,
    // white for cancel and the main color for confirm.
    cancelButton2.setBackground(ResUtil.createRectangleDrawable(Color.WHITE, Color.parseColor("#696969"), 1, padding_in_dp));
    confirmButton.setBackground(ResUtil.createRectangleDrawable(ResUtil.getColor(ctx, "main_color"), Color.parseColor("#696969"), 1, padding_in_dp));

    setCancelable(true);
  }
}
