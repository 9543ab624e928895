package whisper.service;

public enum AlarmStatus {
	UnSigned,
	ConfirmDeleted,
	ConfirmReleased
}
