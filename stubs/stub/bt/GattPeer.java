/*
 * Stand-in: the radio side of a Bluetooth LE card reader (base of the reader stand-ins).
 * Not the product's code.
 */
package stub.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the far end of a Bluetooth LE link: a card reader seen from the phone. It is not
 * an Android stack; it sits on top of one (Robolectric's BluetoothGatt shadow in the tests, which
 * installs {@link #bind}'s callback in place of the app's and offers {@link #services()} for
 * discovery). It then behaves like the radio side of a reader: the link comes up a moment after
 * connectGatt, every callback reaches the app on one "air" thread in order, each written value is
 * acknowledged and then handed to {@link #onWrite}, and replies go out as notifications.
 * Subclasses speak one reader's frame protocol.
 */
public abstract class GattPeer {

    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Told when the link goes up or down, so the host's connection-state view can follow. */
    public interface LinkListener {
        void onLink(BluetoothDevice device, boolean up);
    }

    /** Tells whether the app has closed the given link; callbacks of a closed link are dropped. */
    public interface ClosedCheck {
        boolean isClosed(BluetoothGatt gatt);
    }

    private final List<BluetoothGattService> services = new ArrayList<>();
    private ExecutorService air = newAir();
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private LinkListener linkListener;
    private ClosedCheck closedCheck;
    private volatile boolean advertising = true;

    protected GattPeer() {
        buildServices(services);
    }

    /** Adds the reader's GATT services (with their characteristics and descriptors). */
    protected abstract void buildServices(List<BluetoothGattService> services);

    /** A value the app wrote to one of the reader's characteristics. Runs on the air thread. */
    protected abstract void onWrite(BluetoothGattCharacteristic characteristic, byte[] value);

    public List<BluetoothGattService> services() {
        return services;
    }

    /** The characteristics whose notifications the app may switch on. */
    public List<BluetoothGattCharacteristic> notifyingCharacteristics() {
        List<BluetoothGattCharacteristic> out = new ArrayList<>();
        for (BluetoothGattService s : services) {
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    public void setLinkListener(LinkListener listener) {
        this.linkListener = listener;
    }

    public void setClosedCheck(ClosedCheck check) {
        this.closedCheck = check;
    }

    /** A reader that is switched off does not answer connection attempts. */
    public void setAdvertising(boolean on) {
        this.advertising = on;
    }

    /**
     * Takes a new link from the app (gatt, whose callback is app) and returns the callback the
     * host stack must deliver to instead. The link comes up about 50 ms later.
     */
    public BluetoothGattCallback bind(final BluetoothGatt gatt, BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
        if (air.isShutdown()) {
            air = newAir();
        }
        air.execute(new Runnable() {
            @Override
            public void run() {
                pause(50);
                if (advertising && GattPeer.this.gatt == gatt && !closed(gatt)) {
                    gatt.connect();
                }
            }
        });
        return relay;
    }

    /** The reader ends the link by itself (switched off, out of range). */
    public void dropLink() {
        final BluetoothGatt g = gatt;
        if (g != null) {
            g.disconnect();
        }
    }

    /** Sends value as a notification of characteristic. Call it on the air thread. */
    protected void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
        BluetoothGatt g = gatt;
        if (g == null || closed(g)) {
            return;
        }
        characteristic.setValue(value);
        app.onCharacteristicChanged(g, characteristic);
    }

    protected static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return c;
    }

    protected static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits until everything queued on the air thread so far has run. */
    public void settle() {
        final Object done = new Object();
        final boolean[] flag = {false};
        air.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (done) {
                    flag[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 5000;
            while (!flag[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Stops the air thread; a later bind starts a new one. */
    public void shutdown() {
        air.shutdownNow();
        try {
            air.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private boolean closed(BluetoothGatt g) {
        return closedCheck != null && closedCheck.isClosed(g);
    }

    private void post(final BluetoothGatt g, final Runnable r) {
        if (air.isShutdown()) {
            return;
        }
        air.execute(new Runnable() {
            @Override
            public void run() {
                if (!closed(g)) {
                    r.run();
                }
            }
        });
    }

    private static ExecutorService newAir() {
        return Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "bt-peer-air");
            t.setDaemon(true);
            return t;
        });
    }

    /** What the host stack calls; each call is relayed to the app on the air thread. */
    private final BluetoothGattCallback relay = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            if (linkListener != null) {
                linkListener.onLink(g.getDevice(), newState == BluetoothProfile.STATE_CONNECTED);
            }
            final boolean down = newState != BluetoothProfile.STATE_CONNECTED;
            post(g, new Runnable() {
                @Override
                public void run() {
                    if (down) {
                        // the radio takes a moment to report a lost link; an app that closes the
                        // link meanwhile (disconnect, then close) hears nothing, as on a phone
                        pause(20);
                        if (closed(g)) {
                            return;
                        }
                    }
                    app.onConnectionStateChange(g, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            post(g, new Runnable() {
                @Override
                public void run() {
                    app.onServicesDiscovered(g, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            // The value is taken now: the app may reuse the characteristic for its next write.
            final byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
            post(g, new Runnable() {
                @Override
                public void run() {
                    app.onCharacteristicWrite(g, c, status);
                }
            });
            post(g, new Runnable() {
                @Override
                public void run() {
                    onWrite(c, value);
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            post(g, new Runnable() {
                @Override
                public void run() {
                    app.onCharacteristicRead(g, c, status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt g, final BluetoothGattCharacteristic c, final byte[] value, final int status) {
            post(g, new Runnable() {
                @Override
                public void run() {
                    app.onCharacteristicRead(g, c, value, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            post(g, new Runnable() {
                @Override
                public void run() {
                    app.onDescriptorWrite(g, d, status);
                }
            });
        }

        @Override
        public void onDescriptorRead(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            post(g, new Runnable() {
                @Override
                public void run() {
                    app.onDescriptorRead(g, d, status);
                }
            });
        }

        @Override
        public void onReadRemoteRssi(final BluetoothGatt g, final int rssi, final int status) {
            post(g, new Runnable() {
                @Override
                public void run() {
                    app.onReadRemoteRssi(g, rssi, status);
                }
            });
        }
    };
}
