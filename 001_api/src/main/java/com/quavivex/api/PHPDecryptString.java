/*
 * Encrypts or decrypts one message from the command line with a SEED cipher keyed from a
 * per-service configuration, printing the result or an error code on standard output. main checks
 * the arguments and dispatches on the fourth: "enc" goes to encryptMsg and "dec" to decryptMsg.
 * Both load ConfigInfo into the static config field, create the static daily logger only when the
 * log setting is "1", and then build the cipher. Failures are caught, and the code prints the
 * stack trace and "ERROR:899901" instead of throwing.
 */
package com.quavivex.api;

import com.quavivex.api.base64.BASE64Decoder;
import com.quavivex.api.base64.BASE64Encoder;
import com.quavivex.api.crypto.GalaxiaCipher;
import com.quavivex.api.crypto.Seed;
import com.quavivex.api.util.CPLogger;
import com.quavivex.api.util.NumberUtil;

import java.util.Calendar;

public class PHPDecryptString {

    private static CPLogger logger;
    private static ConfigInfo config;
    private static String configFile;
    private static String serviceCode;
    private static String reqMsg;
    private static String cryptoCode;


    public static void main(String[] args) {

        // With fewer than four arguments, main prints "ERROR:080000" and returns. Any extra
        // arguments are ignored.
        if(args.length < 4) {
            System.out.println("ERROR:080000");
            return;
        }
        try {
            configFile = args[0];
            serviceCode = args[1];
            reqMsg = args[2];
            cryptoCode = args[3];
            if(cryptoCode.equals("enc")) {
                encryptMsg(configFile, serviceCode, reqMsg);
            } else if (cryptoCode.equals("dec")) {
                decryptMsg(configFile, serviceCode, reqMsg);
            } else {
                System.out.println("cryptoCode ERROR");
                // logger is only assigned in makeLogger, which this branch never reaches, so in a
                // single run of main it is still null here.
                if (logger != null) logger.print("cryptoCode ERROR");
            }

        } catch(Exception ex) {
            ex.printStackTrace();
            System.out.println("ERROR:899901"); //unknown 에러
        }
    }

    public static void decryptMsg(String configFile, String serviceCode, String reqMsg) {

        try {

            config = new ConfigInfo(configFile,serviceCode);
            // makeLogger reads config.getLogPath(), so config must be assigned on the line before.
            // When the setting is not "1", logger stays null and every logging line below is
            // skipped.
            if(config.getLog().equals("1"))	makeLogger(serviceCode);

            if (logger != null) logger.println("IP : ["+config.getTestIp()+"] PORT : ["+config.getPort()+"]");
            if (logger != null) logger.println("REQUEST MESSAGE : " + reqMsg);

            GalaxiaCipher cipher = new Seed();
            // The key string becomes bytes with ISO-8859-1, as ConfigInfo made it; the IV with the
            // platform default charset, so both sides must share it.
            cipher.setKey( config.getKey().getBytes("ISO-8859-1") );
            cipher.setIV( config.getIv().getBytes() );

            BASE64Decoder decoder = new BASE64Decoder();

            // reqMsg must be Base64 text of the ciphertext: it is decoded first and then
            // decrypted.
            byte[] decBytes = cipher.decrypt(decoder.decodeBuffer(reqMsg));
            // The plaintext bytes are read as EUC-KR, which matches how encryptMsg turns its input
            // into bytes.
            String decMsg = new String(decBytes, "EUC-KR");


            if (logger != null) logger.println("RESPONSE MESSAGE : " + decMsg);
            System.out.println(decMsg);
        } catch (Exception e) {
            e.printStackTrace();
            if (logger != null) logger.printException(e);
            System.out.println("ERROR:899901"); //unknown 에러
        }

    }

    public static void encryptMsg(String configFile, String serviceCode, String reqMsg) {

        try {

            config = new ConfigInfo(configFile,serviceCode);
            if(config.getLog().equals("1"))	makeLogger(serviceCode);

            if (logger != null) logger.println("IP : ["+config.getTestIp()+"] PORT : ["+config.getPort()+"]");
            if (logger != null) logger.println("REQUEST MESSAGE : " + reqMsg);

            GalaxiaCipher cipher = new Seed();
            cipher.setKey( config.getKey().getBytes("ISO-8859-1") );
            cipher.setIV( config.getIv().getBytes() );

            BASE64Encoder encoder = new BASE64Encoder();

            // The text is encoded as EUC-KR before encryption, the reverse of the decoding in
            // decryptMsg, so the output of one mode can be fed to the other.
            byte[] encBytes = cipher.encrypt(reqMsg.getBytes("EUC-KR"));
            String encMsg = encoder.encodeBuffer(encBytes);


            if (logger != null) logger.println("RESPONSE MESSAGE : " + encMsg);
            System.out.println(encMsg);
        } catch (Exception e) {
            e.printStackTrace();
            if (logger != null) logger.printException(e);
            System.out.println("ERROR:899901"); //unknown 에러
        }

    }




    /**
     * Calendar.MONTH counts from zero, so index 2 becomes 3 before formatting. The file name is
     * the service code, an underscore, year, month and day, then ".log".
     */
    private static void makeLogger(String serviceCode) throws Exception {
        Calendar c = Calendar.getInstance();
        String today = Integer.toString(c.get(Calendar.YEAR))
                + NumberUtil.toZeroString(c.get(Calendar.MONTH)+1, 2)
                + NumberUtil.toZeroString(c.get(Calendar.DATE), 2);

        logger = CPLogger.getInstance(serviceCode + "_" + today + ".log", config.getLogPath(), true);

    }
}
