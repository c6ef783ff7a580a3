package com.quavivex.api;

import com.quavivex.api.crypto.GalaxiaCipher;
import com.quavivex.api.crypto.Seed;
import com.quavivex.api.merchant.Message;
import com.quavivex.api.net.DataLengthException;
import com.quavivex.api.net.GalaxiaSocket;
import com.quavivex.api.util.CPLogger;
import com.quavivex.api.util.NumberUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Calendar;

/**
 * <p>Title: GalaxiaService</p>
 *
 * <p>Description: 결제모듈 서비스 브로커</p>
 *
 */
public class ServiceBroker implements MessageTag, ErrorCode, Command {
	public static final int REAL_MODE = 1;
	public static final int TEST_MODE = 0;
	public static final int CONNECTION_TIMEOUT = 2000;
	
	private String ip;
	private String backupIp;
	private int port;
	/**
	 * Total time budget in milliseconds, covering connect, write and read. comm() gives the read
	 * only what is left.
	 */
	private int timeout;
	private int mode;
	private ConfigInfo config;
	private String serviceCode;
	private CPLogger logger;
	
	/**
	 * ServiceBroker 생성자
	 * <p> 설정파일(config.xml)과 서비스코드, 그리고 ServiceType 파라미터를 받아서
	 * ConfigInfo 객체 생성 후, 서버에 연결할 IP 와 PORT 값을 설정합니다.
	 * @param configFile
	 * @param serviceCode
	 * @param serviceType
	 * @throws Exception
	 */
	public ServiceBroker(String configFile, String serviceCode, int serviceType) throws Exception {
		config = new ConfigInfo(configFile,serviceCode, serviceType);
		
		mode = config.getMode();
		
		if(mode == REAL_MODE){
			ip = config.getMainIp();
		} else {
			ip = config.getTestIp();
		}
		
		backupIp = config.getBackupIp();
		port = config.getPort();
		timeout = config.getTimeout();
		this.serviceCode = serviceCode;
	}
	
	/**
	 * ServiceBroker 생성자
	 * <p> 설정파일(config.xml)과 서비스코드를 받아서 ConfigInfo 객체 생성 후, 서버에 연결할 IP 와 PORT 값을 설정합니다.
	 * @param configFile
	 * @param serviceCode
	 * @throws Exception
	 */
	public ServiceBroker(String configFile, String serviceCode) throws Exception {
		config = new ConfigInfo(configFile,serviceCode);
		
		mode = config.getMode();
		
		if(mode == REAL_MODE){
			ip = config.getMainIp();
		} else {
			ip = config.getTestIp();
		}
		
		backupIp = config.getBackupIp();
		port = config.getPort();
		timeout = config.getTimeout();
		this.serviceCode = serviceCode;
		
		// This is the only constructor besides the ConfigInfo one that opens a logger at
		// construction. invoke() opens one anyway whenever LOG is "1".
		if(config.getLog().equals("1"))	makeLogger();
	}
	
	/**
	 * ServiceBroker 생성자
	 * <p> ConfigInfo 객체를 받아서 서버에 연결할 IP 와 PORT 값을 셋팅합니다.
	 * @param conf
	 * @param serviceCode
	 * @throws Exception
	 */
	public ServiceBroker(ConfigInfo conf, String serviceCode) throws Exception {
		config = conf;
		
		mode = config.getMode();
		
		if(mode == REAL_MODE){
			ip = config.getMainIp();
		} else {
			ip = config.getTestIp();
		}
		
		backupIp = config.getBackupIp();
		
		port = config.getPort();
		timeout = config.getTimeout();
		this.serviceCode = serviceCode;
		 
		if(config.getLog().equals("1"))	makeLogger();
	}
	
