/*
 * One menu node parsed from JSON: display fields, string attributes, ordered extras, a map
 * configuration, sorted layer configs and child items. Instances come from MenuLoader through
 * fromJson, since the constructor is package-private, and the raw JSON is kept alongside. Items
 * order by their index field.
 */
package whisper.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MenuItem implements Comparable {
	private JSONObject json;
	private int index;
	private MapConfig mapConfig;
	private String action;
	private String image;
	private String name;
	private String subtitle;
	private boolean addMore;
	private HashMap attributes;
	private LinkedHashMap extras;
	private List layers;
	private List subItems;
	
	/**
	 * Builds the object {"attribute": {}}.
	 */
	public static JSONObject createEmptyJson() {
		JSONObject json = new JSONObject();
		JSONObject attribute = new JSONObject();
		
		try {
			json.put("attribute", attribute);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	public static MenuItem fromJson(JSONObject json) {
		return MenuLoader.parseMenu(json);
	}
	MenuItem() {
		// subItems exists from construction, unlike attributes, extras and layers, which stay null
		// until something is put or set.
		subItems = new ArrayList();
	}
	
	public void addSubItem(MenuItem subItem) {
		subItems.add(subItem);
	}
	
	public String getAction() {
		return action;
	}
	
	public String getAttribute(String key) {
		// attributes is made lazily, so null here means nothing was ever put.
		return attributes == null ? null : (String) attributes.get(key);
	}
	
	public boolean isAddMore() {
		return addMore;
	}
	
	public LinkedHashMap getExtras() {
		return extras;
	}
	
	/**
	 * A missing attribute or map gives 0; a present non-numeric value such as "abc" throws
	 * NumberFormatException.
	 */
	public int getIntAttribute(String key) {
		if (attributes == null) {
			return 0;
		}
		String v = (String) attributes.get(key);
		return v == null ? 0 : Integer.parseInt(v);
	}
	
	public JSONObject getJson() {
		return json;
	}
	
	public List getLayers() {
		return layers;
	}

	public MapConfig getMapConfig() {
		return mapConfig;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public List getSubItems() {
		return subItems;
	}
	
	public void putAttribute(String key, String value) {
		if (attributes == null) {
			attributes = new HashMap();
		}
		attributes.put(key, value);
	}
	
	public void putExtra(String name, String value) {
		if (extras == null) {
			// LinkedHashMap keeps extras in insertion order, which MenuLoader takes from the JSON;
			// a repeated name keeps its first position but takes the last value.
			extras = new LinkedHashMap();
		}
		extras.put(name, value);
	}
	
	public void setAction(String action) {
		this.action = action;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setAddMore(boolean addMore) {
		this.addMore = addMore;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	
	public void setJson(JSONObject json) {
		this.json = json;
	}
	
	public void setMapConfig(MapConfig config) {
		this.mapConfig = config;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setLayers(List layers) {
		this.layers = layers;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	@Override
	public int compareTo(java.lang.Object another) {
		MenuItem item = (MenuItem) another;
		// Ascending by index: 2 sorts before 5.
		return this.index - item.index;
	}
}
