/*
 * Runnable that dispatches a JSON event by its "type" field. "online_config" goes to a.access$000
 * directly, and any other type goes to a.access$400 under a static lock. A missing "type" throws
 * JSONException, which is printed.
 */
package com.umeng.a;

import android.content.Context;

import org.json.JSONObject;

final class c
  implements Runnable
{
  private static final Object a_3 = new Object();
  private a b = a.a_3;
  private Context c;
  private JSONObject d;

  c(Context context, JSONObject obj)
  {
    this.c = context;
    this.d = obj;
  }

  @Override
  public final void run()
  {
    try {
      String type = this.d.getString("type");
      if (type.equals("online_config")) {
    	  a.access$000(this.c, this.d);
      } else {
    	  synchronized (a_3) {
    		  a.access$400(this.c, this.d); 
    	  }   
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
