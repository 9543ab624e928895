/*
 * Turns the "Weathers" array of a service reply into a Vector of WeatherInfo. Each field is copied
 * from a short JSON key, then IndexLoader and PreventCodeMap add their data to each item. Once all
 * items are built, applyLocalizedText rewrites three texts through WindConfig and DescriptionMap.
 * The three helpers are built once per parser from the same context.
 */
package whisper.city;

import android.content.Context;
import android.support.v4.a.a;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.config.IconPaths;
import whisper.config2.ServiceRegistry;
import whisper.config2.WindConfig;
import whisper.data.WeatherInfo;

public final class WeatherParser {

	private Context context;

	private DescriptionMap descriptions;

	private PreventCodeMap cache;
	private IndexLoader iconLoader;

	public WeatherParser(Context context) {
		this.context = context;
		iconLoader = new IndexLoader(this.context);
		cache = new PreventCodeMap(this.context);
		descriptions = new DescriptionMap(this.context);
	}

	private void applyLocalizedText(List weathers){
		WindConfig conf = (WindConfig) ServiceRegistry.getService(IconPaths.windConfigClassName);
		// build summary, weather and wind from source data
		for (Iterator <WeatherInfo>it = weathers.iterator();it.hasNext();){
			WeatherInfo info = it.next();
			// The "wd" text stored through setSummary goes through getDirection, and the result is
			// stored through setSunrise only when it is non-null.
			if (info.getSummary()!=null){
				String key = info.getSummary();
				String value = conf.getDirection(key);
				if (value!=null){
					info.setSunrise(value);
				}
			}
			if (info.getWeather()!=null){
				// The getLevel result is stored even when it is null.
				info.setSunset(conf.getLevel(info.getWeather()));
			}
			if (info.getWind()!=null){
				// translate returns the input when it has no entry, so for a non-null wind this
				// check always passes.
				String value = descriptions.translate(info.getWind());
				if (value!=null){
					info.setVisibility(value);
				}
			}
		}
	}

	public final Vector parseWeathers(JSONObject json) {
		Vector weathers = null;
		// A null reply gives null, not an empty Vector, which lets WeatherLoader tell a failed
		// fetch from an empty one.
		if (json == null) {
			return weathers;
		}
		weathers = new Vector();
		JSONArray array = a.optArray(json, "Weathers");
		for (int i = 0; i < array.length(); ++i) {
			JSONObject item = array.optJSONObject(i);
			WeatherInfo weather = new WeatherInfo();
			weather.setCity(item.optString("mnt"));
			weather.setTemperature(item.optString("mxt"));
			weather.setWindSpeed(item.optString("p"));
			item.optString("pret");
			WeatherInfo.reset();
			weather.setHumidity(item.optString("r01h"));
			weather.setPressure(item.optString("rh"));
			weather.parseForecast(item.optString("scode"),item.optString("scolor"),item.optString("stime"));
			weather.setIcon(item.optString("t"));
			weather.setSummary(item.optString("wd"));
			weather.setWeather(item.optString("ws"));
			weather.setWind(item.optString("wt"));
			weather.setDate(a.parseTime(item.optString("time")));
			iconLoader.loadIndexes(item,weather);
			cache.applyDescriptions(weather);
			weathers.add(weather);
		}
		applyLocalizedText(weathers);
		return weathers;
	}
}
