/*
 * Drives the "permission" function through AirHost, with a fresh activity for each test. The
 * argument is a list of permission names joined by colons. Each name yields a "Permission Result"
 * event with a Granted: or Denied: prefix, in argument order. When all are granted the call
 * returns true and requests nothing. When any is denied it returns null and requests the whole
 * list with request code 1.
 */
package com.talritec.extension.permission;

import android.Manifest;
import android.app.Activity;

import com.adobe.fre.FREObject;
import com.talritec.extension.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionContextTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    private Activity activity;
    private AirHost host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new AirHost(new PermissionExtension(), activity, false);
    }

    @Test
    public void allGrantedReturnsTrue() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA, AUDIO);
        FREObject result = host.call("permission", FREObject.newObject(CAMERA + ":" + AUDIO));
        assertTrue(result.getAsBool());
        assertEquals(List.of("Granted:" + CAMERA, "Granted:" + AUDIO), host.levels("Permission Result"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void oneDeniedRequestsTheWholeList() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertNull(host.call("permission", FREObject.newObject(CAMERA + ":" + AUDIO)));
        assertEquals(List.of("Granted:" + CAMERA, "Denied:" + AUDIO), host.levels("Permission Result"));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{CAMERA, AUDIO}, asked.requestedPermissions);
    }

    @Test
    public void missingOrWrongArgumentReturnsNull() {
        // A null array, an empty array and a boolean each log "Context Called" first. Only the
        // first two then add a reason of their own.
        assertNull(host.call("permission", (FREObject[]) null));
        assertNull(host.call("permission"));
        assertNull(host.call("permission", FREObject.newObject(true)));
        List<String> debug = host.levels("Debug");
        assertEquals(List.of("Context Called", "arg1 null", "Context Called", "arg1.length == 0", "Context Called"),
                debug.subList(0, 5));
        // The boolean fails in getAsString, and the sixth Debug event carries that exception's
        // text.
        assertTrue(debug.get(5).contains("IllegalStateException"));
        // Failing calls stop before any permission is checked or requested.
        assertEquals(List.of(), host.levels("Permission Result"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
