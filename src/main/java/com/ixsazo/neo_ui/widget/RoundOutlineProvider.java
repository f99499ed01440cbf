package com.ixsazo.neo_ui.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to a rectangle with corners of the given radius in pixels.
 */
public class RoundOutlineProvider extends ViewOutlineProvider {
    private final int radius;

    public RoundOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
