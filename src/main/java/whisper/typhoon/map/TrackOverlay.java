/*
 * Draws typhoon tracks from a TyphoonModel. For each forecast enabled in the model's mode bits,
 * and each typhoon selected in its mask, it draws the name, the wind circles at the current
 * centre, the track segments with time labels, and a filled cone over the forecast points. For the
 * first forecast it draws, it also stacks one info bar per selected typhoon at the top, showing
 * the typhoon's distance from the origin given to setOrigin. onTap turns taps on those bars into a
 * TyphoonRangeDialog. One Paint is reused throughout, so each step sets the style, colour and path
 * effect it needs.
 */
package whisper.typhoon.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import whisper.model.ScreenScale;
import whisper.semicircle.SemicircleSide;
import whisper.typhoon.Forecast;
import whisper.typhoon.TrackPoint;
import whisper.typhoon.Typhoon;
import whisper.typhoon.TyphoonModel;
import whisper.typhoon.WindScale;
import whisper.ui.ThemeColors;

public final class TrackOverlay extends Overlay {
	/**
	 * This dash pattern is also used by GridOverlay for its grid lines.
	 */
	public static final PathEffect dashEffect = new DashPathEffect(new float[] {
			5, 5, 5, 5 }, 1);
	private Context context;
	private TyphoonModel typhoon;
	private Paint paint = new Paint();
	/**
	 * The month is taken once at construction and is 0-based, like Date.getMonth. It is compared
	 * with the update time to decide whether time labels show the month.
	 */
	private int month;
	private float originLat;
	private float originLon;
	private String label;
	/**
	 * Names already drawn in the current pass, so a typhoon that appears in several forecasts is
	 * named only once.
	 */
	private Set drawnNames = new HashSet();

	public TrackOverlay(Context context, TyphoonModel model) {
		this.context = context;
		this.typhoon = model;
		month = Calendar.getInstance().get(Calendar.MONTH);
		paint.setTextSize(24 * ScreenScale.getScaleX());
	}

	public final void setOrigin(String label, float latitude, float longitude) {
		this.label = label;
		this.originLat = latitude;
		this.originLon = longitude;
	}

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// 清空已绘制的台风名称
		drawnNames.clear();

