/*
 * Keeps the visible map rectangle (viewport) in map units and turns it into a range of tiles at
 * the current zoom, which TileManager then lays out. Pan and zoom calls move or resize the
 * viewport, clamp it to the configured bounds and re-render through renderRegion. setConfig must
 * run before any pan, zoom, clamp or isInteractive call, since they all read config. The
 * horizontal world span is 360 + (resolutionLevel − 1)·90 units and the vertical one is 180 +
 * (resolutionLevel − 1)·45, for example 630 and 315 at resolutionLevel 4. zoomToPoint changes
 * resolutionLevel together with tileSuffix.
 */
package whisper.alarm;

import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.util.Timer;

import whisper.config.MapConfig;

public final class TileMap {
	
	/**
	 * Index into layers returned by getCurrentLayer; it stays 0 here.
	 */
	int currentIndex;
	public int offsetX;
	public int offsetY;
	
	/**
	 * Pixel size of the whole tile grid (tile count times tile size), used to convert between
	 * pixels and map units.
	 */
	private float mapWidth;
	private float mapHeight;
	
	/**
	 * Tile counts are 2^zoom across and 2^(zoom−1) down, so zoom 3 gives 8 by 4. At zoom 0 the int
	 * cast makes tilesY 0.
	 */
	private float tilesX;
	float tilesY;
	int zoom;
		
    public String cachePath;
	/**
	 * Edges in map units. top holds the larger y and bottom the smaller, because y grows upward
	 * here while screen y grows downward.
	 */
	public Bounds viewport;
	
	/**
	 * View size in pixels, set by MapLayout.
	 */
	public float width;
	public float height;
	
	float tileWidth;
	float tileHeight;
	
	/**
	 * Chosen together with resolutionLevel in zoomToPoint.
	 */
	String tileSuffix;
	private float resolutionLevel; 
	
	String baseUrl;
	
	private MapConfig config;
	
	Timer refreshTimer;
	
	ViewGroup[] layers;
	TileManager renderer;
	
	/**
	 * Created during construction, so refresh runs on the thread that built the map.
	 */
	Handler refreshHandler = new RefreshHandler(this);
    
    public TileMap(ViewGroup[] layers) {
		currentIndex = 0;
		cachePath = "";
    	zoom = 0;
    	viewport = new Bounds();
  		// Starting edges only; the first renderRegion rebuilds them from the centre that setConfig
  		// sets.
  		viewport.left = 108.5f;
		viewport.right = 117.5f;
		viewport.top = 26.0f;
		viewport.bottom = 19.6f;
		
  		tileWidth = 256;
  		tileHeight = 256;
  		tileSuffix = "_1";
  		resolutionLevel = 4;
  		baseUrl = "http://203.0.113.10/gis/images/map/pyramid";        

  		config = null;
  		offsetX = 0;
  		offsetY = 0;
    	this.layers = layers;
        // Created after layers is assigned, since renderRegion renders only when both are
        // non-null.
        renderer = new TileManager(this);
        refreshTimer = new Timer();
        // The first render runs once, 500 ms after construction, through refreshHandler; the task
        // then ends the timer's thread.
        refreshTimer.schedule(new RefreshTask(this), 500);
    }
    
    private TileIndex tileAt(PointF coordinate) {
        TileIndex index;
        index = new TileIndex();
        
        // Uses the coordinate's share of the world span. At span 630 with 8 columns, x = 315 lands
        // in column floor(8·315/630) = 4. Rows count up from y = −90, so a larger y gives a higher
        // row.
        index.column = (int) Math.floor(tilesX * coordinate.x / (360.0f + (resolutionLevel-1) * 90.0f));
        index.row = (int) Math.floor(tilesY * (coordinate.y + 90) / (180.0f + (resolutionLevel-1) * 45.0f));
        
        return index;
  }
    
