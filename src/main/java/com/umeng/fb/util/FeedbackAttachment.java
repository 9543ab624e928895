/*
 * Looks up two resource ids by name through ResourceUtil. It also holds one attachment's OldName
 * and Url, which parseJson reads from a JSON object.
 */
package com.umeng.fb.util;

import android.content.Context;

import org.json.JSONObject;

// 提供获取上传附件路径的方法
public final class FeedbackAttachment {

	public static int getSendingStateId(Context context) {
		// ResourceUtil is initialised with the context before each lookup, because getResourceId
		// takes only the name.
		com.umeng.common.ResourceUtil.init(context);
		return com.umeng.common.ResourceUtil.getResourceId("UMFbList_ListItem_State_Sending");
	}
	
	public static int getDeleteId(Context context) {
		com.umeng.common.ResourceUtil.init(context);
		return com.umeng.common.ResourceUtil.getResourceId("UMDeleteFeedback");
	}

	public final String getOldName() {
		return oldName;
	}

	private String oldName;
	private String url;

	public final void parseJson(JSONObject j) {
		// optString never returns null, so the indexOf call below cannot throw on a missing key.
		oldName = j.optString("OldName");
		url = j.optString("Url");
		int i = oldName.indexOf('.');
		if (i > 0)
			oldName.substring(0, i);
	}

	public final String getUrl() {
		return url;
	}
}
