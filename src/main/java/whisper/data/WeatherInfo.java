/*
 * Serializable holder for one weather report. Most values are plain strings set and read through
 * accessors, kept as given with no validation. The forecast list is built by splitting
 * comma-separated strings, and a map holds one icon per date.
 */
package whisper.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** 天气信息*/
public final class WeatherInfo implements Serializable
{
    public static void reset()
    {
    }

	private String sunrise;
	private String sunset;
	private String temperature;
	private String wind;
	private String humidity;
	private String city;
	private String icon;
	private String summary;
	private String weather;
	/**
	 * Stays null until parseForecast accepts non-empty days and min strings.
	 */
	private List forecast;
	private String pressure;
	private String windSpeed;
	private String visibility;
	/**
	 * Keys are the date strings passed to putDetail, and a repeated key replaces the earlier icon.
	 */
	private HashMap details = new HashMap();
	private Date date;
	
	public final void setSummary(String val)
	{
		summary = val;
	}
	
	/**
	 * days, min and max are parallel comma-separated lists with one entry per day. Each day's
	 * three values go to a WarningInfo through setTypeCode, setLevelIndex and setTimeText, in that
	 * order.
	 */
	public final void parseForecast(String days, String min, String max)
	{
		if (days != null && min != null && !days.isEmpty() && !min.isEmpty())
		{
			// The previous forecast is replaced as soon as the inputs pass the null and empty
			// check, even if nothing is added afterwards.
			forecast = new ArrayList();
			// The split argument is a regex whose escaped comma matches a literal comma;
			// String.split drops trailing empty entries.
			String[] ds = days.split("\\,");
			String[] mins = min.split("\\,");
			String[] maxs = max.split("\\,");
			// When the three counts differ, for example "a,b,c" against two maxima, the forecast
			// is left as an empty list rather than null.
			if (ds.length == mins.length && mins.length == maxs.length)
			{
				for (int i = 0; i < ds.length; i++)
				{
					WarningInfo wi = new WarningInfo();
					wi.setTypeCode(ds[i]);
					wi.setLevelIndex(mins[i]);
					wi.setTimeText(maxs[i]);
					// Entries that fail isKnownType are dropped, so the forecast can be shorter than
					// the day count.
					if (wi.isKnownType())
					{
						forecast.add(wi);
					}
				}
			}
		}
	}
	
	public final void putDetail(String date, WeatherIcon value) {
		this.details.put(date, value);
	}
	
	public final void setDate(Date val)
	{
		this.date = val;
	}
	
	public final String getSummary()
	{
		return this.summary;
	}
	
	public final void setWeather(String val)
	{
		this.weather = val;
	}
	
	public final String getWeather()
	{
		return this.weather;
	}
	
	public final void setHumidity(String val)
	{
		this.humidity = val;
	}
	
	public final String getHumidity()
	{
		return this.humidity;
	}
	
	public final void setPressure(String val)
	{
		this.pressure = val;
	}
	
	public final String getPressure()
	{
		return this.pressure;
	}
	
	public final void setWindSpeed(String val)
	{
		this.windSpeed = val;
	}
	
	public final Date getDate()
	{
		return this.date;
	}
	
	public final void setCity(String val)
	{
		this.city = val;
	}
	
	public final String getWindSpeed()
	{
		return this.windSpeed;
	}
		
	public final void setTemperature(String val)
	{
		this.temperature = val;
	}
	
	public final String getCity()
	{
		return this.city;
	}	
	
	public final void setIcon(String val)
	{
		this.icon = val;
	}	
	
	public final String getTemperature()
	{
		return this.temperature;
	}	
	
	public final void setSunrise(String val)
	{
		this.sunrise = val;
	}	
	
	public final String getIcon()
	{
		return this.icon;
	}
	
	public final void setSunset(String val)
	{
		this.sunset = val;
	}
	
	public final List getForecast()
	{
		// Returns the live list, or null if no forecast was parsed.
		return this.forecast;
	}	
	
	public final void setWind(String val)
	{
		this.wind = val;
	}	
	
	public final String getSunrise()
	{
		return this.sunrise;
	}	
	
	public final void setVisibility(String val)
	{
		this.visibility = val;
	}
	
	public final String getSunset()
	{
		return this.sunset;
	}	
	
	public final String getWind()
	{
		return this.wind;
	}
	
	public final String getVisibility()
	{
		return this.visibility;
	}
	
	public final HashMap getDetails() {
		return details;
	}

}
