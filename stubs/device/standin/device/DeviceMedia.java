package standin.device;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Device stand-in helper (not part of the app): gives Robolectric's {@link ShadowMediaPlayer} a short sound for
 * every data source, so that {@code MediaPlayer.create(context, R.raw...)} prepares a player as on a device instead
 * of answering null. The start command and the tests call it when they set up the device.
 */
public final class DeviceMedia {

    /**
     * Length of every sound, in ms: longer than any run, as a looping sound (the room's background music) that
     * comes to its end keeps ShadowMediaPlayer re-posting its completion without end.
     */
    private static final int DURATION_MS = 60 * 60 * 1000;

    private DeviceMedia() {
    }

    /** Makes every media source playable (Robolectric resets the provider between tests). */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
    }
}