	/**
	 * ServiceBroker 생성자
	 * <p> 서비스코드를 받아서 ConfigInfo 객체 생성 후, 서버에 연결할 IP 와 PORT 값을 설정합니다.
	 * @param serviceCode
	 * @throws Exception
	 */
	public ServiceBroker(String serviceCode) throws Exception {
		config = new ConfigInfo(serviceCode);
		
		mode = config.getMode();
		
		if(mode == REAL_MODE){
			ip = config.getMainIp();
		} else {
			ip = config.getTestIp();
		}
		
		backupIp = config.getBackupIp();
		
		port = config.getPort();
		timeout = config.getTimeout();
		this.serviceCode = serviceCode;
	}
	
	/**
	 * GalaxiaService 를 호출하는 메소드
	 * <p> config.xml 의 LOG 태그가 1인 경우, 로그를 생성합니다. <br/>
	 * 	   로그파일위치는, logPath에 명시된 디렉토리에 서비스코드_날짜.log 형태로 생성됩니다. <br/>
	 * 	   예> /var/example/0100_20070312.log <br/><br/>
	 * <p> 타임아웃, 연결 실패, 전문 길이 오류, 기타 오류 시에는 에러코드와 메시지가 설정된 응답전문을 반환합니다.
	 * 
	 * @param reqMsg Message 형태로 설정된 요청전문 객체
	 * @return Message형태의 응답전문 객체
	 */
	public Message invoke(Message reqMsg) throws Exception {
		byte[] d = null;
		Message respMsg = null;
		
		try{
			// The logger is rebuilt on every call so the file name follows the current date. It is
			// closed in finally.
			if(config.getLog().equals("1")) makeLogger();
			
			if (logger != null) logger.println("IP : ["+ip+"] PORT : ["+port+"] MODE : ["+mode+"]");
			if (logger != null) logger.println("REQUEST MESSAGE : " + reqMsg.getLogString());	    			
			// The request is encoded as EUC-KR and the reply is decoded with the same charset.
			d = comm(reqMsg.getBytes("EUC-KR"));
			respMsg = new Message(d, reqMsg.getCipher(), "EUC-KR");
			if (logger != null) logger.println("RESPONSE MESSAGE : " + respMsg.getLogString());	    			
			
		}catch(SocketTimeoutException timeoutEx){
			if(logger != null) logger.printException(timeoutEx);
			respMsg = getSocketTimeoutExceptionMessage(reqMsg);				//SOCKET_TIMEOUT 세팅한다.
			networkCancelService(reqMsg);
		}catch(ConnectException connEx){
			// A connect failure or a length error gets the same 092002 reply but no network
			// cancel.
			respMsg = getSocketTimeoutExceptionMessage(reqMsg);				//SOCKET_TIMEOUT 세팅한다.			
		}catch(DataLengthException dataEx) {
			respMsg = getSocketTimeoutExceptionMessage(reqMsg);				//SOCKET_TIMEOUT 세팅한다.
		}catch(Exception ex){
			ex.printStackTrace();
			if(logger != null) logger.printException(ex);
			respMsg = getExceptionMessage(reqMsg);							//에러코드와 메시지세팅
		}finally{
			if(logger != null) logger.close();
		}

		return respMsg;
	}

