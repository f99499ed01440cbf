/*
 * Shows a web ad as a rewarded screen. onCreate takes the ad from NeoAdManager and loads its URL.
 * The first page-finished event starts a countdown. When the countdown ends, the screen either
 * closes itself or turns the close button into an "X". The countdown is dropped in onPause and
 * rebuilt in onResume from the remaining time saved at the last tick. Each time the screen is
 * destroyed, onDestroy reports the order, custom data, play status, page-load flag and remaining
 * time back to NeoAdManager, even when the screen closed early.
 */
package com.fenlevo.minisdk.ad.neo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;

import app.login.SizeInfo;

public class NeoRewardedActivity extends Activity {
    private WebView webView;
    private ProgressBar progressBar;
    private Button btnClose;
    /**
     * Set by the first onPageFinished so that later page loads inside the WebView do not restart
     * the countdown; the value is also passed to the reward callback.
     */
    private boolean isPageLoaded = false;
    /**
     * Replaced in onCreate with rewardSeconds * 1000 before any timer is built, e.g. 15 seconds
     * gives 15000 ms.
     */
    private long CLOSE_DELAY_MILLIS = 30;
    /**
     * A value of 1 makes the end of the countdown finish the screen by itself; any other value
     * leaves it open with an "X" button.
     */
    private int CLOSE_TYPE = 2;
    private String adUrl;
    /**
     * Starts true, so the close button does nothing until a countdown has reached onFinish with
     * CLOSE_TYPE other than 1.
     */
    private boolean isCountingDown = true;

    private long remainingMillis = 0; // 暂停时保存剩余时间

    /**
     * Set to 0 when a countdown is built and to 2 only when it completes; this is what the reward
     * callback receives.
     */
    private int iaaPlayStatus;
    private String iaa_customData;
    private String iaa_order;

    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutID());
        webView = findViewById(ResUtil.getInstance(this).getViewId("neo_ad_webView"));
        progressBar = findViewById(ResUtil.getInstance(this).getViewId("neo_ad_progressBar"));
        btnClose = findViewById(ResUtil.getInstance(this).getViewId("neo_ad_btnClose"));
        SizeInfo neoAd = NeoAdManager.getInstance().getNeoAd();
        // Without an ad there is nothing to show; finish() still leads to onDestroy, which then
        // reports status 0 and an unloaded page.
        if (neoAd == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            iaa_customData = intent.getStringExtra("iaa_customData");
            iaa_order = intent.getStringExtra("iaa_order");
        }
        btnClose.setBackground(new BitmapDrawable(getResources(), ResUtil.getBitmap(this, "fenlevo/img/mini_iaa_btn_bg")));
        CLOSE_DELAY_MILLIS = neoAd.rewardSeconds * 1000;
        CLOSE_TYPE = neoAd.autoClose;
        adUrl = neoAd.adUrl;
        setupWebView();
        loadUrl();
        btnClose.setOnClickListener(v -> {
            if (!isCountingDown)
                finish();
        });
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                NeoLog.d("neoAdAct onPageFinished:");
                if (!isPageLoaded) {
                    isPageLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    startCloseTimer();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                NeoLog.d("neoAdAct onReceivedError:");
                progressBar.setVisibility(View.GONE);
                finish();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NeoLog.d("shouldOverrideUrlLoading: " + url);
                if (url.startsWith("neosdk://")) {
                    view.loadUrl(url.replace("neosdk://", "https://"));
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no app can open the link, it is only logged and the ad stays on
                        // screen.
                        NeoLog.d("shouldOverrideUrlLoading no handler: " + url);
                    }
                }
                return true; // 表示我们已经处理了该 URL
            }
        });
    }

    private void startCloseTimer() {
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setText(String.valueOf(CLOSE_DELAY_MILLIS));
        isCountingDown = true;
        // Any earlier timer is cancelled first so two countdowns never update the same button.
        cancelTimer();
        createTimer(CLOSE_DELAY_MILLIS);
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void createTimer(long millisInFuture) {
        // Reset here because a resumed countdown is a new CountDownTimer, and status reaches 2
        // only through onFinish.
        iaaPlayStatus = 0;
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                NeoLog.d("neoAdAct tick :" + millisUntilFinished);
                // Integer division truncates, e.g. 14600 ms left shows "14".
                int seconds = (int) (millisUntilFinished / 1000);
                btnClose.setText(String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                iaaPlayStatus = 2;
                remainingMillis = 0;
                NeoLog.d("neoAdAct tick finish:");
                if (CLOSE_TYPE == 1) {
                    if (!isFinishing())
                        finish();
                } else {
                    btnClose.setText("X");
                    isCountingDown = false;
                }
            }

        };
        countDownTimer.start();
    }

    private void loadUrl() {
        webView.loadUrl(adUrl);
    }

    /**
     * Left empty so the back key cannot leave the ad.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Activity 即将退出前台，暂停计时器
        if (countDownTimer != null && isCountingDown) {
            countDownTimer.cancel();
            countDownTimer = null;
            NeoLog.d("neoAdAct onPause: timer paused, remaining=" + remainingMillis);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Activity 回到前台，继续计时器
        if (remainingMillis > 0 && isCountingDown) {
            createTimer(remainingMillis);
            NeoLog.d("neoAdAct onResume: timer resumed, remaining=" + remainingMillis);
        }
    }

    public int getLayoutID() {
        return ResUtil.getInstance(this).getLayoutId("neo_ad_activity");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // remainingMillis is 0 after a full countdown and otherwise holds the value from the last
        // tick; the report is sent before the timer is cancelled.
        NeoAdManager.getInstance().onRewardedCallBack(iaa_order, iaa_customData, iaaPlayStatus,isPageLoaded,(int) remainingMillis,2,2);
        NeoLog.d("neoAdAct onDestroy finish:");
        cancelTimer();
        // Destroyed last, after the timer is cancelled, so no further tick can reach the views.
        webView.destroy();
    }
}
