// Stand-in for the Umeng common SDK's StringUtil: the one check FeedbackSender calls.
package com.umeng.common.util;

public final class StringUtil {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
