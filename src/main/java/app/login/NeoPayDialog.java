/*
 * Restyles ConfirmDialog as a pay prompt. getLayoutId2 points it at the neo_ui_view_neobpay
 * layout. After the parent has built its views, initViews hides the div_1 and view_top parts,
 * loads a serif typeface from assets, and sets colors, screen-dependent text sizes and rounded
 * button backgrounds. It also looks up the close view, so setOnCloseClick has an effect only after
 * initViews has run.
 */
package app.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

/**
 * Pay dialog built on ConfirmDialog with its own layout, fonts, sizes and button styles.
 */
public final class NeoPayDialog extends ConfirmDialog {
    public final Context context2;
    public final String message;
    public View closeView;


    @Override
    public int getLayoutId2() {
        ResUtil resUtil = ResUtil.getInstance(context2);
        return resUtil.getLayoutId("neo_ui_view_neobpay");
    }

    public NeoPayDialog(Context context, String tips) {
        super(context, tips);
        this.context2 = context;
        this.message = tips;

    }

    public void setNeoOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Ignored when the listener is null or closeView has not been found yet; otherwise the close
     * view is made visible and wired.
     */
    public void setOnCloseClick(View.OnClickListener listener) {
        if (null != listener && null != closeView) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(listener);
        }
    }

    @Override
    public void initViews(String tips) {
        // Runs first so contentView, the buttons and the texts used below already exist.
        super.initViews(tips);
        Context context = context2;
        View view = contentView.findViewById(ResUtil.getInstance(context).getViewId("div_1"));
        view.setVisibility(View.GONE);
        //字体设置
        context = view.getContext();
        // Loaded from the app's assets each time initViews runs; createFromAsset throws if the
        // file cannot be read, and nothing here catches it.
        Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "PTSerifCaption.ttc");

        //隐藏头部view
        View topView = contentView.findViewById(ResUtil.getInstance(context).getViewId("view_top"));
        topView.setVisibility(View.GONE);

        closeView = ViewFinder.findViewByName(context, "iv_close", contentView);

        cancelButton.setTextColor(Color.parseColor("#5d5b5e"));
        okButton.setTextColor(Color.WHITE);

        okButton.setTypeface(typeface);

        //字号
        if (DensityHelper.isLargeScreen(getContext())) {
            // Large screens get 22 for the title and 20 for buttons and content, others 18 and 16;
            // the one-argument setTextSize takes sp units.
            this.titleText.setTextSize(22);
            this.okButton.setTextSize(20);
            this.cancelButton.setTextSize(20);
            this.contentText.setTextSize(20);
        } else {
            this.titleText.setTextSize(18);
            this.okButton.setTextSize(16);
            this.cancelButton.setTextSize(16);
            this.contentText.setTextSize(16);
        }
        this.titleText.setTypeface(typeface);
        this.contentText.setTypeface(typeface);

        // 10 dp converted to pixels and shared by both button backgrounds so their corners match.
        int corner = DensityHelper.dpToPx(context, 10f);
        cancelButton.setBackground(ResUtil.createRectangleDrawable(Color.WHITE, Color.parseColor("#696969"), 1, corner));
        okButton.setBackground(ResUtil.createRectangleDrawable(ResUtil.getColor(context, "main_color"), 0, 1, corner));

        setCancelable(true);
        // The LinkifyOnShowListener receives this dialog and runs when it is shown.
        setOnShowListener(new LinkifyOnShowListener(this));
    }
}
