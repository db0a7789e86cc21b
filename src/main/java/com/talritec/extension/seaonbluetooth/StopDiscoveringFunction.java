/*
 * Forwards a call to BluetoothService.stopDiscovering with the calling context, ignoring any
 * arguments and returning null.
 */
package com.talritec.extension.seaonbluetooth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StopDiscoveringFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		BluetoothService.stopDiscovering(context);

		return null;
	}

}
