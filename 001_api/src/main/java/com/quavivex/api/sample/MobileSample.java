/*
 * Sample console client for a mobile payment service: it builds request Messages, sends them
 * through ServiceBroker and prints the response fields. The main method picks a flow from the
 * first argument. "bill" runs a certification request, then an approval for the same order;
 * "autobill" sends a single auto-billing request; "cancel" cancels a transaction by the id typed
 * at the console. Each flow except approval reloads ConfigInfo from the stored path and builds a
 * new Seed cipher in the shared fields. Approval reuses the config field and the certify
 * response's cipher, so it only works after certifyProcess.
 */
package com.quavivex.api.sample;

import com.quavivex.api.Command;
import com.quavivex.api.ConfigInfo;
import com.quavivex.api.MessageTag;
import com.quavivex.api.ServiceBroker;
import com.quavivex.api.ServiceCode;
import com.quavivex.api.crypto.GalaxiaCipher;
import com.quavivex.api.crypto.Seed;
import com.quavivex.api.merchant.Message;
import com.quavivex.api.util.DateUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Implementing the three interfaces lets the bare constants (MOBILE, CERTIFY_REQUEST, ITEM_CODE
 * and so on) be used without qualification.
 */
public class MobileSample implements MessageTag, Command, ServiceCode{
	
	/* 전송정보모음 */
	private final String VERSION = "0100";			// 정보 버젼
	/**
	 * Shared state: overwritten by every flow except authProcess, which reads whatever the
	 * preceding certifyProcess left here.
	 */
	private ConfigInfo config;						// 설정파일 관리
	/**
	 * Replaced in each flow; authProcess does not read it and takes the cipher from the certify
	 * response instead.
	 */
	private GalaxiaCipher cipher;					// 정보 암호화 클래스
	/**
	 * Path passed to ConfigInfo at the start of each flow, so an edit to the file between flows is
	 * picked up.
	 */
	private String configFile;
    
	/**
	 * Construct = 반드시 설정파일의 정보를 적어 주세요
	 */
	public MobileSample(String configFile){		
		// Only the path is stored; the file is not opened until a process method runs.
		this.configFile = configFile;
	}
	
