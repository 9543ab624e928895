// Stand-in for the Umeng feedback SDK's FeedbackConversation screen: a plain, empty Activity.
package com.umeng.fb.ui;

import android.app.Activity;
import android.content.Context;

public class FeedbackConversation extends Activity {
	// The context handed over before the screen starts; the empty screen does not need it.
	public static void setContext(Context context) {
	}
}
