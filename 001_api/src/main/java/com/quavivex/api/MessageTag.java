/*
 * Names the four-digit tags that label each field of a message, so that code can refer to a field
 * by a constant rather than by its raw digits. Every value is a String, so leading zeros are part
 * of the tag: USER_ID is the text 0001, which is not equal to "1". The values fall into blocks:
 * request inputs from 0001 upward, original-deal, cancel and USD fields in the 0200s, result
 * fields from 1001, and further groups at 5000, 7000 and 9000. A class that implements the
 * interface, as EncryptServiceBroker does, inherits every tag as a static field it can use without
 * a qualifier.
 */
package com.quavivex.api;

/**
 * <p>Title:        Tag 항목에 대한 상수값을 가진 인터페이스 </p>
 */
public interface MessageTag {

    /**
     * Each tag is a fixed string shared by every message built with these constants, so changing a
     * value here renames that field everywhere at once. Whatever reads the message on the other
     * side must then use the new digits too, or the field will not match.
     */
    public static final String USER_ID                            = "0001";   // 가맹점 고유번호
    public static final String USER_NAME                          = "0002";   // 가맹점명
    public static final String ITEM_CODE                          = "0003";   // 서비스 코드
    public static final String ITEM_NAME                          = "0004";   // 서비스 명
    public static final String USER_IP                            = "0005";
    public static final String USER_EMAIL                         = "0006";
    public static final String MOBILE_NUMBER                      = "0007";
    public static final String PIN_NUMBER                         = "0008";
    public static final String PASSWORD                           = "0009";
    public static final String BUSINESS_NUMBER                    = "0010";
    public static final String DEAL_DATE                          = "0011";   // 거래일자
    public static final String DEAL_AMOUNT                        = "0012";   // 거래금액(부과비포함)
    public static final String VAT                                = "0013";   // 부가가치세
    public static final String SERVICE_CHARGE                     = "0014";   // 부과비
    public static final String USING_TYPE                         = "0015";
    public static final String DEAL_TYPE                          = "0016";   // 거래구분코드
    /**
     * IDENTIFIER is a single tag, whatever kind of number is put in it; the separate
     * IDENTIFIER_TYPE tag at 0102 is a different key and is not set by writing this one.
     */
    public static final String IDENTIFIER                         = "0017";   // 2차인증번호, 주민등록번호, 사업자번호
    public static final String CASH_ID                            = "0018";
    public static final String CASH_PASSWORD                      = "0019";
    public static final String PIN_PASSWORD                       = "0020";   // Pin 비밀번호
    public static final String MALL_USER_ID                       = "0021";   // 몰 회원아이디
    public static final String AFFILIATER_REGISTER_ID             = "0022";
    public static final String ITEM_KIND                          = "0023";
    public static final String NOTIFY_TYPE                        = "0024";
    /**
     * ORDER_ID at 0025 and TRANSACTION_ID at 1001 carry the same existing note, but they are two
     * distinct tags, so a value stored under one is not found under the other.
     */
    public static final String ORDER_ID                           = "0025";   // 거래고유번호
    public static final String TERMINAL_ID                        = "0026";   // 거래단말기번호
    /**
     * No constant holds 0027, 0028 or 0029, so the numbering jumps from TERMINAL_ID at 0026 to
     * CURRENCY at 0030.
     */
    public static final String CURRENCY                           = "0030";
    public static final String QUOTA                              = "0031";   // 할부기간
    public static final String EXPIRE_DATE                        = "0032";   // 유효기간
    public static final String CVC2                               = "0033";
    public static final String CARD_COMPANY_CODE                  = "0034";   // 카드사명코드
    public static final String CERT_TYPE                          = "0035";
    public static final String INTEREST_TYPE                      = "0036";   // 무이자 여부
    public static final String MIX_TYPE                           = "0037";
    public static final String RECEIVER_NAME                      = "0038";
    public static final String RECEIVER_ADDRESS                   = "0039";
    public static final String MPI_CAVV                           = "0040";
    public static final String MPI_XID                            = "0041";
    public static final String MPI_ECI                            = "0042";
    public static final String SESSION_KEY                        = "0043";
    public static final String ENCRYPT_DATA                       = "0044";
    public static final String IC_DATA_TYPE                       = "0045";
    public static final String IC_DATA                            = "0046";
    public static final String SIGN_TYPE                          = "0047";
    public static final String SIGN_DATA                          = "0048";
    public static final String ANI                                = "0049";
    public static final String DNIS                               = "0050";
    public static final String WIRE_NUMBER                        = "0051";
    public static final String AGREE_MONTHS                       = "0052";
    public static final String SEARCH_START_DATE                  = "0053";
    public static final String SEARCH_END_DATE                    = "0054";
    public static final String FILE_NAME                          = "0055";
    public static final String FILE_SIZE                          = "0056";
    public static final String FILE_DATA                          = "0057";
    public static final String FILE_SEQ                           = "0058";
    public static final String MOBILE_COMPANY_CODE                = "0059";
    public static final String RESPONSE_RETURN_URL                = "0060";
    public static final String RESPONSE_FAIL_URL                  = "0061";
    public static final String BANK_ID                            = "0062";   // Bank_code
    public static final String ACCOUNT_NAME                       = "0063";
    public static final String COMPANY_NAME                       = "0064";
    public static final String REFUND_FLAG                        = "0065";
    public static final String TRANSFER_FLAG                      = "0066";
    public static final String FEE                                = "0067";
    public static final String CPCODE                             = "0068";
    public static final String SOCIAL_NUMBER                      = "0069";
    public static final String OPCODE                             = "0070";
    /**
     * Each CRYPTO_ tag is its own key, apart from its plain counterpart: SOCIAL_NUMBER is 0069,
     * ANI is 0049 and CASH_ID is 0018. The plain and CRYPTO_ forms of a value are therefore stored
     * under different tags.
     */
    public static final String CRYPTO_SOCIAL_NUMBER               = "0071";
    public static final String CRYPTO_ANI                         = "0072";
    public static final String CRYPTO_CASH_ID                     = "0073";
    public static final String AFFILIATER_CODE                    = "0074";
    public static final String EMAIL_TEMPLATE_CODE                = "0075";
    public static final String CALL_CENTER_NEMBER                 = "0076";
    public static final String BANK_CUSTOMER_CODE                 = "0077";
    public static final String STATUS_CODE                        = "0078";
    public static final String MULTI_BILL_ACCOUNT_CODE            = "0079";
    public static final String ACCOUNT_NUMBER                     = "0080";
    public static final String ACCOUNT_ID                         = "0081";
    public static final String REQUIRE_TYPE                       = "0082";
    public static final String ADSL_ID                            = "0083";
    public static final String ADSL_BALANCE                       = "0084";
    public static final String ARS_BALANCE                        = "0085";
    public static final String ARS_AUTH_AMOUNT                    = "0086";
    public static final String ADSL_AUTH_AMOUNT                   = "0087";
    public static final String MAX_DATE                           = "0088";
    public static final String NOW_DATE                           = "0089";
    public static final String RANDOM_CERT_NUMBER                 = "0090";
    public static final String SERVICE_TYPE                       = "0091";
    public static final String SERVICE_TYPE_DETAIL                = "0092";
    public static final String BANK_CODE                          = "0093";
    public static final String PROCESS_DATE                       = "0094";
    public static final String FILE_PATH                          = "0095";
    public static final String CPCODE_PASSWORD                    = "0095";
    public static final String PROTOCOL_NUMBER                    = "0096";
    public static final String PRE_PROTOCOL_NUMBER                = "0097";
    public static final String TRANSFER_DATE                      = "0098";
    public static final String TRANSFER_TIME                      = "0099";
    /**
     * Past 0099 the request block goes on as 0100 and up. The tag stays four characters wide, so
     * there is now one leading zero instead of two.
     */
    public static final String SERVICE_KIND_CODE                  = "0100";
    public static final String SERVICE_TRANSACTION_ID             = "0101";
    public static final String IDENTIFIER_TYPE                    = "0102";
    public static final String PRE_TRANSFER_DATE                  = "0103";   // 전일 추가승인
    public static final String AGENT_NAME                         = "0104";   // 대리점명
    public static final String INPUT_BANK_CODE                    = "0105";   // 입금은행
    public static final String INPUT_ACCOUNT_NUMBER               = "0106";   // 입금은행 계좌번호
    public static final String INPUT_ACCOUNT_NAME                 = "0107";   // 입금은행 예금주
    public static final String INPUT_ACCOUNT_PASSWORD             = "0108";   // 입금은행 비밀번호
    public static final String OUTPUT_BANK_CODE                   = "0109";   // 출금은행
    public static final String OUTPUT_ACCOUNT_NUMBER              = "0110";   // 출금은행 계좌번호
    public static final String OUTPUT_ACCOUNT_NAME                = "0111";   // 출금은행 예금주
    public static final String OUTPUT_ACCOUNT_PASSWORD            = "0112";   // 출금은행 비밀번호
    public static final String OUTPUT_ACCOUNT_SOCIAL_NUMBER       = "0113";   // 출금은행 예금주 주민번호
    public static final String INPUT_ACCOUNT_PRINT                = "0114";   // 통장인자
    public static final String OUTPUT_ACCOUNT_PRINT               = "0115";   // 통장인자
    public static final String AGREE_FLAG                         = "0116";   // 동의 유무
    public static final String AGREE_DATE                         = "0117";   // 동의 일자
    public static final String TELCO_AGREE_FLAG                   = "0118";   // 통신사 자동과금 동의 확인

