// Stand-in for the Umeng feedback SDK's ReplyState: the states of a stored reply that
// FeedbackSender reads and writes.
package com.umeng.fb;

public enum ReplyState {
	Fail, Resending;

	// The state named by text (any case), or null.
	static ReplyState parse(String text) {
		for (ReplyState state : values()) {
			if (state.name().equalsIgnoreCase(text))
				return state;
		}
		return null;
	}
}
