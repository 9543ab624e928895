// Stand-in for Umeng analytics (the SDK's session agent, under the obfuscated name com.umeng.a.a):
// the static calls the screens make and the members that b.java and c.java of this package call.
// It records and sends nothing.
package com.umeng.a;

import android.content.Context;

import org.json.JSONObject;

public final class a {
	static final a a_3 = new a();

	// Session pause, from onPause.
	public static void a(Context context) {
	}

	// Session resume, from onResume.
	public static void b(Context context) {
	}

	// Start-up call, once per launch.
	public static void c(Context context) {
	}

	// End of start-up loading.
	public static void a() {
	}

	void e(Context context) {
	}

	void f(Context context) {
	}

	void g(Context context) {
	}

	void h(Context context) {
	}

	void i(Context context) {
	}

	void j(Context context) {
	}

	static void access$200(a agent, Context context, String name) {
	}

	static void access$000(Context context, JSONObject config) {
	}

	static void access$400(Context context, JSONObject log) {
	}
}
