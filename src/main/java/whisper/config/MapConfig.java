/*
 * Map view settings with preset defaults: zoom range and start level, bounds rect, center as
 * longitude x and latitude y, and GIS path and flag.
 */
package whisper.config;

import android.graphics.PointF;
import android.graphics.RectF;

public final class MapConfig {
	public int maxLevel = 14, minLevel = 1, level = 8;
	public RectF bounds = new RectF(108.5f, 26.0f, 117.5f, 19.6f);
	public PointF center = new PointF(113.0f, 23.0f);
	public boolean gisMust = true;
	public String gisMapPath = ".";
}
