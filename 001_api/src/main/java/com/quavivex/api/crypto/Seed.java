/*
 * Adapts the seedx SEED block routines to GalaxiaCipher for ECB or CBC with PKCS5 padding. The
 * constructors parse the transformation into mode, and setKey and setIV only store bytes. Each
 * encrypt or decrypt call first runs init, which checks the key and IV and derives the round key,
 * and then runs the block loop. doEncrypt always pads and, in CBC, chains through outputBlock.
 * doDecrypt undoes the chaining, then checks and strips the padding. init followed by doFinal
 * offers the same work in a Cipher-like style.
 */
package com.quavivex.api.crypto;

import com.quavivex.api.exception.NotYetImplementedAlgorithmException;
import com.quavivex.api.util.BytesArrayUtil;

import java.security.InvalidParameterException;
import java.security.Provider;

import org.kisa.seed.seedx;

/*
 * SEED 알고리즘 구현체(seedx)를 GalaxiaCipher 인터페이스로 사용할 수 있게 한번 감쌌습니다.
 * 여기에 명시된 Transformation(ECB, CBC / PKCS5Padding)만 지원합니다.
 * */
public class Seed implements GalaxiaCipher{
    public static final int ENCRYPT_MODE = 0;
    public static final int DECRYPT_MODE = 1;
    public static int BLOCKS_IN_BIT = 128;
    /**
     * SEED block size, which is also the required length of both the key and the IV in bytes.
     */
    public static int BLOCKS_IN_BYTE = 16;
    
    // parse parameter
    protected final int ECB = 0;
    protected final int CBC = 1;
    protected final int CFB = 2;
    protected final int OFB = 3;
    protected final int CTR = 4;
    
    protected final int PKCS5PADDING = 0;
    
    /**
     * mode holds the parsed ECB or CBC constant, opmode holds the direction from the last init,
     * and roundKey holds the 32-int schedule derived from userKey.
     */
    private int mode;
    private int opmode;
    private byte[] userKey;
    private byte[] iv;
    private int roundKey[];
    
    protected Seed(Provider provider, String transformation) throws Exception {
        // A null transformation, for example one passed through Seed(String), falls back to CBC
        // with PKCS5 padding.
        if (transformation == null) {
            transformation = "CBC/PKCS5Padding";
        }
        parse(transformation);
    }
    
    public Seed() throws Exception {
        this(null, "CBC/PKCS5Padding");
    }
    
    public Seed(String transformation) throws Exception {
        this(null, transformation);
    }
    
    @Override
    public void setKey(byte[] key) throws Exception {
        this.userKey = key;
    }

    @Override
    public void setIV(byte[] iv) throws Exception {
        this.iv = iv;
    }

    @Override
    public byte[] encrypt(byte[] data) throws Exception {
        // setKey must be called first: a null key fails in init with a NullPointerException on
        // key.length.
        init(ENCRYPT_MODE, userKey, iv);
        return doEncrypt(data);
    }

    @Override
    public byte[] decrypt(byte[] data) throws Exception {
        init(DECRYPT_MODE, userKey, iv);
        return doDecrypt(data);
    }
    
    
    public static Seed getInstance(String transformation) throws Exception {
        return new Seed(null, transformation);
    }
    
    public void init(int opmode, byte[] key, byte[] iv) throws Exception {
        if (opmode != ENCRYPT_MODE && opmode != DECRYPT_MODE) {
            throw new InvalidParameterException("Invalid opmode value : " + opmode);
        }
        // Only 16-byte keys pass this check, so a 24- or 32-byte key is rejected.
        if (key.length != BLOCKS_IN_BYTE) {
            throw new InvalidParameterException("Key length must be 16 bytes");
        }
        
        // parse sets only ECB or CBC, so this branch means CBC in practice. ECB gets an all-zero
        // IV so the shared block loops can copy it without a null check.
        if (this.mode == CBC || this.mode == CFB || this.mode == OFB) {
            if (iv == null || iv.length != BLOCKS_IN_BYTE) {
                throw new InvalidParameterException("This mode requires 16 bytes iv");
            }
            this.iv = iv;
        } else {
            this.iv = new byte[BLOCKS_IN_BYTE];
            for (int i = 0; i < this.iv.length; i++) {
                this.iv[i] = 0;
            }
        }
        
        this.opmode = opmode;
        this.userKey = key;
        // The schedule is rebuilt on every init with the encryption key routine, and decryption
        // uses it too.
        this.roundKey = new int[BLOCKS_IN_BYTE * 2];
        seedx.SeedEncRoundKey(roundKey, userKey);
    }
    
    public byte[] doFinal(byte[] input) throws Exception {
        if (opmode == ENCRYPT_MODE) {
            return doEncrypt(input);
        } else {
            return doDecrypt(input);
        }
    }
    
