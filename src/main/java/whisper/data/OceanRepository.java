/*
 * Holds ocean forecasts per observatory, the last reply's update time and a refresh callback.
 * fetchOcean starts an OceanLoader, which fills these fields on the UI thread and then calls the
 * callback.
 */
package whisper.data;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import whisper.city.DescriptionMap;

public final class OceanRepository {

	Context context;
	public OceanRepository(Context context) {
		this.context = context;
	}
	
	public final int size(){
		return oceans.size();
	}
	
	@SuppressWarnings("rawtypes")
	public final List getOceans(String obtid){
		return (List) oceans.get(obtid);
	}

	HashMap oceans = new HashMap();
	DescriptionMap descriptions;
	
	public final void fetchOcean(String obtid,int dayrng){
		new OceanLoader(this,obtid,dayrng).execute(new String[0]);
	}
	
	RefreshCallback refreshCallback;
	
	public final void setRefreshCallback(RefreshCallback callback){
		refreshCallback = callback;
	}
	
	Date updateTime;
	
	public final Date getUpdateTime(){
		return updateTime;
	}

	public final OceanForecast getOcean(String obtid){
		@SuppressWarnings("rawtypes")
		List group = (List) oceans.get(obtid);
		if (group==null){
			return null;
		}
		// OceanLoader stores a list only together with its first item, so get(0) has an entry.
		return (OceanForecast) group.get(0);
	}
	
	public final void requestOcean(String observatory){
		// Always requests 7 days.
		fetchOcean(observatory,7);
	}
}
