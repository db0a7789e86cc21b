/*
 * Exercises every Bluetooth function through AirHost against Robolectric's shadow adapter and
 * device. Calls go in by name. Results come back either as return values or as status events
 * (connState, pairState, discoveringResult, receive message, connectionState) that the tests read
 * by code. The adapter is a static that BluetoothService takes once, so setUp resets its state,
 * and tests that start discovery stop it again. Incoming data and connection results can arrive on
 * another thread, hence await. Broadcasts are delivered by idling the main looper.
 */
package com.talritec.extension.seaonbluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREObject;
import com.talritec.extension.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.PipedInputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothContextTest {
    private static final String MAC = "00:11:22:33:44:55";
    private static final String SPP = "00001101-0000-1000-8000-00805F9B34FB";

    private Activity activity;
    private AirHost host;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new AirHost(new BluetoothExtension(), activity, false);
        // BluetoothService takes the default adapter once, in the first test that loads it.
        Field field = BluetoothService.class.getDeclaredField("mBTAdapter");
        field.setAccessible(true);
        // A static field, so get takes null for the instance.
        adapter = (BluetoothAdapter) field.get(null);
        // The same adapter object carries over between tests, so its enabled flag and bonded
        // devices are reset here.
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.emptySet());
        device = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(device).setName("Sensor");
    }

    private static FREObject text(String value) {
        return FREObject.newObject(value);
    }

    private void broadcast(Intent intent) {
        // Every broadcast carries the test device under EXTRA_DEVICE, where a receiver reads it.
        activity.sendBroadcast(intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Robolectric delivers broadcasts on the main looper, so idling it runs the receivers
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void found() {
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND));
    }

    private ShadowBluetoothSocket connect() throws Exception {
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        host.call("initializeService", text(SPP));
        host.call("connectDevice", text(MAC));
        assertTrue(host.await("connState", "connected"));
        // Assumes the shadow device hands back the socket the extension opened for this UUID, so
        // its pipes are the far end of the link.
        return shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString(SPP)));
    }

    private static byte[] received(PipedInputStream sink) throws IOException {
        // Sized by available, so the read takes what is buffered and never waits for more.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return bytes;
    }

    @Test
    public void enableAsksForBluetoothOnlyWhenOff() {
        host.call("enable");
        // The adapter was enabled in setUp, so enable starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(adapter).setEnabled(false);
        host.call("enable");
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
        // The request to turn Bluetooth on is started with request code 2.
        assertEquals(2, asked.requestCode);
    }

    @Test
    public void getPairedDevicesListsBondedDevices() {
        assertEquals("", host.call("getPairedDevices").getAsString());

        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // With no bonded devices the result is an empty string. One bonded device gives its name,
        // a comma, its address and a closing slash.
        assertEquals("Sensor," + MAC + "/", host.call("getPairedDevices").getAsString());
    }

    @Test
    public void discoveryReportsFoundDevicesUntilStopped() {
        host.call("startDiscovering");
        assertTrue(adapter.isDiscovering());
        found();
        // A found device is reported as name,address, without the slash that getPairedDevices
        // adds.
        assertEquals(List.of("Sensor," + MAC), host.levels("discoveringResult"));

        host.call("stopDiscovering");
        assertFalse(adapter.isDiscovering());
        found();
        // Still one event, because a device found after stopDiscovering is not reported.
        assertEquals(1, host.levels("discoveringResult").size());
    }

    @Test
    public void searchStartsDiscovery() {
        // Cancelled first, so isDiscovering can only be true if search started it.
        adapter.cancelDiscovery();
        host.call("search");
        assertTrue(adapter.isDiscovering());
        found();
        assertEquals(List.of("Sensor," + MAC), host.levels("discoveringResult"));
        // Stopped again because the shared adapter would otherwise stay discovering into the next
        // test.
        host.call("stopDiscovering");
    }

    @Test
    public void pairingReportsTheBondedDevice() {
        host.call("startDiscovering");
        found();
        // Pairing needs the device found during this discovery. The bonded broadcast then gives
        // paired.
        host.call("pairingDevice", text(MAC));
        broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING));
        assertEquals(List.of("paired"), host.levels("pairState"));
        host.call("stopDiscovering");
    }

    @Test
    public void pairingFailsWithoutThatDiscoveredDevice() {
        host.call("startDiscovering");
        host.call("pairingDevice", text(MAC));
        found();
        host.call("pairingDevice", text("66:77:88:99:AA:BB"));
        host.call("pairingDevice", FREObject.newObject(true));
        host.call("pairingDevice");
        // Four failing calls leave just these two events, so not every failure is reported.
        assertEquals(List.of("fail:paired device count 0.", "fail:undefined mac address."),
                host.levels("pairState"));
        host.call("stopDiscovering");
    }

    @Test
    public void connectedDeviceReceivesAndSendsUntilDisconnected() throws Exception {
        ShadowBluetoothSocket link = connect();
        link.getInputStreamFeeder().write(new byte[]{0x0A, (byte) 0xFF});
        // Bytes read arrive as lowercase hex: 0x0A and 0xFF give 0aff.
        assertTrue(host.await("receive message", "0aff"));

        host.call("sendString", text("AT"));
        host.call("sendBytes", text("0AFF"));
        host.call("sendBytes", text("FF"));
        host.call("sendBytes", text("000A"));
        // sendString writes the characters as they are. sendBytes reads two hex digits per byte,
        // so 0AFF, FF and 000A add 0A FF, FF and 00 0A after A and T. That makes seven bytes, in
        // call order.
        assertArrayEquals(new byte[]{'A', 'T', 0x0A, (byte) 0xFF, (byte) 0xFF, 0x00, 0x0A},
                received(link.getOutputStreamSink()));

        host.call("disconnectDevice");
        host.call("sendString", text("AT"));
        // After disconnectDevice, the old socket receives nothing more.
        assertEquals(0, link.getOutputStreamSink().available());
    }

    @Test
    public void readErrorReportsConnectionLost() throws Exception {
        ShadowBluetoothSocket link = connect();
        // A pipe whose writing thread has ended fails the next read once its bytes are taken.
        Thread device = new Thread(() -> {
            try {
                link.getInputStreamFeeder().write(1);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        device.start();
        // Joining makes sure the writer has ended before the reader's second read, so that read
        // fails.
        device.join();
        assertTrue(host.await("connectionState", "connection lost"));
        // The byte taken before the failure is still reported, once, as 01.
        assertEquals(List.of("01"), host.levels("receive message"));
    }

    @Test
    public void endOfStreamReportsConnectionLost() throws Exception {
        // Closing the feeder ends the stream, and that is also reported as connection lost.
        connect().getInputStreamFeeder().close();
        assertTrue(host.await("connectionState", "connection lost"));
    }

    @Test
    public void connectFailsWithoutThatBondedDeviceOrLink() throws Exception {
        // There are no bonded devices yet and initializeService has not run, so this call fails on
        // the count.
        host.call("connectDevice", text(MAC));
        shadowOf(adapter).setBondedDevices(Collections.singleton(ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB")));
        host.call("connectDevice", text(MAC));
        // A non-string argument adds no event, which is why four calls leave three levels.
        host.call("connectDevice", FREObject.newObject(true));

        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // Closing the shared socket first makes the extension's connect fail with an IOException,
        // which is reported through connState.
        device.createRfcommSocketToServiceRecord(UUID.fromString(SPP)).close();
        host.call("initializeService", text(SPP));
        host.call("connectDevice", text(MAC));
        // The failure comes as an event, possibly after the call returns, so it is awaited.
        assertTrue(host.await("connState", "fail:IOException"));
        assertEquals(List.of("fail:paired device count 0.", "fail:undefined mac address." + MAC, "fail:IOException"),
                host.levels("connState"));
    }
}
