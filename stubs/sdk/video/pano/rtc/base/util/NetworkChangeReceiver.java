// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package video.pano.rtc.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Connectivity broadcast receiver that tells its observer when the network type changes. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private NetworkUtils.NetworkType lastType;
    private NetworkChangeObserver observer;

    public NetworkChangeReceiver(Context context) {
        lastType = NetworkUtils.getConnectivityStatus(context);
    }

    public void setNetworkChangeObserver(NetworkChangeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils.NetworkType type = NetworkUtils.getConnectivityStatus(context);
        if (type != lastType) {
            lastType = type;
            if (observer != null) {
                observer.onNetworkChanged(type);
            }
        }
    }
}
