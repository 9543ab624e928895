/*
 * Thread that runs one operation on the shared a.a_3, chosen by the mode c its constructor sets.
 * All runs hold a static lock, so they execute one at a time, and any exception is swallowed.
 */
package com.umeng.a;

import android.content.Context;

final class b extends Thread
{
  private static final Object a_3 = new Object();
  private Context b;
  private int c;
  private String d;
  private String e;

  /**
   * Mode 0; with a null context, run does nothing.
   */
  b(Context context)
  {
    this.b = context;
    this.c = 0;
  }

  /**
   * Mode 1: run passes the context and name.
   */
  b(Context context, String name, String value) {
    this.b = context;
    this.c = 1;
    this.d = name;
    this.e = value;
  }

  /**
   * Mode 2: run passes only the context.
   */
  b(Context context, String name) {
    this.b = context;
    this.c = 2;
    this.d = name;
  }

  @Override
  public final void run()
  {
    try {
      synchronized (a_3)
      {
        if (this.c == 0) {
          try {
            if (this.b != null) {
              a.a_3.e(this.b);
            }
          }
          catch (Exception ignored) {
          }
        }
        else if (this.c == 1) {
          a.access$200(a.a_3, this.b, this.d);
        } else if (this.c == 2) {
          a.a_3.j(this.b);
        } else if (this.c == 3) {
          a.a_3.f(this.b);
        } else if (this.c == 4) {
          a.a_3.g(this.b);
        } else if (this.c == 5) {
          a.a_3.h(this.b);
        } else if (this.c == 6) {
          a.a_3.i(this.b);
        }
      }
    } catch (Exception ignored) {
    }
  }
}