    /**
     * A second request group begins at 0201, and no constant holds any tag from 0119 to 0200.
     */
    public static final String BUSINESS_TYPE                      = "0201";   // 사업자구분
    /**
     * ORIGINAL_AUTH_NUMBER and ORIGINAL_DEAL_DATE are separate from AUTH_NUMBER at 1004 and
     * DEAL_DATE at 0011, so the earlier deal and the current one can be held in one message under
     * different keys.
     */
    public static final String ORIGINAL_AUTH_NUMBER               = "0202";   // 원거래번호
    public static final String ORIGINAL_DEAL_DATE                 = "0203";   // 원거래일자
    public static final String CANCEL_REASON_TYPE                 = "0204";   // 취소사유구분
    public static final String USD_AUTH_AMOUNT                    = "0205";
    public static final String EXCHANGE_FEE                       = "0206";
    public static final String USD_CANCEL_AMOUNT                  = "0207";
    public static final String USD_RATE                           = "0208";

    /**
     * This value, 1001, is the same string as Command.INQUIRY_RESPONSE. Command holds command
     * codes and this interface holds field tags, so equal strings across the two are not related.
     * EncryptServiceBroker implements both, and the names do not clash, only some values.
     */
    public static final String TRANSACTION_ID                     = "1001";   // 거래고유번호
    public static final String RESPONSE_CODE                      = "1002";   // 주결제 응답코드
    public static final String RESPONSE_MESSAGE                   = "1003";   // 주결제 응답메세지
    public static final String AUTH_NUMBER                        = "1004";   // 인증번호
    public static final String AUTH_DATE                          = "1005";   // 승인일자
    public static final String BALANCE                            = "1006";   // 잔액
    public static final String AUTH_AMOUNT                        = "1007";   // 승인금액(부과비포함)
    public static final String CANCEL_DATE                        = "1008";   // 취소일자
    public static final String DETAIL_RESPONSE_CODE               = "1009";   // 응답코드(상세)
    public static final String DETAIL_RESPONSE_MESSAGE            = "1010";   // 응답메세지(상세)
    public static final String REQUEST_DATE                       = "1011";   // 결제요청일
    public static final String PRE_TRANSACTION_ID                 = "1012";   // 원거래고유번호
    public static final String AFFILIATER_RESPONSE_CODE           = "1013";   // 제휴사응답코드
    public static final String EXPIRATION_DATE                    = "1014";   // 만료일
    public static final String CARD_TYPE                          = "1015";   // 카드종류
    public static final String ISSUE_DATE                         = "1016";   // 발행일자
    public static final String CERT_NUMBER                        = "1017";   // 인증번호
    public static final String USER_KEY                           = "1018";   // 사용자 key값
    public static final String AFFILIATER_TRANSACTION_ID          = "1019";   // 제휴사 고유번호
    public static final String AGENT_NUMBER                       = "1020";   // 대리점ID
    public static final String ISSUE_COMPANY_CODE                 = "1021";   // 카드사코드
    public static final String BUY_COMPANY_CODE                   = "1022";   // 매입사코드
    public static final String RESULT                             = "1023";
    public static final String ERROR_CODE                         = "1024";
    public static final String CALLER_ID                          = "1025";
    /**
     * No constant holds 1027, so SERVICE_ID at 1026 is followed directly by TRANSFER_COUNT at
     * 1028.
     */
    public static final String SERVICE_ID                         = "1026";
       public static final String TRANSFER_COUNT                  = "1028";
       public static final String TRANSFER_AMOUNT                 = "1029";
       public static final String REFUND_COUNT                    = "1030";
       public static final String REFUND_AMOUNT                   = "1031";
       /**
        * The CANCEL_ tags from 1032 to 1037 parallel TRANSACTION_ID, RESPONSE_CODE,
        * RESPONSE_MESSAGE, DETAIL_RESPONSE_CODE and DETAIL_RESPONSE_MESSAGE, each under its own
        * number, so a cancel result has keys apart from the main result.
        */
       public static final String CANCEL_TRANSACTION_ID           = "1032";   // 취소거래고유번호
       public static final String CANCEL_AMOUNT                   = "1033";
       public static final String CANCEL_RESPONSE_CODE            = "1034";   // 취소요청 응답코드
       public static final String CANCEL_RESPONSE_MESSAGE         = "1035";   // 취소요청 응답메세지
       public static final String CANCEL_DETAIL_RESPONSE_CODE     = "1036";   // 취소요청 응답코드(상세)
       public static final String CANCEL_DETAIL_RESPONSE_MESSAGE  = "1037";   // 취소요청 응답메세지(상세)
       /**
        * RESERVED01 to RESERVED03 take 9001 to 9003, outside every other block, and nothing in
        * this interface gives them a meaning. The digits match Command's CANCEL_RESPONSE, 9001,
        * but they play a different role there.
        */
       public static final String RESERVED01                      = "9001";
       public static final String RESERVED02                      = "9002";
       public static final String RESERVED03                      = "9003";

