/*
 * Draws a dashed grid over the map, covering latitudes 0 to 50 and longitudes 90 to 160, with a
 * degree label on each line. It also draws a location icon at a point set through setLocation. The
 * grid spacing widens as the map zooms out. One Paint is switched on each line between a dashed
 * stroke for the line and a plain fill for its label.
 */
package whisper.typhoon.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;

import whisper.activity.R;
import whisper.model.ScreenScale;

public final class GridOverlay extends Overlay {
	private Bitmap locationIcon;
	/**
	 * This default point is used until setLocation is called; its coordinates are in millionths of
	 * a degree.
	 */
	private GeoPoint location = new GeoPoint(23217000, 113483000);
	private Paint paint = new Paint();

	public GridOverlay() {
		super();

		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setFakeBoldText(false);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(20 * ScreenScale.getScaleX());

	}

	public final void setLocation(float latitude, float longitude) {
		location.setLatitudeE6((int) (latitude * 1E6));
		location.setLongitudeE6((int) (longitude * 1E6));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Projection接口用于屏幕像素坐标大地坐标之间的变换
		Projection projection = mapView.getProjection();
		int zoom = mapView.getZoomLevel();
		int height = mapView.getHeight();
		int width = mapView.getWidth();
		GeoPoint ln1 = new GeoPoint(0, 0); // 经纬度线的起始点
		GeoPoint ln2 = new GeoPoint(0, 0);
		// 线的起始点
		Point lpt1 = new Point();
		Point lpt2 = new Point();

		// Spacing in degrees from zoom: zoom 8 gives 10-8 = 2, zoom 5 gives (7-5)*2 + (9-5) = 8,
		// and zoom 10 or more is clamped to 1.
		int step = 10 - zoom;
		if (zoom < 7)
			step = (7 - zoom) * 2 + (9 - zoom);
		if (step <= 0)
			step = 1;

		for (int i = 0; i <= 50; i += step) { // 绘制纬线
			ln1.setLatitudeE6((int) (i * 1E6));
			ln1.setLongitudeE6((int) (90 * 1E6));
			projection.toPixels(ln1, lpt1);

			// A parallel is drawn only when its western end is vertically on screen. Its ends are
			// clamped to the left and right edges.
			if (lpt1.y >= 0 && lpt1.y <= height) {
				ln2.setLatitudeE6((int) (i * 1E6));
				ln2.setLongitudeE6((int) (160 * 1E6));
				projection.toPixels(ln2, lpt2);

				paint.setStyle(Style.STROKE);
				paint.setPathEffect(TrackOverlay.dashEffect);

				int startX = lpt1.x > 0 ? lpt1.x : 0;
				int endX = lpt2.x > width ? width : lpt2.x;
				canvas.drawLine(startX, lpt1.y, endX, lpt2.y, paint);

				paint.setStyle(Style.FILL);
				paint.setPathEffect(null);

				String s = String.format("%d°", i); // 纬度线的标示
				int x = lpt1.x < 0 ? 0 : lpt1.x;
				canvas.drawText(s, x, lpt1.y, paint);
			}
		}

		for (int i = 90; i <= 160; i += step) { // 绘制经线
			ln1.setLatitudeE6((int) (50 * 1E6));
			ln1.setLongitudeE6((int) (i * 1E6));
			projection.toPixels(ln1, lpt1);

			// A meridian is drawn only when its northern end is horizontally on screen. Its label
			// sits at the southern end, kept no lower than the bottom edge.
			if (lpt1.x >= 0 && lpt1.x <= width) {
				ln2.setLatitudeE6((int) (0 * 1E6));
				ln2.setLongitudeE6((int) (i * 1E6));
				projection.toPixels(ln2, lpt2);

				paint.setStyle(Style.STROKE);
				paint.setPathEffect(TrackOverlay.dashEffect);

				int startY = lpt1.y > 0 ? lpt1.y : 0;
				int endY = lpt2.y > height ? height : lpt2.y;
				canvas.drawLine(lpt1.x, startY, lpt2.x, endY, paint);

				paint.setStyle(Style.FILL);
				paint.setPathEffect(null);

				String s = String.format("%d°", i); // 经度线的标示
				int y = lpt2.y < height ? lpt2.y : height;
				canvas.drawText(s, lpt2.x, y, paint);
			}
		}
		
		Point locationPoint = projection.toPixels(location, null);
		// The icon is decoded on the first draw and reused after that.
		if (locationIcon == null) {
			locationIcon = BitmapFactory
					.decodeStream(mapView.getResources()
							.openRawResource(R.drawable.map_location));
		}
		// The icon is drawn 12 pixels left of and 12 pixels above the projected point.
		canvas.drawBitmap(locationIcon, locationPoint.x - 12,
				locationPoint.y - 12, paint);
	}
}
