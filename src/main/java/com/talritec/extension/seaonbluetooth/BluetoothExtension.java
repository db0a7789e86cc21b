/*
 * Extension entry point: every createContext call, whatever its type string, returns a new
 * BluetoothContext, while initialize and dispose do nothing.
 */
package com.talritec.extension.seaonbluetooth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class BluetoothExtension implements FREExtension {
    @Override
    public void initialize() {

    }

    @Override
    public FREContext createContext(String s) {
        return new BluetoothContext();
    }

    @Override
    public void dispose() {

    }
}
