package com.quavivex.api.cashreceipt;

import com.quavivex.api.Command;
import com.quavivex.api.ConfigInfo;
import com.quavivex.api.ErrorCode;
import com.quavivex.api.MessageTag;
import com.quavivex.api.merchant.Message;
import com.quavivex.api.net.DataLengthException;
import com.quavivex.api.net.GalaxiaSocket;
import com.quavivex.api.util.CPLogger;
import com.quavivex.api.util.NumberUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Calendar;

/**
 * 실시간 현금영수증 API의 기본이 되는 클래스이다.
 * 상점이 이 API를 이용하기 위하여 반드시 생성하고 사용하여야 하는 객체이다.
 */

public class ServiceBroker implements MessageTag, ErrorCode, Command
{
	/** 설정 정보의 모드 필드를 위하여 정의한 상수 */
	public static final int TEST_MODE = 0;
	/** 설정 정보의 모드 필드를 위하여 정의한 상수 */
	public static final int REAL_MODE = 1;
    
	/** 접속할 컴퓨터의 IP 주소 */
	private String ip;
	/** 접속 문제 발생 시 접속할 컴퓨터의 IP 주소(백업 서버) */
	private String backupIp;
	/** 접속할 컴퓨터의 포트 번호 */
    private int port;
    /** 메시지 송수신 시 제한 시간(Time out) */
    private int timeout;
    /** 실제 운영 시스템에 접속할 것인지, 테스트 시스템에 접속할 것인지를 나타내는 필드 */
    private int mode;
    
    /** 설정 정보를 가진 ConfigInfo 클래스 */
    private ConfigInfo config;
    
    /** 거래 처리를 요청하는 서비스별로 할당되는 코드 값 */
    private String serviceCode;
    /** 로그를 기록할 객체 */
    private CPLogger logger;
    
	/**
	 * 서비스 코드와 설정 파일을 지정하여 ServiceBroker 객체 생성
	 * @param  configFile    설정 파일 위치
	 * @param  serviceCode   서비스 코드
	 * @param  serviceType   서비스 구분
     * @throws Exception Configuration 에러가 발생하면 예외를 발생시킨다.
	 */
	public ServiceBroker(String configFile, String serviceCode, int serviceType) throws Exception 
	{
	    config = new ConfigInfo(configFile, serviceCode, serviceType);
        
	    //서버, 테스트 모드 설정
        mode        = config.getMode();
        // Any mode other than REAL_MODE connects to the test IP. The backup IP is read either way
        // but is used only in REAL_MODE.
        if ( mode == REAL_MODE )
        	ip      = config.getMainIp();
        else
        	ip      = config.getTestIp();
        backupIp    = config.getBackupIp();
        
        port        = config.getPort();
        timeout     = config.getTimeout();
        
        this.serviceCode = serviceCode;
        
	}
    
    public ServiceBroker(String configFile, String serviceCode) throws Exception 
	{
	    config = new ConfigInfo(configFile, serviceCode);
        
	    //서버, 테스트 모드 설정
        mode        = config.getMode();
        if ( mode == REAL_MODE )
        	ip      = config.getMainIp();
        else
        	ip      = config.getTestIp();
        backupIp    = config.getBackupIp();
        
        port        = config.getPort();
        timeout     = config.getTimeout();
        
        this.serviceCode = serviceCode;
        
	}
        
    public ServiceBroker(String serviceCode) throws Exception 
	{
	    config = new ConfigInfo(serviceCode);
        
	    //서버, 테스트 모드 설정
        mode        = config.getMode();
        if ( mode == REAL_MODE )
        	ip      = config.getMainIp();
        else
        	ip      = config.getTestIp();
        backupIp    = config.getBackupIp();
        
        port        = config.getPort();
        timeout     = config.getTimeout();
        
        this.serviceCode = serviceCode;
        
	}
    