	/**
	 * 인증 TEST
	 */
	public Message certifyProcess() throws Exception{
		// Goes in the second constructor slot of Message; authProcess fills that same slot from
		// getMerchantId() of this call's response.
		String serviceId = "glx_api";	// 서비스코드
		// The order id is the current epoch milliseconds as text, so two runs in the same
		// millisecond produce the same id.
		String orderID   = Long.toString(System.currentTimeMillis());
		String orderDate = DateUtil.getTodayTime();

		// 1. Config 파일읽기
		config = new ConfigInfo(configFile, MOBILE);
		// 2. 암호화 클래스 설정
		cipher = new Seed();				// 암호화 설정
		// The key goes back to bytes through ISO-8859-1, as ConfigInfo made it; the IV uses the
		// platform default charset, so its bytes depend on it whenever it holds non-ASCII characters.
		cipher.setKey (config.getKey().getBytes("ISO-8859-1"));		// 암호화 키
		cipher.setIV  (config.getIv().getBytes());		// 암호화 IV
    
		//3. 업무 TEST
		
		String userId      = "superman";
		String itemCode    = "ITEM001";
		String itemName    = "car";
		String userIp					= "203.0.113.2";
		String authAmount					= "1000";
		String mobileNumber               = "01012345678";
		String socialNumber                    = "8012121234567";
		String mobileCompanyCode				= "0000";	// 통신사코드
		
		String agreeFlag               		= "11111";	// 동의고지 여부 = 5문자로구성됨      
		// Read by a separate clock call from orderDate, so the two can differ if the time changes
		// between the calls.
		String agreeDate                    = DateUtil.getTodayTime();

		// 4. 전문설정
		Message requestMsg = new Message(VERSION, serviceId, MOBILE,
				                         CERTIFY_REQUEST, orderID, orderDate, cipher);
		// Fields are added as plain strings after construction; the cipher goes to the Message
		// constructor rather than to the individual values.
		requestMsg.put(ITEM_CODE, itemCode);
		requestMsg.put(AUTH_AMOUNT, authAmount);
		requestMsg.put(MOBILE_NUMBER, mobileNumber); 
		requestMsg.put(SOCIAL_NUMBER, socialNumber);
		requestMsg.put(MOBILE_COMPANY_CODE, mobileCompanyCode);
		requestMsg.put(USER_ID, userId);
		requestMsg.put(ITEM_NAME, itemName);
		requestMsg.put(USER_IP, userIp);	
		requestMsg.put(AGREE_DATE, agreeDate);			// 동의고지 일시
		requestMsg.put(AGREE_FLAG, agreeFlag);			// 동의고지 여부	

		// 5. 서버전송
		ServiceBroker sb = new ServiceBroker(config, MOBILE);
		// Any failure in invoke propagates as an exception out of certifyProcess and main, so
		// nothing below prints.
		Message responseMsg = sb.invoke(requestMsg);

		System.out.println("================================================================");
		System.out.println("=   일반 인증 결과                                                                                    =");
		System.out.println("================================================================");
		System.out.println("응답코드 = ["+responseMsg.get(RESPONSE_CODE)+"]");
		System.out.println("응답 메시지 = ["+responseMsg.get(RESPONSE_MESSAGE)+"]");
		System.out.println("상세 응답코드 = ["+responseMsg.get(DETAIL_RESPONSE_CODE)+"]");
		System.out.println("상세 응답 메시지 = ["+responseMsg.get(DETAIL_RESPONSE_MESSAGE)+"]");
		System.out.println("주문번호 = ["+responseMsg.getOrderId()+"]");
		System.out.println("거래번호 = ["+responseMsg.get(TRANSACTION_ID)+"]");
		System.out.println("결제 가능 금액(한도잔액) = ["+responseMsg.get(BALANCE)+"]");
		System.out.println("================================================================\n");
		
		// Returned so main can pass it to authProcess, which reads its transaction id, order id,
		// order date, merchant id and cipher.
		return responseMsg;
	}
	
	/**
	 * 인증승인 TEST
	 */
	private void authProcess(Message certMsg) throws Exception{
		
		// 콘솔로부터 값읽기
		BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
		
		System.out.println("================================================================");
		System.out.print("인증 번호 : ");
		// At end of input readLine returns null, and that null is what gets put as CERT_NUMBER.
		String certNumber = r.readLine();

		System.out.println("================================================================");

		// Closing the reader also closes System.in, so nothing further can be read from the
		// console in this run.
		if(r != null) r.close();
		
		// Reusing the order id, order date and cipher from the certify response ties the approval
		// to the same order; if certifyProcess has not run first, config is still null when the
		// broker is built.
		Message requestMsg = new Message(VERSION, certMsg.getMerchantId(), MOBILE,
                								AUTH_REQUEST, certMsg.getOrderId(), certMsg.getOrderDate(), 
                								certMsg.getCipher());
		// Copying the transaction id from the certify response links this approval to the
		// certification.
		requestMsg.put(TRANSACTION_ID, certMsg.get(TRANSACTION_ID));
		requestMsg.put(CERT_NUMBER, certNumber);
		String userEmail = "user@mail.example";
		requestMsg.put(USER_EMAIL, userEmail);

    	// 5. 서버전송
		ServiceBroker sb = new ServiceBroker(config, MOBILE);
		Message responseMsg = sb.invoke(requestMsg);

		System.out.println("\n");
		System.out.println("================================================================");
		System.out.println("=   일반 승인 결과                                                                                    =");
		System.out.println("================================================================");
		System.out.println("응답코드 = ["+responseMsg.get(RESPONSE_CODE)+"]");
		System.out.println("응답 메시지 = ["+responseMsg.get(RESPONSE_MESSAGE)+"]");
		System.out.println("상세 응답코드 = ["+responseMsg.get(DETAIL_RESPONSE_CODE)+"]");
		System.out.println("상세 응답 메시지 = ["+responseMsg.get(DETAIL_RESPONSE_MESSAGE)+"]");
		System.out.println("주문번호 = ["+responseMsg.getOrderId()+"]");
		System.out.println("거래번호 = ["+responseMsg.get(TRANSACTION_ID)+"]");
		System.out.println("결제금액 = ["+responseMsg.get(AUTH_AMOUNT)+"]");
		System.out.println("승인일시 = ["+responseMsg.get(AUTH_DATE)+"]");
		System.out.println("================================================================");
		
	}
	
