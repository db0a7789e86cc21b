/*
 * Closes the current Bluetooth connection through BluetoothService, ignores all arguments and
 * returns null.
 */
package com.talritec.extension.seaonbluetooth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class DisconnectDeviceFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] freObjects) {
        BluetoothService.disconnect(context);
        return null;
    }
}