    /**
     * 실시간 현금영수증 서버와 요구 메시지를 송수신한다.
     * @param  reqMsg 실시간 현금영수증 거래에 대한 요구 메시지
     * @return 실시간 현금영수증 거래에 대한 응답 메시지
     * @throws Exception 시스템 에러와 관련된 예외를 발생시킨다.
     *                   설정 파일에서 지정된 포트로 접속할 수 없는 경우,
     *                   메시지의 구조에 문제가 있는 경우
     *                   소켓 생성, 데이터 송수신 에러
     */
    public Message invoke(Message reqMsg) throws Exception
    {
        byte[] d        = null;
        Message respMsg = null;

        try 
        {
            // A logger is created for each call only when the log setting is "1". It is closed in
            // the finally block.
            if ( config.getLog().equals("1") ) this.makeLogger();
            
            if ( logger != null )
            {
                logger.println("IP : [" + ip + "] PORT : [" + port + "] MODE : [" + mode + "]");
            }
            
            if ( logger != null )
                logger.println("REQUEST MESSAGE : " + reqMsg.getLogString());
            
            // Command 3210 uploads a local file and 3220 downloads one. Every other command is a
            // single request and response.
            if ( reqMsg.getCommand().equals(CASHRECEIPT_BATCH_REQUEST) )
                d = this.processBatchRequest(reqMsg);
            else if ( reqMsg.getCommand().equals(CASHRECEIPT_RESULT_REQUEST) )
                d = this.processBatchResponse(reqMsg);
            else
                d = this.processRequest(reqMsg);
            
            respMsg  = new Message(d, reqMsg.getCipher());
            
            if ( logger != null )
                logger.println("RESPONSE MESSAGE : " + respMsg.getLogString());
        }
        catch ( SocketTimeoutException e )
        {
            // Timeouts, refused connections and length errors all produce the 0920/02 response
            // instead of an exception. The caller always gets a Message back.
            respMsg = this.getSocketTimeoutExceptionMessage(reqMsg);
        }
        catch ( ConnectException e )
        {
            respMsg = this.getSocketTimeoutExceptionMessage(reqMsg);
        }
		catch ( DataLengthException e )
		{
			respMsg = this.getSocketTimeoutExceptionMessage(reqMsg);
		}
        catch ( Exception e )
        {
            e.printStackTrace();
            if ( logger != null ) logger.printException(e);
            // Any other failure produces the 9999/00 response.
            respMsg = this.getExceptionMessage(reqMsg);
        }
        finally 
        {
            if ( logger != null ) logger.close();
        }
        
        return respMsg;
    }
    
    /**
     * 실시간 현금영수증 서버와 요구 메시지를 송수신한다.
     * @param  reqMsg 실시간 현금영수증 거래에 대한 요구 메시지
     * @param  charset 실시간 현금영수증 거래 응답 메시지 캐릭터셋
     * @return 실시간 현금영수증 거래에 대한 응답 메시지
     * @throws Exception 시스템 에러와 관련된 예외를 발생시킨다.
     *                   설정 파일에서 지정된 포트로 접속할 수 없는 경우,
     *                   메시지의 구조에 문제가 있는 경우
     *                   소켓 생성, 데이터 송수신 에러
     */
    public Message invoke(Message reqMsg, String charset) throws Exception
    {
        byte[] d        = null;
        Message respMsg = null;
        
        try 
        {
            if ( config.getLog().equals("1") ) this.makeLogger();
            
            if ( logger != null )
            {
                logger.println("IP : [" + ip + "] PORT : [" + port + "] MODE : [" + mode + "]");
            }
            
            if ( logger != null )
                logger.println("REQUEST MESSAGE : " + reqMsg.getLogString());
            
            if ( reqMsg.getCommand().equals(CASHRECEIPT_BATCH_REQUEST) )
                d = this.processBatchRequest(reqMsg);
            else if ( reqMsg.getCommand().equals(CASHRECEIPT_RESULT_REQUEST) )
                d = this.processBatchResponse(reqMsg);
            else
                d = this.processRequest(reqMsg);
            
            // The charset applies only to decoding the response.
            respMsg  = new Message(d, reqMsg.getCipher(), charset);
            
            if ( logger != null )
                logger.println("RESPONSE MESSAGE : " + respMsg.getLogString());
        }
        catch ( SocketTimeoutException e )
        {
            respMsg = this.getSocketTimeoutExceptionMessage(reqMsg);
        }
        catch ( ConnectException e )
        {
            respMsg = this.getSocketTimeoutExceptionMessage(reqMsg);
        }
		catch ( DataLengthException e )
		{
			respMsg = this.getSocketTimeoutExceptionMessage(reqMsg);
		}
        catch ( Exception e )
        {
            e.printStackTrace();
            if ( logger != null ) logger.printException(e);
            respMsg = this.getExceptionMessage(reqMsg);
        }
        finally 
        {
            if ( logger != null ) logger.close();
        }
        
        return respMsg;
    }
    
