/*
 * Draws range rings of 100, 500, 1000 and 2000 km around a settable centre, labels each ring, and
 * draws a wind-scale legend near the bottom-right corner. setCenter must run before the first
 * draw, because it is what creates the legend painter.
 */
package whisper.typhoon.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;

import whisper.model.ScreenScale;
import whisper.typhoon.WindScale;
import whisper.ui.LegendPainter;

public final class RangeRingOverlay extends Overlay {
	/**
	 * Coordinates are in millionths of a degree; this point is used until setCenter is called.
	 */
	private GeoPoint center = new GeoPoint(23217000, 113483000);
	private Paint paint = new Paint();

	private LegendPainter rangeLegend;

	public RangeRingOverlay() {
		super();
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setFakeBoldText(false);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(20 * ScreenScale.getScaleX());
	}

	public final void setCenter(float latitude, float longitude) {
		center.setLatitudeE6((int) (latitude * 1E6));
		center.setLongitudeE6((int) (longitude * 1E6));
		rangeLegend = new LegendPainter(WindScale.levelNames,
				WindScale.levelColors);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Projection接口用于屏幕像素坐标大地坐标之间的变换
		Projection projection = mapView.getProjection();
		int zoom = mapView.getZoomLevel();
		Point centerPoint = projection.toPixels(center, null);

		// 绘制100/500/1000/2000公里半径圆圈
		for (int i = 0; i < 4; i++) {
			int radius = 100;
			switch (i) {
			case 1:
				radius = 500;
				break;
			case 2:
				radius = 1000;
				break;
			case 3:
				radius = 2000;
				break;
			}
			// Below zoom 7 only the 500, 1000 and 2000 km rings are drawn.
			if (radius == 100 && zoom < 7)
				continue;

			// 半径对应的地图上的像素数
			float pixels = projection.metersToEquatorPixels(radius * 1000);

			// 绘制圆圈
			paint.setStyle(Style.STROKE);
			canvas.drawCircle(centerPoint.x, centerPoint.y, pixels, paint);

			// 绘制半径标有文字
			String label = String.format("%d km", radius);
			// The label's baseline sits on the centre's horizontal line, starting 40 pixels inside
			// the ring's right edge.
			paint.setStyle(Style.FILL);
			// 文字在x、y点处，基线对其
			canvas.drawText(label, centerPoint.x + pixels - 40,
					centerPoint.y, paint);
		}

		// The legend is anchored 8 pixels from the right edge and one text height above the
		// bottom.
		rangeLegend.draw(canvas, mapView.getWidth() - 8, mapView.getHeight()
				- (int) paint.getTextSize());
	}
}
