/* Stand-in for SweetBlue's Interval (the BLE library is not served): how long a scan runs. */
package com.idevicesinc.sweetblue.utils;

public final class Interval {

    /** A scan with this interval runs until it is stopped. */
    public static final Interval INFINITE = new Interval();

    private Interval() {
    }
}
