/*
 * Fills a caller-supplied dialog with a full-window maintenance notice. showMaintenance stretches
 * the window and builds one RelativeLayout panel whose size and background depend on orientation.
 * Onto that panel it adds an optional close button, a "Notice" title and a scrollable body holding
 * SdkInitializer's noticeContent. All sizes go through ScreenScaler.scaleToDisplay, and every
 * builder method draws its views, resources and assets from the activity field, which must be set
 * before any of them is called.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.callback.NeoOKCallBack;
import com.fenlevo.minisdk.config.NeoData;

public final class MaintenanceDialog {

    public static MaintenanceDialog instance;
    /**
     * Used as the context for every view, resource, color and asset lookup in this class, so it
     * must be non-null before showMaintenance runs.
     */
    public Activity activity;
    public Dialog dialog;

    /**
     * The whole build runs inside one try. An exception from any helper is logged, and
     * setContentView is then never reached, so the dialog keeps whatever content it had.
     */
    public final void showMaintenance(Dialog dialog, boolean isCloseBtnShow, NeoOKCallBack callBack) {
        try {
            WindowManager.LayoutParams attributes;
            boolean isLandscape = false;
            // The window is widened to fill the screen in both directions, and the panel is sized
            // separately through tabLayoutParams.
            attributes = dialog.getWindow().getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(attributes);
            RelativeLayout tab = new RelativeLayout(activity);
            int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }
            RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (isLandscape) {
                // Without a landscape image, the panel falls back to a plain rectangle in the
                // neo_count_down_background color.
                Bitmap bitmap = loadMaintenanceBitmap(activity, "neo_count_down_landscape.png");
                if (bitmap != null) {
                    tab.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                } else {
                    int defaultColor = NeoUtils.getColor(activity, "neo_count_down_background");
                    tab.setBackground(NeoUtils.createRectangleDrawable(defaultColor, defaultColor, 0, 20));
                }
                // The landscape panel is 1200 wide by 977 (1200 - 223) tall, and the portrait
                // panel below is 980 (1200 - 220) wide by 1200 tall, all in scaleToDisplay units.
                tabLayoutParams.height = ScreenScaler.scaleToDisplay(activity, 1200 - 223);
                tabLayoutParams.width = ScreenScaler.scaleToDisplay(activity, 1200);
            } else {
                Bitmap bitmap = loadMaintenanceBitmap(activity, "neo_count_down_portrait.png");
                if (bitmap != null) {
                    tab.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                } else {
                    int defaultColor = NeoUtils.getColor(activity, "neo_count_down_background");
                    tab.setBackground(NeoUtils.createRectangleDrawable(defaultColor, defaultColor, 0, 20));
                }
                tabLayoutParams.height = ScreenScaler.scaleToDisplay(activity, 1200);
                tabLayoutParams.width = ScreenScaler.scaleToDisplay(activity, 1200 - 220);
            }
            // close
            if(isCloseBtnShow) {
                // The close button exists only when isCloseBtnShow is true, and it is the only
                // child that gets callBack.
                addCloseButton(tab, dialog, isLandscape, callBack);
            }
            // notice title
            addNoticeTitle(tab, isLandscape);
            // content
            addContentScroll(tab, isLandscape);
            // The panel size takes effect only here, through tabLayoutParams.
            dialog.setContentView(tab, tabLayoutParams);
        } catch (Exception e) {
            NeoLog.e("Neo Ad addLoginView:", e);
        }
    }

    public final void addNoticeTitle(RelativeLayout tab, boolean isLandscape) {
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParam.height = (int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 39);
        titleParam.width = (int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 320);
        // This height and both branch widths replace the dip values set just above. The title ends
        // up 60 tall, and either 900 wide with top margin 40 in landscape or 710 wide with top
        // margin 45 in portrait.
        titleParam.height = ScreenScaler.scaleToDisplay(activity, 60);
        if(isLandscape) {
            titleParam.width = ScreenScaler.scaleToDisplay(activity, 1200 - 300);
            titleParam.topMargin = ScreenScaler.scaleToDisplay(activity, 175 - 135);
        } else {
            titleParam.width = ScreenScaler.scaleToDisplay(activity, 1200 - 490);
            titleParam.topMargin = ScreenScaler.scaleToDisplay(activity, 180 - 135);
        }
        titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView messageView = new TextView(activity);
        messageView.setTextSize(16);
        messageView.setText("Notice");
        String gameId = NeoData.getInstance().getGameId();
        // Only game id "201" gets the EUCommon.ttf asset font, and every other id keeps the
        // default typeface.
        if ("201".equals(gameId)) {
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "EUCommon.ttf");
            if(typeface != null) {
                messageView.setTypeface(typeface);
            }
        }
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(NeoUtils.getColor(activity, "neo_count_down_tilte"));
        tab.addView(messageView, titleParam);
    }

    /**
     * The 70 by 70 box sits at start margin 1080 in landscape and 860 in portrait, so it ends at
     * 1150 or 930, inside the 1200- or 980-wide panel.
     */
    public final void addCloseButton(RelativeLayout tab, Dialog dialog, boolean isLandscape, NeoOKCallBack callBack) {
        RelativeLayout closeRl = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParam.height = ScreenScaler.scaleToDisplay(activity, 140 / 2);
        rlParam.width = ScreenScaler.scaleToDisplay(activity, 140 / 2);
        if(isLandscape) {
            rlParam.setMarginStart(ScreenScaler.scaleToDisplay(activity, 1080));
        } else {
            rlParam.setMarginStart(ScreenScaler.scaleToDisplay(activity, 860));
        }
        rlParam.topMargin = ScreenScaler.scaleToDisplay(activity, 40);
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParam.height = ScreenScaler.scaleToDisplay(activity, 140 / 2);
        closeParam.width = ScreenScaler.scaleToDisplay(activity, 140 / 2);

        ImageView closeImg = new ImageView(activity);
        closeImg.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap bitmap = loadMaintenanceBitmap(activity, "neo_count_down_x.png");
        if (bitmap != null) {
            closeImg.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
        }
        NeoUtils.setOnTouch(closeImg, true);
        // The click listener is on the container and not on the image, so the whole box stays
        // tappable even when no close image was found.
        closeRl.setOnClickListener(new ConfirmClickListener(this, dialog, callBack));
        closeRl.addView(closeImg, closeParam);
        tab.addView(closeRl, rlParam);
    }

    public final void addContentScroll(RelativeLayout tab, boolean isLandscape) {
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setPadding(0, 0, 0, 0);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        scrollView.setScrollbarFadingEnabled(false);
        RelativeLayout.LayoutParams scrollParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isLandscape) {
            // In landscape the body is 1060 by 438 at start margin 75, and in portrait it is 900
            // by 500 (1200 - 458 - 242) at start margin 55.
            scrollParam.height = ScreenScaler.scaleToDisplay(activity, 438);
            scrollParam.width = ScreenScaler.scaleToDisplay(activity, 1060);
            scrollParam.setMarginStart(ScreenScaler.scaleToDisplay(activity, 75));
        } else {
            scrollParam.height = ScreenScaler.scaleToDisplay(activity, 1200 - 458 - 242);
            scrollParam.width = ScreenScaler.scaleToDisplay(activity, 1200 - 300);
            scrollParam.setMarginStart(ScreenScaler.scaleToDisplay(activity, 55));
        }
        // Top margin 130 (320 - 190) starts the body below the title, which ends at 100 in
        // landscape (40 + 60) and 105 in portrait (45 + 60).
        scrollParam.topMargin = ScreenScaler.scaleToDisplay(activity, 320 - 190);

        RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParam.height = (int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParam.width = (int) DimensionUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        contentParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        contentParam.addRule(RelativeLayout.END_OF, RelativeLayout.TRUE);

        TextView contentView = new TextView(activity);
        // The body text is SdkInitializer's noticeContent as it stands.
        String content = SdkInitializer.getInstance().noticeContent;
        contentView.setText(content);
        String gameId = NeoData.getInstance().getGameId();
        if ("201".equals(gameId)) {
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "EUCommon.ttf");
            if(typeface != null) {
                contentView.setTypeface(typeface);
            }
        }
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setTextColor(NeoUtils.getColor(activity, "neo_count_down_text"));
        contentView.setLineSpacing(2.0f,1.1f);
        // These padding values are raw pixels and, unlike the other sizes, are not passed through
        // scaleToDisplay.
        contentView.setPadding(15, 10, 15, 10);
        scrollView.addView(contentView);
        tab.addView(scrollView, scrollParam);
        // The listener is registered after both views are attached, and it receives the scroll
        // view together with its text view.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollHeightSyncListener(scrollView, contentView));
    }

    /**
     * Game ids 204 and 174 share the images of 188. It looks first under "maintenance" plus the id
     * with no separator, e.g. fenlevo/img/maintenance188/neo_count_down_x.png. It then tries the
     * shared maintenance/ folder and returns null if neither exists. A null game id throws here.
     */
    public static Bitmap loadMaintenanceBitmap(Activity activity, String name) {
        String gameId = NeoData.getInstance().getGameId();
        Bitmap bitmap = null;
        if(gameId.equals("204") || gameId.equals("174")) {
            gameId = "188";
        }
        bitmap = ResUtil.getBitmap(activity, "fenlevo/img/maintenance"+ gameId +"/" + name);
        if (bitmap == null) {
            bitmap = ResUtil.getBitmap(activity, "fenlevo/img/maintenance/" + name);
        }
        return bitmap;
    }
}
