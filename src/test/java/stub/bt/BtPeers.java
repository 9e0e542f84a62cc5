package stub.bt;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: puts reader stand-ins (GattPeer) on the air through Robolectric's Bluetooth
 * shadows. The adapter is switched on, the device gets its name and LE type, each connectGatt to
 * it is handed to the peer, and the host's GATT connection list follows the link.
 */
public final class BtPeers {

    private static final Map<BluetoothDevice, GattPeer> peers = new LinkedHashMap<>();
    private static final Map<BluetoothDevice, Boolean> links = new LinkedHashMap<>();

    private BtPeers() {
    }

    public static BluetoothAdapter adapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Makes address (upper case) a BLE reader called name, answered by peer. */
    public static BluetoothDevice attach(Context context, String address, String name, final GattPeer peer) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = adapter(context);
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt g = shadowOf(gatt);
            for (BluetoothGattService s : peer.services()) {
                g.addDiscoverableService(s);
            }
            for (BluetoothGattCharacteristic c : peer.notifyingCharacteristics()) {
                g.allowCharacteristicNotification(c);
            }
            g.setGattCallback(peer.bind(gatt, g.getGattCallback()));
        });
        peer.setClosedCheck(gatt -> shadowOf(gatt).isClosed());
        peer.setLinkListener(BtPeers::onLink);
        peers.put(device, peer);
        return device;
    }

    /** Every attached reader advertises once to each running LE scan. */
    public static void advertise(Context context) {
        for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter(context)).getLeScanCallbacks()) {
            for (BluetoothDevice device : peers.keySet()) {
                cb.onLeScan(device, -50, new byte[]{0x02, 0x01, 0x06});
            }
        }
    }

    public static boolean isLinked(BluetoothDevice device) {
        return Boolean.TRUE.equals(links.get(device));
    }

    private static synchronized void onLink(BluetoothDevice device, boolean up) {
        links.put(device, up);
        ShadowBluetoothManager.reset();
        BluetoothManager manager = (BluetoothManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        for (Map.Entry<BluetoothDevice, Boolean> e : links.entrySet()) {
            if (e.getValue()) {
                shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, e.getKey());
            }
        }
    }

    /** Stops every peer; call it after each test. */
    public static void reset() {
        for (GattPeer p : peers.values()) {
            p.shutdown();
        }
        peers.clear();
        links.clear();
        ShadowBluetoothManager.reset();
    }

    /**
     * Runs the main looper (its clock advancing in steps of 10 ms) until done holds or timeoutMs
     * of real time pass; the readers answer on their own threads meanwhile.
     */
    public static boolean await(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
