/*
 * Draws a chart of up to six days: one line through the daily highs and one through the lows, with
 * a dot, a temperature label and a day or night icon at each point, and day labels along the top.
 * setItems stores the data and computes screen points. onLayout computes them again once the view
 * has a size, and onDraw only reads them.
 */
package whisper.forcast.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import whisper.activity.R;
import whisper.config2.ImageCache;
import whisper.data.WeatherData;
import whisper.model.ScreenScale;

public final class TrendChartView extends View {
    private static final int HIGH_LINE_COLOR = Color.parseColor("#ff6666");
    private static final int LOW_LINE_COLOR = Color.parseColor("#FFFF33");

    private Paint paint;

    /**
     * Six fixed slots, one per column; only the first visibleCount slots are filled and drawn.
     */
    private Point[] highPoints;
    private Point[] lowPoints;
    private Bitmap[] highIcons;
    private Bitmap[] lowIcons;
    private WeatherData[] items;
    /**
     * A vertical padding unit scaled to the screen: the plot band runs from 4 margins below the
     * top down to 3 margins above the bottom.
     */
    private int margin;
    private int visibleCount;

    public TrendChartView(Context context) {
        super(context);

        this.paint = new Paint();
        this.highPoints = new Point[6];
        this.lowPoints = new Point[6];
        this.highIcons = new Bitmap[6];
        this.lowIcons = new Bitmap[6];

        for (int i = 0; i < 6; i++) {
            this.highPoints[i] = new Point();
            this.lowPoints[i] = new Point();
        }

        this.margin = (int)(25 * ScreenScale.getScaleX());
        this.paint.setTextSize(10 * ScreenScale.getScaleX());

        super.setBackgroundResource(R.drawable.forcast_tras);
    }

    /**
     * Finds the warmest high and coldest low across every item, not just the first six, then maps
     * each of the first six days to a column centre and a y inside the band. Example: a 480×400
     * view with margin 25 gives 80-pixel columns centred at 40, 120 and so on, with bottom 325 and
     * height 225. With lows down to 10 and highs up to 30, a reading of 20 lands at 325 − 0.5 ×
     * 225 = 212.
     */
    private void computePoints() {
        if (this.items != null) {
            // These starting bounds are replaced by real values only while every temperature falls
            // between -100 and 100.
            int highest = -100;
            int lowest = 100;
            for (int i = 0; i < this.items.length; i++) {
                int high = this.items[i].getMaxTemp();
                if (highest < high) {
                    highest = high;
                }
                int low = this.items[i].getMinTemp();
                if (lowest > low) {
                    lowest = low;
                }
            }
            int span = highest - lowest;

            this.visibleCount = (this.items.length < 6 ? this.items.length : 6);

            // Before the first layout, getWidth and getHeight are 0, so onLayout computes these
            // points again with the real size.
            int width = super.getWidth() / 6;
            int x = width / 2;
            int height = super.getHeight() - margin * 7;
            int bottom = super.getHeight() - margin * 3;

            for (int i = 0; i < this.items.length && i < 6; i++) {
                int high = this.items[i].getMaxTemp();
                int y = (int) (bottom - (float) (high - lowest) / span * height);
                this.highPoints[i].x = x;
                this.highPoints[i].y = y;

                int low = this.items[i].getMinTemp();
                y = (int) (bottom - (float) (low - lowest) / span * height);
                this.lowPoints[i].x = x;
                this.lowPoints[i].y = y;

                // Day icons go with the high points and night icons with the low points; a null
                // icon is skipped when drawing.
                this.highIcons[i] = ImageCache.getIcon(this.items[i].getDayIcon());
                this.lowIcons[i] = ImageCache.getIcon(this.items[i].getNightIcon());
                x += width;
            }
        }
    }

    public final synchronized void setItems(WeatherData[] items) {
        this.items = items;
        this.computePoints();
        // postInvalidate lets setItems be called from a thread other than the UI thread; the lock,
        // also taken by onDraw and onLayout, keeps them from meeting half-set points.
        super.postInvalidate();
    }

