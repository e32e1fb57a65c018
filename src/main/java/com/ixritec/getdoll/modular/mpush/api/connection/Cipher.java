package com.ixritec.getdoll.modular.mpush.api.connection;

/**
 * Encrypts the bodies of outgoing packets and decrypts the bodies of received ones.
 */
public interface Cipher {

    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