    /**
     * 요청 메시지를 보내고, 응답 메시지를 받아 반환한다.
     * @param  data 실시간 현금영수증 거래에 대한 요구 메시지
     * @return 서버로부터 응답 메시지를 byte 배열로 반환한다.
     * @throws Exception 시스템 에러와 관련된 예외를 발생시킨다.
     *                   설정 파일에서 지정된 포트로 접속할 수 없는 경우,
     *                   메시지의 구조에 문제가 있는 경우
     *                   소켓 생성, 데이터 송수신 에러
     */
    private byte[] processRequest(Message data) throws Exception
    {
        byte[] d = null;
        GalaxiaSocket socket = null;

        // Taken before connecting, so the connect and write time both count against one timeout
        // budget.
        long refTime = System.currentTimeMillis();
        try
        {
            try
            {
                socket = new GalaxiaSocket(ip, port, timeout);
            }
            catch ( Exception e )
            {
                // Only REAL_MODE retries on the backup server. In test mode the first connect
                // failure is rethrown.
                if ( mode == REAL_MODE )
                    socket = new GalaxiaSocket(backupIp, port, timeout);
                else
                    throw e;
            }

            socket.writeMessage(data.getBytes());
            
            // The read gets only what is left of the budget. With a timeout of 30000 and 1200 ms
            // spent, the read timeout is 28800.
            int time = timeout - (int)(System.currentTimeMillis() - refTime);
            
            if ( time <= 0 ) throw new SocketTimeoutException();
            socket.setSoTimeout(time);
            
            // The response starts with a 4-byte decimal length, so "0123" means 123 bytes follow.
            // Non-digits throw and give the 9999/00 response.
            byte[] len = socket.readMessage(Message.TOTAL_LENGTH_LENGTH);
            String messageLength = new String(len);
            
            int length = Integer.parseInt(messageLength);
        
            d = socket.readMessage(length);
        }
        finally
        {
            if (socket != null) socket.close();
        }
        
        return d;
    }
    
    /**
     * 일치 전송 요구 요청 메시지를 보내고, 응답 메시지를 받아 반환한다.
     * @param  data 실시간 현금영수증 거래에 대한 요구 메시지
     * @return 서버로부터 응답 메시지를 byte 배열로 반환한다.
     * @throws Exception 시스템 에러와 관련된 예외를 발생시킨다.
     */
    private byte[] processBatchRequest(Message data) throws Exception
    {
        byte[] d = null;
        GalaxiaSocket socket = null;
        FileInputStream fis = null;

        try
        {
            try
            {
                socket = new GalaxiaSocket(ip, port, timeout);
            }
            catch ( Exception e )
            {
                if ( mode == REAL_MODE )
                    socket = new GalaxiaSocket(backupIp, port, timeout);
                else
                    throw e;
            }
            
            // A new header-only message is built, so 0055 and 0056 are the only body fields sent
            // with it.
            Message reqMsg = new Message(data.getVersion(),
                                         data.getMerchantId(),
                                         data.getServiceCode(),
                                         data.getCommand(),
                                         data.getOrderId(),
                                         data.getOrderDate(),
                                         data.getCipher());

            // 0055 holds a local path. Only the part after the last separator goes to the server,
            // with the byte size in 0056.
            String fileName = data.get(FILE_NAME);
            File file = new File(fileName);
            
            if( file.exists() && file.isFile() )
            {
                int size = (int)file.length();
                String fileSize = Integer.toString(size);
                
                int index = fileName.lastIndexOf(File.separator);
                
                reqMsg.put(FILE_NAME, fileName.substring(index + 1));
                reqMsg.put(FILE_SIZE, fileSize);

                socket.writeMessage(reqMsg.getBytes());
                
                fis = new FileInputStream(file);
                byte[] b = new byte[1024];
                // The file follows the header in 1024-byte blocks. A 2500-byte file is sent as 2
                // full blocks, then 452 bytes.
                int quo = (int)file.length() / b.length;						//몫
                int rem = (int)file.length() % b.length;						//나머지
               
                for ( int i = 0; i < quo; i++ )
                {
					fis.read(b);
					socket.writeMessage(b);
                }
                
                if( rem != 0 )
                {
					fis.read(b, 0, rem);
					socket.writeMessage(b, 0, rem);
                }
                
				if ( fis != null ) fis.close();
            }
            else
            {
                throw new Exception("Invalid file name");
            }
            
			int length = Integer.parseInt(new String(socket.readMessage(Message.TOTAL_LENGTH_LENGTH, 3)));
            d = socket.readMessage(length, 3);
           
        }
        catch( Exception e )
        {
            // Any failure here is printed and handed to invoke, which answers with its error code.
            e.printStackTrace();
            throw e;
        }
        finally
        {
            if (fis != null) fis.close();
            if (socket != null) socket.close();
        }
        
        return d;
    }
    
