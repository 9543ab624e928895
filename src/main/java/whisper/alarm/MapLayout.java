/*
 * Hosts the tile map and its overlays in one absolute layout and turns touches into map pans and
 * zooms. Children 0 and 1 are the tile layers made by addLayers, and every child from index 2 up
 * is treated as an overlay. setMapConfig must run before sizing or touch, because onSizeChanged,
 * syncViewport and onTouchEvent all read the TileMap it creates. During a drag or pinch only the
 * canvas matrix changes. On release the TileMap is panned or zoomed, and refreshChildren starts a
 * reload thread for each overlay. Double taps reach ZoomTapListener through the gesture detector.
 */
package whisper.alarm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import whisper.config.IconPaths;
import whisper.config.MapConfig;
import whisper.config2.ServiceRegistry;
import whisper.config2.SysParamConfig;
import whisper.overlay.AnimationView;
import whisper.ui.ThemeColors;

public final class MapLayout extends AbsoluteLayout
{
    /**
     * 0 is idle, 1 is a one-finger drag and 2 is a pinch. ACTION_DOWN and ACTION_POINTER_DOWN set
     * it, and ACTION_UP returns it to 0.
     */
    private int touchMode;
    private boolean enabled;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    /**
     * Drag offset in pixels applied to the matrix. On release it goes to panBy, and its size
     * decides whether the release also counts as a tap.
     */
    private float deltaX;
    private float deltaY;
    /**
     * Finger spacing in pixels when the pinch starts. On release, scale divided by this is the
     * zoom factor.
     */
    private float startScale;
    /**
     * Finger spacing at the last accepted pinch step.
     */
    private float scale;
    /**
     * Midpoint of the first two fingers when the pinch starts; the preview scales around it and so
     * does zoomToPoint.
     */
    private PointF pivot;
    
    private ViewGroup[] layers;

	/**
	 * Replaces the canvas transform in onDraw, so layers and overlays move and scale together as a
	 * preview. In interactive mode it is reset whenever the map re-renders the real tiles.
	 */
	private Matrix matrix;
    
    public TileMap map;
    
    private GestureDetector gestureDetector;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    /**
     * Scratch array for reading and writing the nine matrix values when the preview scale is
     * floored.
     */
    private float[] matrixValues;
    
    /**
     * Screen position of this view, refreshed by onLayout and onSizeChanged.
     */
    private int[] location;
    
    /**
     * Lower limit on finger spacing, so the ratio never divides by a near-zero span. For example,
     * a 3 px spacing is treated as 10.
     */
    private float minSpan;
    private int pointerCount;
    
	/**
	 * Created in the constructor, so it handles messages on the constructing thread's looper.
	 */
	public final Handler handler;
    
