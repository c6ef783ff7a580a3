package com.quavivex.api;

/**
 * <p>Title:        에러코드에 대한 상수값만 가진 인터페이스</p>
 * <p>Description:  ServiceCode에 존재하지 않는 에러코드만 포함함.
 * <pre>
 *  &nbsp;&nbsp;----------------------------------------------<br>
 *  &nbsp;&nbsp;category&nbsp;&nbsp;:&nbsp;1. Socket 통신 에러&nbsp;&nbsp;&nbsp;&nbsp;<br>
 *  &nbsp;&nbsp;----------------------------------------------<br>
 * </pre>
 * @see com.quavivex.api.ServiceCode
 */
public interface ErrorCode {

    /*
    |========================================
    | 공통 에러 코드
    |========================================
    */
    public static final String SOCKET_CONNECT_ERROR            = "092001";
    /**
     * Six-digit string codes. They cover only errors that ServiceCode does not define, so a new
     * value must not repeat one there.
     */
    public static final String SOCKET_TIMEOUT_ERROR            = "092002";
    public static final String UNKNOWN_ERROR                   = "999900";

}
