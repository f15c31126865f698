/* Stand-in for SweetBlue's ScanFilter (the BLE library is not served): decides for each device
 * that a scan finds whether it is acknowledged, and whether the scan then stops. */
package com.idevicesinc.sweetblue;

public interface ScanFilter {

    Please onEvent(ScanEvent event);

    class ScanEvent {

        private final String nameNormalized;

        ScanEvent(String nameNormalized) {
            this.nameNormalized = nameNormalized;
        }

        public String name_normalized() {
            return nameNormalized;
        }
    }

    class Please {

        final boolean acknowledged;
        boolean stopScan;

        private Please(boolean acknowledged) {
            this.acknowledged = acknowledged;
        }

        public static Please acknowledgeIf(boolean condition) {
            return new Please(condition);
        }

        /** Stops the scan once the device is acknowledged. */
        public Please thenStopScan() {
            stopScan = acknowledged;
            return this;
        }
    }
}
