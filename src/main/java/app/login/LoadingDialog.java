/*
 * Transparent loading dialog showing a centre image and twelve dot views from the
 * neo_uc_fg_content layout. A RotateHandler bound to the dialog gets message 0 200 ms after
 * construction and again after showLoading. dismiss and cancelLoading clear every pending message
 * of that handler.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

import java.util.ArrayList;

public final class LoadingDialog extends Dialog {

    public final RotateHandler handler;

    /**
     * Dots in order dot1 to dot12; index 0 is loading_dot1.
     */
    public final ArrayList<ImageView> dotViews;

    public LoadingDialog(Context ctx) {
        super(ctx, ResUtil.getInstance(ctx).getStyleId("DialogStyle"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The layout and each child are found by resource name through ResUtil and ViewFinder, so
        // renaming a resource breaks these lookups.
        View dotView = LayoutInflater.from(ctx).inflate(ResUtil.getInstance(ctx).getLayoutId("neo_uc_fg_content"), null, false);
        ConstraintLayout rootView = ViewFinder.findViewByName(ctx, "cl", dotView);
        ImageView centerView = ViewFinder.findViewByName(ctx, "loading_center", dotView);
        ImageView dot1 = ViewFinder.findViewByName(ctx, "loading_dot1", dotView);
        ImageView dot2 = ViewFinder.findViewByName(ctx, "loading_dot2", dotView);
        ImageView dot3 = ViewFinder.findViewByName(ctx, "loading_dot3", dotView);
        ImageView dot4 = ViewFinder.findViewByName(ctx, "loading_dot4", dotView);
        ImageView dot5 = ViewFinder.findViewByName(ctx, "loading_dot5", dotView);
        ImageView dot6 = ViewFinder.findViewByName(ctx, "loading_dot6", dotView);
        ImageView dot7 = ViewFinder.findViewByName(ctx, "loading_dot7", dotView);
        ImageView dot8 = ViewFinder.findViewByName(ctx, "loading_dot8", dotView);
        ImageView dot9 = ViewFinder.findViewByName(ctx, "loading_dot9", dotView);
        ImageView dot10 = ViewFinder.findViewByName(ctx, "loading_dot10", dotView);
        ImageView dot11 = ViewFinder.findViewByName(ctx, "loading_dot11",  dotView);
        ImageView dot12 = ViewFinder.findViewByName(ctx, "loading_dot12", dotView);
        dotViews = new ArrayList<>();
        dotViews.add(dot1);
        dotViews.add(dot2);
        dotViews.add(dot3);
        dotViews.add(dot4);
        dotViews.add(dot5);
        dotViews.add(dot6);
        dotViews.add(dot7);
        dotViews.add(dot8);
        dotViews.add(dot9);
        dotViews.add(dot10);
        dotViews.add(dot11);
        dotViews.add(dot12);

        centerView.setImageBitmap(ResUtil.getBitmap(getContext(),"fenlevo/img/neo_loading"));
        setContentView(dotView);
        handler = new RotateHandler(this);
        // Queues the first message even before show is called.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public final void dismiss() {
        // Passing null to removeCallbacksAndMessages drops every queued message and runnable, so
        // no handler work runs once the dialog is closed.
        super.dismiss();
        Handler handler = this.handler;
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void cancelLoading(){
        Handler handler = this.handler;
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        // The queue is cleared here as well, so it ends up empty even when the dialog is hidden
        // and dismiss is skipped.
        if (isShowing()) {
            dismiss();
        }
    }

    public final void showLoading() {
        // Posts message 0 again on each show from hidden, because dismiss empties the handler
        // queue; a call while the dialog is showing does nothing.
        if (!isShowing()){
            show();
            handler.sendEmptyMessageDelayed(0, 200);
        }
    }


}