    /**
     * 일치 전송 요청 메시지를 보내고, 응답 메시지를 받아 반환한다.
     * @param  data 실시간 현금영수증 거래에 대한 요구 메시지
     * @return 서버로부터 응답 메시지를 byte 배열로 반환한다.
     * @throws Exception 시스템 에러와 관련된 예외를 발생시킨다.
     */
     private byte[] processBatchResponse(Message data) throws Exception
     {
         byte[] d = null;
         GalaxiaSocket socket = null;

         try
         {
             try
             {
                 socket = new GalaxiaSocket(ip, port, timeout);
             }
             catch ( Exception e )
             {
                 if ( mode == REAL_MODE )
                     socket = new GalaxiaSocket(backupIp, port, timeout);
                 else
                     throw e;
             }
             
              socket.writeMessage(data.getBytes());
              
              int length = Integer.parseInt(new String(socket.readMessage(Message.TOTAL_LENGTH_LENGTH, 3)));
              d = socket.readMessage(length, 3);
              
              Message respMsg = new Message(d, data.getCipher());
              
              // The file is received only when result code 1002 is "0000". Otherwise the first
              // response is returned as is.
              if ( respMsg.get(RESPONSE_CODE).equals("0000") )
              {
                  String fileName = respMsg.get(FILE_NAME);
                  String fileSize = respMsg.get(FILE_SIZE);
                  
                  int intFileSize = Integer.parseInt(fileSize);
                  
                  // The target directory comes from 0095 of the request. The name sent by the
                  // server is checked against it after canonicalizing, so a name such as "../x" is
                  // refused.
                  File baseDir = new File(data.get(FILE_PATH) + File.separator).getCanonicalFile();
                  
                  fileName = data.get(FILE_PATH) + File.separator + fileName;
                  
                  if ( !isInsideDirectory(baseDir, new File(fileName).getCanonicalFile()) )
                  {
                      throw new Exception("Invalid file name");
                  }
                  
                  FileOutputStream fos = null;
                  
                  try
                  {
                      fos = new FileOutputStream(fileName);
                      
                      d = new byte[1024];
                      // The download uses the same block split as the upload. Size 0056 = 2500
                      // gives 2 reads of 1024, then 452.
                      int quo = intFileSize / d.length;
                      int rem = intFileSize % d.length;
                      
                      for( int i = 0; i < quo; i++ )
                      {
                          // The buffer is reused for every full block, so each write must come
                          // before the next read.
                          socket.readMessage(d, d.length, 5000);
                          
                          fos.write(d);
                      }
                      
                      if( rem != 0 )
                      {
                          d = socket.readMessage(rem, 5000);
                          fos.write(d);
                      }
                  }
                  catch(Exception e)
                  {
                      // A download cut short leaves no partial file behind.
                      if( fos != null )
                      {
                          fos.close();
                          new File(fileName).delete();
                      }
                      throw e;
                  }
                  finally
                  {
                      if( fos != null )
                      {
                          fos.close();
                      }
                  }

                  // A second length-prefixed message follows the file data. It replaces the first
                  // response as the return value.
                  length = Integer.parseInt(new String(socket.readMessage(Message.TOTAL_LENGTH_LENGTH, 3)));
                  d = socket.readMessage(length, 3);
              }
         }
         catch( Exception e )
         {
             e.printStackTrace();
             throw e;
         }
         finally
         {
             if (socket != null) socket.close();
         }
         
         return d;
     }    
    
