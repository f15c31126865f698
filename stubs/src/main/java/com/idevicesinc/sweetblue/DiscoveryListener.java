/* Stand-in for SweetBlue's DiscoveryListener (the BLE library is not served): told of each device
 * that a scan's filter acknowledged. */
package com.idevicesinc.sweetblue;

public interface DiscoveryListener {

    void onEvent(DiscoveryEvent e);

    enum LifeCycle { DISCOVERED, REDISCOVERED }

    class DiscoveryEvent {

        private final BleDevice device;
        private final LifeCycle lifeCycle;

        DiscoveryEvent(BleDevice device, LifeCycle lifeCycle) {
            this.device = device;
            this.lifeCycle = lifeCycle;
        }

        public boolean was(LifeCycle lifeCycle) {
            return this.lifeCycle == lifeCycle;
        }

        public BleDevice device() {
            return device;
        }
    }
}
