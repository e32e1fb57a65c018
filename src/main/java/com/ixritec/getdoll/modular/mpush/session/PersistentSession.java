/*
 * Turns a session id, an expiry and an AES key and IV into one comma-separated text, and turns
 * that text back into an object. `decode` splits the text, parses the expiry and rebuilds an
 * AesCipher into `mMPushCipher`. `isExpired` compares the stored expiry, in epoch milliseconds,
 * with the clock.
 */
package com.ixritec.getdoll.modular.mpush.session;

import android.util.Base64;

import com.ixritec.getdoll.modular.mpush.api.connection.Cipher;
import com.ixritec.getdoll.modular.mpush.security.AesCipher;

/**
 * The session a handshake produced, as kept in the SessionStorage for a later fast connect:
 * "sessionId,expireTime,base64(aesKey),base64(aesIv)".
 */
public final class PersistentSession {
    public String sessionId;
    public long expireTime;
    public Cipher mMPushCipher;

    public boolean isExpired() {
        // An expiry equal to the current millisecond still counts as valid; only a strictly
        // earlier time counts as expired.
        return expireTime < System.currentTimeMillis();
    }

    public static String encode(String sessionId, long expireTime, AesCipher cipher) {
        // NO_WRAP keeps line breaks out of the Base64 parts. `decode` needs exactly four
        // comma-separated parts, so `sessionId` must not contain a comma; the Base64 alphabet has
        // none.
        return sessionId
                + "," + expireTime
                + "," + Base64.encodeToString(cipher.key, Base64.NO_WRAP)
                + "," + Base64.encodeToString(cipher.iv, Base64.NO_WRAP);
    }

    /**
     * Returns null when the text is not a stored session.
     */
    public static PersistentSession decode(String value) {
        String[] array = value.split(",");
        if (array.length != 4) {
            return null;
        }
        try {
            PersistentSession session = new PersistentSession();
            session.sessionId = array[0];
            session.expireTime = Long.parseLong(array[1]);
            byte[] key = Base64.decode(array[2], Base64.NO_WRAP);
            byte[] iv = Base64.decode(array[3], Base64.NO_WRAP);
            session.mMPushCipher = new AesCipher(key, iv);
            return session;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "PersistentSession{" +
                "sessionId='" + sessionId + '\'' +
                ", expireTime=" + expireTime +
                ", cipher=" + mMPushCipher +
                '}';
    }
}
