/*
 * Draws the special products listed by AddinsConfig as a grid of icons with names below, and opens
 * the matching activity when a cell is touched. onDraw loads the items once, lays out up to four
 * columns and records each cell's rectangle in cellRects. onTouchEvent hit-tests those rectangles,
 * so taps only work after a draw, and it relies on cellRects and items sharing the same order.
 */
package whisper.overlay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import java.util.List;

import common.ui.chart.ChartBaseView;
import whisper.activity.ActivityResolver;
import whisper.config.IconPaths;
import whisper.config.MenuItem;
import whisper.config2.AddinsConfig;
import whisper.config2.ImageCache;
import whisper.config2.ServiceRegistry;
import whisper.data.render.TextStyle;
import whisper.model.ScreenScale;

public final class ProductListView extends ChartBaseView {
    private int cellHeight;
    private int cellWidth;
    private RectF[] cellRects;
    private TextStyle titlePaint;
    private TextStyle subtitlePaint;
    private List items;

    public ProductListView(Context context) {
        super(context);
        this.cellWidth = 100;
        this.cellHeight = 100;

        titlePaint = new TextStyle();
        titlePaint.typeface = Typeface.MONOSPACE;
        titlePaint.setTextSize(20F);

        subtitlePaint = new TextStyle();
        subtitlePaint.typeface = Typeface.MONOSPACE;
        subtitlePaint.setTextSize(18F);
        subtitlePaint.setColor(Color.WHITE);

        this.margin = 10;
        this.gap = 10;

        // Screens with a scale below 0.9, such as 0.75, get 48-pixel cells instead of 100.
        if (ScreenScale.getScaleX() - 1.0 < -0.1) {
            this.cellWidth = 48;
            this.cellHeight = 48;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {

        RectF titleRect = new RectF();
        titleRect.left = this.margin;
        titleRect.right = this.getWidth() - this.margin;
        titleRect.top = this.gap;
        titleRect.bottom = titleRect.top + titlePaint.getAscent() + this.gap;
        // Draws an empty title; its rectangle only frames the grid below.
        drawText(canvas, titleRect, "", titlePaint, 1, 0);

        final AddinsConfig config = (AddinsConfig) ServiceRegistry
                .getService(IconPaths.addinsConfigClassName);

        if (config != null) {
            // Items are read once and cached; a null result is retried on the next draw.
            if (items == null) {
                items = config.getSpecialProducts();
            }

            if (items != null) {
                final int count = items.size();
                if (count > 0) {
                    cellRects = null;
                    cellRects = new RectF[count];

                    // 最多显示 4 列
                    int n = (int) ((titleRect.width() - 10F) / (cellWidth + 10));
                    if (n > 4) {
                        n = 4;
                    }

                    titleRect.top = titleRect.bottom + this.gap;
                    titleRect.bottom = (float) (titleRect.top
                            + Math.ceil(((float) count) / n) * (cellHeight
                            + titlePaint.getTextSize() + 50F));

                    paint.setColor(Color.WHITE);
                    // Spreads the leftover width into n + 1 equal gaps: (700 - 4 * 100) / 5 = 60,
                    // so column 0 starts 60 pixels in from the title's left edge.
                    float h_gap = (titleRect.width() - cellWidth * n) / (n + 1);
                    float ascent2 = subtitlePaint.getAscent();

                    int col = 0, row = 0;
                    for (int i = 0; i < count; i++) {
                        if (i > 0 && i % n == 0) {
                            row++;
                            col = 0;
                        }

                        RectF rect = new RectF();
                        rect.left = titleRect.left + cellWidth * col + h_gap * (col + 1);
                        rect.right = rect.left + cellWidth;
                        // Each row below the first adds a cell height, a 30-pixel band and a label
                        // height (gap plus subtitle ascent).
                        rect.top = titleRect.top + cellHeight * row + 30 * (row + 1)
                                + row * (this.gap + ascent2);
                        rect.bottom = rect.top + cellHeight;

                        Bitmap image = ImageCache.getPhoto(((MenuItem) items.get(i)).getImage());
                        // A missing image leaves the cell blank, but it is still labelled and can
                        // still be tapped.
                        if (null != image) {
                            drawBitmapInRect(canvas, rect, image, true);
                        }

                        // Kept for onTouchEvent, which tests presses against these rectangles.
                        cellRects[i] = rect;

                        RectF textRect = new RectF(rect);
                        textRect.top = rect.bottom;
                        // The label sits under the icon, as wide as the cell and as tall as the
                        // ascent plus the gap.
                        textRect.bottom += (ascent2 + this.gap);
                        drawText(canvas, textRect, ((MenuItem) items.get(i)).getName(),
                                subtitlePaint, 0, 0);

                        col++;
                    }
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (cellRects != null && cellRects.length > 0) {
                    for (int i = 0; i < cellRects.length; i++) {
                        // Only the first cell that contains the press is used.
                        if (true == cellRects[i].contains(event.getX(), event.getY())) {
                            MenuItem item = (MenuItem) items.get(i);
                            // A tap on an item whose action resolves to no activity does nothing.
                            final Class cls = ActivityResolver.getActivityClass(item.getAction());
                            if (cls != null) {
                                Context context = getContext();
                                Intent intent = new Intent(context, cls);
                                intent.putExtra("ProductName", item.getName());
                                // the galleries and the image screen read their title as "title"
                                intent.putExtra("title", item.getName());
                                intent.putExtra("Subtitle", item.getSubtitle());
                                intent.putExtra("ProductJsonData", item.getJson().toString());
                                context.startActivity(intent);
                            }
                            break;
                        }
                    }
                }
                break;
        }
        // Every event is reported as handled, including moves and lifts.
        return true;
    }
}
