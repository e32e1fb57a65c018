package standin.device;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * Device stand-in helper (not part of the app): a device creates the content providers of the app's manifest when
 * the app's process starts (androidx.startup's InitializationProvider, which initializes WorkManager); Robolectric
 * creates one only when something asks for its authority. The start command and the tests call it when they set
 * up the device.
 */
public final class DeviceProviders {

    private DeviceProviders() {
    }

    /** Creates each provider of the app's manifest, as the app's process start does. */
    public static void install() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
            app.getContentResolver().acquireContentProviderClient(p.authority).close();
        }
    }
}
