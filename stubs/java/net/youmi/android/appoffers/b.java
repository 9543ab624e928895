// Stand-in for the Youmi offers wall SDK (obfuscated class net.youmi.android.appoffers.b): start-up
// with the app's id and secret, and showing the wall, which opens nothing.
package net.youmi.android.appoffers;

import android.content.Context;

public final class b {
	public static void a(Context context, String appId, String appSecret) {
	}

	public static void a(Context context) {
	}
}