	/**
	 * GalaxiaService 를 호출하는 메소드 (CharSet 전달)
	 * <p>config.xml 의 LOG 태그가 1인 경우, 로그를 생성합니다. <br/>
	 * 	   로그파일위치는, logPath에 명시된 디렉토리에 서비스코드_날짜.log 형태로 생성됩니다. <br/>
	 * 	   예> /var/example/0100_20070312.log <br/><br/>
	 * 
	 * @param reqMsg Message 형태로 설정된 요청전문 객체
	 * @param charset 응답 byte[]를 String 으로 변환할 때 사용될 charset
	 * @return Message형태의 응답전문 객체
	 */
	public Message invoke(Message reqMsg, String charset) throws Exception {
		byte[] d = null;
		Message respMsg = null;
		
		try{
			if(config.getLog().equals("1")) makeLogger();
			
			if (logger != null) logger.println("IP : ["+ip+"] PORT : ["+port+"] MODE : ["+mode+"]");
			if (logger != null) logger.println("REQUEST MESSAGE : " + reqMsg.getLogString());	    			
			
			// Here the request uses Message's own getBytes(). charset only decodes the reply.
			d = comm(reqMsg.getBytes());
			
			respMsg = new Message(d, reqMsg.getCipher(), charset);
			
			if (logger != null) logger.println("RESPONSE MESSAGE : " + respMsg.getLogString());	    

		}catch(SocketTimeoutException timeoutEx){
			if(logger != null) logger.printException(timeoutEx);
			respMsg = getSocketTimeoutExceptionMessage(reqMsg);				//SOCKET_TIMEOUT 세팅한다.
			networkCancelService(reqMsg);
		}catch(ConnectException connEx){
			respMsg = getSocketTimeoutExceptionMessage(reqMsg);				//SOCKET_TIMEOUT 세팅한다.			
		}catch(DataLengthException dataEx) {
			respMsg = getSocketTimeoutExceptionMessage(reqMsg);				//SOCKET_TIMEOUT 세팅한다.
		}catch(Exception ex){
			ex.printStackTrace();
			if(logger != null) logger.printException(ex);
			respMsg = getExceptionMessage(reqMsg);							//에러코드와 메시지세팅
		}finally{
			if(logger != null) logger.close();
		}

		return respMsg;
	}
	
	private byte[] comm(byte[] data) throws Exception {
		byte[] d = null;	
		GalaxiaSocket socket = null;

		long refTime = System.currentTimeMillis();	
		try{
			try {
				// In REAL_MODE, a failed connect to the main IP is retried once on backupIp with
				// the same port. In test mode the failure is rethrown.
				socket = new GalaxiaSocket(ip, port,CONNECTION_TIMEOUT);
			} catch(Exception ex) {
				if(mode == REAL_MODE) {
					if (logger != null) logger.println("RETRY CONNECTION IP : ["+backupIp+"] PORT : ["+port+"] MODE : ["+mode+"]");
					socket = new GalaxiaSocket(backupIp, port, CONNECTION_TIMEOUT); 
				} else {
					throw ex;
				}
			}
			
			if (logger != null) logger.println("SERVER CONNECTION SUCCESS!!");
			
			socket.writeMessage(data);

			// Connect and write time are subtracted from the budget. For example, timeout 30000
			// with 1200 ms spent leaves 28800 ms for the read. If nothing is left, it counts as a
			// read timeout, so invoke sends a network cancel.
			int time = timeout - (int)(System.currentTimeMillis() - refTime);
			
			if(time <= 0){
				throw new SocketTimeoutException();
			}
	
			socket.setSoTimeout(time);
			// Reads a 4-character decimal length header, then that many bytes. For example, "0123"
			// reads 123 bytes. A non-numeric header throws NumberFormatException, which invoke
			// maps to the generic error.
			byte[] len = socket.readMessage(Message.TOTAL_LENGTH_LENGTH);
			String messageLength = new String(len);
			int length = Integer.parseInt(messageLength);
			d = socket.readMessage(length);
		}finally{
			// Runs on every path. socket is null when both connect attempts failed.
			if(socket != null){
				socket.close();
			}
		}
		return d;
	}
	
	/**
	 * Copies cipher and header fields from the request so the reply matches it. This is used for
	 * timeouts, connect failures and length errors alike.
	 */
	private Message getSocketTimeoutExceptionMessage(Message reqMsg) throws Exception {
		Message respMsg = new Message();
		
		respMsg.setCipher(reqMsg.getCipher());
		respMsg.setVersion(reqMsg.getVersion());
		respMsg.setServiceCode(reqMsg.getServiceCode());
		respMsg.setOrderDate(reqMsg.getOrderDate());
		respMsg.setOrderId(reqMsg.getOrderId());
		
		// "092002" is split: "0920" goes into 1002 and "02" goes into 1009.
		respMsg.put(RESPONSE_CODE, SOCKET_TIMEOUT_ERROR.substring(0,4));
		respMsg.put(RESPONSE_MESSAGE, "통신 에러");
		respMsg.put(DETAIL_RESPONSE_CODE, SOCKET_TIMEOUT_ERROR.substring(4));
		respMsg.put(DETAIL_RESPONSE_MESSAGE, "Read timeout 오류");
		
		if (logger != null) logger.println("RESPONSE MESSAGE : " + respMsg.getLogString());
		return respMsg;
	}
	
