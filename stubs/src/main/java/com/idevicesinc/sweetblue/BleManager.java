/* Stand-in for SweetBlue's BleManager (the BLE library is not served) together with the Bluetooth
 * radio it drives: scans offer the devices in range to their filters, and every listener is called
 * later on the main thread, as a radio's callbacks arrive. simulateDeviceInRange plays the radio's
 * side for tests. */
package com.idevicesinc.sweetblue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.idevicesinc.sweetblue.utils.Interval;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BleManager {

    private static BleManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BleDevice> devicesInRange = new LinkedHashMap<>();
    private final Set<BleDevice> cache = new HashSet<>();
    private final Map<ScanFilter, DiscoveryListener> scans = new LinkedHashMap<>();

    private BleManager(Context context) {
        this.context = context;
    }

    /** Returns the one manager of the app. */
    public static BleManager get(Context context, BleManagerConfig config) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new BleManager(application);
        }
        return instance;
    }

    /** Scans until the scan is stopped; each device in range is offered to the filter. */
    public void startScan(Interval interval, ScanFilter filter, DiscoveryListener listener) {
        scans.put(filter, listener);
        for (BleDevice device : devicesInRange.values()) {
            offer(device, filter, listener);
        }
    }

    public void stopScan() {
        scans.clear();
    }

    public void stopScan(ScanFilter filter) {
        scans.remove(filter);
    }

    public void stopAllScanning() {
        scans.clear();
    }

    /** Forgets the discovered devices, so that the next scan reports them as discovered again. */
    public void removeAllDevicesFromCache() {
        cache.clear();
    }

    public void disconnectAll() {
        for (BleDevice device : devicesInRange.values()) {
            device.disconnect();
        }
    }

    /** Disconnects all, stops all scans, clears the cache and turns Bluetooth off and on again. */
    public void reset(ResetListener listener) {
        disconnectAll();
        stopAllScanning();
        removeAllDevicesFromCache();
        BluetoothAdapter adapter = adapter();
        adapter.disable();
        adapter.enable();
        post(() -> listener.onEvent(new ResetListener.ResetEvent()));
    }

    /** The radio's side: a peripheral advertising this name comes into range. */
    public BleDevice simulateDeviceInRange(String macAddress, String name) {
        BleDevice device = devicesInRange.computeIfAbsent(macAddress, address -> new BleDevice(this, name));
        for (Map.Entry<ScanFilter, DiscoveryListener> scan : new ArrayList<>(scans.entrySet())) {
            offer(device, scan.getKey(), scan.getValue());
        }
        return device;
    }

    private void offer(BleDevice device, ScanFilter filter, DiscoveryListener listener) {
        post(() -> {
            if (scans.get(filter) != listener || !adapter().isEnabled()) {
                return;
            }
            ScanFilter.Please please = filter.onEvent(new ScanFilter.ScanEvent(device.getName_normalized()));
            if (!please.acknowledged) {
                return;
            }
            if (please.stopScan) {
                scans.remove(filter);
            }
            DiscoveryListener.LifeCycle lifeCycle = cache.add(device)
                    ? DiscoveryListener.LifeCycle.DISCOVERED : DiscoveryListener.LifeCycle.REDISCOVERED;
            listener.onEvent(new DiscoveryListener.DiscoveryEvent(device, lifeCycle));
        });
    }

    private BluetoothAdapter adapter() {
        return context.getSystemService(BluetoothManager.class).getAdapter();
    }

    void post(Runnable callback) {
        mainHandler.post(callback);
    }

    void postDelayed(Runnable callback, long delayMillis) {
        mainHandler.postDelayed(callback, delayMillis);
    }
}
