// Stand-in for the Youmi offers wall SDK (obfuscated class net.youmi.android.appoffers.b): start-up
// with the app's id and secret, and showing the wall, which opens the empty OffersWall screen.
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.Intent;

public final class b {
	public static void a(Context context, String appId, String appSecret) {
	}

	public static void a(Context context) {
		context.startActivity(new Intent(context, OffersWall.class));
	}
}