	private Message getExceptionMessage(Message reqMsg) throws Exception {
		Message respMsg = new Message();
		
		respMsg.setCipher(reqMsg.getCipher());
		respMsg.setVersion(reqMsg.getVersion());
		respMsg.setServiceCode(reqMsg.getServiceCode());
		respMsg.setOrderDate(reqMsg.getOrderDate());
		respMsg.setOrderId(reqMsg.getOrderId());
		
		// "999900" is split: "9999" goes into 1002 and "00" goes into 1009.
		respMsg.put(RESPONSE_CODE, UNKNOWN_ERROR.substring(0,4));
		respMsg.put(RESPONSE_MESSAGE, "알수 없는 에러");
		respMsg.put(DETAIL_RESPONSE_CODE, UNKNOWN_ERROR.substring(4));
		respMsg.put(DETAIL_RESPONSE_MESSAGE, "가맹점에 문의 하세요.");
		
		if (logger != null) logger.println("RESPONSE MESSAGE : " + respMsg.getLogString());
		return respMsg;
	}
	
	private void networkCancelService(Message reqMsg){
		byte[] d = null;
		Message respMsg = null;
		
		try{
			// Only commands starting with "3" are cancelled. The command is set to 9100 on the
			// caller's own request object. Going straight to comm() means a failure here is only
			// logged.
			if(!reqMsg.getCommand().substring(0,1).equals("3")){
				return;
			}
			
			reqMsg.setCommand(NETWORK_CANCEL_REQUEST);
			if (logger != null) logger.println("NETWORK_CANCEL REQUEST MESSAGE : " + reqMsg.getLogString());
			d = comm(reqMsg.getBytes());
			
			respMsg = new Message(d, reqMsg.getCipher(), "EUC-KR");
			if (logger != null) logger.println("NETWORK_CANCEL RESPONSE MESSAGE : " + respMsg.getLogString());
		}catch(Exception ex){
			ex.printStackTrace();
			if(logger != null) logger.printException(ex);
		}
	}
	
	private void makeLogger() throws Exception {
		Calendar c = Calendar.getInstance();
		String today = Integer.toString(c.get(Calendar.YEAR)) 
				+ NumberUtil.toZeroString(c.get(Calendar.MONTH)+1, 2) 
				+ NumberUtil.toZeroString(c.get(Calendar.DATE), 2);
		 
        // One file per service code per day, for example 0100_yyyyMMdd.log.
        logger = CPLogger.getInstance(serviceCode + "_" + today + ".log", config.getLogPath(), true);	
      
	}
	
	public ConfigInfo getConfigInfo() throws Exception {
	    return config;
	}
	
	/**
	 * Arguments are config file, service code and raw request text. The first four characters of
	 * the response text are dropped before printing.
	 */
	public static void main(String[] args) throws Exception {

        if(args.length < 3) {
            System.out.println("ERROR:080000");
            return;
        }
        try {
            
            ServiceBroker svc = new ServiceBroker(args[0],args[1]);
            
            Message reqMsg = new Message(args[2].getBytes(), null);
            GalaxiaCipher cipher = new Seed();
            cipher.setKey( svc.getConfigInfo().getKey().getBytes("ISO-8859-1") );
            cipher.setIV( svc.getConfigInfo().getIv().getBytes() );
            
            reqMsg.setCipher(cipher);
            
            
            Message respMsg = svc.invoke(reqMsg);
            
            System.out.println(respMsg.toString().substring(Message.TOTAL_LENGTH_LENGTH));
        } catch(Exception ex) {
            ex.printStackTrace();
            System.out.println("ERROR:899901"); //unknown 에러
            ex.printStackTrace(System.out);
        }
    }
}
