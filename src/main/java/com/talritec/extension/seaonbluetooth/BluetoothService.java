/*
 * Static Bluetooth layer behind the extension: it prompts to enable the adapter, lists bonded
 * devices, discovers and bonds new ones, and opens one RFCOMM connection for sending and receiving
 * bytes. All state is static and shared. Each entry point except the send methods stores the
 * FREContext it is given, so the broadcast receiver and worker threads report through the latest
 * one. connect builds its socket from the UUID set by initializeService, and pairingDevice can
 * only find devices that startDiscovering has collected. Incoming bytes go back as hex strings in
 * "receive message" events, and connection results go back as "connState" events.
 */
package com.talritec.extension.seaonbluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.adobe.fre.FREContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

public class BluetoothService {
    /**
     * Read once at class load, and each method dereferences it directly, so the device must have a
     * Bluetooth adapter.
     */
    private static BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Request code tagged on the enable-Bluetooth intent that enableCheck starts.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * The receiver and both worker threads dispatch every event through this field, so an entry
     * point must set it before they run.
     */
    private static FREContext mContext = null;
    /**
     * Filled by ACTION_FOUND broadcasts, cleared by startDiscovering and searched by
     * pairingDevice; a device found twice is added twice.
     */
    private static ArrayList<BluetoothDevice> mDiscoveredDevices = new ArrayList<BluetoothDevice>();
    /**
     * One receiver serves both discovery and bonding, and it handles only the actions of the
     * filters registered by startDiscovering and pairingDevice.
     */
    private static BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            mContext.dispatchStatusEventAsync("Debug",action.toString());

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                mDiscoveredDevices.add(device);

