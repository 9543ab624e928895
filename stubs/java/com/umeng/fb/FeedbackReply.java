// Stand-in for the Umeng feedback SDK's FeedbackReply: one stored message of a feedback thread,
// its JSON and its "state".
package com.umeng.fb;

import org.json.JSONObject;

public class FeedbackReply {
	public ReplyState state;
	public JSONObject json;

	public FeedbackReply(JSONObject json) {
		this.json = json;
		state = ReplyState.parse(json.optString("state"));
	}
}
