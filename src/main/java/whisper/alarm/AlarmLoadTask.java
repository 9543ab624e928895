/*
 * Fetches the current alarm list from the service in the background and, back on the UI thread,
 * turns each entry into a marker on the owning AlarmMapView. onPreExecute and onPostExecute
 * bracket the work with the owner's LoadListener callbacks, so onLoadFinished fires even when the
 * request returned nothing. The JSON array passes from the worker step to the UI step through the
 * alarmData field. Markers are appended to the owner's list rather than replacing earlier ones,
 * and a layout request then gives them screen positions and visibility.
 */
package whisper.alarm;

import android.content.Context;
import android.os.AsyncTask;

import android.support.v4.a.a;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.city.PreventCodeMap;
import whisper.config2.ServiceRegistry;
import whisper.data.Station;
import whisper.util.RequestParams;

final class AlarmLoadTask extends AsyncTask {
	
	private AlarmMapView owner;
    private JSONArray alarmData;
	
	AlarmLoadTask(AlarmMapView owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		RequestParams p = new RequestParams();
		p.addString("fun", "GetAlarm");
		p.addString("time", a.now());
        JSONObject o = a.b(ServiceRegistry.getSoapUrl(), p);
        if (o != null) {
        	// alarmData stays null when the response is null, which makes onPostExecute skip the
        	// marker step entirely.
        	alarmData = a.optArray(o, "AlarmData");
        }
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        
        if (alarmData != null) {
            Context context = owner.getContext();
            PreventCodeMap pcm = new PreventCodeMap(context);
            
            for (int i = 0; i < alarmData.length(); ++i) {
            	JSONObject o = alarmData.optJSONObject(i);
            	// Array entries that are not JSON objects are skipped.
            	if (o == null) continue;
            	
            	Station alarm = new Station();
            	alarm.parseStation(o);
            	
            	// The description is looked up by sign code before the validity check. Entries
            	// of unknown type are dropped.
            	alarm.setDescription(pcm.getDescription(alarm.getIconName()));
            	if (!alarm.isKnownType()) continue;
            	
            	AlarmMarker marker = new AlarmMarker();
            	marker.alarm = alarm;
            	
            	owner.markers.add(marker);
            }
            
            // requestLayout runs the owner's onLayout, which projects each new marker and sets its
            // visible flag; until then markers have no position and are not drawn.
            owner.requestLayout();
        }
        
        if (owner.loadListener != null) {
        	owner.loadListener.onLoadFinished();
        }
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        
        if (owner.loadListener != null) {
        	owner.loadListener.onLoadStarted();
        }
    }
}
