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

			// Two hex digits give one byte: "FF" gives {0xFF} and "000A" gives {0x00, 0x0A}. An odd
			// count of digits is read as if it began with a zero.
			byte[] number = new BigInteger(msg, 16).toByteArray();
			byte[] bytes = new byte[(msg.length() + 1) / 2];
			int count = Math.min(number.length, bytes.length);
			System.arraycopy(number, number.length - count, bytes, bytes.length - count, count);
			BluetoothService.sendBytes(context, bytes);
		}

		return null;
	}

}
