/*
 * Common contract for the cipher wrappers: set the key and IV first, then encrypt or decrypt.
 */
package com.quavivex.api.crypto;

public interface GalaxiaCipher {
    public void setKey(byte[] key) throws Exception;
    public void setIV(byte[] iv) throws Exception;
    
    public byte[] encrypt(byte[] data) throws Exception;
    public byte[] decrypt(byte[] data) throws Exception;
}
