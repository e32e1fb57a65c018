// Stand-in (stubs/sdk) for the Facebook, Google and Twitter sign-in SDKs, which are not rebuilt: it asks the user
// whether to sign in with the device's account and answers that account or a cancel. It talks to no platform.
package standin.signin;

import android.app.Activity;
import android.app.AlertDialog;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * One sign-in for the three platforms: a small dialog "Sign in with Google as Sam Rivers" with Continue and Cancel.
 * Continue answers the device's account on that platform (an id, a name, a picture URL and a new token), Cancel
 * (or the back key) answers a cancel.
 */
public final class PlatformSignIn {

    public static final String FACEBOOK = "Facebook";
    public static final String GOOGLE = "Google";
    public static final String TWITTER = "Twitter";

    /** The name of the device's owner, the same on every platform. */
    private static final String DEVICE_OWNER = "Sam Rivers";
    /** The picture of the device's account; the device stand-in points it at a picture the stand-in server serves. */
    public static String pictureUrl = "";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The account a platform answers. */
    public static final class Account {
        public final String id;
        public final String name;
        public final String pictureUrl;
        public final String token;

        Account(String id, String name, String pictureUrl, String token) {
            this.id = id;
            this.name = name;
            this.pictureUrl = pictureUrl;
            this.token = token;
        }
    }

    public interface Callback {
        void onSignedIn(Account account);

        void onCancel();
    }

    private PlatformSignIn() {
    }

    /** Asks the user to sign in with the platform; the answer comes on the main thread. */
    public static void signIn(Activity activity, String platform, Callback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(platform)
                .setMessage("Sign in with " + platform + " as " + DEVICE_OWNER)
                .setPositiveButton("Continue", (dialog, which) -> callback.onSignedIn(new Account(
                        platform.toLowerCase(Locale.ROOT) + "-" + Integer.toHexString(DEVICE_OWNER.hashCode()),
                        DEVICE_OWNER, pictureUrl, String.format(Locale.ROOT, "%016x", RANDOM.nextLong()))))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }
}
