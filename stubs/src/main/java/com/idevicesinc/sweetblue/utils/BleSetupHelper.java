/* Stand-in for SweetBlue's BleSetupHelper (the BLE library is not served): makes sure Bluetooth is
 * on, through Android's BluetoothAdapter, before the app scans. */
package com.idevicesinc.sweetblue.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.Handler;
import android.os.Looper;

import com.idevicesinc.sweetblue.BleManager;

public final class BleSetupHelper {

    public interface ResultListener {
        void onFinished(Result result);
    }

    public static final class Result {

        private final boolean successful;

        Result(boolean successful) {
            this.successful = successful;
        }

        public boolean getSuccessful() {
            return successful;
        }
    }

    private BleSetupHelper() {
    }

    /** Turns Bluetooth on when it is off; successful only when it is on afterwards. */
    public static void runEnabler(BleManager manager, Activity activity, ResultListener listener) {
        BluetoothAdapter adapter = activity.getSystemService(BluetoothManager.class).getAdapter();
        if (!adapter.isEnabled()) {
            adapter.enable();
        }
        Result result = new Result(adapter.isEnabled());
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinished(result));
    }
}
