/*
 * Shows the enable-Bluetooth prompt only if the adapter is off, ignores its arguments and returns
 * null.
 */
package com.talritec.extension.seaonbluetooth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class EnableFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] freObjects) {
        BluetoothService.enableCheck(context);
        return null;
    }
}
