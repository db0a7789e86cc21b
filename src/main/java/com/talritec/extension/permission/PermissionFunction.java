/*
 * Checks whether the app holds every permission named in a colon-separated string and, if any is
 * missing, asks the system for all of them. Each check is reported as a "Permission Result" status
 * event ("Granted:" or "Denied:" plus the name), and progress as "Debug" events. The call returns
 * true only when all are granted; otherwise it returns null, and the user's answer to the request
 * goes to the activity's permission callback rather than back through this call.
 */
package com.talritec.extension.permission;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

@TargetApi(Build.VERSION_CODES.M)
public class PermissionFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] freObjects) {

        // Stays null for a missing or unreadable argument and whenever any permission is denied.
        FREObject freRet = null;
        context.dispatchStatusEventAsync("Debug", "Context Called");

        if(freObjects == null){
            context.dispatchStatusEventAsync("Debug", "arg1 null");
        }
        else if(freObjects.length == 0){
            context.dispatchStatusEventAsync("Debug", "arg1.length == 0");
        }
        else
        {
            String temp = "";

            try {
                temp = freObjects[0].getAsString();
            } catch (Exception e) {
                context.dispatchStatusEventAsync("Debug", e.toString());
                return freRet;
            }
            context.dispatchStatusEventAsync("Debug", temp);

            // Example: "android.permission.CAMERA:android.permission.RECORD_AUDIO" splits into two
            // names, and each is checked for this process's pid and uid.
            String[] temps = temp.split(":");
            boolean bIsGranted = true;
            for(int i = 0; i < temps.length; i++){
                int permissionCheck = context.getActivity().checkPermission(temps[i],
                        android.os.Process.myPid(), android.os.Process.myUid());
                if(permissionCheck == PackageManager.PERMISSION_GRANTED){
                    context.dispatchStatusEventAsync("Permission Result", "Granted:" + temps[i] );
                }else{
                    context.dispatchStatusEventAsync("Permission Result", "Denied:" + temps[i] );
                    bIsGranted = false;
                }
            }
            if (bIsGranted){
                context.dispatchStatusEventAsync("Debug", "All Granted");
                try {
                freRet = FREObject.newObject(true);
                } catch (Exception e) {
                }
            }
            else {
                context.dispatchStatusEventAsync("Debug", "Some Denied");

                // The whole list is requested again, already granted names included, tagged with
                // MY_PERMISSIONS_REQ_CODE.
                context.getActivity().requestPermissions(temps, MY_PERMISSIONS_REQ_CODE);

            }
        }

        return freRet;
    }

    /**
     * Request code sent with the permission request; it is 1 here, while PermissionRequest uses 0.
     */
    public int MY_PERMISSIONS_REQ_CODE = 1;
}
