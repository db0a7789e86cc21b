/*
 * Tests PermissionRequest directly. setUp asks for CAMERA with a listener that appends to results.
 * Each test then feeds onRequestPermissionsResult by hand, as Android would after the dialog. Only
 * request code 0 is answered: a granted first result gives true, and a denied or empty one gives
 * false.
 */
package com.talritec.extension.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.talritec.extension.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private Activity activity;
    private PermissionRequest request;
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the context is taken from the host, and the request reaches the activity through
        // it.
        request = new PermissionRequest(new AirHost(new PermissionExtension(), activity, false).context);
        request.requestPermission(CAMERA[0], results::add);
    }

    @Test
    public void grantedResultReachesTheListener() {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Code 0 here, unlike the code 1 that PermissionContext uses for its list.
        assertEquals(0, asked.requestCode);
        assertArrayEquals(CAMERA, asked.requestedPermissions);

        request.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(true), results);
    }

    @Test
    public void deniedOrEmptyGivesFalseAndOtherCodesNothing() {
        request.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        // Empty arrays also give false rather than an index error.
        request.onRequestPermissionsResult(0, new String[0], new int[0]);
        // A different request code is ignored, so the listener sees only two results.
        request.onRequestPermissionsResult(1, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(false, false), results);
    }
}
