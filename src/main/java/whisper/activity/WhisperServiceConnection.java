/*
 * Bind callback that stores the service binder in startActivity's shared static serviceManager,
 * then starts its poller with an interval of 20. On disconnect the static field is cleared to
 * null.
 */
package whisper.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import whisper.service.AlarmBinder;
import whisper.service.AlarmPoller;

final class WhisperServiceConnection implements ServiceConnection {

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		startActivity.serviceManager = (AlarmBinder) service;

		AlarmPoller poller = startActivity.serviceManager.getPoller();
		poller.setInterval(20);
		poller.start();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		startActivity.serviceManager = null;
	}

}
