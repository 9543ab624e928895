// Stand-in for the Umeng feedback SDK's FeedbackType: the kinds of stored feedback that
// FeedbackLauncher and FeedbackSender tell apart.
package com.umeng.fb;

public enum FeedbackType {
	Normal, PureSending, PureFail
}