    private byte[] doEncrypt(byte[] input) throws Exception {
        if (input == null) {
            throw new InvalidParameterException("Input must not be null");
        } else if (input.length == 0) {
            throw new InvalidParameterException("Input data is not specified");
        }
        
        // Between 1 and 16 padding bytes are always added. A 20-byte input gives outputLength
        // (20/16+1)*16 = 32 and paddingValue 16-4 = 12, which fills bytes 20 to 31 with 12. A
        // 16-byte input gets a whole extra block of sixteen 16s.
        int outputLength = (input.length / BLOCKS_IN_BYTE + 1) * BLOCKS_IN_BYTE;
        byte paddingValue = (byte)(BLOCKS_IN_BYTE - (input.length % BLOCKS_IN_BYTE));
        
        byte[] tempInput = new byte[outputLength];
        byte[] output = new byte[outputLength];
        
        System.arraycopy(input, 0, tempInput, 0, input.length);
        for (int i = 0; i < paddingValue; i++) {
            tempInput[input.length + i] = paddingValue;
        }
        
        int index = 0;
        byte[] inputBlock = new byte[BLOCKS_IN_BYTE];
        byte[] outputBlock = new byte[BLOCKS_IN_BYTE];
        
        // outputBlock starts as the IV. Because SeedEncrypt writes each ciphertext block into it,
        // it then holds the previous ciphertext, which CBC XORs into the next plaintext block; ECB
        // skips the XOR.
        for (int i = 0; i < outputBlock.length; i++) {
            outputBlock[i] = this.iv[i];
        }
        for (int i = 0; i < (tempInput.length / BLOCKS_IN_BYTE); i++) {
            index = i * BLOCKS_IN_BYTE;
            System.arraycopy(tempInput, index, inputBlock, 0, BLOCKS_IN_BYTE);
            
            if (this.mode == CBC) {
                for (int j = 0; j < outputBlock.length; j++) {
                    inputBlock[j] ^= outputBlock[j];
                }
            }
            
            seedx.SeedEncrypt(inputBlock, this.roundKey, outputBlock);
            System.arraycopy(outputBlock, 0, output, index, BLOCKS_IN_BYTE);
        }
        return output;
    }

    private byte[] doDecrypt(byte[] input) throws Exception {
        if (input == null) {
            throw new InvalidParameterException("Input must not be null");
        } else if (input.length == 0) {
            throw new InvalidParameterException("Input data is not specified");
        } else if (input.length % BLOCKS_IN_BYTE != 0) {
            throw new InvalidParameterException("Input length must be a multiple of " + BLOCKS_IN_BYTE + " bytes");
        }
        
        byte[] tempOutput = new byte[input.length];
        int index = 0;
        byte[] inputBlock = new byte[BLOCKS_IN_BYTE];
        byte[] outputBlock = new byte[BLOCKS_IN_BYTE];
        byte[] prevOutput = new byte[BLOCKS_IN_BYTE];
        byte[] currentOutput = new byte[BLOCKS_IN_BYTE];
        
        // prevOutput carries the chaining value: the IV for the first block, then each ciphertext
        // block. It is updated only after that block's XOR, so each plaintext uses the previous
        // ciphertext.
        for (int i = 0; i < prevOutput.length; i++) {
            prevOutput[i] = this.iv[i];
        }
        for (int i = 0; i < (input.length / BLOCKS_IN_BYTE); i++) {
            index = i * BLOCKS_IN_BYTE;
            System.arraycopy(input, index, inputBlock, 0, BLOCKS_IN_BYTE);
            seedx.SeedDecrypt(inputBlock, this.roundKey, currentOutput);
            
            if (this.mode == ECB) {
                for (int j = 0; j < outputBlock.length; j++) {
                    outputBlock[j] = currentOutput[j];
                }
            } else if (this.mode == CBC) {
                for (int j = 0; j < outputBlock.length; j++) {
                    outputBlock[j] = (byte)(currentOutput[j] ^ prevOutput[j]);
                    prevOutput[j] = inputBlock[j];
                }
            }
            
            System.arraycopy(outputBlock, 0, tempOutput, index, BLOCKS_IN_BYTE);
        }
        // strip PKCS5 padding: last byte holds the pad length
        int paddingLength = tempOutput[tempOutput.length - 1] & 0xff;
        // A last byte of 0 or above 16, or a tail that does not match it, raises an exception here
        // instead of giving a negative or oversized length. For example, 32 bytes ending in twelve
        // 12s yield 20 output bytes.
        if (!isValidPadding(tempOutput, paddingLength)) {
            throw new InvalidParameterException("Invalid padding");
        }
        int outputLength = input.length - paddingLength;
        byte[] output = new byte[outputLength];
        System.arraycopy(tempOutput, 0, output, 0, outputLength);
        return output;
    }
    
    private static boolean isValidPadding(byte[] data, int paddingLength) {
        if (paddingLength < 1 || paddingLength > BLOCKS_IN_BYTE || paddingLength > data.length) {
            return false;
        }
        // Differences are OR-ed into diff with no early exit, so the result is true only when
        // every padding byte equals paddingLength.
        int diff = 0;
        for (int i = data.length - paddingLength; i < data.length; i++) {
            diff |= (data[i] & 0xff) ^ paddingLength;
        }
        return diff == 0;
    }
    
    private void parse(String transformation) throws Exception {
        // A single part such as "ECB" picks the mode and implies PKCS5 padding, while two parts
        // such as "CBC/PKCS5Padding" name both. Names are case-sensitive because equals is used.
        String[] parts = BytesArrayUtil.parse(transformation, "/");
        if ( ! (parts.length == 1 || parts.length == 2)) {
            throw new Exception("Invalid transformation : " + transformation);
        }
        
        if (parts[0].equals("ECB")) {
            mode = ECB;
        } else if (parts[0].equals("CBC")) {
            mode = CBC;
        } else {
            // Other modes such as CFB, OFB or CTR raise this distinct exception, while malformed
            // strings and unknown paddings raise a plain Exception.
            throw new NotYetImplementedAlgorithmException("Not yet implemented operation mode : " + parts[0]);
        }
        
        if (parts.length == 2 && !parts[1].equals("PKCS5Padding")) {
            throw new Exception("No such padding method : " + parts[1]);
        }
    }
}
