/*
 * Builds a full-screen, non-cancellable dialog in code: a coloured FrameLayout with a vertical
 * text block, 40 dp above the bottom, holding a tip line and a percent line. setTips replaces the
 * tips and schedules nextTip, which reposts itself on tipsText every three seconds to cycle
 * through them. dismissSplash and setTips cancel it first, so only one chain runs. The other
 * setters change colours, the percentage text and the text block's visibility.
 */
package demo;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-screen loading cover shown over MainActivity until the game calls hideSplash: a background
 * colour, a loading tip (the tips rotate every 3 s) and the loading percentage.
 */
public class SplashDialog extends Dialog {

    private static final long TIP_INTERVAL_MS = 3000;

    private final FrameLayout rootLayout;
    private final LinearLayout textLayout;
    private final TextView tipsText;
    private final TextView percentText;
    private String[] tips = new String[0];
    private int tipIndex = 0;

    private final Runnable nextTip = new Runnable() {
        @Override
        public void run() {
            // With zero or one tip there is nothing to rotate, so the chain ends by not reposting.
            if (tips.length > 1) {
                // The modulo wraps back to the start: with three tips the index runs 0, 1, 2, 0.
                tipIndex = (tipIndex + 1) % tips.length;
                tipsText.setText(tips[tipIndex]);
                tipsText.postDelayed(this, TIP_INTERVAL_MS);
            }
        }
    };

    public SplashDialog(MainActivity activity) {
        // The fullscreen no-title theme makes the cover span the whole screen.
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The back key cannot close it, so it stays until dismissSplash or dismiss is called.
        setCancelable(false);

        rootLayout = new FrameLayout(activity);
        rootLayout.setBackgroundColor(Color.BLACK);

        textLayout = new LinearLayout(activity);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        tipsText = new TextView(activity);
        tipsText.setTextColor(Color.WHITE);
        tipsText.setTextSize(14);
        tipsText.setGravity(Gravity.CENTER);
        percentText = new TextView(activity);
        percentText.setTextColor(Color.WHITE);
        percentText.setTextSize(14);
        percentText.setGravity(Gravity.CENTER);
        percentText.setText("0%");
        textLayout.addView(tipsText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textLayout.addView(percentText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // 40 dp converted by hand: at density 3 the margin is 120 px, with fractions dropped by
        // the cast.
        textParams.bottomMargin = (int) (40 * activity.getResources().getDisplayMetrics().density);
        rootLayout.addView(textLayout, textParams);
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showSplash() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissSplash() {
        // Removing the pending tip first stops the chain from running after the dialog is closed.
        tipsText.removeCallbacks(nextTip);
        if (isShowing()) {
            dismiss();
        }
    }

    public void setFontColor(int color) {
        tipsText.setTextColor(color);
        percentText.setTextColor(color);
    }

    public void setTips(String[] tips) {
        // Cancelling any pending runnable before restarting prevents two chains from running at
        // once, which would rotate the tips twice as fast.
        tipsText.removeCallbacks(nextTip);
        this.tips = tips;
        tipIndex = 0;
        // tips must not be null because its length is read directly; an empty array clears the tip
        // line.
        tipsText.setText(tips.length > 0 ? tips[0] : "");
        if (tips.length > 1) {
            tipsText.postDelayed(nextTip, TIP_INTERVAL_MS);
        }
    }

    public void setBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    public void setPercent(int percent) {
        percentText.setText(percent + "%");
    }

    /**
     * GONE hides both text lines and frees their space, while the background stays.
     */
    public void showTextInfo(boolean show) {
        textLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
