/*
 * Command-line entry point that loads a ConfigInfo from the first two arguments, sets up a Seed
 * cipher with its key and IV, wraps the third argument's bytes in a Message and prints the message
 * text minus its first Message.TOTAL_LENGTH_LENGTH characters.
 */
package com.quavivex.api.util;

import com.quavivex.api.ConfigInfo;
import com.quavivex.api.crypto.GalaxiaCipher;
import com.quavivex.api.crypto.Seed;
import com.quavivex.api.merchant.Message;

public class CryptoMessage {
	public static void main(String[] args) throws Exception {
		try {
			ConfigInfo config = new ConfigInfo(args[0], args[1]);
			
			GalaxiaCipher cipher = new Seed();
			// ISO-8859-1 maps each char 0-255 to one byte, while the IV below uses the platform
			// default charset.
			cipher.setKey(config.getKey().getBytes("ISO-8859-1"));
			cipher.setIV(config.getIv().getBytes());
			
			Message reqMsg = new Message(args[2].getBytes(), cipher);
			System.out.println(reqMsg.toString().substring(Message.TOTAL_LENGTH_LENGTH));
			
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("ERROR:803002");
		} 
	}
}
