/* Stand-in for SweetBlue's NotificationListener (the BLE library is not served): told of the
 * result of enabling notifications and of each notification a device sends. */
package com.idevicesinc.sweetblue;

import java.nio.charset.StandardCharsets;

public interface NotificationListener {

    void onEvent(NotificationEvent e);

    class NotificationEvent {

        private final boolean success;
        private final byte[] data;

        NotificationEvent(boolean success, byte[] data) {
            this.success = success;
            this.data = data;
        }

        public boolean wasSuccess() {
            return success;
        }

        public String data_utf8() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }
}
