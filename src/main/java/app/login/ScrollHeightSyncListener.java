/*
 * Runs once after the first layout pass. If the text is shorter than the scroll view's visible
 * height, it stretches the text to that height. Example: viewport 400 and text 250 give text 400,
 * while text 600 is left unchanged.
 */
package app.login;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * TextView 高度同步 ScrollView
 */
public final class ScrollHeightSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ScrollView scrollView;
    public final TextView textView;

    public ScrollHeightSyncListener(ScrollView scrollView, TextView textView) {
        this.scrollView = scrollView;
        this.textView = textView;
    }

    @Override
    public final void onGlobalLayout() {
        // ScrollView 显示高度
        int scrollViewHeight = this.scrollView.getHeight();
        // TextView 全部内容高度
        int viewHeight = this.textView.getHeight();
        if (viewHeight < scrollViewHeight) {
            this.textView.setHeight(scrollViewHeight);
        }
        // Removing the listener stops the check from running on every later layout pass.
        this.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