    /**
     * Rebuilds all four viewport edges around the centre so the view covers this.width by
     * this.height pixels of a width by height grid. For example, 512 px of a 2048 px grid at span
     * 630 covers 157.5 units, ±78.75 around centre. It then asks the renderer for the tiles in
     * between and returns its point, or (0,0) when there is nothing to render. Synchronized on the
     * map, so only one render rewrites the viewport at a time.
     */
    private synchronized PointF renderRegion(float width, float height) {
        PointF center;
        center = new PointF();
        if (layers != null && renderer != null) {
        	TileRange range = new TileRange();
        	
        	PointF topRight = new PointF();
        	topRight.x = viewport.centerX + this.width / width * (360.0f + (resolutionLevel - 1) * 90.0f) / 2.0f;
        	topRight.y = viewport.centerY - this.height / height * (180.0f + (resolutionLevel - 1) * 45.0f) / 2.0f;
        	
        	viewport.right = topRight.x;
        	viewport.bottom = topRight.y;
        	
        	PointF bottomLeft = new PointF();
        	bottomLeft.x = viewport.centerX - this.width / width * (360.0f + (resolutionLevel - 1) * 90.0f) / 2.0f;
        	bottomLeft.y = viewport.centerY + this.height / height * (180.0f + (resolutionLevel - 1) * 45.0f) / 2.0f;
        	
        	viewport.left = bottomLeft.x;
        	viewport.top = bottomLeft.y;
        	
            // bottomLeft holds the left/top corner, so its tile has the higher row. That is why
            // countY is topLeft.row − bottomRight.row + 1; for example, rows 3 down to 1 give 3.
            TileIndex topLeft = tileAt(bottomLeft);
            TileIndex bottomRight = tileAt(topRight);

            range.countX = (bottomRight.column - topLeft.column) + 1;
            range.countY = (topLeft.row - bottomRight.row) + 1;
            range.startX = topLeft.column;
            range.startY = topLeft.row;

            center = renderer.updateTiles(range);
        }
        return center;
    }
    
    private void clampBounds() {
        // Each edge is pulled back inside config.bounds on its own, then the centre is recomputed.
        // For example, left 100 against bound 105 becomes 105 while right stays put. The next
        // renderRegion restores the full span around that centre.
        if (viewport.left < config.bounds.left) viewport.left = config.bounds.left;
        if (viewport.right > config.bounds.right) viewport.right = config.bounds.right;
        if (viewport.top > config.bounds.top) viewport.top = config.bounds.top;
        if (viewport.bottom < config.bounds.bottom) viewport.bottom = config.bounds.bottom;
        viewport.centerX = (viewport.left + viewport.right) / 2.0f;
        viewport.centerY = (viewport.top + viewport.bottom) / 2.0f;        
    }
    
    private void updateTileGrid() {
        tilesX = (int)Math.pow(2, zoom);
        tilesY = (int)Math.pow(2, zoom-1);
        mapWidth = tilesX * tileWidth;
        mapHeight = tilesY * tileHeight;               
    }
    
	public final float clampDeltaX(float deltaX) {
        float max = 0.0f;
        // A leftward drag (negative) moves the view toward the right bound, so the allowed pixels
        // are the units left on that side times mapWidth/span. For example, 10 units at 2048 px
        // per 630 units allow about 32.5 px. An edge already past its bound allows 0, and a delta
        // of 0 comes back unchanged.
        if (deltaX < 0.0f) {
            if (viewport.right > config.bounds.right) {
                deltaX = 0.0f;
                return deltaX;
            }
            max = Math.abs(config.bounds.right - viewport.right) * 
            		mapWidth / (360.0f + (resolutionLevel - 1) * 90.0f);
        } else if (deltaX > 0.0f) {
            if (viewport.left < config.bounds.left) {
                deltaX = 0.0f;
                return deltaX;
            }
            max = Math.abs(config.bounds.left - viewport.left) * 
            		mapWidth / (360.0f + (resolutionLevel - 1) * 90.0f);
        }
        if (max < Math.abs(deltaX)) deltaX = Math.signum(deltaX) * max;
        return deltaX;
    }
    
    public final float clampDeltaY(float deltaY) {
        float max = 0.0f;
        // Same rule as clampDeltaX: negative deltaY moves toward the bottom bound and positive
        // deltaY toward the top bound.
        if (deltaY < 0.0f) {
            if (viewport.bottom < config.bounds.bottom) {
                deltaY = 0.0f;
                return deltaY;
            }
            max = Math.abs(config.bounds.bottom - viewport.bottom) * 
            		mapHeight / (180.0f + (resolutionLevel - 1) * 45.0f);
        } else if (deltaY > 0.0f) {
            if (viewport.top > config.bounds.top) {
                deltaY = 0.0f;
                return deltaY;
            }
            max = Math.abs(config.bounds.top - viewport.top) * mapHeight / (180.0f + (resolutionLevel - 1) * 45.0f);
        }
        if (max < Math.abs(deltaY)) deltaY = Math.signum(deltaY) * max;
        return deltaY;
    }
    
