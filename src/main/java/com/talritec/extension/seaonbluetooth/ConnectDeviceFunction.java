/*
 * Reads a MAC address from the first argument and starts a connection to it. A missing or
 * unreadable argument leaves the string empty, so nothing happens, and the call always returns
 * null.
 */
package com.talritec.extension.seaonbluetooth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ConnectDeviceFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] freObjects) {
        String arg_mac = "";
        try{
            arg_mac = freObjects[0].getAsString();
        }catch (Exception e){}
        if (arg_mac.equals("") ==false){
            BluetoothService.connect(context,arg_mac);
        }

        return null;
    }
}
