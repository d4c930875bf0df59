/*
 * Only holds LayoutParams for the Today page's widget container. The LinearLayout uses just the
 * full width and content height set by the constructor. cellX, cellY and the spans are stored as
 * given and do not affect how the widget is measured.
 */
package com.dranelio.ios.iphonex.apple;

import android.widget.LinearLayout;

public class CellLayout {

    /**
     * A widget's place in the Today page's widget container: full width, its own height.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, WRAP_CONTENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
