/*
 * Tracks decision bulletins in two maps. resourceUrls maps a bulletin key to the last saved url
 * and is read from decision_resource.json at construction. bulletins maps a type to the attachment
 * list that fetchNewlyFiles parses from a service reply. hasChanged compares the two, and
 * updateResource saves a file through DecisionFileCache before recording its url. Until
 * fetchNewlyFiles has run, getBulletins, size and hasChanged see an empty map.
 */
package whisper.data;

import android.content.Context;
import android.support.v4.a.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import whisper.util.RequestParams;

public final class BulletinStore {

	private Context context;

	private HashMap resourceUrls;

	public BulletinStore(Context context) {
		this.context = context;
		resourceUrls = new HashMap();
		// Field initializers, including bulletins and fileCache declared further down, run before
		// this constructor body, so both exist when loadResources runs.
		loadResources();
	}

	private void loadResources() {
		JSONObject obj = a.readPrivateJson(context, "decision_resource.json");
		if (obj!=null){
			// Only the three bulletinKeys are read. optString returns "" for a missing key, so
			// absent or empty values leave no entry.
			for (String key : bulletinKeys) {
				String value = obj.optString(key);
				if (!value.isEmpty()) {
					resourceUrls.put(key, value);
				}
			}
		}
	}
	
	public final int size() {
		// Counts bulletin types, not attachments.
		return bulletins.size();
	}

	private HashMap bulletins = new HashMap();

	public final String translate(String oldname) {
		return fileCache.getFilePath(oldname);
	}
	
	/**
	 * On a successful save, records the url under type and rewrites the whole map to
	 * decision_resource.json. A failed save changes nothing.
	 */
	@SuppressWarnings("unchecked")
	public final boolean updateResource(String fileName, String url, String type) {
		boolean res = fileCache.saveFile(fileName, url);
		if (res) {
			// The written file may hold keys beyond bulletinKeys, but loadResources reads back
			// only those three.
			resourceUrls.put(type, url);
			JSONObject obj = new JSONObject();
			for(Iterator it = resourceUrls.entrySet().iterator();it.hasNext();){
				Map.Entry <String,String>entry = (Map.Entry<String, String>) it.next();
				try {
					obj.put(entry.getKey(), entry.getValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			a.writePrivateJson(context, "decision_resource.json", obj);
		}
		return res;
	}

	private DecisionFileCache fileCache = new DecisionFileCache();
	
	/**
	 * False for an unknown type or one listed with no files. Only the first listed file is
	 * compared: with a saved path it checks against attach.getUrl(), otherwise the result is true
	 * when getFilePath(attach.getOldName()) is null.
	 */
	public final boolean hasChanged(String type){
		List items = (List) bulletins.get(type);
		if (items==null || items.isEmpty()){
			return false;
		}
		com.umeng.fb.util.FeedbackAttachment attach = (com.umeng.fb.util.FeedbackAttachment) items.get(0);
		String path = (String) resourceUrls.get(type);
		if (path!=null){
			return !path.equals(attach.getUrl());
		}
		path = fileCache.getFilePath(attach.getOldName());
		return path==null;
	}

	@SuppressWarnings("rawtypes")
	public final void fetchNewlyFiles(String url) {
		RequestParams params = new RequestParams();
		params.addString("fun", "GetNewlyFiles");
		JSONObject obj = a.b(url, params);
		// A null reply leaves the existing lists as they were, and files without a FileProps
		// object are skipped.
		if (obj != null) {
			JSONArray array = a.optArray(obj, "NewlyFile");
			if (array != null) {
				for (int i = 0; i < array.length(); ++i) {
					JSONObject file = array.optJSONObject(i);
					if (file != null) {
						JSONObject props = file.optJSONObject("FileProps");
						if (props != null) {
							JSONArray fileprops = a.optArray(props, "FileProp");
							if (fileprops != null) {
								List <com.umeng.fb.util.FeedbackAttachment>items = new ArrayList <com.umeng.fb.util.FeedbackAttachment>();
								for (int j = 0; j < fileprops.length(); ++j) {
									JSONObject prop = fileprops
											.optJSONObject(j);
									if (prop != null) {
										com.umeng.fb.util.FeedbackAttachment attach = new com.umeng.fb.util.FeedbackAttachment();
										attach.parseJson(prop);
										items.add(attach);
									}
								}
								String type = file.optString("type");
								// A file with no type is stored under "", and a later file with
								// the same type replaces the earlier list.
								bulletins.put(type, items);
							}
						}
					}
				}
			}
		}
	}

	public static final String [] bulletinTypes = new String[]{
			"每日天气报告","重大气象快报","重大气象专报"
	};

	public static final String bulletinKeys[] = { "jijian", "kauibao", "zhuanbao" };

	public final List getBulletins(String type) {
		// Null when no list was stored for type.
		return (List) bulletins.get(type);
	}

}
