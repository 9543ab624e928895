/*
 * Extends the tile view with its grid position (zoom, row, column) and load-state flags, and can
 * fill its bitmap from a file in the map's cache directory. TileView's static helpers and
 * setTileBitmap cast to this class to update those flags.
 */
package whisper.alarm;

import android.content.Context;
import android.support.v4.a.a;

import java.io.File;

public final class CachedTileView extends TileView {	
	
	public boolean pending;
	public int zoom;
	public int row;
	public int column;
	
	public boolean added ;
	
	public boolean loaded;

	public int loadCount;

	public boolean dirty;
	
	public CachedTileView(Context c, TileMap m) {
		super(c, m);
		
		pending = true;
		zoom = 0;
		row = 0;
		column = 0;
		
		added = false;		
		loaded = true;
		
		loadCount = 0;
		
		dirty = false;
	}
	
	/**
	 * Acts only while no bitmap is held. Returns false only when the cache file does not exist,
	 * and true otherwise, including when a bitmap was already present.
	 */
	public final boolean loadFromFile(String file) {
		boolean result = true;
		if (bitmap == null) {
			String filename = map.cachePath + fileName;
			File cacheFile = new File(filename);
			if (true == cacheFile.exists()) {
				loaded = true;
				key = file;
				bitmap = a.readBitmap(map.cachePath, fileName);
				invalidate();
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Nulling the field after recycling lets loadFromFile read the tile again.
	 */
	public final void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
