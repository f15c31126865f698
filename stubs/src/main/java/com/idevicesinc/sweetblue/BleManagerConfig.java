/* Stand-in for SweetBlue's BleManagerConfig (the BLE library is not served): the stand-in manager
 * reads no settings from it. */
package com.idevicesinc.sweetblue;

public class BleManagerConfig {
}
