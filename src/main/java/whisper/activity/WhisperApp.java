/*
 * Creates the shared alarm store, city list and map manager when the process starts and exposes
 * them through getters; the city database copy runs on its own thread.
 */
package whisper.activity;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

import whisper.city.CityList;
import whisper.service.AlarmStore;

public class WhisperApp extends Application {
	
	private AlarmStore alarmStore;

	private CityList cityList;

	private BMapManager mapManager;

	public final BMapManager getMapManager() {
		return mapManager;
	}
	
	public final CityList getCityList() {
		return cityList;
	}
	
	public final AlarmStore getAlarmStore() {
		return alarmStore;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		new Thread(new CitiesDbCopier(this)).start();
		alarmStore = new AlarmStore();
		alarmStore.load();
		cityList = new CityList(this);
		mapManager = new BMapManager(this);
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
	}

	@Override
	public void onTerminate() {
		// Nulling after destroy keeps a second call from destroying the map manager twice.
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onTerminate();
	}
}
