/* Stand-in for SweetBlue's DeviceReconnectFilter (the BLE library is not served): the reconnect
 * filter that a BleDevice takes. */
package com.idevicesinc.sweetblue;

public interface DeviceReconnectFilter extends ReconnectFilter {
}
