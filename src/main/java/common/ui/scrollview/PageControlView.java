/*
 * Draws the page indicator: one dot per page in a horizontally centred row, with the selected page
 * as a larger white dot and the rest as smaller dark grey ones. Nothing is drawn for fewer than
 * two pages. onLayout stores the view size that onDraw centres against, and getIndicatorOffset
 * tells the container how much height to reserve for the dots.
 */
package common.ui.scrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PageControlView extends LinearLayout {

    private int viewWidth;

    private int viewHeight;

    private int dotSpacing;

    private int pageCount;

    private int currentIndex;

    private int inactiveRadius;

    private int activeRadius;

    private Paint paint;

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final void setCurrentIndex(int currentIndex) {
        // Redraws only when the index actually changes; postInvalidate may be called off the UI
        // thread.
        if (this.currentIndex != currentIndex) {
            this.currentIndex = currentIndex;
            postInvalidate();
        }
    }

    public final int getIndicatorOffset() {
        // Reserves the active radius only when dots are shown, and zero for zero or one page,
        // which matches onDraw's early return.
        if (pageCount <= 1) {
            return 0;
        } else {
            return activeRadius;
        }

    }

    /**
     * Selection stays on its page while that page exists, else returns to the first page. The dots
     * are redrawn.
     */
    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // A count of 0 also resets the index to 0.
        if (currentIndex >= pageCount) {
            currentIndex = 0;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount < 2) {
            return;
        }
        float radius;
        if (activeRadius > viewHeight) {
            radius = viewHeight;
        }
        float x;
        // Simplifies to half the view height, so the dots are vertically centred.
        float y = (viewHeight - activeRadius * 2) / 2.0f + activeRadius;
        // Centre of the first dot: each dot takes a slot of 2*activeRadius+dotSpacing, less one
        // trailing gap. Width 480 with three pages gives a row of 100 px, so startX = 190 + 6 =
        // 196 and the dots sit at 196, 240 and 284.
        float startX = ((viewWidth - (pageCount
                * (activeRadius * 2 + dotSpacing) - dotSpacing)) / 2.0f)
                + activeRadius;
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < pageCount; i++) {
            x = startX + (activeRadius * 2 + dotSpacing) * i;
            if (i == currentIndex) {
                radius = activeRadius;
                paint.setColor(Color.WHITE);
            } else {
                radius = inactiveRadius;
                paint.setColor(Color.DKGRAY);
            }
            canvas.drawCircle(x, y, radius, paint);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    private void initDefaults() {
        dotSpacing = 32;
        currentIndex = 0;
        inactiveRadius = 4;
        activeRadius = 6;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    public PageControlView(Context context) {
        super(context);
        initDefaults();
        // A background, even a transparent one, lets this layout's onDraw run, since this
        // constructor does not call setWillNotDraw(false).
        setBackgroundColor(Color.TRANSPARENT);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
        // A layout draws nothing of its own unless told to, and onDraw draws the dots.
        setWillNotDraw(false);
    }

}
