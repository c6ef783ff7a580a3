package com.quavivex.api;

/**
 * <p>Title:        명령어처리 인터페이스</p>
 * <p>Description:  각 Command에 상응하는 상수값 제공</p>
 */
public interface Command {

	// 주문관리
	public static final String ORDER_REQUEST                         = "0000";   // 주문조회 요청
	/**
	 * Every response code is its request code with the last digit changed from 0 to 1, e.g. 0000 →
	 * 0001 and 3040 → 3041. All values here follow that pairing, and a new command should keep it.
	 */
	public static final String ORDER_RESPONSE                        = "0001";   // 주문조회 응답

	// 가번호 계정관리
	public static final String VIRTUAL_ACCOUNT_REGIST_REQUEST        = "0100";   // 가번호 계정등록 요청
	/**
	 * The first digit groups commands by area: 0 for orders and registration, 1 inquiry, 2
	 * certification, 3 authorization, additional approval and cash receipts, 4 notification, 5
	 * queries, 6 batch upload, 8 demand management and refund SMS, 9 cancellation.
	 */
	public static final String VIRTUAL_ACCOUNT_REGIST_RESPONSE       = "0101";   // 가번호 계정등록 응답

	// 가상계좌발급
	public static final String DEMAND_REGIST_REQUEST                 = "0200";   // 가상계좌 등록 요청
	/**
	 * Values are four-character strings with leading zeros kept, so compare them with equals and
	 * never parse them to int, which would turn "0200" into 200.
	 */
	public static final String DEMAND_REGIST_RESPONSE                = "0201";   // 가상계좌 등록 응답

	/**
	 * Within one operation the third digit marks the variant: 0200 is the plain form, and 0210,
	 * 0220 and 0230 are the account and group forms.
	 */
	public static final String DEMAND_REGIST_WITH_ACCOUNT_REQUEST    = "0210";   // 가상계좌 등록 요청 (계정 포함)
	public static final String DEMAND_REGIST_WITH_ACCOUNT_RESPONSE   = "0211";   // 가상계좌 등록 응답 (계정 포함)

	public static final String DEMAND_REGIST_AND_ACCOUNT_REGIST_REQUEST    = "0220";   // 가상계좌 및 계정 등록 요청
	public static final String DEMAND_REGIST_AND_ACCOUNT_REGIST_RESPONSE   = "0221";   // 가상계좌 및 계정 등록 응답

	public static final String DEMAND_REGIST_WITH_DEMAND_GROUP_REQUEST     = "0230";   // 가상계좌 등록 요청 (그룹)
	public static final String DEMAND_REGIST_WITH_DEMAND_GROUP_RESPONSE    = "0231";   // 가상계좌 등록 응답 (그룹)

	// 테스트콜
	public static final String TEST_CALL_REQUEST                     = "0300";   // 테스트콜 요청
	public static final String TEST_CALL_RESPONSE                    = "0301";   // 테스트콜 응답

	// 잔액조회
	public static final String INQUIRY_REQUEST                       = "1000";   // 잔액조회 요청
	public static final String INQUIRY_RESPONSE                      = "1001";   // 잔액조회 응답

	public static final String PIN_INQUIRY_REQUEST                   = "1010";   // PIN잔액조회 요청
	public static final String PIN_INQUIRY_RESPONSE                  = "1011";   // PIN잔액조회 응답

	/**
	 * Declaration order is not numeric order. 1100 appears before 1020, and the 3200-series codes
	 * come last, so search the whole interface for a value before reusing it.
	 */
	public static final String ACCOUNT_PAYMENT_INQUIRY_REQUEST       = "1100";   // 계좌결재 잔액조회 요청
	public static final String ACCOUNT_PAYMENT_INQUIRY_RESPONSE      = "1101";   // 계좌결재 잔액조회 응답

	public static final String ID_INQUIRY_REQUEST                    = "1020";   // 사번잔액조회 요청
	public static final String ID_INQUIRY_RESPONSE                   = "1021";   // 사번잔액조회 응답
	
	// 본인인증
	public static final String CERTIFY_REQUEST                       = "2000";   // 본인인증 요청
	public static final String CERTIFY_RESPONSE                      = "2001";   // 본인인증 응답