    /**
     * These come after the 9000 tags in the source, yet they are numbered 1040 and 1041, inside
     * the result range. The order in the file does not follow the order of the tags.
     */
    public static final String REAUTH_OLD_TRANSACTION_ID          = "1040";   // 수기취소시 본거래고유번호
    public static final String REAUTH_NEW_TRANSACTION_ID          = "1041";   // 수기취소시 수기취소고유번호

    /**
     * REAUTH_DATE is 1045, and no constant holds 1042, 1043 or 1044.
     */
    public static final String REAUTH_DATE                        = "1045";   // 수기취소 일자

    // CUPI ID 처리
    public static final String CUPI_FLAG                          = "5021";   // 유니온페이 사용구분
    public static final String CUPI_ID                            = "5022";   // 사용자 CUPI 아이디
    public static final String CUPI_SERIAL                        = "5023";   // 사용자 CUPI 발급일련번호
    public static final String DISCOUNT_AMOUNT                    = "5024";   // 유니온페이 할인금액

    /**
     * The PGEVENT tags run from 5028 to 5031, and no constant holds 5025 to 5027.
     * PGEVENT_DISCOUNT_AMOUNT and PGEVENT_DEMAND_AMOUNT are separate keys, so each value is stored
     * on its own.
     */
    public static final String PGEVENT_NAME                       = "5028";   // PG가 제공하는 이벤트 정보
    public static final String PGEVENT_USE                        = "5029";   // PG가 제공하는 이벤트 사용적용 여부
    public static final String PGEVENT_DISCOUNT_AMOUNT            = "5030";   // PG가 제공하는 이벤트 할인금액
    public static final String PGEVENT_DEMAND_AMOUNT              = "5031";   // PG가 제공하는 이벤트 할인이 적용된 수요금액

