/* Stand-in for SweetBlue's ReconnectFilter (the BLE library is not served): asked whether a failed
 * or lost connection is tried again. */
package com.idevicesinc.sweetblue;

public interface ReconnectFilter {

    ConnectFailPlease onConnectFailed(ConnectFailEvent connectFailEvent);

    ConnectionLostPlease onConnectionLost(ConnectionLostEvent connectionLostEvent);

    class ConnectFailEvent {
    }

    class ConnectionLostEvent {

        /** Every loss the stand-in reports is one of an established connection, whatever its cause. */
        public boolean isForAny() {
            return true;
        }
    }

    class ConnectFailPlease {

        final boolean retry;

        private ConnectFailPlease(boolean retry) {
            this.retry = retry;
        }

        public static ConnectFailPlease retry() {
            return new ConnectFailPlease(true);
        }

        public static ConnectFailPlease stopRetrying() {
            return new ConnectFailPlease(false);
        }
    }

    class ConnectionLostPlease {

        final boolean retry;

        private ConnectionLostPlease(boolean retry) {
            this.retry = retry;
        }

        public static ConnectionLostPlease retry() {
            return new ConnectionLostPlease(true);
        }

        public static ConnectionLostPlease stopRetrying() {
            return new ConnectionLostPlease(false);
        }
    }
}