	// 자동과금
	public void autoBillProcess() throws Exception{
		// A separate service code from certify and cancel; this flow sends one request with no
		// agreement fields and no console step.
		String serviceId = "glx_at";	// 서비스코드
		String orderID   = Long.toString(System.currentTimeMillis());
		String orderDate = DateUtil.getTodayTime();

		// 1. Config 파일읽기
		config = new ConfigInfo(configFile, MOBILE);
		// 2. 암호화 클래스 설정
		cipher = new Seed();				// 암호화 설정
		cipher.setKey (config.getKey().getBytes("ISO-8859-1"));		// 암호화 키
		cipher.setIV  (config.getIv().getBytes());		// 암호화 IV
    
		//3. 업무 TEST
		
		String userId      = "superman";
		String itemCode    = "ITEM001";
		String itemName    = "car";
		String userIp					= "203.0.113.2";
		String authAmount					= "1000";
		String mobileNumber               = "01012345678";
		String socialNumber                    = "8012121234567";
		String mobileCompanyCode				= "0000";	// 통신사코드
		
		// 4. 전문설정
		Message requestMsg = new Message(VERSION, serviceId, MOBILE,
				                		 AUTO_BILL_AUTH_REQUEST, orderID, orderDate, cipher);
		// Same field set as certifyProcess, minus AGREE_DATE and AGREE_FLAG.
		requestMsg.put(ITEM_CODE, itemCode);
		requestMsg.put(AUTH_AMOUNT, authAmount);
		requestMsg.put(MOBILE_NUMBER, mobileNumber); 
		requestMsg.put(SOCIAL_NUMBER, socialNumber);
		requestMsg.put(MOBILE_COMPANY_CODE, mobileCompanyCode);
		requestMsg.put(USER_ID, userId);
		requestMsg.put(ITEM_NAME, itemName);
		requestMsg.put(USER_IP, userIp);	

		// 5. 서버전송
		ServiceBroker sb = new ServiceBroker(config, MOBILE);
		// The response is only printed, not returned, so main has nothing to pass on after
		// auto-billing.
		Message responseMsg = sb.invoke(requestMsg);

		System.out.println("================================================================");
		System.out.println("=   자동과금 결과                                                                                    =");
		System.out.println("================================================================");
		System.out.println("응답코드 = ["+responseMsg.get(RESPONSE_CODE)+"]");
		System.out.println("응답 메시지 = ["+responseMsg.get(RESPONSE_MESSAGE)+"]");
		System.out.println("상세 응답코드 = ["+responseMsg.get(DETAIL_RESPONSE_CODE)+"]");
		System.out.println("상세 응답 메시지 = ["+responseMsg.get(DETAIL_RESPONSE_MESSAGE)+"]");
		System.out.println("주문번호 = ["+responseMsg.getOrderId()+"]");
		System.out.println("거래번호 = ["+responseMsg.get(TRANSACTION_ID)+"]");
		System.out.println("결제금액 = ["+responseMsg.get(AUTH_AMOUNT)+"]");
		System.out.println("승인일시 = ["+responseMsg.get(AUTH_DATE)+"]");
		System.out.println("================================================================\n");
		
	}
	/**
	 * 승인 취소 
	 */
	private void cancelProcess() throws Exception{
		// The cancel request gets a new order id and date; the transaction to cancel is identified
		// only by TRANSACTION_ID.
		String serviceId = "glx_api";	// 서비스코드
		String orderID   = Long.toString(System.currentTimeMillis());
		String orderDate = DateUtil.getTodayTime();
		// 1. Config 파일읽기
		config = new ConfigInfo(configFile, MOBILE);
		// 2. 암호화 클래스 설정
		cipher = new Seed();				// 암호화 설정
		cipher.setKey (config.getKey().getBytes("ISO-8859-1"));		// 암호화 키
		cipher.setIV  (config.getIv().getBytes());		// 암호화 IV
    
		// 콘솔로부터 값읽기
		BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
		
		System.out.println("================================================================");
		System.out.print("승인 성공 거래 번호 : ");
		// The config and cipher are already built before this prompt, so a bad config file fails
		// before anything is asked.
		String transactionId = r.readLine();

		System.out.println("================================================================");

		// As in authProcess, this also closes System.in for the rest of the run.
		if(r != null) r.close();
		
		// 3. 전문설정
		Message requestMsg = new Message(VERSION, serviceId, MOBILE,
										 CANCEL_REQUEST, orderID, orderDate, cipher);
		// The typed id is sent as entered, with no check for blank or null input.
		requestMsg.put(TRANSACTION_ID, transactionId);

		// 5. 서버전송
		ServiceBroker sb = new ServiceBroker(config, MOBILE);
		Message responseMsg = sb.invoke(requestMsg);

		System.out.println("\n");
		System.out.println("================================================================");
		System.out.println("=   승인 취소 결과                                                                                    =");
		System.out.println("================================================================");
		System.out.println("응답코드 = ["+responseMsg.get(RESPONSE_CODE)+"]");
		System.out.println("응답 메시지 = ["+responseMsg.get(RESPONSE_MESSAGE)+"]");
		System.out.println("상세 응답코드 = ["+responseMsg.get(DETAIL_RESPONSE_CODE)+"]");
		System.out.println("상세 응답 메시지 = ["+responseMsg.get(DETAIL_RESPONSE_MESSAGE)+"]");
		System.out.println("주문번호 = ["+responseMsg.getOrderId()+"]");
		System.out.println("거래번호 = ["+responseMsg.get(TRANSACTION_ID)+"]");
		System.out.println("================================================================");
		
	}
	
