/*
 * Applies the JCE AES/CBC/PKCS5Padding transform with one key and IV pair, which the constructor
 * keeps as the arrays it was given. `encrypt` and `decrypt` both go through `doFinal`, which
 * builds a fresh JCE cipher on each call, so no cipher state carries over between calls.
 */
package com.ixritec.getdoll.modular.mpush.security;

import com.ixritec.getdoll.modular.mpush.api.connection.Cipher;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The session cipher: AES/CBC/PKCS5Padding with the 16-byte key and IV the client chose for
 * the handshake.
 */
public final class AesCipher implements Cipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public final byte[] key;
    public final byte[] iv;

    public AesCipher(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return doFinal(javax.crypto.Cipher.ENCRYPT_MODE, data);
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return doFinal(javax.crypto.Cipher.DECRYPT_MODE, data);
    }

    private byte[] doFinal(int mode, byte[] data) {
        try {
            // PKCS5 padding always adds at least one byte and rounds the length up to a whole
            // 16-byte block: 20 input bytes become 32, and 16 also become 32.
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // A failure such as a wrong key length, or bad padding on decrypt, comes out as an
            // unchecked IllegalStateException that names the direction.
            throw new IllegalStateException("AES " + (mode == javax.crypto.Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " failed", e);
        }
    }

    @Override
    public String toString() {
        return "AesCipher";
    }
}
