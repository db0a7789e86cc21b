package com.talritec.extension.seaonbluetooth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.math.BigInteger;

public class SendBytesFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		String msg = "";
		try {
			msg = args[0].getAsString();
		} catch (Exception e) {

		}
		if (!msg.equals("")) {

			// Two's-complement bytes: "FF" gives {0x00, 0xFF} and "000A" gives {0x0A}, so leading
			// zeros drop and a sign byte may appear.
			byte[] bytes = new BigInteger(msg, 16).toByteArray();
			BluetoothService.sendBytes(context, bytes);
		}

		return null;
	}

}
