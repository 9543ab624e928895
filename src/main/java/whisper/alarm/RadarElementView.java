/*
 * Base for map data layers, each showing one server-rendered image of the current viewport.
 * attachTo wires a layer to its MapLayout and starts ElementLoadThread, which calls loadBitmap.
 * loadBitmap posts the viewport, zoom, layer index and time to the service and decodes the reply,
 * and onDraw stretches that bitmap over the view. Subclasses shape the request through
 * getDataType, getIndexString and getDecodeOptions. The bitmap is guarded by the object lock
 * because loading runs off the UI thread.
 */
package whisper.alarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.a.a;
import android.view.View;

import whisper.config.LayerConfig;
import whisper.config2.ServiceRegistry;
import whisper.util.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class RadarElementView extends View {

    public View parentView;
	protected TileMap mapModel;
    protected LayerConfig element;
    private int index;
    public Date time;
    protected Bitmap bitmap;
    private SimpleDateFormat apiTimeFormat;
    protected int width;
    protected int height;

    protected Paint paint;

    Handler handler;

	public RadarElementView(Context context) {
		super(context);
		
		// The seconds field is fixed at 00, so requested times are whole minutes.
		apiTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
		mapModel = null;
		bitmap = null;
		handler = null;
		element = null;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		setFadingEdgeLength(0);
	}
	
	public final LayerConfig getElement() {
		return element;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public final void setTime(Date date) {
		time = date;
	}

	public final void attachTo(MapLayout parent, LayerConfig layerConfig) {
		mapModel = parent.map;
		handler = parent.handler;
		element = layerConfig;
        parentView = parent;
        // This thread gets no DisplayOptions, so once the load finishes it redraws the parent
        // through postInvalidate rather than sending a handler message.
        ElementLoadThread request = new ElementLoadThread(this);
        request.start();
	}

	protected String getDataType() {
		return "elements";
	}
	
	/**
	 * The base class has no frames to play, so it never starts.
	 */
	public boolean startPlayback(int stepMinutes) {
		return false;
	}

	public final int getIndex() {
		return index;
	}
	
	public String getLabel() {
		return null;
	}


    protected String getIndexString() {
		// The default is the decimal index, such as "0", which is never empty, so the base request
		// passes the check in loadBitmap.
		return "" + index;
	}
	
    protected synchronized void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
    
    protected final boolean hasSize() {
        float w = mapModel.width;
        float h = mapModel.height;
        // True only when both map dimensions are positive; a zero or negative size stops
        // loadBitmap before any request is made.
        return !(w <= 0.0F) && !(h <= 0.0F);
    }
        
    protected BitmapFactory.Options getDecodeOptions() {
    	return null;
    }

    /**
     * Runs on ElementLoadThread, not the UI thread. The old bitmap is recycled first, under the
     * lock onDraw holds, so on any early return or failed request nothing is drawn.
     */
    protected void loadBitmap() {
        synchronized (this) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        
        if (!hasSize()) return;
        
        String dataType = getDataType();
        String indexString = getIndexString();
        // A subclass can skip the request by returning null or an empty string from either hook.
        if (dataType == null || indexString == null || dataType.isEmpty() || indexString.isEmpty()) {
        	return;
        }
        
        String url = ServiceRegistry.getSoapUrl();
        RequestParams params = new RequestParams();
        params.addString("fun", element.getQuestFun());
        // Sent as half of the map's pixel size; a width of 480 is sent as 240.
        params.addFloat("width", mapModel.width / 2F);
        params.addFloat("height", mapModel.height / 2F);
        params.addFloat("left", mapModel.viewport.left);
        params.addFloat("right", mapModel.viewport.right);
        params.addFloat("top", mapModel.viewport.top);
        params.addFloat("bottom", mapModel.viewport.bottom);
        params.addInt("level", mapModel.zoom);
        params.addString(dataType, indexString);
        String time;
        if (this.time == null) {
        	// With no time set, the value comes from a.now(), the same call AlarmLoadTask uses.
        	time = a.now();
        } else {
        	time = apiTimeFormat.format(this.time);
        }
        
		params.addString("time", time);
		
		byte data[] = a.postForBytes(url, params);
		if (data != null && data.length > 0) {
			// A null or empty reply leaves bitmap null, because the old bitmap was already cleared
			// above.
			bitmap = a.decodeBitmap(data, data.length, getDecodeOptions());
		}
}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null && !bitmap.isRecycled()) {
            RectF box = new RectF();
            // The image is stretched from the view's origin to the size captured in onLayout;
            // before the first layout, both width and height are 0.
            box.right = width;
            box.bottom = height;
            canvas.drawBitmap(bitmap, null, box, paint);
		}
	}
	
	@Override
	protected void onLayout(boolean changed , int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Cached here for onDraw.
		width = getWidth();
		height = getHeight();
	}

}
