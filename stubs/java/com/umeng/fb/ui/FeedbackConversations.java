// Stand-in for the Umeng feedback SDK's FeedbackConversations screen: a plain, empty Activity.
package com.umeng.fb.ui;

import android.app.Activity;

public class FeedbackConversations extends Activity {
}
