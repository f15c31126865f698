/* Stand-in for SweetBlue's ResetListener (the BLE library is not served): told when
 * BleManager.reset has finished. */
package com.idevicesinc.sweetblue;

public interface ResetListener {

    void onEvent(ResetEvent resetEvent);

    class ResetEvent {
    }
}
