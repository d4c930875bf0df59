/*
 * Inflates the two grids once. On every updateSuggestionApps call it rebuilds their cells from
 * ExtensionManager's two app lists. Each cell is a text view with the app's icon above its
 * single-line title.
 */
package com.dranelio.ios.iphonex.apple.extension.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranelio.ios.iphonex.apple.R;
import com.dranelio.ios.iphonex.apple.ShortcutInfo;
import com.dranelio.ios.iphonex.apple.extension.ExtensionManager;
import com.dranelio.ios.iphonex.apple.util.ScreenUtils;

import java.util.List;

/**
 * The suggested apps: a first line of four, then the rest; a tap launches the app.
 */
public class AppSuggestionsWidget extends LinearLayout {
    public GridLayout mOneLine;
    public GridLayout mAllLine;

    public AppSuggestionsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.widget_app_suggestions, this);
        mOneLine = findViewById(R.id.suggest_one_line);
        mAllLine = findViewById(R.id.suggest_all_line);
    }

    public void updateSuggestionApps() {
        bindApps(mOneLine, ExtensionManager.getInstance().getOneLineApps());
        bindApps(mAllLine, ExtensionManager.getInstance().getAllLineApps());
    }

    private void bindApps(GridLayout grid, List<ShortcutInfo> apps) {
        // Old cells go first, so repeated updates replace the apps instead of adding to them.
        grid.removeAllViews();
        // One pixel size from 48 dp serves as both the width and the height of every icon.
        int iconSize = ScreenUtils.dpToPx(getContext(), 48);
        for (final ShortcutInfo app : apps) {
            TextView view = new TextView(getContext());
            view.setText(app.title);
            view.setSingleLine();
            view.setGravity(Gravity.CENTER);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // first; this changes the shortcut's icon object itself.
            app.icon.setBounds(0, 0, iconSize, iconSize);
            view.setCompoundDrawables(null, app.icon, null, null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts whatever intent the shortcut holds, from this view's context.
                    getContext().startActivity(app.intent);
                }
            });
            // Leaving the row undefined lets the grid place cells in order, and the column weight
            // of 1 with a width of 0 splits each row's width evenly among its columns.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            grid.addView(view, lp);
        }
    }
}