    /**
     * 파일이 지정된 디렉토리 하위에 위치하는지 확인한다.
     * @param dir  기준 디렉토리(정규화된 경로)
     * @param file 확인할 파일(정규화된 경로)
     * @return 디렉토리 하위에 위치하면 true
     */
    private static boolean isInsideDirectory(File dir, File file)
    {
        String dirPath = dir.getPath();
        // The trailing separator keeps a sibling such as "out2" from matching the directory "out".
        if ( !dirPath.endsWith(File.separator) ) dirPath += File.separator;
        // The length check rejects the directory itself as a file name.
        return file.getPath().startsWith(dirPath) && file.getPath().length() > dirPath.length();
    }
    
    /**
     * 응답 메시지를 받지 못한 경우 결과 코드 및 메시지를 설정한 응답 메시지를 만든다.
     * @param reqMsg 실시간 현금영수증 거래에 대한 요구 메시지
     * @return 응답 메시지가 존재하지 않은 경우 결과 코드와 결과 메시지를 설정한 응답 메시지
     * @throws Exception 시스템 에러와 관련된 예외를 발생시킨다.
     */
	private Message getSocketTimeoutExceptionMessage(Message reqMsg) throws Exception
	{
        Message respMsg = new Message();
        
        respMsg.setCipher(reqMsg.getCipher());
        respMsg.setVersion(reqMsg.getVersion());
        respMsg.setServiceCode(reqMsg.getServiceCode());
        respMsg.setOrderDate(reqMsg.getOrderDate());
        respMsg.setOrderId(reqMsg.getOrderId());
        // The six-digit code splits into result code 1002 and detail code 1009: "092002" gives
        // "0920" and "02".
        respMsg.put(RESPONSE_CODE, SOCKET_TIMEOUT_ERROR.substring(0, 4));
        respMsg.put(RESPONSE_MESSAGE, "통신 에러");
        respMsg.put(DETAIL_RESPONSE_CODE, SOCKET_TIMEOUT_ERROR.substring(4));
        respMsg.put(DETAIL_RESPONSE_MESSAGE, "Read timeout 오류");
        
        if ( logger != null )
            logger.println("RESPONSE MESSAGE : " + respMsg.getLogString());
        
        return respMsg;
	}
    
    /**
     * 처리 중 예외가 발생한 경우 결과 코드 및 메시지를 설정한 응답 메시지를 만든다.
     * @param reqMsg 실시간 현금영수증 거래에 대한 요구 메시지
     * @return 결과 코드와 결과 메시지를 설정한 응답 메시지
     * @throws Exception 시스템 에러와 관련된 예외를 발생시킨다.
     */
    private Message getExceptionMessage(Message reqMsg) throws Exception
    {
        Message respMsg = new Message();
        
        respMsg.setCipher(reqMsg.getCipher());
        respMsg.setVersion(reqMsg.getVersion());
        respMsg.setServiceCode(reqMsg.getServiceCode());
        respMsg.setOrderDate(reqMsg.getOrderDate());
        respMsg.setOrderId(reqMsg.getOrderId());
        // "999900" splits into "9999" and "00".
        respMsg.put(RESPONSE_CODE, UNKNOWN_ERROR.substring(0, 4));
        respMsg.put(RESPONSE_MESSAGE, "알수 없는 에러");
        respMsg.put(DETAIL_RESPONSE_CODE, UNKNOWN_ERROR.substring(4));
        respMsg.put(DETAIL_RESPONSE_MESSAGE, "가맹점에 문의 하세요.");
        
        if ( logger != null )
            logger.println("RESPONSE MESSAGE : " + respMsg.getLogString());
        
        return respMsg;
    }
    
	/**
	 * 로그를 기록할 객체를 생성한다.
     * @throws Exception 시스템 에러와 관련된 예외를 발생시킨다.
     */
	private void makeLogger() throws Exception
	{        
		Calendar c = Calendar.getInstance();
		// The date is built as yyyyMMdd. Calendar.MONTH is zero-based, hence the +1.
		String today = Integer.toString(c.get(Calendar.YEAR)) + NumberUtil.toZeroString(c.get(Calendar.MONTH) + 1, 2) + NumberUtil.toZeroString(c.get(Calendar.DATE), 2);

        // One log file per service code per day, named serviceCode_yyyyMMdd.log in the configured
        // log path.
        logger = CPLogger.getInstance(serviceCode + "_" + today +".log", config.getLogPath(), true);
	}
}
