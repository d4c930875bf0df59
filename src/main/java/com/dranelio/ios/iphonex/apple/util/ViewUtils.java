/*
 * Rounds a view's corners by giving it an outline provider and clipping the view to that outline.
 */
package com.dranelio.ios.iphonex.apple.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * View utilities: rounds a view's corners by clipping it to a rounded outline.
 */
public class ViewUtils {

    public static void setRoundCorners(View view, final float radiusPx) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size is read at each outline request, so the corners follow later resizes;
                // the radius is in pixels.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radiusPx);
            }
        });
        // Without clipping, the outline would only shape the shadow and not what the view draws.
        view.setClipToOutline(true);
    }
}
