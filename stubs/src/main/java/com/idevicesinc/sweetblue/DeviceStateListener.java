/* Stand-in for SweetBlue's DeviceStateListener (the BLE library is not served): told of the states
 * a device enters. */
package com.idevicesinc.sweetblue;

import java.util.Arrays;
import java.util.Set;

public interface DeviceStateListener {

    void onEvent(StateEvent e);

    class StateEvent {

        private final Set<BleDeviceState> entered;

        StateEvent(Set<BleDeviceState> entered) {
            this.entered = entered;
        }

        public boolean didEnterAny(BleDeviceState... states) {
            return Arrays.stream(states).anyMatch(entered::contains);
        }
    }
}
