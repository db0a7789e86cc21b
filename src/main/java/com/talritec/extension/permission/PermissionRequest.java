/*
 * Requests one runtime permission through the activity held by an AIR context and hands the
 * decision to a listener as a boolean. requestPermission sends the request with code 0 and then
 * stores the listener. onRequestPermissionsResult reacts only to code 0 and reports true only when
 * the first result is a grant. Any other request code is ignored, and the listener is not called.
 */
package com.talritec.extension.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.adobe.fre.FREContext;

public class PermissionRequest extends Activity {

    private RequestResultListener requestResultListener;

    public interface RequestResultListener {
        public void onReceivedEvent(boolean bResult);
    }

    private FREContext context;

    /**
     * The context must be non-null, because it is used at once to dispatch a status event and
     * later to reach the activity.
     */
    public PermissionRequest(FREContext ctx) {
        super();
        context = ctx;
        context.dispatchStatusEventAsync("Activity", "Created.");
    }

    final public int MY_PERMISSIONS_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        context.dispatchStatusEventAsync("Activity", "onRequestPermissionsResult");

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    requestResultListener.onReceivedEvent(true);
                } else {

                    // Also reached when the result arrays are empty, so a cancelled request
                    // reports false.
                    requestResultListener.onReceivedEvent(false);
                }
                return;
            }

        }
    }

    /**
     * Only a single permission is wrapped into the request array, so a result covers just that
     * name.
     */
    public void requestPermission(String permission
            , RequestResultListener listener) {
        context.dispatchStatusEventAsync("Activity", "requestPermission");
        ActivityCompat.requestPermissions(context.getActivity(),
                new String[]{permission}, MY_PERMISSIONS_REQUEST_CODE);

        requestResultListener = listener;
    }
}
