/*
 * Shows nearby cities on a Baidu map centred on the tracker's current position. Each non-null
 * CityInfo in the nearby list gets one marker with its county name as title and its city code as
 * snippet. Tapping a marker runs the base class popup placement, looks the city up by that code in
 * CityCycler, and fills the popup with the county name plus the first forecast's temperature range
 * and day icon. CityCycler is started at creation with this activity and the same city list, and
 * the weather callbacks do nothing. When embedded, the activity shares startActivity's title bar.
 */
package whisper.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import whisper.city.CityCycler;
import whisper.city.CityEntry;
import whisper.city.CityInfo;
import whisper.city.WeatherListener;
import whisper.config2.ImageCache;
import whisper.data.DayWeather;
import whisper.service.LocationTracker;
import whisper.typhoon.map.MarkerOverlay;
import whisper.ui.TitleBar;

public class AroundCityActivity extends BaiduMapActivity
	implements WeatherListener
{
	private TitleBar titleBar;
	private boolean isEmbedded;
	private CityCycler cityLookup;

	@Override
	public final void onItemTapped(OverlayItem item)
	{
		super.onItemTapped(item);

		// The snippet holds the city code set when the marker was built, so the lookup is by code,
		// not by name.
		String name = item.getSnippet();
		CityEntry entry = cityLookup.findCity(name);
		// With no entry, the popup opened by the base class is shown with its views unchanged.
		if (entry != null)
		{
			TextView cityNameView = (TextView)popupView.findViewById(R.id.aroundcity_popup_cityname);
			cityNameView.setVisibility(LinearLayout.VISIBLE);
			cityNameView.setText(entry.getCity().getCountyName());

			// 取第一条预报。
			DayWeather weather = null;
			DayWeather[] forecasts = entry.getForecasts();
			// A null or empty forecast array leaves weather null.
			if (forecasts != null && forecasts.length > 0)
			{
				weather = forecasts[0];
			}

			TextView temperView = (TextView)popupView.findViewById(R.id.aroundcity_popup_temp);
			temperView.setVisibility(LinearLayout.VISIBLE);

			ImageView iconView = (ImageView)popupView.findViewById(R.id.aroundcity_popup_icon);
			iconView.setVisibility(LinearLayout.VISIBLE);

			if (weather != null)
			{
				// For a minimum of 18 and a maximum of 26, the text reads "18℃~26℃".
				temperView.setText(weather.getMinTemp() + "℃~" + weather.getMaxTemp() + "℃");
				iconView.setImageBitmap(ImageCache.getIcon(weather.getDayIcon()));
			}
			else
			{
				// Only the text is cleared; the icon keeps whatever bitmap it already had.
				temperView.setText("");
			}
		}
	}

	@Override
	public final void onWeatherChanged()
	{
	}

	@Override
	public final void onForecastChanged()
	{
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Recorded once so onResume can tell whether the shared bar needs a reset.
		isEmbedded = (getParent() != null);
		if (isEmbedded == false)
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// mapView was already created by the base class onCreate.
		setContentView(mapView);

		if (isEmbedded)
		{
			titleBar = startActivity.titleBar;
		}
		else
		{
			titleBar = new TitleBar(this);
			titleBar.setTitle("周边城市");
		}

		MapController mapController = mapView.getController();

		LocationTracker tracker = LocationTracker.getInstance();
		double latitude = tracker.getLatitude();
		double longitude = tracker.getLongitude();
		// Degrees become the integer microdegrees GeoPoint expects, e.g. latitude 39.9 gives
		// 39900000.
		GeoPoint center = new GeoPoint((int)(latitude * 1e6), (int)(longitude * 1e6));
		mapController.setCenter(center);
		mapController.setZoom(9);

		//建立城市标记图标
		Drawable marker = getResources().getDrawable(R.drawable.aroundcity_iconmarka);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		//为地图添加相关的Overlay
		List overlays = new ArrayList();
		// The city list is fetched using the tracker position again, so markers and centre come
		// from the same location.
		List cityInfoList = android.support.v4.a.a.nearbyCities(this, tracker.getLatitude(), tracker.getLongitude());
		cityLookup = new CityCycler(this, cityInfoList);
		cityLookup.start();

		// A null list still goes to CityCycler above, but no markers are added here.
		if (cityInfoList != null)
		{
			int size = cityInfoList.size();
			for (int i = 0; i < size; i++)
			{
				CityInfo city = (CityInfo)cityInfoList.get(i);
				if (city != null)
				{
					// Coordinates are narrowed to float before the microdegree conversion.
					center = new GeoPoint((int)((float)city.getLatitude() * 1e6), (int)((float)city.getLongitude() * 1e6));
					overlays.add(new OverlayItem(center, city.getCountyName(), city.getCode()));
				}
			}
		}

		MarkerOverlay itemizedOverlay = new MarkerOverlay(marker, overlays);
		itemizedOverlay.setListener(this);

		mapView.getOverlays().add(itemizedOverlay);
		// Replaces the base class popup with the around-city layout. Like every popup set this
		// way, it starts hidden until a marker is tapped.
		setPopupLayout(R.layout.aroundcity_popup);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume()
	{
		// Only the shared bar is reset. Both cases then get the same title and back label.
		if (isEmbedded)
		{
			titleBar.reset();
		}

		titleBar.setTitle("周边城市");
		titleBar.setLeftLabel("返回");

		super.onResume();
		com.umeng.a.a.b(this);
	}
}
