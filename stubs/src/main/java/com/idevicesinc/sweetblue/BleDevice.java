/* Stand-in for SweetBlue's BleDevice (the BLE library is not served) together with the sensor it
 * talks to: connecting, notifications and lost connections, each listener called later on the main
 * thread. The simulate methods play the sensor's side for tests. */
package com.idevicesinc.sweetblue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BleDevice {

    private static final long RETRY_DELAY_MILLIS = 1000;

    private final BleManager manager;
    private final String nameNormalized;
    private final Map<String, NotificationListener> notifyingCharacteristics = new HashMap<>();
    private Set<BleDeviceState> state = EnumSet.of(BleDeviceState.DISCONNECTED);
    private DeviceStateListener stateListener;
    private NotificationListener notificationListener;
    private DeviceReconnectFilter reconnectFilter;
    private DeviceConnectListener connectListener;
    private boolean refuseConnections;

    BleDevice(BleManager manager, String name) {
        this.manager = manager;
        this.nameNormalized = name.trim().toLowerCase(Locale.ROOT);
    }

    public String getName_normalized() {
        return nameNormalized;
    }

    public void setListener_State(DeviceStateListener listener) {
        stateListener = listener;
    }

    public void setListener_Notification(NotificationListener listener) {
        notificationListener = listener;
    }

    public void setListener_Reconnect(DeviceReconnectFilter filter) {
        reconnectFilter = filter;
    }

    /** Connects; when the device refuses, the reconnect filter decides whether to try again. */
    public void connect(DeviceConnectListener listener) {
        connectListener = listener;
        enter(BleDeviceState.CONNECTING, BleDeviceState.CONNECTING_OVERALL);
        manager.post(() -> {
            if (!state.contains(BleDeviceState.CONNECTING)) {
                return;
            }
            if (!refuseConnections) {
                enter(BleDeviceState.CONNECTED);
                manager.post(() -> listener.onEvent(new DeviceConnectListener.ConnectEvent(this, true)));
            } else if (reconnectFilter != null
                    && reconnectFilter.onConnectFailed(new ReconnectFilter.ConnectFailEvent()).retry) {
                manager.postDelayed(() -> {
                    if (state.contains(BleDeviceState.CONNECTING)) {
                        connect(listener);
                    }
                }, RETRY_DELAY_MILLIS);
            } else {
                enter(BleDeviceState.DISCONNECTED);
                manager.post(() -> listener.onEvent(new DeviceConnectListener.ConnectEvent(this, false)));
            }
        });
    }

    /** Enables notifications of a characteristic; they fail unless the device is connected. The
     * listener is told of the result and of each notification, as the device's listener is too. */
    public void enableNotify(UUID service, UUID characteristic, NotificationListener listener) {
        boolean connected = state.contains(BleDeviceState.CONNECTED);
        if (connected) {
            notifyingCharacteristics.put(service + "/" + characteristic, listener);
        }
        manager.post(() -> listener.onEvent(new NotificationListener.NotificationEvent(connected, new byte[0])));
    }

    void disconnect() {
        if (state.contains(BleDeviceState.CONNECTED) || state.contains(BleDeviceState.CONNECTING)) {
            enter(BleDeviceState.DISCONNECTED);
        }
    }

    private void enter(BleDeviceState... entered) {
        state = EnumSet.copyOf(Arrays.asList(entered));
        if (!state.contains(BleDeviceState.CONNECTED)) {
            notifyingCharacteristics.clear();
        }
        DeviceStateListener listener = stateListener;
        if (listener != null) {
            manager.post(() -> listener.onEvent(new DeviceStateListener.StateEvent(EnumSet.copyOf(state))));
        }
    }

    /** The sensor's side: sends a notification on a characteristic. */
    public void simulateNotification(UUID service, UUID characteristic, String data) {
        NotificationListener enableListener = notifyingCharacteristics.get(service + "/" + characteristic);
        if (enableListener != null) {
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            for (NotificationListener listener : Arrays.asList(enableListener, notificationListener)) {
                if (listener != null) {
                    manager.post(() -> listener.onEvent(new NotificationListener.NotificationEvent(true, bytes)));
                }
            }
        }
    }

    /** The sensor's side: the connection drops, and the reconnect filter decides what follows. */
    public void simulateConnectionLoss() {
        if (!state.contains(BleDeviceState.CONNECTED)) {
            return;
        }
        enter(BleDeviceState.RECONNECTING_SHORT_TERM);
        manager.post(() -> {
            ReconnectFilter.ConnectionLostPlease please = reconnectFilter == null
                    ? ReconnectFilter.ConnectionLostPlease.stopRetrying()
                    : reconnectFilter.onConnectionLost(new ReconnectFilter.ConnectionLostEvent());
            if (please.retry) {
                connect(connectListener);
            } else {
                enter(BleDeviceState.DISCONNECTED);
            }
        });
    }

    /** The sensor's side: while true, connect attempts fail. */
    public void simulateRefuseConnections(boolean refuse) {
        refuseConnections = refuse;
    }
}
