/*
 * A thread that scans the "feedback" SharedPreferences for stored JSON arrays containing "fail"
 * and rebuilds them as Feedback objects. It then resubmits each failed reply as a SendTask to a
 * shared three-thread pool. Before each reply is submitted, its stored state is rewritten to
 * Resending and committed. If at least one reply was submitted, a single "postFeedbackFinished"
 * broadcast follows; it is sent right after submission and does not wait for the tasks to finish.
 */
package com.umeng.fb.sender;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.common.util.StringUtil;
import com.umeng.fb.Feedback;
import com.umeng.fb.FeedbackReply;
import com.umeng.fb.FeedbackType;
import com.umeng.fb.ReplyState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

// 发送所有失败的反馈
public final class FeedbackSender extends Thread {
	private Context context;

	public FeedbackSender(Context context) {
		this.context = context;
	}

	/**
	 * The pool is static, so it is shared by every FeedbackSender and runs at most three SendTasks
	 * at once across runs.
	 */
	private static ExecutorService executor = Executors
			.newFixedThreadPool(3);

	@Override
	public final void run() {
		// /////////收集并且重发所有失败的反馈///////////
		List<Feedback> allFeedbacks = new ArrayList<Feedback>();
		SharedPreferences prefs = context.getSharedPreferences("feedback", 0);
		Feedback feedback;
		for (String k : prefs.getAll().keySet()) {
			String s = prefs.getString(k, null);
			// The substring test is only a quick filter; entries that then fail to parse as a
			// Feedback are skipped silently.
			if (!StringUtil.isEmpty(s) && s.indexOf("fail") != -1) {
				try {
					feedback = new Feedback(new JSONArray(s));
					allFeedbacks.add(feedback);
				} catch (Exception e) {
					continue;
				}
			}
		}

		boolean reSent = false;
		// 发送所有的反馈数据
		for (final Feedback f : allFeedbacks) {
			// 跳过正常和正在发送的反馈
			if (f.type != FeedbackType.Normal
					&& f.type != FeedbackType.PureSending) {
				// ii follows the reply's position in f.replies and is used as the index to
				// overwrite in the stored array, so both orders must match.
				int ii = -1;
				for (FeedbackReply r : f.replies) {
					ii++;
					if (r.state == ReplyState.Fail) {
						// 重发失败的消息
						String s = prefs.getString(f.feedbackId, null);
						JSONArray arr;
						try {
							arr = new JSONArray(s);
							arr.put(ii, r.json.put("state",
									ReplyState.Resending));
							prefs.edit().putString(f.feedbackId, arr.toString())
									.commit();
						} catch (JSONException e) {
							// On a JSON error the reply is neither updated nor submitted.
							continue;
						}
						// r.json already holds state Resending here, because JSONObject.put
						// changes the object in place.
						executor.submit(new SendTask(r.json, context));
						reSent = true;
					}
				} // end for
			} // end if
		} // end for

		// /////////收集并且重发所有失败的反馈end///////////
		if (reSent) {
			// 通知重发已提交
			Intent broad = new Intent().setAction("postFeedbackFinished");
			context.sendBroadcast(broad);
		}
	}

}
