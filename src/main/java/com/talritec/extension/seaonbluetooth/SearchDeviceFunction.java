/*
 * Starts Bluetooth discovery and ignores its arguments; found devices arrive later as
 * discoveringResult status events, and the call returns null.
 */
package com.talritec.extension.seaonbluetooth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SearchDeviceFunction implements FREFunction{
    @Override
    public FREObject call(FREContext context, FREObject[] freObjects) {
        BluetoothService.startDiscovering(context);
        return null;
    }
}