	public static final String AUTO_BILL_CERTIFY_REQUEST             = "2100";   // 자동과금 본인인증 요청
	public static final String AUTO_BILL_CERTIFY_RESPONSE            = "2101";   // 자동과금 본인인증 응답

	public static final String IDENTITY_CERTIFY_REQUEST              = "2110";   // 신원 본인인증 요청
	public static final String IDENTITY_CERTIFY_RESPONSE             = "2111";   // 신원 본인인증 응답

	public static final String AUTO_BILL_AGREE_CERTIFY_REQUEST       = "2120";   // 자동과금 동의 본인인증 요청
	public static final String AUTO_BILL_AGREE_CERTIFY_RESPONSE      = "2121";   // 자동과금 동의 본인인증 응답

	/**
	 * ID_CERTIFY (2010) and ID_AUTH (3010) carry near-identical descriptions but are different
	 * codes, and only the value tells them apart.
	 */
	public static final String ID_CERTIFY_REQUEST                    = "2010";   // ID인증요청
	public static final String ID_CERTIFY_RESPONSE                   = "2011";   // ID인증응답

	public static final String CERTIFY_SMS_REQUEST                   = "2200";   // SMS 본인인증 요청
	public static final String CERTIFY_SMS_RESPONSE                  = "2201";   // SMS 본인인증 응답

	public static final String ARS_CERTIFY_REQUEST                   = "2300";   // ARS 본인인증 요청
	public static final String ARS_CERTIFY_RESPONSE                  = "2301";   // ARS 본인인증 응답

	public static final String ARS_MEMBER_CERTIFY_REQUEST            = "2400";   // ARS 회원 본인인증 요청
	public static final String ARS_MEMBER_CERTIFY_RESPONSE           = "2401";   // ARS 회원 본인인증 응답

	public static final String ARS_RESULT_REQUEST                    = "2500";   // ARS 결과 요청
	public static final String ARS_RESULT_RESPONSE                   = "2501";   // ARS 결과 응답

	// 인증
	public static final String AUTH_REQUEST                          = "3000";   // 인증 요청
	public static final String AUTH_RESPONSE                         = "3001";   // 인증 응답

	public static final String ID_AUTH_REQUEST                    	 = "3010";   // ID인증 요청
	public static final String ID_AUTH_RESPONSE                  	 = "3011";   // ID인증 응답

	public static final String AUTO_BILL_AUTH_REQUEST                = "3020";   // 자동과금 인증 요청
	public static final String AUTO_BILL_AUTH_RESPONSE               = "3021";   // 자동과금 인증 응답

	public static final String AUTO_BILL_AGREE_AUTH_REQUEST          = "3030";   // 자동과금동의 인증 요청
	public static final String AUTO_BILL_AGREE_AUTH_RESPONSE         = "3031";   // 자동과금동의 인증 응답

	/**
	 * 3040 to 3060 combine authorization with certification and sit in the 3xxx range, not with
	 * the 2xxx certification codes.
	 */
	public static final String CERTIFY_AUTH_REQUEST                  = "3040";   // 인증+본인인증 요청
	public static final String CERTIFY_AUTH_RESPONSE                 = "3041";   // 인증+본인인증 응답

	public static final String ID_CERTIFY_AUTH_REQUEST               = "3050";   // ID인증+본인인증 요청
	public static final String ID_CERTIFY_AUTH_RESPONSE              = "3051";   // ID인증+본인인증 응답

	public static final String PIN_CERTIFY_AUTH_REQUEST              = "3060";   // 번호/PIN 인증+본인인증 요청
	public static final String PIN_CERTIFY_AUTH_RESPONSE             = "3061";   // 번호/PIN 인증+본인인증 응답

	public static final String IDENTITY_CONFIRM_REQUEST              = "3110";   // 신원확인 요청
	public static final String IDENTITY_CONFIRM_RESPONSE             = "3111";   // 신원확인 응답

	public static final String ARS_AUTH_REQUEST                      = "3400";   // ARS 인증 요청
	public static final String ARS_AUTH_RESPONSE                     = "3401";   // ARS 인증 응답

	// 추가승인
	public static final String BILL_REQUEST                          = "3900";   // 추가승인 요청
	public static final String BILL_RESPONSE                         = "3901";   // 추가승인 응답

