// Stand-in for the Baidu map SDK's MapView (old com.baidu.mapapi API): a ViewGroup that paints a
// plain background, draws its overlays over it in list order, lays child views out at their
// GeoPoint and hands taps to its overlays, top-most first. Drag pans, pinch and double tap zoom.
// No tiles are loaded.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private static final int BACKGROUND = 0xFFE4ECF2;
	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 18;

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = MIN_ZOOM;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Projection projection = new Projection(this);
	private final MapController controller = new MapController(this);
	private MKMapViewListener listener;
	private final GestureDetector gestures;
	private final ScaleGestureDetector scaleGestures;
	private boolean moved;
	private float scale;

	// A child's position on the map: alignment is a Gravity value saying which point of the
	// child sits on the projected point (81 = bottom centre).
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	public MapView(Context context) {
		super(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				tap((int) e.getX(), (int) e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Moves the map centre by the finger's movement.
				center = projection.fromPixels(Math.round(getWidth() / 2f + dx), Math.round(getHeight() / 2f + dy));
				moved = true;
				requestLayout();
				invalidate();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				moveTo(center, zoom + 1);
				return true;
			}
		});
		gestures.setIsLongpressEnabled(false);
		scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				scale = 1;
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scale *= detector.getScaleFactor();
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				// One zoom level per doubling or halving of the finger distance.
				moveTo(center, zoom + (int) Math.round(Math.log(scale) / Math.log(2)));
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public int getZoomLevel() {
		return zoom;
	}

	// Visible latitude span in micro-degrees.
	public int getLatitudeSpan() {
		return projection.fromPixels(0, 0).getLatitudeE6() - projection.fromPixels(0, getHeight()).getLatitudeE6();
	}

	public void setDrawOverlayWhenZooming(boolean draw) {
	}

	// A null listener unregisters.
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	void moveTo(GeoPoint point, int zoomLevel) {
		center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		requestLayout();
		invalidate();
		if (listener != null)
			listener.onMapMoveFinish();
	}

	private void tap(int x, int y) {
		GeoPoint point = projection.fromPixels(x, y);
		// A copy, since a tap may change the overlay list.
		List<Overlay> list = new ArrayList<Overlay>(overlays);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).onTap(point, this))
				return;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleGestures.onTouchEvent(event);
		gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if (moved && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			moved = false;
			if (listener != null)
				listener.onMapMoveFinish();
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		for (Overlay overlay : new ArrayList<Overlay>(overlays))
			overlay.draw(canvas, this, false);
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		Rect frame = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			// A child without a point stays where it is.
			if (child.getVisibility() == GONE || params.point == null)
				continue;
			projection.toPixels(params.point, p);
			Gravity.apply(params.alignment, child.getMeasuredWidth(), child.getMeasuredHeight(), new Rect(p.x, p.y, p.x, p.y), frame);
			child.layout(frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
		return params instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, Gravity.TOP | Gravity.LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
		return new LayoutParams(params.width, params.height, null, Gravity.TOP | Gravity.LEFT);
	}
}
