/*
 * Map overlay that draws one icon per loaded alarm, filters alarms by type with a bit mask, and
 * reports taps on them. AlarmLoadTask fills the package-visible markers list and calls
 * loadListener. onLayout then projects each marker through the shared TileMap and sets its visible
 * flag, which both onDraw and onTouchEvent rely on. Any change to the mask re-runs that layout
 * pass.
 */
package whisper.alarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import whisper.data.Station;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlarmMapView extends BaseMapView {

    /**
     * Bit n set means alarms with type index n are shown.
     */
    private int visibleMask;

    List markers = new ArrayList();
    private SelectionListener selectionListener;
    
    LoadListener loadListener;
	
	public AlarmMapView(Context context, TileMap mapModel) {
		super(context, mapModel);
		// 0x3ff sets the low ten bits, so type indexes 0 to 9 start visible; because the field
		// starts at 0, this call always takes effect.
		setVisibleMask(0x3ff);
	}


	public final void loadAlarms() {
		AlarmLoadTask task = new AlarmLoadTask(this);
		// Each call starts a new task, and its markers are added to the ones already in the list.
		task.execute(new String[] {} );
	}
	
	public final void setVisibleMask(int mask) {
		if (visibleMask != mask) {
			this.visibleMask = mask;
			// A layout is requested rather than a plain redraw, because visibility is worked out
			// in onLayout.
			requestLayout();
		}
	}
	
	public final void setLoadListener(LoadListener listener) {
		loadListener = listener;
	}
	
	public final void setSelectionListener(SelectionListener listener) {
		selectionListener = listener;
	}
	
	public final int visibleCount() {
		int visible = 0;
		for (Iterator i = markers.iterator(); i.hasNext();) {
			AlarmMarker marker = (AlarmMarker) i.next();
			// Counts by mask only and ignores whether the marker is on screen; with mask 0b101,
			// types 0 and 2 are counted.
			if (((visibleMask >> marker.alarm.getTypeIndex()) & 1) == 1) {
				++visible;
			}
		}
		return visible;
	}
	
	public final int[] countByType() {
		int[] counts = new int[Station.typeCount()];
		for (Iterator i = markers.iterator(); i.hasNext();) {
			AlarmMarker marker = (AlarmMarker) i.next();
			// Every type index must be below Station.typeCount(), or the array access throws.
			counts[marker.alarm.getTypeIndex()]++;
		}
		return counts;
	}
	
	public final int markerCount() {
		return markers.size();
	}
	
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (markers.size() == 0) return;
        
        AlarmMarker marker;
        
        Iterator i = markers.iterator();
        do {
        	if (!i.hasNext()) break;
        	marker = (AlarmMarker) i.next();
        	if (marker.visible) {
        		Bitmap bitmap = marker.alarm.getIcon();
        		// Subtracting half the bitmap size centres the icon on the marker's point.
        		canvas.drawBitmap(bitmap, marker.screenPosition.x - bitmap.getWidth() / 2, marker.screenPosition.y - bitmap.getHeight() / 2, paint);
        	}
        } while (true);
        return;
    }
    

	@Override
	protected final void onLayout(boolean flag, int left, int top, int right, int bottom) {
		super.onLayout(flag, left, top, right, bottom);
		
        Iterator i = markers.iterator();
        do {
        	if (!i.hasNext()) break;
        	AlarmMarker marker = (AlarmMarker) i.next();
        	Station alarm = marker.alarm;
        	// The mask test runs first, and only markers that pass it are projected.
        	marker.visible = (visibleMask >> alarm.getTypeIndex() & 1) == 1;
        	if (marker.visible) {
            	if (marker.screenPosition == null) {
            		marker.screenPosition = new PointF();
            	}
	        	PointF screenPosition = marker.screenPosition;
        		mapModel.toPixel(alarm.getLongitude(), alarm.getLatitude(), screenPosition);
	        	// Markers projected outside the view's horizontal bounds, above 0 or below the
	        	// bottom are hidden, so they are neither drawn nor hit by taps.
	        	if (screenPosition.x < (float) getLeft() || screenPosition.x > (float) getRight() || screenPosition.y < 0.0F || screenPosition.y > (float) getBottom()) {
	        		marker.visible = false;
	        	}
        	}
        } while (true);		
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP && selectionListener != null) {
			List list = new ArrayList();
			for (Iterator i = markers.iterator(); i.hasNext();) {
				AlarmMarker marker = (AlarmMarker) i.next();
				if (!marker.visible) continue;
				float x = e.getX();
				float y = e.getY();
				// Half the icon width is used for both axes, so the hit area is a square around
				// the marker.
				int width = marker.alarm.getIcon().getWidth() / 2;
				if (Math.abs(x - marker.screenPosition.x) <= (float) width && Math.abs(y - marker.screenPosition.y) <= (float) width) {
					list.add(marker.alarm);
					// The loop stops at the first hit, so the listener receives at most one alarm.
					if (list.size() == 1) {
						break;
					}
				}
			}
			
			if (list.size() > 0) {
				selectionListener.onSelected(list);
			}
		}
		// The event still goes to the base view, whatever the tap hit.
		return super.onTouchEvent(e);
	}

}
