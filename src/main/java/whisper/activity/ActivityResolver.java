/*
 * Maps short screen names to activity classes in a static table that is filled once when the class
 * loads, and resolves a name through that table first and Class.forName second. Several names,
 * such as Cloud, Temp, Rain03h and Image, share one activity class.
 */
package whisper.activity;

import java.util.HashMap;

import whisper.news.NewsListActivity;
import whisper.video.VideoListActivity;

public final class ActivityResolver {
	
	private static HashMap activityMap;
	
	static { 
		
		activityMap = new HashMap();
	        
	    activityMap.put("Around", arroundActivity.class);
	    activityMap.put("Radar", radarActivity.class);
	    activityMap.put("DecisionFile", DecisionFileActivity.class);
	    activityMap.put("VideoList", VideoListActivity.class);
	    activityMap.put("News", NewsListActivity.class);
	    activityMap.put("Forcast", forcastActivity.class);
	    activityMap.put("AlarmInfor", alarmInforActivity.class);
	    activityMap.put("AlarmAnaly", alarmAnalyActivity.class);
	    activityMap.put("Typhoon", TyphoonActivity.class);
	    activityMap.put("Login", loginActivity.class);
	    activityMap.put("WeatherGallery", WeatherGalleryActivity.class);
	    activityMap.put("TabGallery", TabGalleryActivity.class);
	    activityMap.put("Cloud", cloudActivity.class);
	    activityMap.put("Temp", cloudActivity.class);
	    activityMap.put("Rain03h", cloudActivity.class);
	    activityMap.put("Image", cloudActivity.class);
	    activityMap.put("RainStatistics", RainStatisticsActivity.class);
	    activityMap.put("Ocean", OceanMapActivity.class);
	    activityMap.put("AroundCity", AroundCityActivity.class);
	    activityMap.put("Web", WebActivity.class);
	    activityMap.put("About", AboutActivity.class);
	    activityMap.put("ScalableImage", ScalableImageActivity.class);
	    activityMap.put("ListGroup", ListGroupActivity.class);
	    activityMap.put("SubGroup", ActivitySubGroup.class);
	    activityMap.put("More", moreProductActivity.class);
	    activityMap.put("Setting", SettingActivity.class);

	}
	
	/**
	 * Returns null for a null or empty name and for a name that is neither a table key nor a
	 * loadable fully qualified class name. Matching is exact and case-sensitive, so "radar" misses
	 * the table and then fails as a class name.
	 */
	public static Class getActivityClass(String name) {
		Class output = null;
		if (name != null && !name.isEmpty()) {
			output = (Class) activityMap.get(name);
			if (output == null) {
				try {
					output = Class.forName(name);
				} catch (ClassNotFoundException e) {
					// A failed class lookup is only printed, and the caller gets null.
					e.printStackTrace();
				}
			}
		}
		
		return output;
	}
	
}
