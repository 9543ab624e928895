package whisper.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import whisper.activity.AlarmNotificationActivity;
import whisper.activity.R;
import whisper.activity.WhisperApp;
import whisper.activity.startActivity;
import whisper.config2.ServiceRegistry;
import whisper.data.PhoneLoginStore;

public class AlarmService extends Service implements AlarmListener {
	private PhoneLoginStore loginStore;
	private final IBinder binder;
  AlarmPoller poller;

	/**
	 * Constructor
	 */
	public AlarmService() {
		binder = new AlarmBinder(this);		
	}
	
	private void showNotification(AlarmInfo info) {
		String alarmType =info.getAlarmType();
		boolean isConfirm = alarmType.equals("confirm");
		boolean shouldNotify = true;
		if (isConfirm) {
			shouldNotify = loginStore.addServiceItem(info);
		}
		if (shouldNotify) {
			String title;
			title = String.format("Whisper：收到预警%s消息...", isConfirm ? "" : "");

			Notification notification = new Notification(R.drawable.app_icon,
					title, System.currentTimeMillis());

			notification.defaults = Notification.DEFAULT_ALL;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			Intent realIntent;
			int id;
			if (isConfirm) {
				id = AlarmNotificationActivity.nextReminderNotificationId();
				realIntent = new Intent(Intent.ACTION_MAIN);
				realIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				realIntent.setClass(this, startActivity.class);
				realIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			} else {
				id = AlarmNotificationActivity.nextAlarmNotificationId();
				realIntent = new Intent(this, AlarmNotificationActivity.class);
			}
			String tickerText = String.format("", isConfirm ? "" : "");
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					realIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(this, tickerText, info.getInfo(),
					contentIntent);
			NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nManager.notify(id, notification);
		}
	}
	
	@Override
	public void onAlarm(AlarmInfo alarm) {
		String alarmType = alarm.getAlarmType();
		if (alarmType.equals("alarm")) {
			showNotification(alarm);
			WhisperApp app = (WhisperApp) getApplicationContext(); 
			app.getAlarmStore().addAlarm(alarm);
		} else if (alarmType.equals("confirm")) {
			showNotification(alarm);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		poller = AlarmPoller.getInstance();
		loginStore = PhoneLoginStore.getInstance();
		poller.init(this, ServiceRegistry.getSoapUrl(), this);
		String phoneNum = loginStore.getSignPhone();
		
		if (phoneNum != null && !phoneNum.isEmpty()) {
			poller.addParam("PhoneNum", phoneNum);
		}
	}
}
