/*
 * Shows a list of map items with one marker drawable, draws each item's title as text beside it,
 * and passes taps to an optional TapListener. setItems hands the list to the base overlay through
 * populate. createItem and size both read that same list by index.
 */
package whisper.typhoon.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;
import java.util.List;

import whisper.model.ScreenScale;

public final class MarkerOverlay extends ItemizedOverlay {
	private List items = new ArrayList();
	private Drawable icon;
	private Paint paint = new Paint();
	private TapListener listener;

	public MarkerOverlay(Drawable marker) {
		this(marker, null);
	}

	public MarkerOverlay(Drawable marker, List locations) {
		super(boundCenterBottom(marker));
		icon = marker;

		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setFakeBoldText(false);
		paint.setColor(Color.BLACK);

		// This later call wins, so titles are bold black text with a small white shadow offset by
		// one pixel.
		paint.setFakeBoldText(true);
		paint.setShadowLayer(2, 1, 1, Color.WHITE);

		paint.setTextSize(15 * ScreenScale.getScaleX());
		setItems(locations);
	}
	
	/**
	 * Keeps a reference to the given list rather than a copy, and leaves the list it held before
	 * untouched. A null list leaves the overlay empty and skips populate.
	 */
	public final void setItems(List locations) {
		items = new ArrayList();
		if (locations != null) {
			items = locations;
			populate();
		}
	}

	public final void setListener(TapListener listener) {
		this.listener = listener;
	}

	@Override
	protected final OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		// Titles are drawn before super.draw, so the markers land on top of the text. Each title
		// is placed 12 pixels right of its item's point. Items with a null title get no text.
		for (int index = size() - 1; index >= 0; index--) {
			OverlayItem item = getItem(index);
			String title = item.getTitle();

			if (title != null) {
				Point point = projection.toPixels(item.getPoint(), null);
				canvas.drawText(title, point.x + 12, point.y, paint);
			}
		}

		super.draw(canvas, mapView, shadow);
		boundCenterBottom(icon);
	}

	@Override
	protected final boolean onTap(int i) {
		// Focus is set before the listener is told. Returning true marks the tap as handled.
		setFocus((OverlayItem) items.get(i));
		if (listener != null)
			listener.onItemTapped((OverlayItem) items.get(i));
		return true;
	}

	@Override
	public final boolean onTap(GeoPoint geoPoint, MapView mapView) {
		// This fires for every map tap this overlay receives, before the base class handles it.
		if (listener != null)
			listener.onMapTapped();
		return super.onTap(geoPoint, mapView);
	}

	@Override
	public final int size() {
		return items.size();
	}

}
