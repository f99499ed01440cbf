/*
 * Gives a pressed view scale-down feedback: the target shrinks on touch down and returns to full
 * size on release or cancel.
 */
package com.fenlevo.minisdk.base;

import android.view.MotionEvent;
import android.view.View;

public final class ScaleTouchListener implements View.OnTouchListener {
    public final boolean shrunk;
    public final View targetView;

    public ScaleTouchListener(View targetView, boolean shrunk) {
        this.shrunk = shrunk;
        this.targetView = targetView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Actions 0, 1 and 3 are MotionEvent's down, up and cancel. Other actions, such as move,
        // leave the scale unchanged.
        switch (event.getAction()) {
            case 0:
                // shrunk chooses a strong 70% press scale instead of the light 95% one.
                if (this.shrunk) {
                    this.targetView.setScaleX(0.7F);
                    this.targetView.setScaleY(0.7F);
                } else {
                    this.targetView.setScaleX(0.95F);
                    this.targetView.setScaleY(0.95F);
                }
                break;

            case 1:
                this.targetView.setScaleX(1.0F);
                this.targetView.setScaleY(1.0F);
                break;

            case 3:
                this.targetView.setScaleX(1.0F);
                this.targetView.setScaleY(1.0F);
        }

        // Returns false so the touch is not consumed and the view's own click handling still runs.
        return false;
    }
}
