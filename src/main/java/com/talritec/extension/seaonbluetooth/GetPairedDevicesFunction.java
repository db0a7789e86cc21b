/*
 * Returns the bonded devices as one "name,address/" string, or null if building the result object
 * fails.
 */
package com.talritec.extension.seaonbluetooth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetPairedDevicesFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] freObjects) {
        FREObject freRet = null;
        try{
            freRet = FREObject.newObject(BluetoothService.getPairedDevice(context));
        }catch (Exception e){}
        return freRet;
    }
}
