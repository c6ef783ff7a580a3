package com.quavivex.api.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * 현재 시각을 yyyyMMddHHmmss (14자리) 형태로 리턴합니다.
	 */
	public static String getTodayTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
