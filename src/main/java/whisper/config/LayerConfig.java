/*
 * Settings for one map layer: class name, request function, refresh interval, stacking order and
 * free-form extras; layers sort by zIndex, lowest first.
 */
package whisper.config;

import java.util.HashMap;

public final class LayerConfig implements Comparable {
	private String className, questFun;
	/**
	 * interval starts at 6, but MenuLoader's parseLayers overwrites it, with 0 when the key is
	 * absent.
	 */
	private int interval = 6, zIndex;
	private HashMap extras;
	
	public static void init() {}

	public LayerConfig() {
		extras = new HashMap();
	}
	
	public void putExtra(String name, java.lang.Object obj) {
		extras.put(name, obj);
	}
	
	public Object getExtra(String name) {
		return extras.get(name);
	}
	
	public String getClassName() {
		return className;
	}
	
	public String getQuestFun() {
		return questFun;
	}
	
	public int getInterval() {
		return interval;
	}
	
	public void setQuestFun(String questFun) {
		this.questFun = questFun;
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	
	public void setInterval(int interval) {
		this.interval = interval;
	}
	
	public void setZIndex(int index) {
		this.zIndex = index;
	}
	
	@Override
	public int compareTo(java.lang.Object another) {
		LayerConfig c = (LayerConfig) another;
		// zIndex 1 against 4 gives -3, so the first sorts earlier.
		return this.zIndex - c.zIndex;
	}
}
