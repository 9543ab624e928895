/*
 * A view that draws one tile bitmap at its origin and starts a BitmapLoadTask to fetch tiles.
 * setTileBitmap writes a fetched bitmap to the map's cache directory and reads it back for
 * display. The static helpers take Object and cast it to CachedTileView, so any other non-null
 * argument throws ClassCastException.
 */
package whisper.alarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.a.a;
import android.util.Log;
import android.view.View;

import whisper.anim.FadeAnimations;

public class TileView extends View {
	public Bitmap bitmap = null;
	
	public String key;
	public String fileName;
	
	private Paint paint;	
	public TileMap map;
	
	public String path;
	
	public TileView(Context context, TileMap m) {
		super(context);
		this.key = "";

		this.map = null;
		this.path = "";
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		map = m;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Skips drawing when there is no bitmap or it has been recycled.
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
	}
      
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the offered sizes as they are, whatever the measure mode.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}  
	
    public static void markDirty(Object object) {
    	if (object != null) {
    		// Null is ignored; otherwise the view is flagged dirty.
    		CachedTileView v = (CachedTileView) object;
    		v.dirty = true;
    	}    	
    }
    
    public static void reset(Object object) {
    	if (object != null) {
    		CachedTileView view = (CachedTileView) object;
    		// Clears path and loaded so the view counts as not yet loaded.
    		view.path = "";
    		view.loaded = false;
    	}
    }
    
    /**
     * Writes the bitmap to the cache under the given view's file name, recycles it and reloads it
     * from that file, so what is shown is the cached copy. The load flags go on the given view,
     * while the reloaded bitmap and the fade-in apply to this view. A null argument does nothing.
     */
    public final void setTileBitmap(Object object, Bitmap bitmap) {
    	if (object != null) {
	    	if (bitmap != null) {
	    		CachedTileView view = (CachedTileView) object;
	    		String cachePath = map.cachePath;
	    		a.writeBitmap(bitmap, cachePath, view.fileName);
	    		bitmap.recycle();
	    		
	    		view.loadCount++;
	    		// Logs only when the same view has loaded more than once.
	    		if (view.loadCount > 1) {
	        		Log.v("count", Integer.toString(view.loadCount));
	    		}
	    		view.pending = false;
	    		view.loaded = true;
	    		this.bitmap = a.readBitmap(cachePath, view.fileName);
	    		this.startAnimation(FadeAnimations.fadeInAnimation);
	    	}
    	}
    }
        
    public final void loadTile(String file) {
    	if (map != null) {
	    	// Each call starts a new task aimed at this view; with no map, nothing happens.
	    	BitmapLoadTask task = new BitmapLoadTask(file);
	    	task.target = this;
	    	task.execute();
    	}
    }
}
