/*
 * Forecast screen with one page per city in the app's shared CityList, with page 0 for the located
 * city. It listens to the list, its loader, the header's page changes and the location tracker. A
 * new location or added city rebuilds the detail views, and a finished load shows weather only for
 * the city now on screen. The title bar, taken from startActivity, shows the current city and a
 * spinner while loading, and is rebuilt on each resume. The listeners, the tracker callback and
 * the loader are released in onDestroy.
 */
package whisper.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

import common.ui.scrollview.PageChangeListener;
import whisper.ui.AlarmView;
import whisper.ui.TitleBar;
import whisper.forcast.animat.WeatherAnimatHelper;
import whisper.forcast.ui.WeatherPageView;
import whisper.city.CityEntry;
import whisper.city.CityInfo;
import whisper.city.CityList;
import whisper.city.CityListListener;
import whisper.city.LoadListener;
import whisper.data.LocationInfo;
import whisper.data.WarningInfo;
import whisper.dialog.MessageDialogBuilder;
import whisper.service.LocationCallback;
import whisper.service.LocationTracker;

public class forcastActivity extends Activity implements View.OnClickListener, PageChangeListener, CityListListener,
		LoadListener, LocationCallback {
	private WeatherPageView forecastView;
	private CityList cityManager;
	private TitleBar titleBar;
	/**
	 * Shown beside the title only on page 0.
	 */
	private Drawable localIcon;
	/**
	 * While paused, onLoadFinish leaves the waiting state alone. onResume re-checks isRunning
	 * instead.
	 */
	private boolean paused = false;

	/**
	 * Builds the located city afresh from the tracker each time, then sets it as the list's
	 * current city.
	 */
	private void addCurrentCity() {
		LocationInfo cityLocation = LocationTracker.getInstance().getCityData();
		CityInfo cityData = new CityInfo();
		cityData.setCountyName(cityLocation.getCity());
		cityData.setCode(cityLocation.getId());
		cityData.setLongitude(cityLocation.getLongitude());
		cityData.setLatitude(cityLocation.getLatitude());

		CityEntry cityEntry = new CityEntry(cityData);
		cityManager.setCurrentCity(cityEntry);
	}

	private void refreshCityList() {
		forecastView.updateBackground();
		cityManager.refresh();
	}

	@Override
	public final void onLocationUpdated() {
		addCurrentCity();
		// Page 0 is made again for the new located city and, in front, titled.
		this.forecastView.refreshDetailViews();
		if (!paused)
			onPageChanged(0);
		refreshCityList();
	}

	@Override
	public final void onCityAdded(int cityIndex) {
		this.forecastView.refreshDetailViews();
		// Loads weather only for the added city, not for the whole list.
		CityEntry city = this.cityManager.getCity(cityIndex);
		this.cityManager.getLoader().load(city);
	}

	@Override
	public final void onLoaded(CityEntry city) {
		int index = this.cityManager.indexOf(city);
		// Only the city on the visible header page changes the weather shown. Other cities wait
		// until their page is selected.
		if (index == forecastView.getHeaderScroll().getCurrentPage()) {
			forecastView.setCityWeather(city);
		}
	}

	@Override
	public final void onPageChanged(int page) {
		List cities = cityManager.getCities();
		// Pages past the list's end are skipped. For example, page 3 with 3 cities changes
		// nothing.
		if (page < cities.size()) {
			CityEntry city = (CityEntry) cities.get(page);
			Drawable icon = (page == 0 ? localIcon : null);
			titleBar.setTitle(city.getCity().getCountyName(), icon);
			forecastView.setCityWeather(city);
		}
	}

	@Override
	public final void onLoadStart() {
		titleBar.setWaiting(true);
	}

	@Override
	public final void onListChanged() {
		this.forecastView.refreshDetailViews();
	}

	@Override
	public final void onLoadFinish() {
		if (!paused) {
			titleBar.setWaiting(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the launch in onClick. Out-of-range indices are ignored.
		if ((requestCode == 0) && (resultCode == RESULT_OK)) {
			int position = data.getIntExtra("ClickedCityIndex", -1);
			// For example, with 3 cities, index 2 moves to page 2, while -1 or 3 does nothing.
			if ((position >= 0) && (position < this.cityManager.getCities().size())) {
				this.forecastView.getHeaderScroll().setCurrentPage(position);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == titleBar.getRightText()) {
			refreshCityList();
		} else if (v == titleBar.getTitleText() || v == titleBar.getLeftText()) {
			Intent intent = new Intent(this, CityManagementActivity.class);
			getParent().startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Title removal and fullscreen are both requested before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		forecastView = new WeatherPageView(this);
		forecastView.getHeaderScroll().setPageChangeListener(this);
		setContentView(forecastView);
		localIcon = getResources().getDrawable(R.drawable.city_local);

		// This title bar is startActivity's static instance, shared with other screens, so
		// onResume resets and refills it.
		titleBar = startActivity.titleBar;

		WhisperApp app = (WhisperApp) getApplication();
		cityManager = app.getCityList();
		// Registered before the list is filled and refreshed below.
		cityManager.addListener(this);

		LocationTracker tracker = LocationTracker.getInstance();
		tracker.setCallback(this);

		addCurrentCity();

		this.forecastView.setCityList(this.cityManager);
		this.cityManager.getLoader().setListener(this);

		refreshCityList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cityManager.removeListener(this);
		// Clears the tracker callback so location updates no longer reach this destroyed screen.
		LocationTracker.getInstance().setCallback(null);
		// Pending loads are cancelled, since the load callbacks use forecastView, which is nulled
		// just below.
		cityManager.getLoader().cancel();

		forecastView = null;
		localIcon = null;
	}

	@Override
	protected void onPause() {
		// Set first, so load callbacks arriving while paused leave the title bar alone.
		paused = true;
		WeatherAnimatHelper.clearCache();
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a.b(this);
		paused = false;
		titleBar.reset();

		// The current page must have a city: getCity is called here with no range check, unlike in
		// onPageChanged.
		int position = forecastView.getHeaderScroll().getCurrentPage();
		String title = cityManager.getCity(position).getCity().getCountyName();
		Drawable icon = (position == 0 ? localIcon : null);
		titleBar.setTitle(title, icon);
		forecastView.setCityWeather(cityManager.getCity(position));
		titleBar.showCityButton(this);
		titleBar.setRightButton("刷新", this);
		titleBar.setTitleClickListener(this);

		// Runs after the reset, so a load still running shows the spinner again.
		if (cityManager.getLoader().isRunning()) {
			titleBar.setWaiting(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showAlarmDialog(View view) {
		// The tapped icon's id gives the alarm index: ivAlarm is 0, ivAlarm2 is 1 and ivAlarm3 is
		// 2. Any other view returns early.
		int[] alarmIcons = { R.id.ivAlarm, R.id.ivAlarm2, R.id.ivAlarm3 };
		int index = 0;
		for (; index < alarmIcons.length; index++) {
			if (view.getId() == alarmIcons[index])
				break;
		}
		if (index >= alarmIcons.length)
			return;

		int position = forecastView.getHeaderScroll().getCurrentPage();
		// The current city's alarm list must hold at least index+1 entries. A null entry at that
		// index shows no dialog.
		WarningInfo alarm = (WarningInfo) cityManager.getCity(position).getWeather().getAlarms().get(index);
		if (alarm == null)
			return;

		// 预警信息组件
		AlarmView alarmView = new AlarmView(this);
		alarmView.setAlarm(alarm);

		MessageDialogBuilder dialog = new MessageDialogBuilder(getParent());
		dialog.withTitle("预警信息");
		dialog.setView(alarmView);
		dialog.withNeutralButton(null, new OkDialogListener());
		dialog.create();
		dialog.show();
	}

}