    @Override
    protected final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws nothing until items exist and at least one is visible, which also keeps the index
        // 0 reads below in range.
        if (this.items != null && this.visibleCount > 0) {
            float textSize = 16 * ScreenScale.getScaleX();
            // Resetting clears the fill style and colour left by the previous pass before the
            // label settings are applied.
            this.paint.reset();
            this.paint.setAntiAlias(true);
            this.paint.setTextSize(textSize);
            this.paint.setColor(Color.WHITE);
            // One half-width, taken from the first day label, centres every day label on its
            // column.
            int halfTextWidth = (int) this.paint.measureText(this.items[0].getDayLabel()) / 2;
            for (int i = 0; i < this.visibleCount; i++) {
                canvas.drawText(this.items[i].getDayLabel(), this.highPoints[i].x - halfTextWidth, this.paint.getTextSize() + 3, this.paint);
            }

            Path highLine = new Path();
            Path lowLine = new Path();
            highLine.moveTo(this.highPoints[0].x, this.highPoints[0].y);
            lowLine.moveTo(this.lowPoints[0].x, this.lowPoints[0].y);

            for (int i = 1; i < this.visibleCount; i++) {
                highLine.lineTo(this.highPoints[i].x, this.highPoints[i].y);
                lowLine.lineTo(this.lowPoints[i].x, this.lowPoints[i].y);
            }

            this.paint.setStyle(Style.STROKE);
            this.paint.setStrokeWidth(5);
            this.paint.setAntiAlias(true);
            this.paint.setColor(HIGH_LINE_COLOR);
            canvas.drawPath(highLine, this.paint);
            this.paint.setColor(LOW_LINE_COLOR);
            canvas.drawPath(lowLine, this.paint);

            this.paint.setStyle(Style.FILL);
            halfTextWidth = (int) this.paint.measureText(this.items[0].formatMaxTemp()) / 2;
            // Icons are as wide as a column minus 20. The first centre is half a column, so
            // doubling it gives the column width, and an 80-pixel column gives 60-pixel icons.
            int iconLength = (this.highPoints[0].x << 1) - 20;
            Rect bound = new Rect();
            for (int i = 0; i < this.visibleCount; i++) {
                this.paint.setColor(HIGH_LINE_COLOR);
                canvas.drawCircle(this.highPoints[i].x, this.highPoints[i].y, 5, this.paint);
                this.paint.setColor(LOW_LINE_COLOR);
                canvas.drawCircle(this.lowPoints[i].x, this.lowPoints[i].y, 5, this.paint);

                if (this.highIcons[i] != null) {
                    bound.left = this.highPoints[i].x - iconLength / 2;
                    bound.right = bound.left + iconLength;
                    // The high icon sits one text height plus its own size above its point,
                    // leaving room for the high temperature drawn 10 pixels above the point. The
                    // low icon starts one text height below its point.
                    bound.top = (int) (this.highPoints[i].y - this.paint.getTextSize() - iconLength);
                    bound.bottom = bound.top + iconLength;
                    canvas.drawBitmap(this.highIcons[i], null, bound, this.paint);
                }
                if (this.lowIcons[i] != null) {
                    bound.left = this.lowPoints[i].x - iconLength / 2;
                    bound.right = bound.left + iconLength;
                    bound.top = (int) (this.lowPoints[i].y + this.paint.getTextSize());
                    bound.bottom = bound.top + iconLength;
                    canvas.drawBitmap(this.lowIcons[i], null, bound, this.paint);
                }

                this.paint.setColor(Color.WHITE);
                canvas.drawText(this.items[i].formatMaxTemp(), this.highPoints[i].x - halfTextWidth, this.highPoints[i].y - 5 - 5, this.paint);
                canvas.drawText(this.items[i].formatMinTemp(), this.lowPoints[i].x - halfTextWidth, this.lowPoints[i].y + this.paint.getTextSize() + 5, this.paint);
            }
        }
    }

    @Override
    protected final synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The points depend on getWidth and getHeight, so they are computed again for the new
        // size.
        this.computePoints();
    }
}