    @Override
	protected final void onDraw(Canvas canvas) {
    	// setMatrix replaces the canvas transform rather than adding to it, so everything drawn
    	// after it follows the current gesture.
    	canvas.setMatrix(matrix);
    	super.onDraw(canvas);
	}    
    
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
		int count = getChildCount();
		getLocationOnScreen(location);
		// Starts at 2 so only overlays get the full layout box shifted by this view's screen
		// position. The two tile layers keep the layout AbsoluteLayout gives them.
		for (int i = 2; i < count; i++) {
			View v = getChildAt(i);
			v.layout(
					l + location[0],
					t + location[1],
					r + location[0],
					b + location[1]);
		}    	
    }
    
    public MapLayout(Context context)
    {
    	super(context);
    	
    	touchMode = 0;
    	enabled = true;
    	
    	startScale = 1.0f;
    	scale = 1.0f;
    	pivot = new PointF();
    	matrix = new Matrix();
    	gestureDetector = null;
    	doubleTapListener = null;
    	matrixValues = new float[9];
    	location = new int[2];
    	minSpan = 10;
    	pointerCount = 0;
    	handler = new VisibilityHandler(this);
    	
    	setFadingEdgeLength(0);
    	// Must precede any other addView, so the tile layers sit at indexes 0 and 1, which every
    	// loop starting at 2 relies on.
    	addLayers();
    	
    	// GestureDetector needs a gesture listener; this one ignores everything, and only the
    	// double-tap listener acts.
    	gestureDetector = new GestureDetector(new NullGestureListener());
    	doubleTapListener = new ZoomTapListener(this);
    	gestureDetector.setOnDoubleTapListener(doubleTapListener);
    }
    
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
    	// Requires map to exist, so setMapConfig must have run. The new size and screen offset are
    	// stored on the map before re-rendering tiles and reloading overlays.
    	map.width = w;
    	map.height = h;
    	getLocationOnScreen(location);
    	map.offsetX = location[0];
    	map.offsetY = location[1];
    	syncViewport();
    	refreshChildren();
    }
    
    /**
     * Pixel distance between the first two pointers; for example, (0,0) and (30,40) give 50.
     * Returns 0 when fewer than two pointers are down.
     */
    private static float spacing(MotionEvent event) {
    	float result = 0.0f;
    	if (event.getPointerCount() >= 2) {
	        float x = event.getX(0) - event.getX(1);
	        float y = event.getY(0) - event.getY(1);
	        result = (float) Math.sqrt(x * x + y * y);
    	}
        return result;
    }
    
    private void addLayers() {
    	// Exactly two layers, which is why every child loop in this class starts at 2.
    	layers = new AbsoluteLayout[2];
    	for (int i = 0; i < 2; i++) {
    		layers[i] = new AbsoluteLayout(getContext());
    		addView(layers[i]);
    	}
    }
    
    public final List getOverlays() {
    	List views = new ArrayList();
    	int count = getChildCount();
    	// Skips the two tile layers and keeps only RadarElementView children.
    	for (int i = 2; i < count; i++) {
    		View v = getChildAt(i);
    		if (v instanceof RadarElementView) {
    			views.add(v);
    		}
    	}
    	return views;
    }
    
    /**
     * Builds a new TileMap over the two layers, replacing any earlier one even when this returns
     * false. When gisMust is set it needs both a server URL and mounted external storage for the
     * tile cache; if either is missing it returns false.
     */
    final boolean setMapConfig(MapConfig config) {
    	String cachePath = null;
    	map = new TileMap(layers);
    	map.setConfig(config);

    	if (config.gisMust) {
    		String mapPath = config.gisMapPath;
    		SysParamConfig params = (SysParamConfig) ServiceRegistry.getService(IconPaths.sysParamConfigClassName);
    		String url;
    		if (params == null) {
    			url = null;
    		} else {
    			String server = params.getServerUrl();
    			// Adds a slash only when missing, so "host" and "host/" both become "host/"
    			// followed by the map path.
    			url = (!server.endsWith("/") ? server + "/" : server) + mapPath;
    		}
	    	map.baseUrl = url;
	    	if (url == null) {
	    		return false;
	    	}
	    	String storagePath;
	    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    		storagePath = Environment.getExternalStorageDirectory().toString();
	    	} else {
	    		storagePath = null;
	    	}
	    	if (storagePath != null) {
	    		String dirPath = (!storagePath.endsWith("/") ? storagePath + "/" : storagePath) + config.gisMapPath;
	    		File cacheDir = new File(dirPath);
	    		if (!cacheDir.exists()) {
	    			cacheDir.mkdirs();
	    		}
	    		// The cache path always ends in "/", because CachedTileView joins it directly with
	    		// a file name.
	    		cachePath = !dirPath.endsWith("/") ? dirPath + "/" : dirPath;
	    	}
	    	if (cachePath == null) {
	    		return false;
	    	}
	    	map.cachePath = cachePath;
	    	// Only the interactive tile map gets an opaque background; otherwise the layout stays
	    	// transparent.
	    	this.setBackgroundColor(ThemeColors.BLUE_GRAY);
    	} else {
    		this.setBackgroundColor(Color.TRANSPARENT);
    	}
    	return true;
    }
    
    public final List getAnimationViews() {
    	List views = new ArrayList();
    	int count = getChildCount();
    	// Same index rule as getOverlays, but collects AnimationView children.
    	for (int i = 2; i < count; i++)
    	{
    		View v = getChildAt(i);
    		if (v instanceof AnimationView)
    		{
    			views.add(v);
    		}
    	}
    	return views;
    }
    
    /**
     * Starts one ElementLoadThread for each RadarElementView overlay and passes its child index in
     * DisplayOptions. In interactive mode the overlay is hidden first. showWhenLoaded is set to
     * match, and VisibilityHandler checks it before making the view visible again.
     */
    public final void refreshChildren() {

    	int count = this.getChildCount();
    	for (int i = 2; i < count; i++) {
    		View v = getChildAt(i);
    		if (v instanceof RadarElementView) {
    			RadarElementView view = (RadarElementView) v;
    			if (true == map.isInteractive()) {
    				view.setVisibility(View.INVISIBLE);
    			}
    			DisplayOptions options = new DisplayOptions();
    			options.childIndex = i;
    			options.showWhenLoaded = map.isInteractive();
    			new ElementLoadThread(view, options).start();
    		}
    	}
    }
    
    public final void enable() {
    	enabled = true;
    }
    
	public final void syncViewport() {
        // Only the interactive map re-renders. It reads the current view size, which is 0 by 0
        // before the first layout.
        if (map.isInteractive()) {
        	map.width = this.getWidth();
        	map.height = this.getHeight();
        	map.refresh();
        }
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
    	// Returning false leaves the event unconsumed while input is off.
    	if (!enabled) return false;

		// Every event goes to the detector first, so double taps zoom regardless of the drag or
		// pinch logic below.
		gestureDetector.onTouchEvent(event);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX(0);
	            downY = event.getY(0);
	            // In interactive mode the matrix holds only the current gesture, because tiles are
	            // re-rendered afterwards. In the other mode it is never reset, so gesture
	            // transforms accumulate.
	            if (map.isInteractive()) {
	            	matrix.reset();
	            }
	            lastX = downX;
	            lastY = downY;
	            // A gesture that ended as a pinch left its drag behind.
	            deltaX = 0f;
	            deltaY = 0f;
	            pointerCount = 1;
	            touchMode = 1;
	            break;
			case MotionEvent.ACTION_MOVE:
	            float x = event.getX(0);
	            float y = event.getY(0);
	            if (1 == touchMode) {
					if (map.isInteractive()) {
						// lastX is set only on touch-down, so this is the total offset since the
						// press. The matrix is therefore rebuilt from a reset on each move; for
						// example, a press at x=100 moved to x=130 gives 30 before clamping.
						deltaX = x - lastX; 
						deltaY = y - lastY; 
						deltaX = map.clampDeltaX(deltaX);
						deltaY = map.clampDeltaY(deltaY);
						matrix.reset();
					} else {
		            	// This mode uses step deltas, because downX moves to the latest point and
		            	// the matrix is never reset.
		            	deltaX = x - downX;
			            deltaY = y - downY;	             
		            }
					matrix.postTranslate(this.deltaX, this.deltaY);	             
		            downX = x;
		            downY = y;
	            }
	            else if (2 == touchMode && 2 == pointerCount) {
	            	float newScale = spacing(event);
	            	if (newScale < minSpan) newScale = minSpan;
	                // Ratio of the change since the last accepted step; for example, spacing going
	                // from 100 to 120 px gives 1.2. postScale compounds the steps, so the matrix
	                // carries the total pinch ratio.
	                float value = newScale / scale;  
	                value = Math.abs(value);
	                boolean allow = true; 
	                if (map.isInteractive()) {
	                	// Stops growth at the highest level and shrinking at the lowest.
	                	allow = map.isZoomAllowed(value);
	                }
	                if (allow) {
	                    matrix.postScale(value, value, pivot.x, pivot.y);
	                    matrix.getValues(matrixValues);
	                    // Floors the preview scale at 0.1 so a wide pinch-in cannot shrink the
	                    // view to nothing.
	                    if (matrixValues[Matrix.MSCALE_X] < 0.1) {
	                        matrixValues[Matrix.MSCALE_X] = 0.1f;
	                    }
	                    if(matrixValues[Matrix.MSCALE_Y] < 0.1) {
	                        matrixValues[Matrix.MSCALE_Y] = 0.1f;
	                    }
	                    matrix.setValues(matrixValues);	                                   
	                    // Updated only when a step is applied, so a rejected step is included in
	                    // the next ratio.
	                    this.scale = newScale;
	            	}
	            }
	            break;
			case MotionEvent.ACTION_UP:
	            pointerCount = 0;
	            if (map.isInteractive()) {
	            	matrix.reset();
	            }
	            if (1 == touchMode) {
	            	float dx = Math.abs(deltaX);
	            	float dy = Math.abs(deltaY);
	            	// Any non-zero drag pans the interactive map and always reloads overlays.
	            	if (dx > 0 || dy > 0) {
	    		        if (map.isInteractive()) {
	    		        	map.panBy(deltaX, deltaY);
	    		        }
	    		        refreshChildren();
	            	}
	            	// a short move counts as a tap and is passed on to the overlays
	            	if (dx < 4 && dy < 4) {
		            	// A drag under 4 px on both axes, for example (3, 2), both pans the map
		            	// and is passed on as a tap; (5, 0) only pans.
		            	for (int i = 2; i < getChildCount(); i++)
	            		{
		            		View view = getChildAt(i);
		            		view.dispatchTouchEvent(event);
	            		}
	            	}
	            	deltaX = 0f;
	            	deltaY = 0f;
	            }
	            else if (2 == touchMode) {
	            	// Final spacing over starting spacing, for example 150/100 = 1.5. Changes of
	            	// 10% or less, meaning factors from 0.9 to 1.1, are ignored.
	            	float value = Math.abs(scale / startScale);
	            	float threshold = Math.abs(value - 1.0f);
	            	if (threshold > 0.1f) {
						boolean allow = true; 
		                if (map.isInteractive()) {
		                	// zoomToPoint returns false when the level does not change, and
		                	// overlays are reloaded only when the zoom took effect.
		                	allow = map.zoomToPoint(value, value, pivot);              
		                }
	                	if (allow) {
	                		refreshChildren();
	                	}
	            	}
	            	// Resetting both to 1 keeps the next pinch from reusing old spacings.
	            	scale = 1.0f;
	            	startScale = 1.0f;
	            }
	            touchMode = 0;
	            break;
			case MotionEvent.ACTION_POINTER_DOWN:
				pointerCount++;
				// Spacing when the second finger lands, floored at minSpan, is the baseline for
				// the whole pinch.
				scale = spacing(event);
	            if (scale < minSpan) {
	            	scale = minSpan;
	            }
	            startScale = scale;
	            if (map.isInteractive()) {
	            	matrix.reset();
	            }
	            // Uses the first two pointers only, even if more are down.
	            pivot.set(
                        (event.getX(0) + event.getX(1)) / 2, 
                        (event.getY(0) + event.getY(1)) / 2
	            );
	            touchMode = 2;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Only decrements the count; touchMode stays 2 until ACTION_UP, so a two-finger
				// pinch still ends through the zoom branch.
				pointerCount--;
				break;
        }
        // Redraws after every event so the matrix preview stays current.
        invalidate();
		return true;
	}
}
