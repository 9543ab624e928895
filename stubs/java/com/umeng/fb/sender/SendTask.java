// Stand-in for the Umeng feedback SDK's SendTask: would post one reply to the SDK's server. The
// stand-in has no server, so it sends nothing and the reply stays as FeedbackSender stored it.
package com.umeng.fb.sender;

import android.content.Context;

import org.json.JSONObject;

public class SendTask implements Runnable {
	public SendTask(JSONObject reply, Context context) {
	}

	@Override
	public void run() {
	}
}