    /**
     * PUSHKEY at 5109 and CP_PUSHKEY at 5314 are unrelated tags despite their similar names, and a
     * value written under one is not read under the other.
     */
    public static final String PUSHKEY                            = "5109";   // Push-key

    /**
     * This group uses 5201, 5204 and 5206 only, so 5202, 5203 and 5205 have no constant in it.
     */
    public static final String MARKETING_TRANSACTION_ID           = "5201";
    public static final String PROMOTION_USE                      = "5204";
    public static final String PROMOTION_DISCOUNT_AMOUNT          = "5206";

    /**
     * MAX_RESEND_COUNT is a field carried in the message under tag 5230. Nothing in the shown code
     * reads it to decide whether to resend.
     */
    public static final String MAX_RESEND_COUNT                   = "5230";   // 최대 재전송수

    public static final String CP_PUSHKEY                         = "5314";   // CP Push-key

    /**
     * PAY_TYPE at 5328 is separate from DEAL_TYPE at 0016 and USING_TYPE at 0015.
     */
    public static final String PAY_TYPE                           = "5328";

    /**
     * The device tags are the only pair in the 7000s that sit next to each other: 7034 and 7035.
     */
    public static final String DEVICE_GUBUN                       = "7034";   // 디바이스 구분
    public static final String DEVICE_OSTYPE                      = "7035";   // 디바이스 OS 구분

    /**
     * PART_CANCEL_AMOUNT at 7043 is a different key from CANCEL_AMOUNT at 1033, so a
     * partial-cancel amount and a cancel amount do not share a field.
     */
    public static final String PART_CANCEL_AMOUNT                 = "7043";   // 부분취소 요청금액 

    // 부분취소 과세타입
    public static final String PART_CANCEL_TYPE                   = "7049";	
    
    /**
     * PMA_FLAG at 7503 is the highest tag outside the RESERVED block.
     */
    public static final String PMA_FLAG                           = "7503";
}
