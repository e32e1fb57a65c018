package standin.device;

import com.ixritec.getdoll.config.Constans;

import standin.server.GameServer;
import standin.server.PushServer;
import standin.signin.PlatformSignIn;

/**
 * Device stand-in helper (not part of the app): points the app's server addresses in {@link Constans} (and the
 * sign-in stand-in's account picture) at the in-process stand-in servers. The start command and the tests call it
 * before the app's first request.
 */
public final class StandIns {

    private StandIns() {
    }

    /** Starts the stand-in HTTP server (once per process) and sets every Constans address to it. */
    public static void pointAppAtStandIns() {
        String base = GameServer.get().baseUrl(); // http://127.0.0.1:port/
        String host = base.substring(0, base.length() - 1); // the same without the trailing slash
        String oldBase = Constans.BASE_URL;
        // These were built from BASE_URL when Constans was loaded: keep their paths, change the server.
        Constans.OSS_STS = rebase(Constans.OSS_STS, oldBase, base);
        Constans.OSS_CALLBACK = rebase(Constans.OSS_CALLBACK, oldBase, base);
        Constans.OSS_CALLBACK_DEVIL_PIC = rebase(Constans.OSS_CALLBACK_DEVIL_PIC, oldBase, base);
        // The web pages: built from BASE_LOCAL_URL or naming a host of their own; the stand-in serves their paths.
        String oldLocal = Constans.BASE_LOCAL_URL;
        Constans.SHARE_ROOM_URL = rebase(Constans.SHARE_ROOM_URL, oldLocal, host);
        Constans.INVITATION_URL = rebase(Constans.INVITATION_URL, oldLocal, host);
        Constans.WECHAT_REDIRECT_URI = host;
        Constans.BASE_LOCAL_URL = host;
        Constans.INVITATION_SHARE_URL = host + path(Constans.INVITATION_SHARE_URL);
        Constans.URL_DEVIL_RULES = host + path(Constans.URL_DEVIL_RULES);
        Constans.BASE_URL = base;
        Constans.BASE_H5_URL = host;
        Constans.TCP_URL = base; // the HTTP server that hands out the push server's address
        Constans.SERVER_SHUT_DOWN_CHECK_URL = base + "system/stop/in";
        Constans.OSS_ENDPOINT = host;
        // The sign-in stand-in's account picture, served by the stand-in server as a platform serves it.
        PlatformSignIn.pictureUrl = base + "files/platform-picture.png";
        pointPushAtStandIn();
    }

    /**
     * Starts the TCP push stand-in (protocol of modular/mpush) and points the app at it: CoreOptionUtil connects
     * straight to Constans.SERVER_PROTOCOL_URL ("127.0.0.1:port") in release builds (Constans.isDebug false) and
     * encrypts the handshake with Constans.MPUSH_PUBLIC_KEY, here the stand-in's own key.
     */
    private static void pointPushAtStandIn() {
        PushServer push = PushServer.get();
        Constans.SERVER_PROTOCOL_URL = push.address();
        Constans.MPUSH_PUBLIC_KEY = push.publicKeyBase64();
    }

    /** The path of an address, from the slash after its host. */
    private static String path(String url) {
        return url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    private static String rebase(String url, String oldBase, String newBase) {
        return url.startsWith(oldBase) ? newBase + url.substring(oldBase.length()) : url;
    }
}
