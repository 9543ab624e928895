// Stand-in for the Umeng common SDK's string check under its obfuscated name com.umeng.common.a.a
// (the same check as com.umeng.common.util.StringUtil.isEmpty).
package com.umeng.common.a;

public final class a {
	// True when the text is null or empty.
	public static boolean c(String text) {
		return text == null || text.length() == 0;
	}
}
