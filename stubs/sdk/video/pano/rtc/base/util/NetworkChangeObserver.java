// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package video.pano.rtc.base.util;

/** Told when the device moves to another kind of network. */
public interface NetworkChangeObserver {
    void onNetworkChanged(NetworkUtils.NetworkType networkType);
}
