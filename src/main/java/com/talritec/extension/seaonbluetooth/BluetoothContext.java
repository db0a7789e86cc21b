/*
 * Maps the names that the ActionScript side calls to this extension's Bluetooth functions.
 * Functions that delegate to BluetoothService share its static adapter, socket and
 * discovered-device list, whichever context they run in.
 */
package com.talritec.extension.seaonbluetooth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class BluetoothContext extends FREContext {
    @Override
    public void dispose() {

    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // A fresh map with new function objects is built on each call, and its eleven keys are the
        // exact names that callers must use.
        Map<String,FREFunction> functionMap = new HashMap<>();
        functionMap.put("search", new SearchDeviceFunction());
        functionMap.put("enable", new EnableFunction());
        functionMap.put("getPairedDevices", new GetPairedDevicesFunction());
        functionMap.put("startDiscovering", new StartDiscoveringFunction());
        functionMap.put("stopDiscovering", new StopDiscoveringFunction());
        functionMap.put("pairingDevice", new PairingDeviceFunction());
        functionMap.put("connectDevice", new ConnectDeviceFunction());
        functionMap.put("disconnectDevice", new DisconnectDeviceFunction());
        functionMap.put("initializeService", new InitializeServiceFunction());
        functionMap.put("sendString", new SendStringFunction());
        functionMap.put("sendBytes", new SendBytesFunction());
        return functionMap;
    }
}
