package whisper.alarm;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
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
		// Despite its name, opacity holds the zoom level. It goes into every key and URL.
		int opacity = mapModel.zoom;
		float tileW = mapModel.tileWidth;
		float tileH = mapModel.tileHeight;
		
		ViewGroup currentViewGroup = mapModel.getCurrentLayer();
		int childCount = currentViewGroup.getChildCount();
		
		ViewGroup layerUsedToDelete = null;
		// lastZoom 0 means no earlier call, so the first call never swaps layers.
		if (lastZoom != opacity && lastZoom != 0) {
			// the zoom changed: fill the other layer and drop the current one afterwards
			layerUsedToDelete = currentViewGroup;
			if (mapModel.layers == null) {
				currentViewGroup = null;
			} else {
				// Alternates between layers 0 and 1.
				mapModel.currentIndex = (mapModel.currentIndex + 1) % 2;
				currentViewGroup = mapModel.layers[mapModel.currentIndex];
			}
			
			// Here failed marks a view already added to a layer (set at the addView below). It is
			// cleared for the old layer's tiles because that layer is emptied at the end.
			for (int i = 0; i < childCount; i++) {
				CachedTileView cached = (CachedTileView) layerUsedToDelete.getChildAt(i);
				CachedTileView tile = (CachedTileView) tileCache.get(cached.key);
				if (tile != null) {
					tile.failed = false;
				}
			}
			
		}

		int childCount1 = currentViewGroup.getChildCount();
		for (int i = 0; i < childCount1; i++) {
			CachedTileView tile1 = (CachedTileView) currentViewGroup.getChildAt(i);
			// Tiles outside the range lose their bitmap but stay children of the layer. levelIndex
			// is checked against rows and frameCount against columns.
			if (tile1.levelIndex > range.startY || tile1.levelIndex < range.startY - range.countY || tile1.frameCount < range.startX || tile1.frameCount > range.startX + range.countX) {
				tile1.recycleBitmap();
			}
		}

		lastZoom = opacity;
		Hashtable occupiedTiles = new Hashtable();
		mapModel.positionView(currentViewGroup);
		currentViewGroup.setVisibility(0);
        new Point();
        Context context = currentViewGroup.getContext();
		for (int i=0; i<=range.countY; ++i) {
			int level = range.startY - i;
			for (int j=0; j<=range.countX; ++j) {
				int frame = range.startX + j;
				// With zoom 5, frame 12 and level 3, the key is "5" + tileSuffix + "/12/12_3". The
				// frame appears twice.
				String key = String.format("%d%s/%d/%d_%d", opacity, tileSuffix, frame, frame, level);
				CachedTileView tile = (CachedTileView) tileCache.get(key);
				if (tile == null) {
					tile = new CachedTileView(context, mapModel);
					tile.key = key;
					tile.levelIndex = level;
					tile.frameCount = frame;
					tile.tileIndex = opacity;
					tile.fileName = key.replace('/', '_');
					tileCache.put(key, tile);
				}
				tile.setVisibility(0);

                TileMap map = mapModel;
				Point pos = new Point();
				pos.x = (int) (map.tileWidth * (float) (frame)) + map.offsetX;
				// (tilesY - level - 1) puts level 0 on the bottom row. With tilesY 4, level 0
				// lands on row 3 and level 3 on row 0.
				pos.y = (int) ((map.tilesY - level - 1.0F) * map.tileHeight) + map.offsetY;

					
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int) tileW, (int) tileH, pos.x, pos.y);
				tile.setLayoutParams(lp);
				
				// Adds each view to the layer only once.
				if (!tile.failed) {
					tile.failed = true;
					currentViewGroup.addView(tile);
				}
				occupiedTiles.put(key, tile);
				
				String url = String.format("%s/%d%s/%d/%d_%d.png", baseUrl, opacity, tileSuffix, frame, frame, level);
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
            	key = tile.key;
                tile.loadTile(path);
            }
        }
		
		occupiedTiles.clear();
		
		Log.v("Views  ", Integer.toString(currentViewGroup.getChildCount()));
		
		// The old layer is hidden and emptied only after the new one is filled. 8 is View.GONE,
		// and 0 at setVisibility above is VISIBLE.
		if (layerUsedToDelete != null) {
			layerUsedToDelete.setVisibility(8);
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
