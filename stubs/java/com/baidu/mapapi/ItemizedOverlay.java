// Stand-in for the Baidu map SDK's ItemizedOverlay (old com.baidu.mapapi API): an overlay of
// items drawn with one marker at their points; a tap on a marker calls onTap(index).
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable marker;
	private List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		marker = defaultMarker;
	}

	// Puts the drawable's bottom centre at (0, 0).
	protected static Drawable boundCenterBottom(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		drawable.setBounds(-w / 2, -h, w - w / 2, 0);
		return drawable;
	}

	// Reads the items from size() and createItem.
	protected final void populate() {
		List<Item> list = new ArrayList<Item>();
		for (int i = 0; i < size(); i++)
			list.add(createItem(i));
		items = list;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	public final Item getItem(int i) {
		return items.get(i);
	}

	// Every item is drawn alike, so focus changes nothing on screen.
	public void setFocus(Item item) {
	}

	protected boolean onTap(int index) {
		return false;
	}

	// Hit-tests the markers, the last drawn first.
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		Point point = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			projection.toPixels(items.get(i).getPoint(), point);
			if (marker.getBounds().contains(tap.x - point.x, tap.y - point.y))
				return onTap(i);
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		Point point = new Point();
		for (Item item : items) {
			projection.toPixels(item.getPoint(), point);
			canvas.save();
			canvas.translate(point.x, point.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}
}
