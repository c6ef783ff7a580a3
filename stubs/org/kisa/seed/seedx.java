/*
 * STAND-IN for KISA's SEED block class (org.kisa.seed.seedx), which no package registry serves.
 * It has only the three static members that com.quavivex.api.crypto.Seed calls, and hands each
 * 16-byte block on to Bouncy Castle's SEEDEngine, so the result is real SEED (RFC 4269).
 * The "round key" array here only carries the 16-byte user key, packed big-endian into its
 * first four ints; Bouncy Castle builds the real round keys itself.
 */
package org.kisa.seed;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

public class seedx {

    public static void SeedEncRoundKey(int[] roundKey, byte[] userKey) {
        for (int i = 0; i < 4; i++) {
            roundKey[i] = ((userKey[4 * i] & 0xff) << 24) | ((userKey[4 * i + 1] & 0xff) << 16)
                    | ((userKey[4 * i + 2] & 0xff) << 8) | (userKey[4 * i + 3] & 0xff);
        }
    }

    public static void SeedEncrypt(byte[] in, int[] roundKey, byte[] out) {
        process(true, in, roundKey, out);
    }

    public static void SeedDecrypt(byte[] in, int[] roundKey, byte[] out) {
        process(false, in, roundKey, out);
    }

    private static void process(boolean encrypt, byte[] in, int[] roundKey, byte[] out) {
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) (roundKey[i / 4] >>> (24 - 8 * (i % 4)));
        }
        SEEDEngine engine = new SEEDEngine();
        engine.init(encrypt, new KeyParameter(key));
        engine.processBlock(in, 0, out, 0);
    }
}
