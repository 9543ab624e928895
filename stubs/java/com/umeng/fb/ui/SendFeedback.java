// Stand-in for the Umeng feedback SDK's SendFeedback screen: a plain, empty Activity.
package com.umeng.fb.ui;

import android.app.Activity;

public class SendFeedback extends Activity {
}
