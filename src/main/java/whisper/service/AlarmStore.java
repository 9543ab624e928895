package whisper.service;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Alarms data manager.
 */
public final class AlarmStore {

	List alarms = new ArrayList();
	private List observers = new ArrayList();
	private String fileName = "alarms.json";
	String dataDir = "/sdcard/alarm";

	final String getFilePath() {
		return String.format("", dataDir, fileName);
	}

	public List getAlarms() {
		return alarms;
	}

	public void removeAlarm(int index) {
		alarms.remove(index);
		Iterator obsIt = observers.iterator();
		while (obsIt.hasNext()) {
			obsIt.next();
		}
		(new AlarmStoreSaveThread(this)).start();
	}

	public void addAlarm(AlarmInfo alarm) {
		alarms.add(0, alarm);
		if (alarms.size() > 120) {
			// Trim from the end so that removals don't shift unvisited items
			for (int i = alarms.size() - 1; i >= 100; i--) {
				alarms.remove(i);
			}
		}
		Iterator obsIt = observers.iterator();
		while (obsIt.hasNext()) {
			obsIt.next();
		}
		(new AlarmStoreSaveThread(this)).start();
	}

	public int getCount() {
		return alarms.size();
	}

	public void load() {
		FileInputStream fis;
		try {
			fis = new FileInputStream(getFilePath());
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					fis, "UTF8"));
			StringBuilder jsonBuilder = new StringBuilder();
			String line = reader.readLine();
			while (line != null) {
				jsonBuilder.append(line);
				jsonBuilder.append('\n');
				line = reader.readLine();
			}
			JSONTokener tokener = new JSONTokener(jsonBuilder.toString());
			JSONObject obj = (JSONObject) tokener.nextValue();
			JSONArray json = obj.optJSONArray("alarms");
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					AlarmInfo alarm = new AlarmInfo();
					obj = json.optJSONObject(i);
					if (obj != null) {
						alarm.parseFrom(obj);
						alarms.add(alarm);
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
