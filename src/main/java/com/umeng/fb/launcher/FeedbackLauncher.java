/*
 * Starts the three feedback activities (send form, conversation list, single conversation) with
 * reorder-to-front intents, and remembers the first context any of the start methods receives as
 * appContext. startFeedback hands off to startSendFeedback with no feedback, so no id extra is
 * attached. startConversation also passes its context to FeedbackConversation before starting it.
 */
package com.umeng.fb.launcher;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.Feedback;
import com.umeng.fb.FeedbackType;
import com.umeng.fb.ui.FeedbackConversation;
import com.umeng.fb.ui.FeedbackConversations;
import com.umeng.fb.ui.SendFeedback;

public final class FeedbackLauncher {
	public static Context conversationsContext = null;
	private static Context appContext = null;

	public static void startFeedback(Context context) {
		// appContext is set only once, by the first caller; later calls made from a
		// FeedbackConversations activity record that activity in conversationsContext instead.
		if (appContext == null) {
			appContext = context;
		} else if (context instanceof FeedbackConversations) {
			conversationsContext = context;
		}
		startSendFeedback(context, null);
	}
	
	public static void startSendFeedback(Context context,Feedback failFeedback){
		Intent i = new Intent(context, SendFeedback.class);
		// Reorder-to-front brings an existing instance of the activity forward rather than
		// stacking a new one.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Only a PureFail feedback adds its id extra; a null feedback or any other type starts the
		// form without one.
		if (failFeedback!=null && failFeedback.type == FeedbackType.PureFail) {
			i.putExtra("feedback_id", failFeedback.feedbackId);
		}
		context.startActivity(i);
	}

	public static void startConversations(Context context) {
		if (appContext == null) {
			appContext = context;
		}
		Intent i = new Intent(context, FeedbackConversations.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(i);
	}
	
	public static void startConversation(Context context, Feedback feedback) {
		if (appContext == null) {
			appContext = context;
		}
		FeedbackConversation.setContext(context);
		Intent i = new Intent(context, FeedbackConversation.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// feedback must be non-null, otherwise reading feedbackId throws.
		i.putExtra("feedback_id", feedback.feedbackId);
		context.startActivity(i);
	}
}
