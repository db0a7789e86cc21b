/*
 * Runs one Bluetooth session against a Robolectric shadow device that plays the far end of a
 * serial link. It then makes one permission call with one permission granted and one not. Status
 * events print through AirHost as they arrive, so the printed order follows the extension's own
 * dispatch.
 */
package com.talritec.extension;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.adobe.fre.FREObject;
import com.talritec.extension.permission.PermissionExtension;
import com.talritec.extension.seaonbluetooth.BluetoothExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.PipedInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example host: does AIR's part for both extensions under Robolectric, as an ActionScript app
 * would call them, and prints each return value and status event. It asserts nothing; the README
 * runs it with mvn -q test -Dtest=ExtensionsExample.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionsExample {
    /**
     * The extension is told to use this service UUID, and the shadow socket is looked up by it.
     * Both must match for the pipes below to be the extension's link.
     */
    private static final String SERIAL_PORT = "00001101-0000-1000-8000-00805F9B34FB";

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        System.out.println("== Bluetooth");
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("Sensor");
        // Bonding must come before connectDevice, which looks the address up among the bonded
        // devices.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        AirHost bluetooth = new AirHost(new BluetoothExtension(), activity, true);
        bluetooth.call("getPairedDevices");
        bluetooth.call("initializeService", FREObject.newObject(SERIAL_PORT));
        bluetooth.call("connectDevice", FREObject.newObject(device.getAddress()));
        // Connecting reports through a connState event that can arrive after the call returns, so
        // sending waits for it.
        bluetooth.await("connState", "connected");
        bluetooth.call("sendString", FREObject.newObject("AT\r\n"));
        // Relies on the shadow device returning the same socket it gave the extension for this
        // UUID, so its output sink holds what sendString wrote.
        ShadowBluetoothSocket link = shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString(SERIAL_PORT)));
        PipedInputStream sink = link.getOutputStreamSink();
        // available counts only bytes already written, so this read does not block.
        byte[] received = new byte[sink.available()];
        sink.read(received);
        System.out.println("device received: " + new String(received, StandardCharsets.US_ASCII).trim());
        // Bytes fed here reach the extension's reader as if the device had answered.
        link.getInputStreamFeeder().write("OK\r\n".getBytes(StandardCharsets.US_ASCII));
        // The level is the received bytes in hex: O, K, CR and LF give 4f, 4b, 0d and 0a.
        bluetooth.await("receive message", "4f4b0d0a");
        bluetooth.call("disconnectDevice");

        System.out.println("== Permission");
        // Only CAMERA is granted, so the call reports one granted and one denied permission and
        // asks for both.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AirHost permission = new AirHost(new PermissionExtension(), activity, true);
        permission.call("permission",
                FREObject.newObject(Manifest.permission.CAMERA + ":" + Manifest.permission.RECORD_AUDIO));
    }
}
