package com.quavivex.api.crypto;

import com.quavivex.api.exception.NotYetImplementedAlgorithmException;
import com.quavivex.api.util.BytesArrayUtil;

import java.security.InvalidParameterException;
import java.security.Provider;

import org.kisa.seed.seedx;

public class Seed implements GalaxiaCipher
{
	public static final int ENCRYPT_MODE = 0;
	public static final int DECRYPT_MODE = 1;
	
	public static int BLOCKS_IN_BIT = 128;
	public static int BLOCKS_IN_BYTE = 16;
	
	protected final int ECB = 0;
	protected final int CBC = 1;
	protected final int CFB = 2;
	protected final int OFB = 3;
	protected final int CTR = 4;
	
	protected final int PKCS5PADDING = 0;
	
	private int mode;
	private int opmode;
	private byte[] userKey;
	private byte[] iv;
	private int[] roundKey;
		
	protected Seed(Provider p, String method) throws Exception
	{
		if (method == null) method = "CBC/PKCS5Padding";
		parse(method);
	}
	
	public Seed() throws Exception
	{
		this(null, "CBC/PKCS5Padding");
	}
	
	public Seed(final String method) throws Exception
	{
		this(null, method);
	}
	
	public void setKey(byte[] key) throws Exception
	{
		userKey = key;
	}
	
	public void setIV(byte[] vector) throws Exception
	{
		iv = vector;
	}
	
	public byte[] encrypt(byte[] input) throws Exception
	{
		this.init(ENCRYPT_MODE, userKey, iv);
		return doEncrypt(input);
	}
	
	public byte[] decrypt(byte[] input) throws Exception
	{
		this.init(DECRYPT_MODE, userKey, iv);
		return doDecrypt(input);
	}
	
	public static Seed getInstance(final String method) throws Exception
	{
		Seed c = new Seed(null, method);
		return c;
	}
	
	public void init(int opmode, byte[] key, byte[] iv) throws Exception
	{
		if (opmode != ENCRYPT_MODE && opmode != DECRYPT_MODE)
			throw new InvalidParameterException("Invalid opmode value : " + opmode);
		
		if (key.length != BLOCKS_IN_BYTE)
			throw new InvalidParameterException("Key length must be 16 bytes");
		
		if (mode == CBC || mode == CFB || mode == OFB)
		{
			if (iv == null || iv.length != BLOCKS_IN_BYTE)
				throw new InvalidParameterException("This mode requires 16 bytes iv");
			this.iv = iv;
		}
		else
		{
			this.iv = new byte[BLOCKS_IN_BYTE];
			for (int i = 0;i < this.iv.length;i++) this.iv[i] = 0x00;
		}
		
		this.opmode = opmode;
		this.userKey = key;
		roundKey = new int[BLOCKS_IN_BYTE * 2];
		seedx.SeedEncRoundKey(roundKey, userKey);
	}
	
	public byte[] doFinal(byte[] input) throws Exception
	{
		if (opmode == ENCRYPT_MODE) return doEncrypt(input);
		else return doDecrypt(input);
	}
	
	private byte[] doEncrypt(byte[] input) throws Exception
	{
		if (input == null) throw new InvalidParameterException("Input must not be null");
		if (input.length == 0) throw new InvalidParameterException("Input data is not specified");
		
		// PKCS5 padding: always adds 1..16 bytes, each holding the pad length
		int outlen = ((input.length / BLOCKS_IN_BYTE) + 1) * BLOCKS_IN_BYTE;
		byte padding = (byte)(BLOCKS_IN_BYTE - (input.length % BLOCKS_IN_BYTE));
		byte[] temp = new byte[outlen];
		byte[] output = new byte[outlen];
		
		System.arraycopy(input, 0, temp, 0, input.length);
		for (int i = 0;i < padding;i++) temp[input.length + i] = padding;
		
		int index = 0;
		byte[] inputBlock = new byte[BLOCKS_IN_BYTE];
		byte[] outputBlock = new byte[BLOCKS_IN_BYTE];
		
		for (int i = 0;i < outputBlock.length;i++) outputBlock[i] = iv[i];
		
		for (int i = 0;i < temp.length / BLOCKS_IN_BYTE;i++)
		{
			index = i * BLOCKS_IN_BYTE;
			System.arraycopy(temp, index, inputBlock, 0, BLOCKS_IN_BYTE);
			if (mode == CBC)
				for (int j = 0;j < outputBlock.length;j++) inputBlock[j] ^= outputBlock[j];
			seedx.SeedEncrypt(inputBlock, roundKey, outputBlock);
			System.arraycopy(outputBlock, 0, output, index, BLOCKS_IN_BYTE);
		}
		return output;
	}
	
	private byte[] doDecrypt(byte[] input) throws Exception
	{
		if (input == null) throw new InvalidParameterException("Input must not be null");
		if (input.length == 0) throw new InvalidParameterException("Input data is not specified");
		if (input.length % BLOCKS_IN_BYTE != 0)
			throw new InvalidParameterException("Input length must be a multiple of " + BLOCKS_IN_BYTE + " bytes");
		
		byte[] temp = new byte[input.length];
		int index = 0;
		
		byte[] inputBlock = new byte[BLOCKS_IN_BYTE];
		byte[] outputBlock = new byte[BLOCKS_IN_BYTE];
		byte[] xorBlock = new byte[BLOCKS_IN_BYTE];
		byte[] decrypted = new byte[BLOCKS_IN_BYTE];
		
		for (int i = 0;i < xorBlock.length;i++) xorBlock[i] = iv[i];
		
		for (int i = 0;i < input.length / BLOCKS_IN_BYTE;i++)
		{
			index = i * BLOCKS_IN_BYTE;
			System.arraycopy(input, index, inputBlock, 0, BLOCKS_IN_BYTE);
			seedx.SeedDecrypt(inputBlock, roundKey, decrypted);
			
			if (mode == ECB)
			{
				for (int j = 0;j < outputBlock.length;j++) outputBlock[j] = decrypted[j];
			}
			else if (mode == CBC)
			{
				for (int j = 0;j < outputBlock.length;j++)
				{
					outputBlock[j] = (byte)(decrypted[j] ^ xorBlock[j]);
					xorBlock[j] = inputBlock[j];
				}
			}
			
			System.arraycopy(outputBlock, 0, temp, index, BLOCKS_IN_BYTE);
		}
		
		// strip the padding; the last byte holds the pad length
		int padlen = temp[temp.length - 1] & 0xff;
		if (!isValidPadding(temp, padlen))
			throw new InvalidParameterException("Invalid padding");
		int outlen = input.length - padlen;
		byte[] output = new byte[outlen];
		System.arraycopy(temp, 0, output, 0, outlen);
		return output;
	}
	
	private static boolean isValidPadding(byte[] data, int padlen)
	{
		if (padlen < 1 || padlen > BLOCKS_IN_BYTE || padlen > data.length) return false;
		int diff = 0;
		for (int i = data.length - padlen;i < data.length;i++) diff |= (data[i] & 0xff) ^ padlen;
		return diff == 0;
	}
	
	private void parse(String method) throws Exception
	{
		String[] options = BytesArrayUtil.parse(method, "/");
		if (options.length == 1 || options.length == 2)
		{
			if (options[0].equals("ECB")) mode = ECB;
			else if (options[0].equals("CBC")) mode = CBC;
			else throw new NotYetImplementedAlgorithmException("Not yet implemented operation mode : " + options[0]);

			if (options.length == 2)
			{
				if (!options[1].equals("PKCS5Padding"))
					throw new Exception("No such padding method : " + options[1]);
			}
		}
	}
}
