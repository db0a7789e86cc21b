/*
 * Takes a MAC address from the first argument and starts bonding with that discovered device. An
 * empty, missing or unreadable argument does nothing, and the call always returns null.
 */
package com.talritec.extension.seaonbluetooth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class PairingDeviceFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] freObjects) {
        String arg_mac = "";
        try{
            arg_mac = freObjects[0].getAsString();
        }catch (Exception e){}
        if(arg_mac.equals("") == false)
        {
            BluetoothService.pairingDevice(context, arg_mac);
        }
        return null;
    }
}
