package com.ixritec.getdoll.modular.mpush.security;

import com.ixritec.getdoll.modular.mpush.client.ClientConfig;

import java.security.SecureRandom;

/**
 * Makes the handshake's ciphers: the RSA cipher of the configured server public key, and the
 * random AES key and IV that become the session cipher.
 */
public enum CipherBox {
    INSTANCE;

    private static final int AES_KEY_LENGTH = 16;

    private final SecureRandom random = new SecureRandom();

    public RsaCipher getRsaCipher() {
        return new RsaCipher(ClientConfig.I.getPublicKey());
    }

    public byte[] randomAESKey() {
        byte[] bytes = new byte[AES_KEY_LENGTH];
        random.nextBytes(bytes);
        return bytes;
    }

    public byte[] randomAESIV() {
        byte[] bytes = new byte[AES_KEY_LENGTH];
        random.nextBytes(bytes);
        return bytes;
    }
}
