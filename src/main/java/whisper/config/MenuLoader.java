/*
 * Builds MenuItem trees from menu JSON. parseMenu reads the top object, then each object in its
 * groups array as a child, skipping children whose names VersionConfig reports as ignored.
 * parseItem fills an item's display fields, attributes, extras, map configuration and layers, and
 * parseLayers turns each keyed object under layers into a LayerConfig. Children are built one
 * level deep; groups inside a child are not read.
 */
package whisper.config;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.config2.VersionConfig;

public final class MenuLoader {
	public Choice choice = new Choice();
	public String[] values = null;
	public String[] labels = null;
	
	static MenuItem parseMenu(JSONObject json) {
		MenuItem menu = parseItem(json);
		
		JSONArray groups = json.optJSONArray("groups");
		if (groups != null) {
			VersionConfig config = VersionConfig.getInstance();
			for (int i = 0; i < groups.length(); i++) {
				JSONObject obj = groups.optJSONObject(i);
				if (obj != null) {
					MenuItem mi = parseItem(obj);
					// The test uses the parsed name, which is "" when the group has no name key.
					if (!config.isIgnored(mi.getName())) {
						menu.addSubItem(mi);
					}
				}
			}
		}
		
		return menu;
	}
	
	private static MenuItem parseItem(JSONObject json) {
		String key, value;
		MenuItem item = new MenuItem();
		
		item.setJson(json);
		
		item.setIndex(json.optInt("index"));
		item.setAction(json.optString("action"));
		item.setImage(json.optString("image"));
		item.setName(json.optString("name"));
		item.setSubtitle(json.optString("subtitle"));
		// Missing keys give 0 for index, "" for strings and false for isaddmore.
		item.setAddMore(json.optBoolean("isaddmore"));
		
		JSONObject attribute = json.optJSONObject("attribute");
		if (attribute != null) {
			// Only String keys are copied, each value in string form, so a number 5 becomes "5".
			Iterator<?> i = attribute.keys();
			while (i.hasNext()) {
				java.lang.Object o = i.next();
				if (o instanceof String) {
					key = (String) o;
					value = attribute.optString(key);
					item.putAttribute(key, value);
				}
			}
		}
		
		JSONArray extras = json.optJSONArray("extra");
		if (extras != null) {
			// Extras from all objects in the array merge into one map; a key in a later object
			// overwrites an earlier one.
			for (int i = 0; i < extras.length(); i++) {
				JSONObject extra = extras.optJSONObject(i);
				if (extra != null) {
					Iterator<?> j = extra.keys();
					while (j.hasNext()) {
						java.lang.Object o = j.next();
						if (o instanceof String) {
							key = (String) o;
							value = extra.optString(key);
							item.putExtra(key, value);
						}
					}
				}
			}
		}
		
		// Every item gets a MapConfig; without map keys its bounds and center are NaN, its levels
		// 0 and gisMapPath "".
		MapConfig mapConfig = new MapConfig();
		RectF rect = new RectF();
		rect.left = (float) json.optDouble("left");
		rect.right = (float) json.optDouble("right");
		rect.top = (float) json.optDouble("top");
		rect.bottom = (float) json.optDouble("bottom");
		mapConfig.bounds = rect;
		PointF center = new PointF();
		center.x = (float) json.optDouble("centerlng");
		center.y = (float) json.optDouble("centerlat");
		mapConfig.center = center;
		mapConfig.maxLevel = json.optInt("maxlevel");
		mapConfig.minLevel = json.optInt("minlevel");
		mapConfig.level = json.optInt("level");
		mapConfig.gisMapPath = json.optString("gismappath");
		String isGisMust = json.optString("isgismust");
		// Only "no" in any letter case clears gisMust; any other value, including "" for a missing
		// key, sets it true.
		if (isGisMust != null) {
			mapConfig.gisMust = !isGisMust.equalsIgnoreCase("NO");
		}
		item.setMapConfig(mapConfig);
		
		JSONObject layers = json.optJSONObject("layers");
		if (layers != null) {
			List<LayerConfig> items = parseLayers(layers);
			if (items != null) {
				// Sorted by zIndex, so lower values come first in the item's list.
				Collections.sort(items);
				item.setLayers(items);
			}
		}
		
		return item;
	}
	
	private static List parseLayers(JSONObject json) {
		List<LayerConfig> items = new Vector<LayerConfig>();
		
		// Key order from JSONObject is unspecified and keys are not stored; the sort in parseItem
		// sets the final order.
		Iterator<?> i = json.keys();
		while (i.hasNext()) {
			java.lang.Object o = i.next();
			if (o instanceof String) {
				JSONObject obj = json.optJSONObject((String) o);
				if (obj != null) {
					LayerConfig item = new LayerConfig();
					item.setClassName(obj.optString("class"));
					item.setQuestFun(obj.optString("questfun"));
					item.setInterval(obj.optInt("interval"));
					item.putExtra("useProvinceMap", obj.optBoolean("useProvinceMap"));
					obj.optString("mappath");
					LayerConfig.init();
					item.setZIndex(obj.optInt("zindex"));
					items.add(item);
				}
			}
		}
		
		return items;
	}
}
