/*
 * Lays its children side by side, one view width each, and settles on whole pages. Drags and
 * flings come through SnapGestureListener; on finger lift, unless a fling already turned the page,
 * the view snaps to the nearest page. setCurrentPage animates the Scroller toward the page's left
 * edge, and computeScroll applies each frame. The listener hears the target page as soon as a move
 * starts, before the animation ends.
 */
package common.ui.scrollview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public final class SnapScrollView extends AbstractScrollView {

    /**
     * 滚动器
     */
    private Scroller scroller = null;

    /**
     * 页面改变监听器
     */
    private ScrollPositionListener listener;

    /**
     * 手势,触摸屏幕检测
     */
    private GestureDetector gestureDetector = null;

    /**
     * 当前处理页面
     */
    int currentPage = 0;

    /**
     * fling手势是否已经处理
     */
    boolean flingHandled = false;

    /**
     * 页面滚动
     */
    @Override
    public void setCurrentPage(int index) {
        // Only a focused direct child for the current page loses focus; focus held elsewhere
        // stays.
        if (index != currentPage && getFocusedChild() != null
                && getFocusedChild() == getChildAt(currentPage)) {
            getFocusedChild().clearFocus();
        }
        // index is used without range checks. Width 480, scrollX 0 and index 1 give delta 480 and
        // a 960 ms animation, two milliseconds per pixel.
        final int newX = getWidth() * index;
        final int delta = newX - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0,
                Math.abs(delta) << 1);
        invalidate();
        currentPage = index;
        if (listener != null) {
            listener.onPositionChanged(currentPage);
        }
    }

    /**
     * 设置页面改变监听器
     */
    @Override
    public void setScrollListener(ScrollPositionListener listener) {
        this.listener = listener;
    }

    /**
     * 滚动更新计算
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * 子视图布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            child.measure(MeasureSpec.makeMeasureSpec(r - l,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    b - t, MeasureSpec.EXACTLY));
            child.layout(getWidth() * i, 0,
                    getWidth() * (i + 1), getHeight());
        }
    }

    public SnapScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(
                new SnapGestureListener(this, context));
    }

    /**
     * 屏幕触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!flingHandled) {
                    // Adding half a width rounds to the nearest page: width 480 and scrollX 250
                    // give (250+240)/480 = 1, while scrollX 230 gives 0.
                    setCurrentPage((getScrollX() + getWidth() / 2)
                            / getWidth());
                }
                // Reset on every lift, so the next gesture starts unhandled.
                flingHandled = false;
                break;
        }
        return true;
    }
}
