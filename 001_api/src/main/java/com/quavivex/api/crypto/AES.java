/*
 * Wraps the JCE AES cipher in CBC mode with PKCS5 padding behind GalaxiaCipher. setKey builds both
 * the key spec and the Cipher object, and setIV stores the IV. Every encrypt or decrypt call
 * re-initialises that Cipher with the stored key and IV, so setKey must be called before either
 * one.
 */
package com.quavivex.api.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES implements GalaxiaCipher{
    private Cipher cipher;
    private SecretKeySpec skeySpec;
    private IvParameterSpec ivSpec;
    
    public AES() {
    }

    @Override
    public void setKey(byte[] key) throws Exception {
        skeySpec = new SecretKeySpec(key, "AES");
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    @Override
    public void setIV(byte[] iv) throws Exception {
        ivSpec = new IvParameterSpec(iv);
    }

    @Override
    public byte[] encrypt(byte[] data) throws Exception {
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
        return cipher.doFinal(data);
    }

    @Override
    public byte[] decrypt(byte[] data) throws Exception {
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        return cipher.doFinal(data);
    }
}
