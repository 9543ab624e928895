// Stand-in for the Youmi offers wall SDK (obfuscated class net.youmi.android.appoffers.a): sets
// the user's account name. It keeps nothing.
package net.youmi.android.appoffers;

public final class a {
	public static void a(String account) {
	}
}