	/**
	 * 쇼핑몰 같은 경우에 승인, 자동과금 경우는 아래와 같은 방식으로 진행함.
	 */
	public static void main(String[] args) throws Exception {
		// With fewer than two arguments it prints usage and exits with status 1; extra arguments
		// are ignored.
		if(args.length < 2){
			System.out.println("USE : Command[bill/autobill/cancel] ConfigFile !!");
			System.exit(1);
		}
		
		Message retMsg = null;
		// args[1] is the config path; args[0] selects the flow through case-sensitive equals
		// checks below.
		MobileSample mobile = new MobileSample(args[1]);
		
		// "bill" is the only two-step flow: the certify response is handed to authProcess, which
		// waits for the number typed at the console.
		if(args[0].equals("bill")){
			retMsg = mobile.certifyProcess();			// 인증처리
			mobile.authProcess(retMsg);					// 승인처리
		}
		else if(args[0].equals("autobill")){
			mobile.autoBillProcess();                     //  자동과금 처리
		}
		else if(args[0].equals("cancel")){				// api 취소 처리
			mobile.cancelProcess();							
		}
		else{
			// Any other first argument prints this line and exits with status 1 before any config
			// is read.
			System.out.println("USE : Command[bill/autobill] ConfigFile !!");
			System.exit(1);
		}
	}
}