                // getName can be null for an unnamed device, and concatenation then yields the
                // text "null", e.g. "null,addr".
                mContext.dispatchStatusEventAsync("discoveringResult", device.getName() + "," + device.getAddress());
            }

            if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,BluetoothDevice.ERROR);
                int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,BluetoothDevice.ERROR);
                // Only a change from bonding to bonded is reported; a failed bond that falls back
                // to none sends no event.
                if(state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING)
                {
                    mContext.dispatchStatusEventAsync("pairState","paired");
                }
            }
        }
    };
    /**
     * Connection state shared by connect, disconnect and the send methods; mDevice is also
     * overwritten by pairingDevice.
     */
    private static UUID mServiceUUID = null;
    private static BluetoothDevice mDevice = null;
    private static BluetoothSocket mSocket = null;

    /**
     * The system enable prompt starts only when the adapter is off; otherwise nothing happens
     * beyond storing the context.
     */
    public static void enableCheck(FREContext context){
        mContext = context;
        if (!mBTAdapter.isEnabled()){
            Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.getActivity().startActivityForResult(enableBT,REQUEST_ENABLE_BT);
        }
    };

    /**
     * Builds "name,address/" for each bonded device, e.g. two devices give
     * "name1,addr1/name2,addr2/" with the trailing slash kept; no bonded devices give an empty
     * string.
     */
    public static String getPairedDevice(FREContext context)
    {
        mContext = context;
        String strRet = "";
        Set<BluetoothDevice> pairDevices = mBTAdapter.getBondedDevices();
        if (pairDevices.size() > 0){
            for (BluetoothDevice d : pairDevices){
                strRet += d.getName() + ",";
                strRet += d.getAddress() + "/";
            }
        }
        return strRet;
    }

    public static void initializeService(FREContext context,String uuid)
    {
        mContext = context;
        // UUID.fromString throws IllegalArgumentException on a malformed string, and the previous
        // UUID then stays in place.
        mServiceUUID = UUID.fromString(uuid);
    }

    /**
     * The MAC is looked up among bonded devices only, by exact case-sensitive String.equals, so a
     * device must be paired first. The socket connects on a new thread, so the outcome arrives
     * later as connState "connected" or a "fail:" message.
     */
    public static void connect(FREContext context,String mac)
    {
        mContext = context;
        Set<BluetoothDevice> pairDevices = mBTAdapter.getBondedDevices();
        if (pairDevices.size() > 0){
            boolean IsFind = false;
            for (BluetoothDevice d : pairDevices){
                if (d.getAddress().equals(mac) ){
                    mDevice = d;
                    IsFind = true;
                }
            }
            if (IsFind == false)
            {
                mContext.dispatchStatusEventAsync("connState","fail:undefined mac address." + mac);
            }else
            {
                BluetoothSocket socket = null;
                try {
                    // Creates an RFCOMM socket for the UUID from initializeService; no connection
                    // is attempted yet.
                    socket = mDevice.createRfcommSocketToServiceRecord(mServiceUUID);
                } catch (IOException e) {
                    mContext.dispatchStatusEventAsync("connState","fail:create socket error.");
                    return;
                }
                // A connection that is still open is closed before the new socket takes its place.
                disconnect(context);
                // The new socket is stored only after the old one is closed, so that disconnect
                // call never touches it.
                mSocket = socket;
                connThread = new Thread(new Runnable(){
                    public void run() {
                        //블루투스 연결중 검색이 계속되고 있으면, 검색 속도가 떨어질 수 있으므로 잠시 중단한다
                        if (mBTAdapter.isDiscovering()){
                            mBTAdapter.cancelDiscovery();
                        }
                        try {
                            //소켓 연결 시도
                            mSocket.connect();

                            // The streams are set after a successful connect and before the
                            // connected event, so a send made on that event can write to them.
                            outputStream = mSocket.getOutputStream();
                            inputStream = mSocket.getInputStream();
                            mContext.dispatchStatusEventAsync("connState","connected");
                        } catch (IOException e) {
                            mContext.dispatchStatusEventAsync("connState","fail:IOException");
                            try {
                                // The failed socket is closed but stays in mSocket, whose
                                // isConnected check then keeps the send methods from writing.
                                mSocket.close();
                            } catch (IOException e2) {
                            }
                            return;
                        }

                        //소켓에서 바이트단위로 읽어들이기 위해 inputstream을 열어둔다
                        receiveThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Each read delivers 1 to 1024 bytes as one event, so longer data,
                                // or data that arrives in pieces, may come as several events.
                                byte[] buf = new byte[1024];
                                int bytes;
                                while(true){
                                    try{
                                        bytes = inputStream.read(buf);
                                        // read returns -1 at end of stream, and throwing here
                                        // sends that case down the same connection-lost path as a
                                        // read error.
                                        if (bytes == -1){
                                            throw new IOException("end of stream");
                                        }

                                        byte[] readData = new byte[bytes];
                                        System.arraycopy(buf,0,readData,0,bytes);
                                        String readStr = byteArrayToHex(readData);
                                        mContext.dispatchStatusEventAsync("receive message",readStr);
                                    }
                                    catch (IOException e){
                                        // A read error or the end of the stream ends the loop.
                                        // Listeners must watch for "connectionState" here, not
                                        // "connState".
                                        mContext.dispatchStatusEventAsync("connectionState","connection lost");
                                        break;
                                    }
                                }
                            }
                        });
                        receiveThread.start();
                    }
                });
                connThread.start();
            }
        }else
        {
            mContext.dispatchStatusEventAsync("connState","fail:paired device count 0.");
        }
    }

    /**
     * Set inside connect; the streams are assigned only after a successful connect and are
     * replaced by the next one.
     */
    private static Thread connThread;
    private static Thread receiveThread;
    private static InputStream inputStream;
    private static OutputStream outputStream;

    /**
     * Two lowercase hex digits per byte, with negative bytes shown unsigned; e.g. {10, -1} gives
     * "0aff", and an empty array gives "".
     */
    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for(byte b: a)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /**
     * Closing the socket is what unblocks a pending connect or read in the worker threads, and the
     * receive thread then reports connection lost.
     */
    public static void disconnect(FREContext context) {
        mContext = context;
        if (connThread != null && connThread.isAlive()){
            connThread.interrupt();
        }
        try{
            if (mSocket != null){
                mSocket.close();
            }
        }
        catch (IOException e){
            mContext.dispatchStatusEventAsync("connState", "fail:IOException");
        }
    }

    /**
     * Registers the shared receiver for ACTION_FOUND and clears earlier results. A scan that is
     * already running is left going, and only new finds are reported; stopDiscovering unregisters
     * the receiver.
     */
    public static void startDiscovering(FREContext context){
        mContext = context;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        context.getActivity().registerReceiver(mReceiver,filter);
        mDiscoveredDevices.clear();
        mContext.dispatchStatusEventAsync("Debug", "d1");
        if(!mBTAdapter.isDiscovering())
        {
            mContext.dispatchStatusEventAsync("Debug", "Start Discover");
            mBTAdapter.startDiscovery();
        }
    }

    public static void stopDiscovering(FREContext context){
        mContext = context;
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so this must follow startDiscovering or pairingDevice.
        context.getActivity().unregisterReceiver(mReceiver);

        if(mBTAdapter.isDiscovering())
        {
            mBTAdapter.cancelDiscovery();
        }
    }

    /**
     * Searches only devices found by discovery, and the last address match wins. The outcome
     * arrives later through the receiver as pairState "paired". The "paired device count 0"
     * message is the one sent when the discovered list is empty.
     */
    public static void pairingDevice(FREContext context,String mac) {
        mContext = context;
        if(mDiscoveredDevices.size() > 0){
            boolean IsFind = false;
            for (BluetoothDevice d : mDiscoveredDevices){
                if (d.getAddress().equals(mac) ){
                    mDevice = d;
                    IsFind = true;
                }
            }
            if (IsFind == false)
            {
                mContext.dispatchStatusEventAsync("pairState","fail:undefined mac address.");
            }else
            {
                try {
                    // createBond is looked up and invoked by reflection; any failure reports
                    // "fail:create bond error", yet the bond receiver below is still registered.
                    Method method = mDevice.getClass().getMethod("createBond", (Class[]) null);
                    method.invoke(mDevice, (Object[]) null);
                } catch (Exception e) {
                    mContext.dispatchStatusEventAsync("pairState", "fail:create bond error");
                }

                IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                mContext.getActivity().registerReceiver(mReceiver, intent);
            }
        }else
        {
            mContext.dispatchStatusEventAsync("pairState","fail:paired device count 0.");
        }
    }

    /**
     * Sends only when a socket exists and reports connected. US-ASCII encoding turns characters
     * outside that set into '?', and a failed write sends no event.
     */
    public static void sendString(FREContext context,String msg){
        if (mSocket != null && mSocket.isConnected()){
            byte[] buf = msg.getBytes(StandardCharsets.US_ASCII);
            try {
                outputStream.write(buf);
            } catch (IOException e) {

            }
        }
    }

    /**
     * Writes the bytes unchanged under the same connection check, and a failed write likewise
     * sends no event.
     */
    public static void sendBytes(FREContext context,byte[] buf){
        if (mSocket != null && mSocket.isConnected()){
            try {
                outputStream.write(buf);
            } catch (IOException e) {

            }
        }
    }
}
