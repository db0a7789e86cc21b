/*
 * Reads the first argument as a string and passes it, with the calling context, to
 * BluetoothService.sendString, returning null.
 */
package com.talritec.extension.seaonbluetooth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SendStringFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		String msg = "";
		try {
			msg = args[0].getAsString();
		} catch (Exception e) {

		}
		// A missing or unreadable argument leaves msg empty, so nothing is sent.
		if (!msg.equals("")) {

			BluetoothService.sendString(context, msg);

		}

		return null;
	}

}
