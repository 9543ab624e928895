// Stand-in for the Umeng feedback SDK's Feedback: a feedback thread as stored in the "feedback"
// preferences (a JSON array of replies, kept under the feedback id).
package com.umeng.fb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Feedback {
	public FeedbackType type = FeedbackType.Normal;
	public String feedbackId;
	public List<FeedbackReply> replies = new ArrayList<FeedbackReply>();

	// The id is read from the first reply's "feedback_id"; a failed reply makes the thread
	// PureFail, one being resent PureSending.
	public Feedback(JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			FeedbackReply reply = new FeedbackReply(array.getJSONObject(i));
			replies.add(reply);
			if (reply.state == ReplyState.Fail)
				type = FeedbackType.PureFail;
			else if (reply.state == ReplyState.Resending && type == FeedbackType.Normal)
				type = FeedbackType.PureSending;
		}
		feedbackId = array.getJSONObject(0).getString("feedback_id");
	}
}
