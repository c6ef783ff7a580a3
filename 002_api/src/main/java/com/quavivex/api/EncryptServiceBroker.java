package com.quavivex.api;

import com.quavivex.api.base64.BASE64Decoder;
import com.quavivex.api.crypto.GalaxiaCipher;
import com.quavivex.api.crypto.Seed;
import com.quavivex.api.merchant.Message;

public class EncryptServiceBroker implements MessageTag, ErrorCode, Command 
{
    public static void main(String[] args) throws Exception 
    {
        // Fewer than three arguments ends with this error code on standard output and no request
        // is sent.
        if (args.length < 3) {
            System.out.println("ERROR:080000");
            return;
        }
        
		try 
		{
		    ServiceBroker svc = new ServiceBroker(args[0], args[1]);
		    
            GalaxiaCipher cipher = new Seed();
            
		    cipher.setKey(svc.getConfigInfo().getKey().getBytes());
            cipher.setIV(svc.getConfigInfo().getIv().getBytes());
            
            // the first 4 bytes of the message are its length prefix
            byte b[] = new byte[args[2].getBytes().length - 4];
        	// The prefix is counted in bytes of the platform charset, so an argument shorter than
        	// 4 bytes ends in the catch block below.
        	System.arraycopy(args[2].getBytes(), 4, b, 0, b.length);

            Message  reqMsg = new Message(b, cipher);

            if (args.length > 3) {
                if (args[3] != null && args[3].length() > 0 && args[3] != "") {
                    // extra fields: Base64 of "key=value|key=value..."
                    BASE64Decoder decoder = new BASE64Decoder();
                    String[] subParam = new String(decoder.decodeBuffer(args[3])).split("\\|");
                    for (int i = 0; i < subParam.length; i++) {
                        // The limit -1 keeps a trailing empty value, so "key=" gives "". A pair
                        // with no "=" throws and ends in the catch block below.
                        String[] subArray = subParam[i].split("\\=", -1);
                        reqMsg.put(subArray[0], subArray[1]);
                    }
                }
            }
		    
		    Message  respMsg = svc.invoke(reqMsg);
		    
		    System.out.println(respMsg.getResult());
		}
        catch (Exception ex) {
            ex.printStackTrace();
        	System.out.println("ERROR:899901");
        	
        	// The error code comes first on standard output, ahead of the trace.
        	ex.printStackTrace(System.out);
        }
    }
}
