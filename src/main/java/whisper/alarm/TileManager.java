package whisper.alarm;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;

import whisper.anim.NoOpAnimationListener;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Places tile views for a TileRange on one of two alternating layers and starts loading their
 * images. tileCache keeps one view per tile key across calls.
 */
public final class TileManager {

	private TileMap mapModel;
	public Hashtable tileCache;
	private int lastZoom;
	private AlphaAnimation fadeAnimation;
	private NoOpAnimationListener animationListener;

	public TileManager(TileMap mapModel) {
		tileCache = null;
		this.mapModel = null;
		lastZoom = 0;
		fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
		animationListener  = new NoOpAnimationListener();
		
		this.mapModel = mapModel;
		tileCache = new Hashtable<String, CachedTileView>();
		fadeAnimation.setDuration(3000L);
		fadeAnimation.setAnimationListener(animationListener);
	}

	public final PointF updateTiles(TileRange range) {
		if (mapModel == null) return null;
		
		String tileSuffix = mapModel.tileSuffix;
		String baseUrl = mapModel.baseUrl;
		// The zoom level goes into every key and URL.
		int zoom = mapModel.zoom;
		float tileW = mapModel.tileWidth;
		float tileH = mapModel.tileHeight;
		
		ViewGroup currentViewGroup = mapModel.getCurrentLayer();
		int childCount = currentViewGroup.getChildCount();
		
		ViewGroup layerUsedToDelete = null;
		// lastZoom 0 means no earlier call, so the first call never swaps layers.
		if (lastZoom != zoom && lastZoom != 0) {
			// the zoom changed: fill the other layer and drop the current one afterwards
			layerUsedToDelete = currentViewGroup;
			if (mapModel.layers == null) {
				currentViewGroup = null;
			} else {
				// Alternates between layers 0 and 1.
				mapModel.currentIndex = (mapModel.currentIndex + 1) % 2;
				currentViewGroup = mapModel.layers[mapModel.currentIndex];
			}
			
			// added is set when a view joins a layer (at the addView below). It is
			// cleared for the old layer's tiles because that layer is emptied at the end.
			for (int i = 0; i < childCount; i++) {
				CachedTileView cached = (CachedTileView) layerUsedToDelete.getChildAt(i);
				CachedTileView tile = (CachedTileView) tileCache.get(cached.key);
				if (tile != null) {
					tile.added = false;
				}
			}
			
		}

		int childCount1 = currentViewGroup.getChildCount();
		for (int i = 0; i < childCount1; i++) {
			CachedTileView tile = (CachedTileView) currentViewGroup.getChildAt(i);
			// Tiles outside the range lose their bitmap but stay children of the layer.
			if (tile.row > range.startY || tile.row < range.startY - range.countY || tile.column < range.startX || tile.column > range.startX + range.countX) {
				tile.recycleBitmap();
			}
		}

		lastZoom = zoom;
		Hashtable occupiedTiles = new Hashtable();
		mapModel.positionView(currentViewGroup);
		currentViewGroup.setVisibility(View.VISIBLE);
        Context context = currentViewGroup.getContext();
		for (int i=0; i<=range.countY; ++i) {
			int row = range.startY - i;
			for (int j=0; j<=range.countX; ++j) {
				int column = range.startX + j;
				// With zoom 5, column 12 and row 3, the key is "5" + tileSuffix + "/12/12_3". The
				// column appears twice.
				String key = String.format("%d%s/%d/%d_%d", zoom, tileSuffix, column, column, row);
				CachedTileView tile = (CachedTileView) tileCache.get(key);
				if (tile == null) {
					tile = new CachedTileView(context, mapModel);
					tile.key = key;
					tile.row = row;
					tile.column = column;
					tile.zoom = zoom;
					tile.fileName = key.replace('/', '_');
					tileCache.put(key, tile);
				}
				tile.setVisibility(View.VISIBLE);

                TileMap map = mapModel;
				Point pos = new Point();
				pos.x = (int) (map.tileWidth * (float) (column)) + map.offsetX;
				// (tilesY - row - 1) puts row 0 at the bottom. With tilesY 4, row 0 lands on
				// screen row 3 and row 3 on screen row 0.
				pos.y = (int) ((map.tilesY - row - 1.0F) * map.tileHeight) + map.offsetY;

					
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int) tileW, (int) tileH, pos.x, pos.y);
				tile.setLayoutParams(lp);
				
				// Adds each view to the layer only once.
				if (!tile.added) {
					tile.added = true;
					currentViewGroup.addView(tile);
				}
				occupiedTiles.put(key, tile);
				
				String url = String.format("%s/%d%s/%d/%d_%d.png", baseUrl, zoom, tileSuffix, column, column, row);
				boolean loaded = tile.loadFromFile(url);
			    // A view is reused when it already holds this URL and is loaded, and it is either
			    // dirty or loadFromFile succeeded. Otherwise it is marked pending and fetched
			    // below.
			    if (tile.path.equals(url) && tile.loaded && (tile.dirty || loaded)) {
		            tile.pending = false;
		            tile.invalidate();
			    } else {
		            tile.path = url;
		            tile.pending = true;
			    }
			}
		}

	
		String key = null;
		CachedTileView tile = null;
        // Loads start only after every tile in the range has been placed.
        for (Iterator iterator = occupiedTiles.keySet().iterator(); iterator.hasNext();) {
        	key = (String) iterator.next();
            tile = (CachedTileView) occupiedTiles.get(key);
            if (true == tile.pending) {
            	String path = tile.path;
                tile.loadTile(path);
            }
        }
		
		occupiedTiles.clear();
		
		Log.v("Views  ", Integer.toString(currentViewGroup.getChildCount()));
		
		// The old layer is hidden and emptied only after the new one is filled.
		if (layerUsedToDelete != null) {
			layerUsedToDelete.setVisibility(View.GONE);
			for (int i = 0; i < layerUsedToDelete.getChildCount(); i++) {
				CachedTileView cached = (CachedTileView) layerUsedToDelete.getChildAt(i);
				cached.recycleBitmap();
			}
			layerUsedToDelete.removeAllViews();
		}
		// Always (0, 0); null only when there is no map model.
		return new PointF(0.0F, 0.0F);
	}

}
