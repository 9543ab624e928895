/*
 * Top-level radar screen that stacks a MapLayout with a TimeLabelView and keeps one Date shared by
 * every data layer. populateFromResponse builds the layers from a menu item's configuration, hands
 * each layer that same Date object, and starts its loading and playback. The time helpers change
 * that Date in place, so every layer holding it sees the change. The remaining methods forward
 * pause, resume, centring, refresh and bitmap clean-up to the map and its children.
 */
package whisper.alarm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import whisper.config.LayerConfig;
import whisper.config.MapConfig;
import whisper.config.MenuItem;
import whisper.overlay.AnimationView;
import whisper.overlay.GdrefView;
import whisper.overlay.GridProductView;
import whisper.overlay.NewlyPicsView;
import whisper.overlay.PlayerThread;
import whisper.overlay.StationDataView;
import whisper.overlay.StatisticsView;
import whisper.overlay.ThumbnailView;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class RadarContainer extends RelativeLayout {

	private Date currentTime;
	private TimeLabelView timeLabel;
	public MapLayout mapView;
	private LocationView locationLayer;
	
	public RadarContainer(Context context) {
		super(context);
		
		mapView = new MapLayout(context);
		addView(mapView);
		
		timeLabel = new TimeLabelView(context);
		// Starts at the current moment; later shifts modify this same instance rather than
		// replacing it.
		currentTime = Calendar.getInstance().getTime();
		// The label is not added as a child here; populateFromResponse adds it after the layers,
		// so it draws on top of them.
		timeLabel.setDate(currentTime);
	}
	
	public final TimeLabelView getTimeLabel() {
		return timeLabel;
	}

	public final void centerMapOn(double longitude, double latitude) {
		mapView.map.centerAt((float) longitude, (float) latitude);
	}

	/**
	 * centerMapOn has already moved and re-rendered the map, so nothing is left to do.
	 */
	public final void moveToCenter() {
	}

	/**
	 * The container has no control bar of its own; the time label is its only bar.
	 */
	public final View getControlBar() {
		return timeLabel;
	}

	// Pauses and resumes the players of the animated layers.
	public final void pause() {
		for (Iterator i = mapView.getAnimationViews().iterator(); i.hasNext();) {
			PlayerThread player = ((AnimationView) i.next()).getPlayer();
			if (player != null) {
				player.pause();
			}
		}
	}

	public final void resume() {
		for (Iterator i = mapView.getAnimationViews().iterator(); i.hasNext();) {
			PlayerThread player = ((AnimationView) i.next()).getPlayer();
			if (player != null) {
				player.resumePlayback();
			}
		}
	}

	public final void shiftTimeMinutes(int minuteDelta) {
		long ms = currentTime.getTime();
		// With minuteDelta -10, this subtracts 600000 ms.
		ms += minuteDelta * 60 * 1000;
		currentTime.setTime(ms);
	}
	
	public final void alignTimeToStep(int stepMinutes, int backwardSteps) {
		int minutes = currentTime.getMinutes();
		int aligned = (minutes / stepMinutes) * stepMinutes;
		// Example: at 14:37 with stepMinutes 6 and backwardSteps 2, aligned is 36, so diff is -12
		// + (36 - 37) = -13, which moves the time to 14:24.
		int diff =  -backwardSteps * stepMinutes + (aligned - minutes);
		shiftTimeMinutes(diff);
	}

	public final void populateFromResponse(MenuItem item) {
		MapConfig mapConfig = item.getMapConfig();
		// Layers are built only when setMapConfig returns true; otherwise nothing is added,
		// including the location layer and the time label.
		if (mapView.setMapConfig(mapConfig)) {
			List elements = item.getLayers();
			if (elements != null) {
				for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
					LayerConfig layerConfig = (LayerConfig)iterator.next();

					String className = layerConfig.getClassName();
					RadarElementView elementView = null;
					Context context = getContext();
					// Each known class name maps to one view type; an unknown name leaves
					// elementView null, and that layer is skipped.
					if (className.equals("RadarData")) {
						elementView = new GridProductView(context);
					} else if (className.equals("LiveData")) {
						elementView = new StationDataView(context);
					} else if (className.equals("StatData")) {
						elementView = new StatisticsView(context);
					} else if (className.equals("Radar")) {
						elementView = new GdrefView(context);
					} else if (className.equals("AlarmInfo")) {
						elementView = new ThumbnailView(context);
					} else if (className.equals("Cloud")) {
						elementView = new NewlyPicsView(context);
					}
					
					if (elementView != null) {
						if (mapView != null) {
							mapView.addView(elementView);
						}
						if (elementView instanceof RadarElementView) {
							elementView.setTime(currentTime);
						}
						// attachTo takes the map's TileMap and handler and starts the layer's
						// first bitmap load on a background thread.
						elementView.attachTo(mapView, layerConfig);
						// The configured interval becomes the playback step in minutes; the base
						// element view ignores it and returns false.
						elementView.startPlayback(layerConfig.getInterval());
					}
				}
			}
			
			// Added after the data layers, so the location icon draws above them.
			locationLayer = new LocationView(getContext(), mapView.map);
			mapView.addView(locationLayer);
			
	    	if (timeLabel != null) {
	    		addView(timeLabel);
	    	}
		}
	}

	/**
	 * Recycles the bitmaps of the visible tile layer and of every cached tile, then empties the
	 * cache. When withLayers is set, the element layers' bitmaps are recycled too.
	 */
	public final void clearElements(boolean withLayers) {
		ViewGroup tileView = mapView.map.getCurrentLayer();
		if (tileView != null) {
			for (int i = 0; i < tileView.getChildCount(); i++) {
				// The cast requires the tile layer to hold only CachedTileView children.
				CachedTileView view = (CachedTileView) tileView.getChildAt(i);
				view.recycleBitmap();
			}
			TileManager manager = mapView.map.renderer;
			for (Iterator iterator = manager.tileCache.keySet().iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				CachedTileView cached = (CachedTileView) manager.tileCache.get(key);
				if (cached != null) {
					cached.recycleBitmap();
				}
			}
			// With the cache empty, the next TileManager.updateTiles call creates new tile views
			// for every key.
			manager.tileCache.clear();
		}
		if (withLayers) {
			// the first two children are the tile layers
			for (int j = 2; j < mapView.getChildCount(); j++) {
				View child = mapView.getChildAt(j);
				if (child instanceof RadarElementView) {
					RadarElementView layer = (RadarElementView) child;
					layer.recycleBitmap();
				}
			}
		}
	}

	public final LocationView getLocationLayer() {
		return locationLayer;
	}
	
    public final void zoomIn() {
        mapView.map.setZoom(10);
    }
    
    public final void refresh() {
    	mapView.refreshChildren();
    }

    public final void reloadMap() {
    	mapView.syncViewport();
    }
    
    public final void clearAllElements() {
    	clearElements(true);
    }
    
	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Both children get the full container bounds, so the time label covers the whole map
		// area.
		mapView.layout(left, top, right, bottom);
		if (timeLabel != null) {
			timeLabel.layout(left, top, right, bottom);
		}
	}
}
