/*
 * Sends one Base64-encoded request through ServiceBroker and prints the result from the response.
 * The decoded text becomes a Message, a SEED cipher keyed from the broker's configuration is
 * attached, and invoke performs the exchange.
 */
package com.quavivex.api;

import com.quavivex.api.base64.BASE64Decoder;
import com.quavivex.api.crypto.GalaxiaCipher;
import com.quavivex.api.crypto.Seed;
import com.quavivex.api.merchant.Message;

public class PHPServiceBroker implements MessageTag, ErrorCode, Command {

    public static void main(String[] args) {

        if(args.length < 3) {
            System.out.println("ERROR:080000");
            return;
        }
        try {

            // Loads the configuration for args[1], picks the main or test IP by mode, and creates
            // a logger when logging is enabled.
            ServiceBroker svc = new ServiceBroker(args[0], args[1]);

            BASE64Decoder decoder = new BASE64Decoder();
            // The decoded bytes are EUC-KR text; setData reads the String's bytes back in the
            // platform default charset.
            String msg = new String(decoder.decodeBuffer(args[2]), Message.EUCKR_ENCODING);
            Message reqMsg = new Message();
            reqMsg.setData(msg.getBytes());

            GalaxiaCipher cipher = new Seed();
            cipher.setKey( svc.getConfigInfo().getKey().getBytes("ISO-8859-1") );
            cipher.setIV( svc.getConfigInfo().getIv().getBytes() );
            // The cipher is set on the request because invoke passes reqMsg.getCipher() into the
            // response Message it builds.
            reqMsg.setCipher(cipher);

            // On timeout, connection or length errors, invoke returns an error Message instead of
            // throwing.
            Message respMsg = svc.invoke(reqMsg);

            System.out.println(respMsg.getResult());
        } catch(Exception ex) {
            ex.printStackTrace();
            System.out.println("ERROR:899901"); //unknown 에러
            ex.printStackTrace(System.out);
        }
    }
}
