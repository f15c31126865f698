/* Stand-in for SweetBlue's BleDeviceState (the BLE library is not served): the states a device
 * enters. The stand-in never enters RECONNECTING_LONG_TERM. */
package com.idevicesinc.sweetblue;

public enum BleDeviceState {
    CONNECTING,
    CONNECTING_OVERALL,
    CONNECTED,
    DISCONNECTED,
    RECONNECTING_SHORT_TERM,
    RECONNECTING_LONG_TERM
}