		// 获取预报模式，并检查每种预报结果是否显示，是否绘制这种预报结果
		int forecastMode = typhoon.getMode();
		boolean drawDefaultTyphoon = true;
		for (int id = 0; id < Forecast.getCenterCount(); id++) {
			// Bit id of the mode enables forecast id. For example, mode 5 (binary 101) shows
			// forecasts 0 and 2.
			boolean fcModeOn = ((forecastMode >> id) & 1) == 1;
			Forecast fc = (Forecast) typhoon.getForecasts().get(id);
			if (!fcModeOn || fc == null)
				// 该预报结果不显示，或者无该预报结果，跳过绘制
				continue;

			List typhoonList = fc.getTyphoons();
			// 获取所选中的台风（可能不止一个）
			int selectMask = typhoon.getSelectedMask();
			// 每个选中的台风在顶部占一行信息栏
			int singleLineHeight = (int) paint.getTextSize();
			// baseY is the bottom of the next info bar row. It starts one text height down and
			// grows by one row per bar drawn.
			int baseY = singleLineHeight;
			for (int i = 0; i < typhoonList.size(); i++) {
				// Bit i of the selection mask selects typhoon i in this forecast's list.
				boolean typhoonOn = ((selectMask >> i) & 1) == 1;
				Typhoon eachTyphoon = (Typhoon) typhoonList.get(i);
				if (!typhoonOn || eachTyphoon == null)
					continue;

				// 计算台风轨迹用的画笔颜色
				paint.setColor(Color.RED);
				paint.setStrokeWidth(3);

				// 地图投影类
				Projection projection = mapView.getProjection();

				List points = eachTyphoon.getPoints();
				if (points != null && points.size() > 0) {
					String name = eachTyphoon.getName();
					// The name is drawn beside the first track point, and only the first time that
					// name is met in this pass.
					if (!drawnNames.contains(name)) {
						drawnNames.add(name);
						TrackPoint trackPoint = (TrackPoint) eachTyphoon
								.getPoints().get(0);
						GeoPoint geoPoint = new GeoPoint(
								(int) (trackPoint.getLatitude() * 1E6),
								(int) (trackPoint.getLongitude() * 1E6));
						Point point = projection.toPixels(geoPoint, null);

						// 绘制台风名称
						paint.setStyle(Style.FILL);
						paint.setFakeBoldText(false);
						canvas.drawText(name, point.x + 5, point.y, paint);
					}

					// 绘制当前位置的各级风圈
					TrackPoint center = eachTyphoon.getCenter();
					Iterator it = center.getWindRadii().entrySet().iterator();
					GeoPoint geoCenter = new GeoPoint(
							(int) (center.getLatitude() * 1E6),
							(int) (center.getLongitude() * 1E6));
					Point centerPoint = projection.toPixels(geoCenter, null);
					// Each entry maps a wind level to a radius in meters. The level picks the
					// colour, and the radius is converted to pixels at equator scale.
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						Integer key = (Integer) entry.getKey();
						// 根据风级获取相应颜色
						int color = WindScale.colorForLevel(key.intValue());
						// 获取风圈半径对应的像素数
						float pixels = (float) projection
								.metersToEquatorPixels(((Integer) entry.getValue())
										.intValue());
						paint.setColor(color);
						paint.setStyle(Style.STROKE);
						// 绘制风圈
						canvas.drawCircle(centerPoint.x, centerPoint.y, pixels, paint);
					}

					// 开启画笔的反锯齿
					paint.setAntiAlias(true);

					// 获取该台风的所有轨迹点
					List pointList = eachTyphoon.getPoints();
					int count = pointList.size();
					// Each segment runs from point index-1 to point index. The loop leaves index
					// at the first point of kind 2, or at count if there is none, and the cone
					// below starts from there.
					int index = 1;
					GeoPoint source = new GeoPoint(0, 0); // 经纬度起点
					GeoPoint target = new GeoPoint(0, 0); // 经纬度目标点
					Point sourcePoint = new Point(); // 屏幕坐标起点
					Point targetPoint = new Point(); // 屏幕坐标目标点

					Path futurePath = new Path();

					for (; index < count; index++) { // 遍历每个台风点
						TrackPoint tpFrom = (TrackPoint) pointList.get(index - 1);
						TrackPoint tpTo = (TrackPoint) pointList.get(index);

						// 当前预测点属于现在未来预测的终点,跳出循环绘制未来预测区域
						if (tpTo.getIsReal() == 2)
							break;

						// 设置起点
						source.setLatitudeE6((int) (tpFrom.getLatitude() * 1E6));
						source.setLongitudeE6((int) (tpFrom.getLongitude() * 1E6));
						// 设置终点
						target.setLatitudeE6((int) (tpTo.getLatitude() * 1E6));
						target.setLongitudeE6((int) (tpTo.getLongitude() * 1E6));

						// 获取台风中心位置起点和终点的屏幕坐标
						projection.toPixels(source, sourcePoint);
						projection.toPixels(target, targetPoint);

						// 设置台风画笔样式
						Paint.Style s = tpTo.getIsReal() == 1 ? Paint.Style.FILL_AND_STROKE
								: Paint.Style.STROKE;
						paint.setStyle(s);
						// 设置画笔颜色
						paint.setColor(tpFrom.getColor());

						futurePath.reset();
						futurePath.moveTo(sourcePoint.x, sourcePoint.y);
						futurePath.lineTo(targetPoint.x, targetPoint.y);
						// 以虚线绘制路径
						paint.setPathEffect(TrackOverlay.dashEffect);
						canvas.drawPath(futurePath, paint);
						paint.setPathEffect(null);

						paint.setStyle(Style.FILL);
						// 设置轨迹点的颜色
						paint.setColor(tpTo.getColor());
						canvas.drawCircle(targetPoint.x, targetPoint.y, 5.0F, paint);

						// Kind-0 points get an hours label. The first kind-0 point after a kind-1
						// point also gets the update time in red, beside the segment's start.
						if (tpTo.getIsReal() == 0) {
							// 取消粗体
							paint.setFakeBoldText(false);

							if (tpFrom.getIsReal() == 1) {
								Date updateTime = eachTyphoon.getUpdatedTime();
								if (updateTime != null) {
									String timeLabel;
									// In the same month as at construction, day 15 hour 8 becomes
									// 15日08时. In any other month, the 1-based month is prepended.
									if (updateTime.getMonth() == month) {
										timeLabel = String.format("%d日%02d时",
												updateTime.getDate(),
												updateTime.getHours());
									} else {
										timeLabel = String.format(
												"%d月%d日%02d时",
												updateTime.getMonth() + 1,
												updateTime.getDate(),
												updateTime.getHours());
									}
									int color = paint.getColor();
									paint.setColor(Color.RED);
									canvas.drawText(timeLabel, sourcePoint.x + 10,
											sourcePoint.y + 20, paint);
									// The colour is restored so the hours label below uses the
									// target point's colour.
									paint.setColor(color);
								}
							}

							String futureTimeLabel = String.format(
									"%dh", tpTo.getHour());
							canvas.drawText(futureTimeLabel, targetPoint.x + 10,
									targetPoint.y - 15, paint);
						}
					}

					// This is reached only after a break on a kind-2 point. The outline runs from
					// the current centre through every remaining point and is closed, then a half
					// circle over p1 and p2 is added.
					if (index < count) { // 绘制半圆锥形
						TrackPoint nowPos = eachTyphoon.getCenter();
						GeoPoint nowGeoPos = new GeoPoint(
								(int) (nowPos.getLatitude() * 1E6),
								(int) (nowPos.getLongitude() * 1E6));
						Point nowScreenPos = projection
								.toPixels(nowGeoPos, null);

						futurePath.reset();
						futurePath.moveTo(nowScreenPos.x, nowScreenPos.y);

						Point p1 = nowScreenPos;
						Point p2 = null;

						// p1 and p2 are the two middle points of the remaining run, e.g. index 5
						// and count 9 give mid 7, p1 6 and p2 7. With one remaining point p1 stays
						// the current center.
						int mid = index + (count - index) / 2;
						int p1Index = mid - 1;
						int p2Index = mid;
						for (; index < count; index++) {
							TrackPoint eachFuturePos = (TrackPoint) pointList
									.get(index);
							// 设置地理坐标
							GeoPoint pnt = new GeoPoint(
									(int) (eachFuturePos.getLatitude() * 1E6),
									(int) (eachFuturePos.getLongitude() * 1E6));
							// 计算屏幕上的坐标
							projection.toPixels(pnt, sourcePoint);
							// 绘制路径
							futurePath.lineTo(sourcePoint.x, sourcePoint.y);
							if (index == p1Index) {
								p1 = new Point(sourcePoint);
							} else if (index == p2Index) {
								p2 = new Point(sourcePoint);
							}
						}
						futurePath.close();

						RectF oval = new RectF();
						float X1 = p1.x;
						float Y1 = p1.y;
						float X2 = p2.x;
						float Y2 = p2.y;
						SemicircleSide semicircleSide = SemicircleSide.LEFT_SEMICIRCLE;

						// The half circle is centred at the midpoint of p1 and p2, with a radius
						// of half their distance. With the side fixed to left, it starts at p1's
						// angle from that centre and sweeps 180 degrees.
						float x = X1 + ((X2 - X1) / 2.0f);
						float y = Y1 + ((Y2 - Y1) / 2.0f);
						float r = (float) (Math.sqrt((double) (X2 - X1) * (X2 - X1)
								+ (double) (Y2 - Y1) * (Y2 - Y1)) / 2.0D);

						oval.set(new RectF(x - r, y - r, x + r, y + r));
						double startAngle = semicircleSide == SemicircleSide.LEFT_SEMICIRCLE ? Math
								.atan2(Y1 - y,
										X1 - x)
								: Math.atan2(Y2 - y,
										X2 - x);

						futurePath.addArc(oval, (float) Math.toDegrees(startAngle),
								180.0F);

						paint.setStyle(Style.FILL_AND_STROKE);
						paint.setColor(Forecast.colorOf(fc.getFcid()));
						// Alpha is set after setColor, because setColor also replaces alpha; this
						// leaves the cone translucent.
						paint.setAlpha(80);
						canvas.drawPath(futurePath, paint);
					}
				}

				// 绘制台风信息栏背景
				if (drawDefaultTyphoon) {
					paint.setStyle(Style.FILL);
					paint.setColor(ThemeColors.GRAY_BACKGROUND);
					paint.setAlpha(200);
					float originTextSize = paint.getTextSize();
					paint.setTextSize(20 * ScreenScale.getScaleX());
					canvas.drawRect(
							new Rect(0, baseY - singleLineHeight, canvas.getWidth(), baseY),
							paint);
					// Each bar is one track-text height tall; its text, at 20 scaled units, sits 3
					// pixels above the row's bottom.
					int textY = baseY - 3;

					TrackPoint center = eachTyphoon.getCenter();
					if (center != null) {
						// 绘制台风编号 中心风力 及距离
						int distance = (int) android.support.v4.a.a.distance(
								originLat, originLon,
								center.getLatitude(), center.getLongitude())
								/ 1000;
						// The distance from the origin is divided by 1000, as in CityDistance. The
						// place name comes from setOrigin.
						String s = String.format("%s号 %s 中心风力%d级 离%s%d公里",
								eachTyphoon.getInternalId(),
								eachTyphoon.getName(),
								center.getBeaufortLevel(),
								label, distance);
						paint.setColor(Color.BLUE);
						canvas.drawText(s, 5, textY, paint);

						// 绘制 “查看台风列表按钮”
						Rect rect = new Rect();
						paint.getTextBounds(s, 0, s.length(), rect);
						// The more-button text starts right after the measured width of the info
						// text.
						int x = 5 + rect.width();
						s = "  更多>>";
						paint.setColor(Color.RED);
						canvas.drawText(s, x, textY, paint);
						paint.setTextSize(originTextSize);
					}
					baseY += singleLineHeight;
				}
			}
			drawDefaultTyphoon = false;
		}
	}

	@Override
	public final boolean onTap(GeoPoint geoPoint, MapView mapView) {
		boolean clickPos = false;
		Point point = mapView.getProjection().toPixels(geoPoint, null);
		int singleLineHeight = (int) paint.getTextSize();
		// Taps within countSelected() rows from the top are bar taps, and only the right quarter
		// opens the dialog. For example, with 24-pixel rows a tap at y 30 is row 1, and
		// findSelectedIndex is asked for 2. Every other tap returns false.
		if (point.y <= typhoon.countSelected() * singleLineHeight) {
			if (point.x < (mapView.getWidth() * 0.75)) { // 只响应信息栏右侧“更多”区域的点击
				return false;
			}
			TyphoonRangeDialog dialog = new TyphoonRangeDialog(this.context,
					typhoon);
			int row = point.y / singleLineHeight;
			int defaultTyphoon = typhoon.findSelectedIndex(row + 1);
			dialog.show(defaultTyphoon);
			// After the dialog is shown, the base class's onTap result is what gets returned.
			clickPos = super.onTap(geoPoint, mapView);
		}
		return clickPos;
	}
}
