/*
 * Reads the first argument as a service UUID string and passes it, with the calling context, to
 * BluetoothService.initializeService. ActionScript always gets null back.
 */
package com.talritec.extension.seaonbluetooth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class InitializeServiceFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] freObjects) {
        String uuid = "";
        try{
            // A missing argument or a non-string value throws here and is swallowed, which leaves
            // uuid empty.
            uuid = freObjects[0].getAsString();
        }catch (Exception e){}
        // An empty or missing argument is ignored, so any service UUID set earlier stays in place.
        if (uuid.equals("") == false){
            BluetoothService.initializeService(context,uuid);
        }
        return null;
    }
}
