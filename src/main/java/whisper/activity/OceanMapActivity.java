/*
 * Shows a map centred at latitude 20, longitude 120 at zoom 6, with a grid overlay placed at the
 * tracked location and one marker for each sea area listed in the bundled OceanLocation.json
 * asset. Forecast data comes from an OceanRepository, which is fetched on resume whenever it holds
 * nothing. Tapping a marker fills the shared popup from the forecast stored under the marker's
 * code, or switches the popup to an empty state when there is none. The tap also records the
 * marker in selectedItem, which the popup's "more" area reads when it opens ListGroupActivity for
 * that one sea area.
 */
package whisper.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import whisper.config.MenuItem;
import whisper.config2.ImageCache;
import whisper.data.OceanForecast;
import whisper.data.OceanRepository;
import whisper.data.RefreshCallback;
import whisper.data.WeatherData;
import whisper.service.LocationTracker;
import whisper.typhoon.map.GridOverlay;
import whisper.typhoon.map.MarkerOverlay;
import whisper.ui.TitleBar;

public class OceanMapActivity extends BaiduMapActivity implements View.OnClickListener, RefreshCallback {
	/**
	 * Last formatted wave and visibility lines; they are written and read only inside
	 * onItemTapped.
	 */
	private String waveText;
	private String visibilityText;
	/**
	 * True when hosted inside a parent activity; it decides whether a custom title is requested
	 * and whether the title bar is borrowed from startActivity.
	 */
	private boolean hasParentActivity;
	private TitleBar titleBar;
	private OceanRepository dataSource;
	/**
	 * Marker from the latest tap; onClick reads its title as the area name and its snippet as the
	 * area code, and it stays null until the first tap.
	 */
	private OverlayItem selectedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Computed first because requestWindowFeature is only allowed before setContentView on the
		// next lines.
		hasParentActivity = getParent() != null;
		if (!hasParentActivity) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		setContentView(mapView);
		this.dataSource = new OceanRepository(this);
		// Refresh notifications arrive in onRefresh, which does nothing, so an open popup is not
		// redrawn when data arrives.
		dataSource.setRefreshCallback(this);
		if (hasParentActivity) {
			titleBar = startActivity.titleBar;
		} else {
			titleBar = new TitleBar(this);
			titleBar.setTitle("海洋预报");
		}
		MapController mapController = mapView.getController();
		// GeoPoint takes integer microdegrees, so 20 becomes 20000000 and 120 becomes 120000000.
		GeoPoint point = new GeoPoint((int) (20 * 1E6), (int) (120 * 1E6));
		mapController.setCenter(point);
		mapController.setZoom(6);
		GridOverlay gridOverlay = new GridOverlay();
		LocationTracker tracker = LocationTracker.getInstance();
		gridOverlay.setLocation((float) tracker.getLatitude(), (float) tracker.getLongitude());
		mapView.getOverlays().add(gridOverlay);
		Drawable marker = getResources().getDrawable(R.drawable.iconmarka);
		// Bounds set to the drawable's own size so each marker is drawn at its natural size.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		List<OverlayItem> items = new ArrayList<OverlayItem>();
		// sea areas shown as markers, read from the bundled location list
		JSONObject json = android.support.v4.a.a.readAssetJson(this, "OceanLocation.json");
		if (json != null) {
			JSONArray locationList = json.optJSONArray("OceanLocation");
			if (locationList != null) {
				int len = locationList.length();
				// Entries that are not JSON objects are skipped; a missing latitude or longitude
				// gives NaN from optDouble, and casting NaN to int yields 0.
				for (int i = 0; i < len; i++) {
					JSONObject item = locationList.optJSONObject(i);
					if (item == null)
						continue;
					float latitude = (float) item.optDouble("latitude");
					float longitude = (float) item.optDouble("longitude");
					// Same microdegree conversion as the centre point: latitude 21.5 becomes
					// 21500000.
					GeoPoint geoPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
					// The code goes into the snippet, which is the key later passed to getOcean
					// and to the list screen.
					OverlayItem overlayItem = new OverlayItem(geoPoint, item.optString("name"), item.optString("code"));
					items.add(overlayItem);
				}
			}
		}
		MarkerOverlay markerOverlay = new MarkerOverlay(marker, items);
		markerOverlay.setListener(this);
		mapView.getOverlays().add(markerOverlay);
		// popupView comes from the superclass; only its "more" area opens the list screen.
		RelativeLayout moreLayout = (RelativeLayout) popupView.findViewById(R.id.layout_more);
		moreLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		if (hasParentActivity)
			titleBar.reset();
		titleBar.setTitle("海洋预报");
		// Fetches only while the repository is empty, so coming back to this screen does not
		// reload data already held.
		if (dataSource.size() == 0)
			dataSource.fetchOcean(null, 1);
		super.onResume();
		com.umeng.a.a.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	public final void onItemTapped(OverlayItem item) {
		// The superclass handles the tap first, then the popup's contents are filled here.
		super.onItemTapped(item);
		selectedItem = item;
		String code = item.getSnippet();
		// A null forecast selects the empty-state branch below.
		OceanForecast forecast = dataSource.getOcean(code);
		if (forecast != null) {
			TextView data_null = (TextView) findViewById(R.id.data_null);
			data_null.setVisibility(View.GONE);
			TextView weatherView = (TextView) popupView.findViewById(R.id.ocean_weather);
			weatherView.setText(forecast.getDayWeatherText());
			weatherView.setVisibility(View.VISIBLE);
			TextView updateTimeView = (TextView) popupView.findViewById(R.id.ocean_data);
			Date updateTime = dataSource.getUpdateTime();
			// Date.getYear counts from 1900 and getMonth starts at 0, hence the added 1900 and 1;
			// month index 0 prints as 01.
			updateTimeView.setText(String.format("%d年%02d月%02d日", updateTime.getYear() + 1900,
					updateTime.getMonth() + 1, updateTime.getDate()));
			updateTimeView.setVisibility(View.VISIBLE);
			TextView waveView = (TextView) popupView.findViewById(R.id.ocean_wave);
			int maxValue = forecast.getMaxWave();
			int minValue = forecast.getMinWave();
			// Equal bounds collapse to one number, so 2 and 2 print one value; otherwise the
			// maximum is printed first, then the minimum.
			if (maxValue == minValue)
				waveText = String.format("浪高：%d米", maxValue);
			else
				waveText = String.format("浪高：%d-%d米", maxValue, minValue);
			waveView.setText(waveText);
			waveView.setVisibility(View.VISIBLE);
			TextView visibilityView = (TextView) popupView.findViewById(R.id.ocean_visibility);
			maxValue = forecast.getMaxVis();
			minValue = forecast.getMinVis();
			// %02d pads to two digits, so a visibility of 5 prints as 05.
			if (maxValue == minValue)
				visibilityText = String.format("能见度：%02dkm", maxValue);
			else
				visibilityText = String.format("能见度：%02d-%02dkm", maxValue, minValue);
			visibilityView.setText(visibilityText);
			visibilityView.setVisibility(View.VISIBLE);
			TextView windView = (TextView) popupView.findViewById(R.id.ocean_wind);
			windView.setText(forecast.getDayWindText());
			windView.setVisibility(View.VISIBLE);
			TextView gustView = (TextView) popupView.findViewById(R.id.ocean_gust);
			gustView.setText(forecast.getGustText());
			gustView.setVisibility(View.VISIBLE);
			ImageView iconView = (ImageView) popupView.findViewById(R.id.ocean_weather_icon);
			// The icon name is derived from the raw day-weather value, and the bitmap is then
			// looked up in ImageCache.
			iconView.setImageBitmap(ImageCache
					.getIcon(WeatherData.dayIconName(forecast.getDayWeatherRaw(), true)));
			iconView.setVisibility(View.VISIBLE);
			ImageView iv_ocean_visibility_bg = (ImageView) popupView
					.findViewById(R.id.iv_ocean_visibility_bg);
			iv_ocean_visibility_bg.setVisibility(View.VISIBLE);
			ImageView iv_ocean_wave_bg = (ImageView) popupView.findViewById(R.id.iv_ocean_wave_bg);
			iv_ocean_wave_bg.setVisibility(View.VISIBLE);
			ImageView iv_ocean_wind_bg = (ImageView) popupView.findViewById(R.id.iv_ocean_wind_bg);
			iv_ocean_wind_bg.setVisibility(View.VISIBLE);
			ImageView iv_ocean_gust_bg = (ImageView) popupView.findViewById(R.id.iv_ocean_gust_bg);
			iv_ocean_gust_bg.setVisibility(View.VISIBLE);
			RelativeLayout layout_more = (RelativeLayout) popupView.findViewById(R.id.layout_more);
			// The "more" area is shown only when a forecast exists; a GONE view takes no clicks,
			// so the list screen opens only from a marker with data.
			layout_more.setVisibility(View.VISIBLE);
		} else {
			TextView data_null = (TextView) popupView.findViewById(R.id.data_null);
			data_null.setText("暂无数据");
			data_null.setVisibility(View.VISIBLE);
			TextView updateTimeView = (TextView) popupView.findViewById(R.id.ocean_data);
			updateTimeView.setVisibility(View.GONE);
			TextView visibilityView = (TextView) popupView.findViewById(R.id.ocean_visibility);
			visibilityView.setVisibility(View.GONE);
			TextView waveView = (TextView) popupView.findViewById(R.id.ocean_wave);
			waveView.setVisibility(View.GONE);
			TextView windView = (TextView) popupView.findViewById(R.id.ocean_wind);
			windView.setVisibility(View.GONE);
			TextView gustView = (TextView) popupView.findViewById(R.id.ocean_gust);
			gustView.setVisibility(View.GONE);
			TextView weatherView = (TextView) popupView.findViewById(R.id.ocean_weather);
			weatherView.setVisibility(View.GONE);
			ImageView iconView = (ImageView) popupView.findViewById(R.id.ocean_weather_icon);
			iconView.setVisibility(View.GONE);
			ImageView iv_ocean_gust_bg = (ImageView) popupView.findViewById(R.id.iv_ocean_gust_bg);
			iv_ocean_gust_bg.setVisibility(View.GONE);
			ImageView iv_ocean_visibility_bg = (ImageView) popupView
					.findViewById(R.id.iv_ocean_visibility_bg);
			iv_ocean_visibility_bg.setVisibility(View.GONE);
			ImageView iv_ocean_wave_bg = (ImageView) popupView.findViewById(R.id.iv_ocean_wave_bg);
			iv_ocean_wave_bg.setVisibility(View.GONE);
			ImageView iv_ocean_wind_bg = (ImageView) popupView.findViewById(R.id.iv_ocean_wind_bg);
			iv_ocean_wind_bg.setVisibility(View.GONE);
			RelativeLayout layout_more = (RelativeLayout) popupView.findViewById(R.id.layout_more);
			layout_more.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// The extra follows the menu-item JSON layout: the settings are stored as a string under
		// attribute.settingJson and select the OceanList adapter with a single group entry.
		Intent listIntent = new Intent(this, ListGroupActivity.class);
		JSONObject productJson = MenuItem.createEmptyJson();
		JSONObject attrJson = productJson.optJSONObject("attribute");
		JSONArray groupJson = null;
		JSONObject settingJson = new JSONObject();
		try {
			// list screen showing only the selected sea area
			settingJson.put("adapter", "OceanList");
			groupJson = new JSONArray();
			settingJson.put("group", groupJson);
			JSONObject oceanJson = new JSONObject();
			oceanJson.put("name", selectedItem.getTitle());
			oceanJson.put("code", selectedItem.getSnippet());
			groupJson.put(oceanJson);
			// settingJson goes in as a string rather than as a nested object, so the receiver has
			// to parse it again.
			attrJson.put("settingJson", settingJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listIntent.putExtra("ProductJsonData", productJson.toString());
		startActivity(listIntent);
	}

	@Override
	public final void onRefresh() {
	}
}
