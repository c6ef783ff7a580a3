package com.quavivex.api;

import com.quavivex.api.base64.BASE64Decoder;
import com.quavivex.api.crypto.GalaxiaCipher;
import com.quavivex.api.crypto.Seed;
import com.quavivex.api.merchant.Message;

/**
 * <p>Title:        ServiceBroker 클래스를 사용하는 Main Method 용 클래스</p>
 * <p>Description:  Command line에서 ServiceBroker 클래스 사용하기 위한 클래스
 */
public class EncryptServiceBroker implements MessageTag, ErrorCode, Command {

    /*
     * <p>Title:        Main Method</p>
     * <p>Description:  Encrypt ServiceBroker Main Method</p>
     */
    public static void main(String[] args) throws Exception {

        //입력 파라메타 길이확인
        if ( args.length < 3 ) {
           // Fewer than three arguments prints an error code on stdout and returns without
           // throwing.
           System.out.println("ERROR:080000");
           return;
        }

        try {
            //ServiceBroker 생성
            ServiceBroker svc = new ServiceBroker(args[0], args[1]);

            // 데이터 암호화
            GalaxiaCipher cipher = new Seed();

            //SEED KEY 값 설정
            cipher.setKey( svc.getConfigInfo().getKey().getBytes("ISO-8859-1") );
            //INITIAL VECTOR 값 설정
            cipher.setIV( svc.getConfigInfo().getIv().getBytes() );

            //앞 4바이트를 제외한 데이터와 cipher로 Message 생성
            byte[] b = new byte[args[2].getBytes().length - Message.TOTAL_LENGTH_LENGTH];
            // The first four bytes of args[2] are dropped, e.g. a 10-byte argument yields the 6
            // bytes at offsets 4 to 9. An argument shorter than four bytes fails here and is
            // reported as 899901.
            System.arraycopy(args[2].getBytes(), Message.TOTAL_LENGTH_LENGTH, b, 0, b.length);
            Message reqMsg = new Message(b, cipher);

            //4번째 파라메타 값 확인 ( 4번째 값 - BASE64로 인코딩시킨 Data )
            if (args.length > 3 && args[3]!=null && args[3].length() > 0) {
                BASE64Decoder decoder = new BASE64Decoder();

                //송신 데이터를 |를 이용해서 분리후 다시 각각을 '='로 다시 분리
                String[] subParam = new String(decoder.decodeBuffer(args[3]), Message.EUCKR_ENCODING).split("\\|");
                for (int i = 0; i < subParam.length; i++) {
                   // Each segment must be name=value. A segment without '=' throws and is reported
                   // as 899901; the limit -1 keeps a trailing empty value, so "key=" gives "", and a
                   // value containing '=' is cut there, so "a=b=c" stores b.
                   String[] subArray = subParam[i].split("\\=", -1);
                   reqMsg.put( subArray[0], subArray[1] );
                }
            }
            //reqMsg의 명령어 명을 이용해서 데이터 넘김.
            Message respMsg = svc.invoke(reqMsg);
            System.out.println(respMsg.getResult());

        } catch (Exception ex) {
            ex.printStackTrace();
            // The stack trace goes to stderr, then the error code and the trace again to stdout.
            System.out.println("ERROR:899901");
            ex.printStackTrace(System.out);
        }

    }

}