    public final void centerAt(float centerX, float centerY) {
        // Keeps the current half-width and half-height, which are positive while right > left and
        // top > bottom, then moves both around the new centre.
        float width = (viewport.right - viewport.left) / 2.0f;
        float height = (viewport.top - viewport.bottom) / 2.0f;
        
        viewport.left = centerX - width;
        viewport.right = centerX + width;
        viewport.top = centerY + height;
        viewport.bottom = centerY - height;
        
        clampBounds();
        renderRegion(mapWidth, mapHeight);        
    }    

    public final void panBy(float offsetX, float offsetY) {
        float deltaX;
        float deltaY;
        // Turns pixels into map units. For example, 32 px at 2048 px per 630 units is 9.84 units.
        // The centre moves opposite to the drag in x but in the same direction in y, because
        // screen y points down.
        deltaX = (360.0f + (resolutionLevel-1) * 90.0f) / mapWidth * offsetX;
        deltaY = (180.0f + (resolutionLevel-1) * 45.0f) / mapHeight * offsetY;
        centerAt(viewport.centerX - deltaX, viewport.centerY + deltaY);
    }
    
    public final void toPixel(float x, float y, PointF result) {
        // Linear mapping that sends left to pixel 0 and right to width, and top to pixel 0 and
        // bottom to height.
        result.x = (x - viewport.left) * width / (viewport.right - viewport.left);
        result.y = (viewport.top - y) * height / (viewport.top - viewport.bottom);
    }
    
    public final void positionView(ViewGroup view) {       	
        PointF viewportCoordinate = new PointF();
        viewportCoordinate.x = viewport.left;
        viewportCoordinate.y = viewport.top;
        
        PointF coord = new PointF();
        // Converts the viewport's top-left corner to grid pixels, with y flipped because rows
        // count up from the bottom. The negated result puts that corner at the layer's 0,0; for
        // example, left at a quarter of the span gives origin_x = −mapWidth/4.
        coord.x = viewportCoordinate.x * tilesX / (360.0f + (resolutionLevel-1) * 90.0f) * tileWidth;
        coord.y = (viewportCoordinate.y + 90) * tilesY / (180.0f + (resolutionLevel-1) * 45.0f) * tileHeight ;
        
        coord.y = mapHeight - coord.y;

        int origin_x = (int) (coord.x * -1.0f);
        int origin_y = (int) (coord.y * -1.0f);
        
        AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(
        		(int) mapWidth, (int) mapHeight,
        		origin_x, origin_y);
        
        view.setLayoutParams(p);
    }
    
    public final void setConfig(MapConfig config) {
    	this.config = config;
        // Only the centre and zoom are taken from the config; the edges follow on the next render.
        if (config != null) {
        	viewport.centerY = config.center.y;
        	viewport.centerX = config.center.x;
            zoom = config.level;
            updateTileGrid();
        }    	
    }
    
    public final boolean isInteractive() {
    	// MapLayout branches on this for every pan, zoom and matrix reset.
    	return this.config.gisMust;
    }
    
    public final boolean setZoom(int zoom) {
        boolean canZoom = true;        
        
        // Rejects levels outside config.minLevel to maxLevel and the current level, so a double
        // tap at maxLevel returns false without rendering.
        if (zoom > config.maxLevel || zoom < config.minLevel) canZoom = false;
        else if (this.zoom == zoom) canZoom = false; 
        if (canZoom) {
            this.zoom = zoom;            
            updateTileGrid();
            renderRegion(mapWidth, mapHeight);
        }
        return canZoom;
    }
    
    public final ViewGroup getCurrentLayer() {
        return layers == null ? null : layers[currentIndex];
    }
    
