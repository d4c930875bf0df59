/*
 * Builds the Launcher activity through Robolectric's full setup and checks its starting state: the
 * Today page is shown with its add-widget button, no panel is open and the control center view is
 * gone. It then checks that window insets applied at the launcher_root view reach the control
 * center view as extra left padding.
 */
package com.dranelio.ios.iphonex.apple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void startsOnTheTodayPageWithThePanelsClosed() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertTrue(launcher.getCustomContent().isShown());
        assertTrue(launcher.findViewById(R.id.btn_add_widget).isShown());
        assertFalse(launcher.isPanelOpen());
        assertEquals(View.GONE, launcher.mControlCenterView.getVisibility());
    }

    @Test
    public void windowInsetsReachTheInsettablePanels() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Padding is read before the dispatch so only the added 24-pixel left inset is compared;
        // the bottom inset of 48 goes unchecked.
        int left = launcher.mControlCenterView.getPaddingLeft();
        launcher.findViewById(R.id.launcher_root).dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(24, 0, 0, 48)).build());
        assertEquals(left + 24, launcher.mControlCenterView.getPaddingLeft());
    }
}
