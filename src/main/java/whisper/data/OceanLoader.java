/*
 * Fetches ocean forecasts for one observatory over a span of days and writes them into an
 * OceanRepository. doInBackground builds the GetOcean request and passes it with the service url
 * to a.b, keeping the reply. onPostExecute runs on the UI thread, turns each "Ocean" item into an
 * OceanForecast and files it under its observatory. It then sets the repository's update time,
 * fires its refresh callback and drops the shared DescriptionMap.
 */
package whisper.data;

import android.os.AsyncTask;
import android.support.v4.a.a;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.city.DescriptionMap;
import whisper.config.IconPaths;
import whisper.config2.ServiceRegistry;
import whisper.config2.WindConfig;
import whisper.util.RequestParams;

final class OceanLoader extends AsyncTask{

	private String obtid;
	private int day;
	
	OceanLoader(OceanRepository repository,String obtid,int day){
		this.repository = repository;
		this.obtid = obtid;
		this.day = day;
	}
	
	private JSONObject response;
	private OceanRepository repository;
	
	@Override
	protected final Object doInBackground(Object[] params) {
		RequestParams reqParams = new RequestParams();
		reqParams.addString("fun", "GetOcean");
		reqParams.addString("time", a.now());
		reqParams.addString("obtid", obtid);
		reqParams.addInt("day", day);
		// The reply is only stored here; all repository changes happen later in onPostExecute on
		// the UI thread.
		response = a.b(ServiceRegistry.getSoapUrl(), reqParams);
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (response!=null){
			repository.updateTime = a.parseTime(response.optString("datetime"));
			// When parseTime yields null, the current time is used.
			if (repository.updateTime==null){
				repository.updateTime = Calendar.getInstance().getTime();
			}
			JSONObject wrapper = response.optJSONObject("OceanArray");
			if (wrapper!=null){
				JSONArray array = a.optArray(wrapper,"Ocean");
				if (array != null) {
					// The lists this reply starts, one per observatory.
					HashMap fresh = new HashMap();
					for (int i = 0; i < array.length(); ++i) {
						wrapper = array.optJSONObject(i);
						if (wrapper != null) {
							OceanForecast ocean = new OceanForecast();
							ocean.setHour(wrapper.optInt("hour"));
							ocean.setObservatory(wrapper.optString("obtid"));
							ocean.setMaxVis(wrapper.optInt("maxvis"));
							ocean.setMinVis(wrapper.optInt("minvis"));
							ocean.setMaxWave(wrapper.optInt("maxwave"));
							ocean.setMinWave(wrapper.optInt("minwave"));
							// Built once per load and cleared at the end of onPostExecute, so each
							// load reads the descriptions afresh.
							if (repository.descriptions==null){
								repository.descriptions = new DescriptionMap(repository.context);
							}
							ocean.setDayWeatherRaw(wrapper.optString("wt12"));
							ocean.setDayWeather(repository.descriptions.translate(ocean.getDayWeatherRaw()));
							String weather = wrapper.optString("wt24");
							ocean.setNightWeather(repository.descriptions.translate(weather));
							WindConfig conf = (WindConfig) ServiceRegistry.getService(IconPaths.windConfigClassName);
							// Direction and level texts are joined with no separator: a direction
							// X and a level Y give "XY".
							ocean.setDayWind(conf.getDirection(wrapper.optString("wd"))+conf.getLevel(wrapper.optString("wf")));
							ocean.setNightWind(conf.getDirection(wrapper.optString("turnwd"))+conf.getLevel(wrapper.optString("turnwf")));
							
							ocean.setDayGust("阵风"+conf.getLevel(wrapper.optString("gust")));
							ocean.setNightGust("阵风"+conf.getLevel(wrapper.optString("turngust")));
							
							// An observatory's first entry in this reply starts a new list in place
							// of the one an earlier load left.
							List items = (List) fresh.get(ocean.getObservatory());
							if (items==null){
								items = new ArrayList(7);
								fresh.put(ocean.getObservatory(), items);
								// Observatories missing from this reply keep their earlier lists.
								// Each new list receives this item right away, so no stored list
								// is empty.
								repository.oceans.put(ocean.getObservatory(), items);
							}
							items.add(ocean);
						}
					}
				}
			}
		}
		// Fires even when the reply was null or held no oceans, so the callback cannot assume new
		// data arrived.
		if (repository.refreshCallback!=null){
			repository.refreshCallback.onRefresh();
		}
		repository.descriptions = null;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
