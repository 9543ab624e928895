/*
 * Callbacks for map taps: one for any tap, one for a tapped item.
 */
package whisper.typhoon.map;

import com.baidu.mapapi.OverlayItem;

public interface TapListener {
	public void onMapTapped();
	public void onItemTapped(OverlayItem item);
}
