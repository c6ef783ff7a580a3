package com.quavivex.api.net;

/**
 * 읽어야 할 길이만큼 데이터가 오기 전에 연결이 끝난 경우 발생합니다.
 */
public class DataLengthException extends Exception {
	private static final long serialVersionUID = 43L;

	public DataLengthException(String msg) {
		super(msg);
	}
}
