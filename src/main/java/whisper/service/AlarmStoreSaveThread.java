package whisper.service;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves alarm data in a new thread.
 */
final class AlarmStoreSaveThread extends Thread {

	private AlarmStore owner;

	AlarmStoreSaveThread(AlarmStore owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		JSONObject obj = new JSONObject();
		JSONArray json = new JSONArray();
		for (AlarmInfo alarm : (List<AlarmInfo>) owner.alarms) {
			json.put(alarm.toJson());
		}
		try {
			obj.put("alarms", json);
			String text = obj.toString(4);
			File dir = new File(owner.dataDir);
			if (!dir.exists())
				dir.mkdir();
			OutputStream stream = new FileOutputStream(owner.getFilePath());
			stream.write(text.getBytes("UTF8"));
			stream.close();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
