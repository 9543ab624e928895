package whisper.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import whisper.util.RequestParams;

final class PollTask extends TimerTask {
	private AlarmPoller owner;

	PollTask(AlarmPoller owner) {
		this.owner = owner;
	}

	/**
	 * * Parses alarms data from JSON.
	 * 
	 * @param json
	 *            *
	 * @return Parsed alarms data.
	 */
	private List parseAlarms(String json) {
		List alarms = new ArrayList();
		try {
			Object tmp = new JSONTokener(json).nextValue();
			if (tmp instanceof JSONObject) {
				JSONObject obj = (JSONObject) tmp;
				JSONArray jary = android.support.v4.a.a.optArray(obj, "NewlyAlarm");
				if (jary != null) {
					for (int i = 0; i < jary.length(); i++) {
						JSONObject alarmObj = jary.optJSONObject(i);
						if (alarmObj == null)
							continue;

						owner.updateLastTime(alarmObj.optString("time"));
						AlarmInfo alarm = new AlarmInfo();
						alarm.parseFrom(alarmObj);
						alarms.add(alarm);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return alarms;
	}

	/**
	 * * Gets alarm info via polling web service.*/
	@Override
	public void run() {
		if (owner.lastTime == null) {
			owner.lastTime = owner.fetchServerTime();
		}

    String time = owner.dateFormat.format(owner.lastTime);
    RequestParams params = new RequestParams();
    params.addString(
        "", "GetAlarmInfo");
    params.addString("time", time);
    params.addString("flag", "" + owner.flag);
    for (Map.Entry entry : (Set<Map.Entry>)owner.extras.entrySet()) {
      params.addString((String)entry.getKey(), (String)entry.getValue());
    }
    String json = android.support.v4.a.a.postForText(owner.serverUrl, params);
    List<AlarmInfo> alarms = parseAlarms(json);
    for (AlarmInfo alarm : alarms) {
      if (alarm.getInfo().length() == 0) continue;
      if (owner.listener != null) {
        owner.listener.onAlarm(alarm);
      }
    }
	}
}
