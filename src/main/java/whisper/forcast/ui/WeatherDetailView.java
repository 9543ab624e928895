/*
 * Shows one city's current conditions: date line, temperature, wind, publish time, sunrise and
 * sunset, humidity, up to three warning icons, and a weather icon. setCityWeather fills everything
 * at once on the calling thread. The city's weather and forecast change notifications only post
 * codes 1 and 2 to the view's handler. Most rows are hidden when their source value is empty or a
 * placeholder.
 */
package whisper.forcast.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import whisper.activity.R;
import whisper.city.CityEntry;
import whisper.city.CityInfo;
import whisper.city.WeatherListener;
import whisper.config2.ImageCache;
import whisper.data.DayWeather;
import whisper.data.ForecastWeather;
import whisper.data.WarningInfo;
import whisper.data.WeatherData;

public class WeatherDetailView extends LinearLayout implements WeatherListener
{
	private String sunDownTime;
	private String sunRaiseTime;
	private CityEntry cityWeather;
	private Handler handler = new DetailHandler(this);
	public WeatherDetailView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Needs cityWeather set; with no current forecast nothing changes, so the views keep their
	 * previous contents.
	 */
	final void updateDetail()
	{
		ForecastWeather forecast = cityWeather.getWeather();
		if(forecast != null)
		{
			String updateDate = forecast.getWeek() + "  " + forecast.getLunarDate() + "  " + forecast.getDayLabel();
			((TextView)this.findViewById(R.id.tvDetailWeather_Date)).setText(updateDate);
			
			TextView tv;
			String temp;
			
			tv = (TextView)findViewById(R.id.tvDetailWeather_temp);
			temp = forecast.formatTemperature();
			// A formatted zero reading, 0.0°, is treated like missing data and hides the view.
			if(!temp.equals("0.0\u00b0") && !temp.isEmpty())
			{
				tv.setText(temp);
				tv.setVisibility(View.VISIBLE);
			}
			else
				tv.setVisibility(View.GONE);
			
			tv = (TextView)findViewById(R.id.tvDetailWeather_Wind);
			temp = forecast.getWind();
			// Wind text equal to the literal string null counts as missing.
			if(!temp.equals("null") && !temp.isEmpty())
			{
				tv.setText(temp);
				tv.setVisibility(View.VISIBLE);
			}
			else
				tv.setVisibility(View.GONE);
			
			Date updateTime = forecast.getUpdateDate();
			if(updateTime != null)
			{
				String msg;
				Calendar calendar = Calendar.getInstance();
				Date d = calendar.getTime();
				// Year, month and day are compared. For example, publishing on the 5th at 08:30
				// shows "5日08:30发布" on any day other than that 5th.
				String day = (d.getDate() == updateTime.getDate() && d.getMonth() == updateTime.getMonth()
						&& d.getYear() == updateTime.getYear()) ? "今天 " : updateTime.getDate() + "日";
				
				// 24-hour clock: a publish at 20:05 today shows 今天 20:05发布.
				SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
				msg = day + inputFormat.format(updateTime) + "发布";
				((TextView)this.findViewById(R.id.tvDetailWeather_UpdateTime)).setText(msg);
			}
			
			CityInfo cityInfo = cityWeather.getCity();
			double lat = cityInfo.getLatitude();
			double lng = cityInfo.getLongitude();
			// Sunrise and sunset come from the city's latitude and longitude, and the fields keep
			// the full labelled strings.
			String sunriseTime = android.support.v4.a.a.sunrise(lat, lng);
			sunRaiseTime = String.format("日出时间：%s", sunriseTime);
			((TextView)this.findViewById(R.id.tvDetailWeather_SunRaiseTime)).setText(sunRaiseTime);
			
			String sunsetTime = android.support.v4.a.a.sunset(lat, lng);
			sunDownTime = String.format("日落时间：%s", sunsetTime);
			((TextView)this.findViewById(R.id.tvDetailWeather_SunDownTime)).setText(sunDownTime);
			
			tv = (TextView)findViewById(R.id.tvDetailWeather_AirHumidity);
			String airHumidity = forecast.getHumidity();
			// Empty humidity hides the row; otherwise a value of 65 is shown as 湿度: 65%.
			if(airHumidity == ""||airHumidity.isEmpty())
				tv.setVisibility(View.GONE);
			else
			{
				String strAirHumidity = String.format("湿度: %s%s", forecast.getHumidity(), "%");
				tv.setText(strAirHumidity);
				tv.setVisibility(View.VISIBLE);
			}
			
			WeatherData weather = cityWeather.getWeather();
			if(weather != null)
			{
				List<WarningInfo> warnings = weather.getAlarms();
				View panel = findViewById(R.id.detail_alarm_panel);
				// With no warnings the panel becomes INVISIBLE, not GONE, so its space in the
				// layout is kept.
				panel.setVisibility(View.VISIBLE);
				if(warnings != null && warnings.size() > 0)
				{
					int[] ids = new int[]{R.id.ivAlarm, R.id.ivAlarm2, R.id.ivAlarm3};
					// At most three warning icons show; slots past the warning count are hidden,
					// and warnings beyond the third are not shown.
					for(int i = 0; i < ids.length; i++)
					{
						ImageView iv = (ImageView) findViewById(ids[i]);
						if(i >= warnings.size())
							iv.setVisibility(View.GONE);
						else
						{
							WarningInfo warning = warnings.get(i);
							iv.setImageBitmap(warning.getIcon());
							iv.setVisibility(View.VISIBLE);
						}
					}
				}
				else
				{
					panel.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * Uses the day icon of the first forecast day. When its weather code parses to 1 or 2 and the
	 * current weather reports rainfall, the fixed file 08_day.png is used instead. The code must
	 * be numeric or parseInt throws, and the array must not be empty.
	 */
	final void updateIcon()
	{
		DayWeather[] list = cityWeather.getForecasts();
		if(list != null)
		{
			DayWeather current = list[0];
			if(current != null)
			{
				String icon = current.getDayIcon(); 
				int tag = Integer.parseInt(current.getWeatherCode());
				if(tag == 1 || tag == 2)
				{
					ForecastWeather forecast = cityWeather.getWeather();
					if(forecast != null)
					{
						if(forecast.hasRainfall())
							icon = "08_day.png";
					}
				}
				Bitmap image = ImageCache.getIcon(icon);
				ImageView iv = (ImageView)this.findViewById(R.id.ivDetailWeather_icon);
				iv.setImageBitmap(image);
			}
		}
	}
	
	@Override
	public final void onWeatherChanged()
	{
		// Posts code 1 to this view's handler instead of touching views directly.
		handler.sendEmptyMessage(1);
	}
	
	public final void setCityWeather(CityEntry cityWeather)
	{
		// Fills the views synchronously, so it must run on the UI thread.
		this.cityWeather = cityWeather;
		updateDetail();
		updateIcon();
	}
	@Override
	public final void onForecastChanged()
	{
		handler.sendEmptyMessage(2);
	}
	public final CityEntry getCityWeather()
	{
		return this.cityWeather;
	}
}