    public final boolean zoomToPoint(float scaleX, float scaleY, PointF zoomCenter) {
        PointF center = new PointF();
        
        // Converts the pinch centre from pixels to map units, then divides its distance to each
        // edge by the scale. For example, a factor of 2 halves the span around that point.
        center.x = viewport.left + ((viewport.right - viewport.left) / width * zoomCenter.x);
        center.y = viewport.top - ((viewport.top - viewport.bottom) / height * zoomCenter.y);

        float toLeft = center.x - viewport.left;
        float toRight = viewport.right - center.x;
        float toTop = viewport.top - center.y;
        float toBottom = center.y - viewport.bottom;
        
        
        float newLeft = center.x - toLeft / scaleX;
        float newRight = center.x + toRight / scaleX;
        float newTop = center.y + toTop / scaleY;
        float newBottom = center.y - toBottom / scaleY;
        
        float spanX = newRight - newLeft;
        
        boolean zoomed = false;
        
        // The level is floor(log2(width/spanX·360/tileWidth)) + 1, then clamped to the configured
        // range. For example, width 512, span 60 and tile 256 give log2(12) ≈ 3.58, so level 4.
        int newZoomLevel = (int) (Math.log10(this.width / spanX * 360.0f / tileWidth) / Math.log10(2)) + 1;
        
        //questa riga dice che non si puo' superare il maxiemum e minimum  	
        if (config.maxLevel < newZoomLevel) 
        	newZoomLevel = config.maxLevel;
        else if (config.minLevel > newZoomLevel) 
        	newZoomLevel = config.minLevel; 
        	
        // Only a change of level does anything; a pinch that stays within one level leaves the
        // viewport alone and returns false.
        if (this.zoom != newZoomLevel) {        	
        	this.zoom = newZoomLevel;
        	
        	float over630;
        	float over540;
        	float over450;
        	float over360;
        	
        	// Compares the new span with the span that 630, 540, 450 or 360 units over 2^zoom
        	// tiles take across the view, and takes the first one it exceeds. At zoom 4, width 512
        	// and tile 256 the thresholds are 78.75, 67.5, 56.25 and 45, so span 60 picks
        	// resolutionLevel 2 with suffix "_3". If none is exceeded, both keep their old values.
        	over630 = (float) ((spanX) - ( (630 / ( Math.pow(2, this.zoom))) * this.width / tileWidth ));
        	over540 = (float) ((spanX) - ( (540 / ( Math.pow(2, this.zoom))) * this.width / tileWidth ));
        	over450 = (float) ((spanX) - ( (450 / ( Math.pow(2, this.zoom))) * this.width / tileWidth ));
        	over360 = (float) ((spanX) - ( (360 / ( Math.pow(2, this.zoom))) * this.width / tileWidth ));
        	
        	if ( over630 > 0 ) {
        		resolutionLevel = 4f;
            	tileSuffix = "_1";
        	}
        	else if ( over540 > 0 ) {
        		resolutionLevel = 3f;
            	tileSuffix = "_2";
        	}
        	else if ( over450 > 0 ) {
        		resolutionLevel = 2f;
            	tileSuffix = "_3";
        	}
        	else if ( over360 > 0 ) {
        		resolutionLevel = 1f;
            	tileSuffix = "_4";
        	}
        	
            // Rebuilds the grid for the new level, just as updateTileGrid does.
            tilesX = (int)Math.pow(2, zoom);
            tilesY = (int)Math.pow(2, zoom-1);
            
            mapWidth = tilesX * tileWidth;
            mapHeight = tilesY * tileHeight;
            
            zoomed = true;
        }
        
        //testa il minimum   
        if (newZoomLevel < config.minLevel) {
        	System.out.print("safafda");
        }
        
        Log.v("Levels  ", Integer.toString(this.zoom));
        if (true == zoomed) {
        	// Applies the scaled edges, clamps them and re-renders. renderRegion then rebuilds the
        	// edges around the clamped centre using the new grid.
        	viewport.left = newLeft;
        	viewport.right = newRight;
        	viewport.top = newTop;
        	viewport.bottom = newBottom;
        	clampBounds();
        	renderRegion(mapWidth, mapHeight);
        } 
        return zoomed;
    }
    
    public final boolean isZoomAllowed(float ratio)
    {
    	// Stops growth only at maxLevel and shrinking only at minLevel; a ratio of exactly 1
    	// always passes.
    	if (zoom == config.maxLevel && ratio > 1)
    		return false;
    	if (zoom == config.minLevel && ratio < 1)
    		return false;
    	return true;
    }

    public final void refresh() {
    	renderRegion(mapWidth, mapHeight);
    }

}
