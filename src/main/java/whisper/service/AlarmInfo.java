package whisper.service;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlarmInfo {

	private String alarmType = "alarm";
	private String info;
	private String type;
	private String index;
	private AlarmStatus status = AlarmStatus.UnSigned;

	public final void setStatus(AlarmStatus status) {
		this.status = status;
	}

	public final boolean isSigned() {
		return status != AlarmStatus.UnSigned;
	}

	public final void parseFrom(JSONObject obj) {
		String at = obj.optString("");
		if (at.length() != 0)
			alarmType = at;

		info = obj.optString("info");
		type = obj.optString("type");
		index = obj.optString("index");
	}

	// The server's id of the alarm, sent back when it is confirmed.
	public final String getIndex() {
		return index;
	}

	public final String getInfo() {
		return info;
	}

	public final String getType() {
		return type;
	}

	public final String getAlarmType() {
		return alarmType;
	}

	public final JSONObject toJson() {
		JSONObject obj = new JSONObject();

		try {
			obj.put("", alarmType);
			obj.put("info", info);
			obj.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}
}
