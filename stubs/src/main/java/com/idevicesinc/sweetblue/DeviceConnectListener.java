/* Stand-in for SweetBlue's connect listener (the BLE library is not served): told whether a
 * BleDevice.connect call ended connected. */
package com.idevicesinc.sweetblue;

public interface DeviceConnectListener {

    void onEvent(ConnectEvent e);

    class ConnectEvent {

        private final BleDevice device;
        private final boolean success;

        ConnectEvent(BleDevice device, boolean success) {
            this.device = device;
            this.success = success;
        }

        public boolean wasSuccess() {
            return success;
        }

        public BleDevice device() {
            return device;
        }
    }
}
