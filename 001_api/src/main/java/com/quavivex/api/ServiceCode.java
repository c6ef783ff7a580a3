package com.quavivex.api;

/**
 * Four-digit service codes held as strings so leading zeros survive. For example, 0100 appears as
 * is in log names like 0100_yyyyMMdd.log. Most codes step by hundreds, and 1101 sits next to
 * MOBILE as its cancel service.
 */
public interface ServiceCode {
	
	/////////////// 컨텐츠 ////////////////
	/**
	 * 도서문화상품권
	 */
	public static final String BOOKNLIFE_COUPON = "0100";
	
	/**
	 * 문화상품권
	 */
	public static final String CULTURELAND_COUPON = "0200";
	
	/**
	 * 게임문화상품권
	 */
	public static final String GAME_CULTURE_COUPON = "0300";
	
	/**
	 * 위시 상품권
	 */
	public static final String WISH_COUPON = "0400";
	
	/** 해피머니 상품권
	 */
	public static final String HAPPYMONEY_COUPON = "0500";
	
	/** 모바일 팡팡
	 */
	public static final String MOBILE_PANGPANG = "0600";
	
	/** ARS 700 캐쉬게이트용
	 */
	public static final String CASHGATE = "0700";
	
	/** ARS 700 규격용
	 */
	public static final String ARS700 = "0800";
	
	
	////////////// 결재 /////////////
	
	/** 일반 카드
	 */
	public static final String CREDIT_CARD = "0900";
	
	/** 계좌이체
	 */
	public static final String ACCOUNT_TRANSFER = "1000";

	/**
	 * 모바일 결제
	 */
	public static final String MOBILE = "1100";
	/**
	 * 모바일 결제 취소 서비스
	 */
	public static final String MOBILE_CANCEL = "1101";
	
	/**
	 * 폰빌 서비스 
	 */
	public static final String PHONEBILL = "1200";
	
	/**
	 * 모바일 결재 kt   
	 */
	public static final String KTMPAY = "1300";
	/**
	 * 도토리상품권용 서비스 
	 */
	public static final String DOTORI_COUPON = "1400";
	
	
	
	//////////////// 현금 영수증 /////////////////

	/** 현금영수증 요청
	 */
	public static final String CASH_RECEIPT = "1500";
	
	
	//////////////// 머니 /////////////////
	
	/** 티머니용
	 */
	public static final String T_MONEY = "1600";
	
	
	///////////////// 모바일 ARS ////////////////////
	
	/** 알람 서비스
	 */
	public static final String ALARM = "1700";
	
	
	///////////////// 가상 계좌 ////////////////////
	
	/** 가상계좌 모듈
	 */
	public static final String VIRTUAL_ACCOUNT = "1800";
	
	///////////////// 본인 인증////////
	
	/** 본인인증 서비스
	 */
	public static final String IDENTITY = "1900";

	
	/** 계좌이체++
	 */
	public static final String ACCOUNT_PLUS = "2400";
	
	/**
	 * 틴캐시 상품권
	 */
	public static final String TEENCASH_COUPON = "2500";
	
	/**
	 * 에그머니 상품권
	 */
	public static final String EGGMONEY_COUPON = "2600";
	
	/**
	 * A separate code from IDENTITY (1900). Each has its own value.
	 */
	public static final String TMONET_IDENTITY = "2700"; 

	/** 자본금 지급서비스
	 */
	public static final String CAPITAL_PAY = "2800";

	/** 비트코인 서비스
	 */
	public static final String BITCOIN = "2900";
	/**
	 * 텐페이
	 */
	public static final String TENPAY = "3500";
	
	/**
	 * 문자메시지 전송 모듈
	 */
	public static final String SMS_GW = "4000";
}
