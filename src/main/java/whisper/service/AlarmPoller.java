package whisper.service;

import android.app.NotificationManager;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import whisper.util.RequestParams;

/*
 * class AlarmPoller
 * @illustration 实现webservice的轮询调用获取预警信息
 */
public final class AlarmPoller {

	private static AlarmPoller instance;
	private Context context;
	String serverUrl;
	Date lastTime;
	AlarmListener listener;
  private boolean running;
	private Timer timer;
	private TimerTask task;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private int interval = 20000;
	int flag = 1;
	HashMap extras = new HashMap();

	/**
	 * * Singleton pattern.
	 */
	private AlarmPoller() {
	}

	/**
	 * * Gets the singleton instance of this class.
	 * 
	 * @return*       An instance of this class.
	 */
	public static AlarmPoller getInstance() {
		if (instance == null) {
			instance = new AlarmPoller();
		}
		return instance;
	}

	/**
	 * * Updates last time according to the argument.
	 * 
	 * @param newTime*            New time.
	 * @return*            True if its value is changed; otherwise false.
	 */
	final boolean updateLastTime(String newTime) {
		boolean changed = false;
		if (newTime != null && newTime.length() > 0) {
			try {
				Date time = dateFormat.parse(newTime);
				if (time.compareTo(lastTime) > 0) {
					lastTime = time;
					changed = true;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		return changed;
	}

	/**
	 * * Fetches server time.
	 * 
	 * @return  Server time; or local time if invocation failed.
	 */
	final Date fetchServerTime() {
		RequestParams params = new RequestParams();
		params.addString("", "GetServerTime");
		String result = android.support.v4.a.a.postForText(serverUrl, params);
		Date time;
		try {
			time = dateFormat.parse(result);
		} catch (ParseException e1) {
			e1.printStackTrace();
			time = null;
		}
		if (time == null) {
			time = new Date();
		}
		return time;
	}

	/**
	 * * Sets time interval between two consecutive polls.
	 * 
	 * @param interval*            Seconds.
	 */
	public void setInterval(int interval) {
		this.interval = interval * 1000;
	}

	/**
	 * * Initializes this class with WebService URL.
	 * 
	 * @param ctx*            Context of application.
	 * @param serverUrl*            WebService URL.
	 */
	public void init(Context ctx, String serverUrl, AlarmListener listener) {
		context = ctx;
		this.serverUrl = serverUrl;
		this.listener = listener;
	}

	public void removeParam(String key) {
		extras.remove(key);
	}

	public void addParam(String key, String value) {
		extras.put(key, value);
	}

	public void cancelNotification(int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		if (context == null)
			return;
		if (!running) {
			timer = new Timer();
			task = new PollTask(this);
			timer.schedule(task, 1000, interval);
			running = true;
		}
	}

	public void stop() {
		if (running) {
			timer.cancel();
			timer.purge();
			timer = null;
			task.cancel();
			task = null;
			running = false;
		}
	}
}
