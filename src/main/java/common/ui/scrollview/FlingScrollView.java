/*
 * Lays its children side by side, one view width each, and scrolls them horizontally without
 * snapping, keeping momentum after a fling. Touches go to a GestureDetector whose
 * ScrollGestureListener drags and flings this view by writing into its package-private scroller
 * and offset fields. computeScroll moves the view each Scroller frame, and both frames and finger
 * lifts report the page as scrollOffset divided by the page width. onLayout must run before
 * scrolling, since it sets that width and the scroll limit.
 */
package common.ui.scrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public final class FlingScrollView extends AbstractScrollView {

    /**
     * 滚动器
     */
    Scroller scroller = null;
    /**
     * 手势,触摸屏幕检测
     */
    private GestureDetector gestureDetector = null;
    /**
     * 当前页
     */
    private int pageIndex = 0;

    /**
     * Set by ScrollGestureListener when a fling starts; cleared on each finger lift.
     */
    boolean flinging = false;

    /**
     * 滚动条偏移
     */
    int scrollOffset = 0;
    /**
     * 每屏宽度
     */
    private int pageWidth = 0;

    /**
     * 子视图数目
     */
    private int childCount = 0;

    /**
     * 最大滚动偏移
     */
    int maxScrollOffset = 0;

    /**
     * 页面变换监听器
     */
    private ScrollPositionListener listener;

    /**
     * Gives ScrollGestureListener the scaled minimum fling velocity.
     */
    ViewConfiguration viewConfiguration = null;

    /**
     * 计算当前页并通知监听器
     */
    private void notifyPageChanged() {
        // 计算所在页面
        pageIndex = scrollOffset / pageWidth;
        // Integer division: width 480 and offset 700 give page 1.
        if (listener != null) {
            // 激发页面改变
            listener.onPositionChanged(pageIndex);
        }
    }

    /**
     * 设置滚动监听器
     */
    @Override
    public void setScrollListener(ScrollPositionListener listener) {
        this.listener = listener;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();

            // Flings may run to twice maxScrollOffset, so the position is capped at the last page;
            // width 480 and 3 pages give a cap of 960.
            if (scrollOffset > maxScrollOffset) {
                scrollOffset = maxScrollOffset;
            }

            scrollTo(scrollOffset, 0);
            int newPageIndex = scrollOffset / pageWidth;
            Log.v("fling move", Integer.toString(scrollOffset) + " : "
                    + Integer.toString(newPageIndex));
            pageIndex = newPageIndex;
            // Reports on every animation frame, even when the page is unchanged;
            // PagedScrollContainer drops repeats.
            notifyPageChanged();
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        childCount = getChildCount();
        pageWidth = getWidth();
        maxScrollOffset = pageWidth * (childCount - 1);
        int height = getHeight();
        int width = pageWidth;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            child.measure(r - l, b - t);
            child.layout(width * i, 0, width * (i + 1), height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling where it is and resyncs scrollOffset, so a
                // following drag starts from the visible position.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    scrollOffset = getScrollX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                flinging = false;
                if (!flinging) {
                    notifyPageChanged();
                }
                break;
        }
        return true;
    }

    public FlingScrollView(Context context) {
        super(context);
        this.setLongClickable(true);
        scroller = new Scroller(context);
        viewConfiguration = ViewConfiguration.get(context);
        gestureDetector = new GestureDetector(new ScrollGestureListener(this));
    }
}
