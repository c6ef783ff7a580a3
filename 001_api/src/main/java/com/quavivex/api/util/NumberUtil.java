package com.quavivex.api.util;

public class NumberUtil {

	/**
	 * value를 width 자리로 앞에 0을 채워 리턴합니다. 예> (3, 2) -> "03"
	 */
	public static String toZeroString(int value, int width) {
		return String.format("%0" + width + "d", value);
	}

	/**
	 * s의 앞에 공백을 채워 width 바이트로 맞춥니다. null은 공백만, 더 긴 값은 width 바이트로 자릅니다.
	 */
	public static String toPrependSpaceString(String s, int width) {
		String value = (s == null) ? "" : s;
		byte[] b = value.getBytes();
		if (b.length >= width) {
			return new String(b, 0, width);
		}
		return " ".repeat(width - b.length) + value;
	}

	public static String copyArray(byte[] src, int index, int length) {
		return BytesArrayUtil.copyArray(src, index, length);
	}

	/**
	 * copyArray와 같으나 지정한 encoding으로 문자열을 만듭니다.
	 */
	public static String copyArray(byte[] src, int index, int length, String encoding) throws Exception {
		return new String(src, index, length, encoding).replace("\0", "").trim();
	}
}