	public static final String AUTO_BILL_AGREE_BILL_REQUEST          = "3910";   // 자동과금동의 추가승인 요청
	public static final String AUTO_BILL_AGREE_BILL_RESPONSE         = "3911";   // 자동과금동의 추가승인 응답

	// 알림서비스
	public static final String ALARM_REQUEST                         = "4000";   // 알림서비스 요청
	public static final String ALARM_RESPONSE                        = "4001";   // 알림서비스 응답

	public static final String AUTH_MAIL_REQUEST                     = "4010";   // 승인결과 메일 요청
	public static final String AUTH_MAIL_RESPONSE                    = "4011";   // 승인결과 메일 응답

	// 승인조회
	public static final String AUTH_QUERY_REQUEST                    = "5000";   // 승인조회 요청
	public static final String AUTH_QUERY_RESPONSE                   = "5001";   // 승인조회 응답

	public static final String CERTIFY_QUERY_REQUEST                 = "5100";   // 본인인증조회 요청
	public static final String CERTIFY_QUERY_RESPONSE                = "5101";   // 본인인증조회 응답

	public static final String SUM_QUERY_REQUEST                     = "5200";   // 집계 이용내역조회 요청
	public static final String SUM_QUERY_RESPONSE                    = "5201";   // 집계 이용내역조회 응답

	// 배치업로드
	public static final String JOB_START_REQUEST                     = "6100";   // 배치업로드 작업시작 요청
	public static final String JOB_START_RESPONSE                    = "6101";   // 배치업로드 작업시작 응답

	public static final String JOB_END_REQUEST                       = "6200";   // 배치업로드 작업종료 요청
	public static final String JOB_END_RESPONSE                      = "6201";   // 배치업로드 작업종료 응답

	// 수요관리
	public static final String DEMAND_UPDATE_REQUEST                 = "8000";   // 수요관리 등록/수정/삭제 요청
	public static final String DEMAND_UPDATE_RESPONSE                = "8001";   // 수요관리 등록/수정/삭제 응답

	public static final String VIRTUAL_ACCOUNT_UPDATE_REQUEST        = "8010";   // 가상계좌 계정 수정 요청
	public static final String VIRTUAL_ACCOUNT_UPDATE_RESPONSE       = "8011";   // 가상계좌 계정 수정 응답

	// 환불_SMS
	public static final String REFUND_SMS_REQUEST                    = "8100";   // 환불SMS요청
	public static final String REFUND_SMS_RESPONSE                   = "8101";   // 환불SMS응답

	// 취소
	public static final String CANCEL_REQUEST                        = "9000";   // 취소 요청
	public static final String CANCEL_RESPONSE                       = "9001";   // 취소 응답

	public static final String CANCEL_ADMIN_REQUEST                  = "9010";   // 관리자취소 요청
	public static final String CANCEL_ADMIN_RESPONSE                 = "9011";   // 관리자취소 응답

	/**
	 * NETWORK_CANCEL changes the hundreds digit (9100), while CANCEL_ADMIN changes the tens
	 * (9010). Both stay distinct from CANCEL (9000).
	 */
	public static final String NETWORK_CANCEL_REQUEST                = "9100";   // 망취소 요청
	public static final String NETWORK_CANCEL_RESPONSE               = "9101";   // 망취소 응답

	public static final String CANCEL_SMS_REQUEST                    = "9200";   // 취소SMS요청
	public static final String CANCEL_SMS_RESPONSE                   = "9201";   // 취소SMS응답

	public static final String BUY_CANCEL_REQUEST                    = "9300";   // 매입취소(반제) 요청
	public static final String BUY_CANCEL_RESPONSE                   = "9301";   // 매입취소(반제) 응답

	// 현금영수증
	public static final String CASHRECEIPT_REQUEST                    = "3200";   // 현금영수증 발행 요청
	public static final String CASHRECEIPT_RESPONSE                   = "3201";   // 현금영수증 발행 응답

	public static final String CASHRECEIPT_BATCH_REQUEST              = "3210";   // 현금영수증 배치 발행 요청
	public static final String CASHRECEIPT_BATCH_RESPONSE             = "3211";   // 현금영수증 배치 발행 응답

	public static final String CASHRECEIPT_RESULT_REQUEST             = "3220";   // 현금영수증 결과 요청
	public static final String CASHRECEIPT_RESULT_RESPONSE            = "3221";   // 현금영수증 결과 응답

}
