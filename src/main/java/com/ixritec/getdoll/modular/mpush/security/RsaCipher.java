package com.ixritec.getdoll.modular.mpush.security;

import android.util.Base64;

import com.ixritec.getdoll.modular.mpush.api.connection.Cipher;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * The handshake cipher: RSA/ECB/PKCS1Padding with the server's public key. Data longer than one
 * RSA block is split: blocks of (key bytes - 11) are encrypted one after another and the cipher
 * texts (key bytes each) are joined.
 */
public final class RsaCipher implements Cipher {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private final RSAPublicKey publicKey;

    public RsaCipher(String publicKeyBase64) {
        try {
            byte[] encoded = Base64.decode(publicKeyBase64, Base64.DEFAULT);
            this.publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            throw new IllegalArgumentException("invalid RSA public key", e);
        }
    }

    @Override
    public byte[] encrypt(byte[] data) {
        int keyBytes = publicKey.getModulus().bitLength() / 8;
        return doFinal(javax.crypto.Cipher.ENCRYPT_MODE, data, keyBytes - 11);
    }

    /**
     * Reverses an encryption made with the server's private key, block by block.
     */
    @Override
    public byte[] decrypt(byte[] data) {
        int keyBytes = publicKey.getModulus().bitLength() / 8;
        return doFinal(javax.crypto.Cipher.DECRYPT_MODE, data, keyBytes);
    }

    private byte[] doFinal(int mode, byte[] data, int blockSize) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, publicKey);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += blockSize) {
                int length = Math.min(blockSize, data.length - offset);
                out.write(cipher.doFinal(data, offset, length));
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException("RSA " + (mode == javax.crypto.Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " failed", e);
        }
    }

    @Override
    public String toString() {
        return "RsaCipher";
    }
}
