/*
 * Starts each extension's MainActivity under Robolectric and checks only what it puts on screen.
 * The permission activity inflates a layout under an app-compat action bar. The Bluetooth activity
 * sets no content at all.
 */
package com.talritec.extension;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void permissionMainActivityShowsActivityMain() {
        com.talritec.extension.permission.MainActivity activity =
                Robolectric.buildActivity(com.talritec.extension.permission.MainActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the root view of the activity's layout.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertTrue(activity.getSupportActionBar() != null);
    }

    @Test
    public void bluetoothMainActivityOpens() {
        com.talritec.extension.seaonbluetooth.MainActivity activity =
                Robolectric.buildActivity(com.talritec.extension.seaonbluetooth.MainActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // A null content view means setContentView was never called.
        assertTrue(shadowOf(activity).getContentView() == null);
    }
}
