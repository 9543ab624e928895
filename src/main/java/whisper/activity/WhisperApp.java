package whisper.activity;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

import whisper.city.CityList;
import whisper.service.AlarmStore;

public class WhisperApp extends Application {
	
	private AlarmStore service;

	private CityList city;

	private BMapManager mapManager;

	public final BMapManager getMapManager() {
		return mapManager;
	}
	
	public final CityList getCity() {
		return city;
	}
	
	public final AlarmStore getService() {
		return service;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The copy runs on its own thread and may still be running while the lines below execute.
		new Thread(new CitiesDbCopier(this)).start();
		service = new AlarmStore();
		service.load();
		city = new CityList(this);
		mapManager = new BMapManager(this);
		mapManager.init("YOUR_BAIDU_MAP_KEY", null);
	}

	@Override
	public void onTerminate() {
		// The null check and reset make a repeated onTerminate do nothing.
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onTerminate();
	}
}
