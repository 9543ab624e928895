package whisper.service;

public interface AlarmListener {
	public void onAlarm(AlarmInfo alarm);
}
