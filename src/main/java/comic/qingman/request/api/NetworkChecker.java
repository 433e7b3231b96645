/*
 * Static connectivity checks; isOnline delegates to checkConnection, which asks the shared
 * NetworkMonitor whether a network is connected.
 */
package comic.qingman.request.api;

import com.beltetec.lib.net.NetworkMonitor;

public class NetworkChecker {

    public static boolean isOnline() {
        return checkConnection();
    }

    public static boolean checkConnection() {
        return NetworkMonitor.getInstance().isConnected();
    }
}
