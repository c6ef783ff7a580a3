/*
 * Produces single-line Base64 text. It takes the parent encoder's output and reads it back line by
 * line, appending each line with no separator, so any line terminators are dropped. An exception
 * while reading returns null, and both readers are closed in the finally block with close errors
 * ignored.
 */
package com.quavivex.api.crypto;

import com.quavivex.api.base64.BASE64Encoder;

import java.io.BufferedReader;
import java.io.StringReader;

/*
 * Base64 Encoding한 결과를 한줄로 합쳐서 리턴합니다.
 * */
public class Base64Encoder extends BASE64Encoder{
 
    @Override
    public String encodeBuffer(byte[] bytes) {
        String encodeStr = super.encodeBuffer(bytes);
        
        StringReader sr = null;
        BufferedReader br = null; 
        String rslt = "";
        try{
            sr = new StringReader(encodeStr);
            br = new BufferedReader(sr);
            
            while( (encodeStr = br.readLine() ) != null ){
                rslt += encodeStr;
            }
            return rslt;
        }catch (Exception ex){
            return null;
        }finally{
            try{
                if (br != null){
                    br.close();
                }
                if (sr != null) {
                    sr.close();
                }
            } catch (Exception e){
                
            }
        }
    }


}
