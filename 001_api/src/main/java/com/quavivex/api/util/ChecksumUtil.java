/*
 * Creates and checks salted MD5 checksums through CryptoUtil, and offers both as a command-line
 * tool. A checksum is an 8-character hex random key followed by the hex digest of key + input +
 * INIT_KEY; checking splits the key off and recomputes the digest for the candidate text.
 */
package com.quavivex.api.util;

import com.quavivex.api.crypto.CryptoUtil;

import java.security.SecureRandom;

public class ChecksumUtil {
	private static final String INIT_KEY = "HASH_KEY_PLACEHOLDER";

	/**
	 * Each call draws a fresh key, so the same input gives a different checksum every time.
	 */
	public static String genCheckSum(String input) throws Exception {

		String randomKey = getRandomKey();

		return randomKey + CryptoUtil.getMdToHex(randomKey + input + INIT_KEY, "MD5");

	}

	private static String getRandomKey() {

		// Four bytes render through toHex as exactly 8 hex characters, the prefix length
		// diffCheckSum splits on.
		byte[] randomBytes = new byte[4];
		SecureRandom randomGenerator = new SecureRandom();
		randomGenerator.nextBytes(randomBytes);
		return BytesArrayUtil.toHex(randomBytes);
	}
	
	/**
	 * Returns true only when the digest after the key equals the one recomputed for target; input
	 * shorter than 8 characters throws.
	 */
	public static boolean diffCheckSum(String input, String target) throws Exception {
		
		// the first 8 hex chars are the random key, the rest is the hash
		String randomKey = input.substring(0, 8);
		
		String inputHash = input.substring(8, input.getBytes().length);
		
		String targetHash = CryptoUtil.getMdToHex(randomKey + target + INIT_KEY, "MD5");
		
		if (inputHash.equals(targetHash)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * GEN prints a checksum for args[1]; DIFF prints SUC or FAIL for checksum args[1] against text
	 * args[2]; a bad verb or too few arguments prints an error code and exits with status 1.
	 */
	public static void main(String[] args) {

			if (args.length < 2) {
				System.out.println("8001"); // format error!!
				System.exit(1);
			}

		try {
			if (args[0].equals("GEN")) {

				String checksum = genCheckSum(args[1]);
				System.out.println(checksum);

			} else if (args[0].equals("DIFF")) {

				if (args.length < 3) {
					System.out.println("8002"); // format error!!
					System.exit(1);
				}

				if (diffCheckSum(args[1], args[2])) {
					System.out.println("SUC");
				} else {
					System.out.println("FAIL");
				}
			} else {
				System.out.println("8003"); // format error!!
				System.exit(1);
			}

		} catch (Exception e) {
			System.out.println("8009"); // system error!!
			e.printStackTrace();
		}
	}
}
