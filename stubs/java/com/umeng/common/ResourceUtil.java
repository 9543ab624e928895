// Stand-in for the Umeng common SDK's ResourceUtil, which finds the SDK's resources by name. The
// app carries no Umeng resources, so every name resolves to 0, as Resources.getIdentifier does
// for an unknown name.
package com.umeng.common;

import android.content.Context;

public final class ResourceUtil {
	public static void init(Context context) {
	}

	public static int getResourceId(String name) {
		return 0;
	}
}
