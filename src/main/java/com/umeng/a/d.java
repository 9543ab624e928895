/*
 * Package-wide static settings: a 30000 long, four true flags, a null string, a shared lock and
 * two log endpoints.
 */
package com.umeng.a;

final class d
{
  static long a = 30000L;
  static boolean b = true;
  static boolean c = true;
  static boolean d = true;
  static String e = null;
  static final Object f = new Object();
  static final String[] g = { "http://www.umeng.com/app_logs", "http://www.umeng.co/app_logs" };
  static boolean h = true;
}
