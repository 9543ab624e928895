/*
 * Turns gestures detected for a FlingScrollView into scrolling by reading and writing that view's
 * package-private fields. Drags move the view by the reported distance, trimmed to stay between 0
 * and maxScrollOffset, and keep scrollOffset equal to the real scroll position. Fast horizontal
 * flings start the view's Scroller, whose frames computeScroll then applies and caps.
 */
package common.ui.scrollview;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener implements GestureDetector.OnGestureListener {

    private FlingScrollView scrollView;

    ScrollGestureListener(FlingScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.v("scorll", "onDown");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int minVelocity = scrollView.viewConfiguration
                .getScaledMinimumFlingVelocity();
        // Slower horizontal swipes start no fling.
        if (Math.abs(velocityX) > minVelocity) {
            // The cast binds to velocityX before negation and scaling, so a leftward fling of
            // -2000 px/s gives dx = 2000 * 3 / 4 = 1500, scrolling towards later pages.
            int dx = -(int) velocityX * 3 / 4;
            scrollView.flinging = true;
            if (scrollView.scrollOffset < scrollView.maxScrollOffset) {
                // The scroll range passed to the Scroller is 0 to twice maxScrollOffset;
                // computeScroll caps the result at maxScrollOffset.
                scrollView.scroller.fling(scrollView.scrollOffset, 0, dx, 0,
                        0, scrollView.maxScrollOffset << 1, 0, 0);
                scrollView.scrollOffset = scrollView.scroller.getFinalX();
                // Runs one frame at once, overwriting scrollOffset with the Scroller's current X.
                scrollView.computeScroll();
            }
        }
        Log.v("scorll", "onFling: " + Integer.toString(0)
                + " : " + Float.toString(velocityX) + " : "
                + Float.toString(e1.getX()) + " : "
                + Float.toString(e2.getX()));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.v("scorll", "onLongPress");
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        scrollView.scrollOffset = scrollView.getScrollX();
        if ((distanceX > 0 && scrollView.scrollOffset < scrollView.maxScrollOffset)
                || (distanceX < 0 && scrollView.scrollOffset > 0)) {
            float scrollDistance = distanceX;
            // Offset 900, limit 960 and distanceX 100 trim the step to 60; offset 30 and distanceX
            // -50 trim it to -30.
            if (distanceX > 0
                    && distanceX > (scrollView.maxScrollOffset - scrollView.scrollOffset)) {
                scrollDistance = (scrollView.maxScrollOffset - scrollView.scrollOffset);
            } else if (distanceX < 0
                    && Math.abs(distanceX) > scrollView.scrollOffset) {
                scrollDistance = 0 - scrollView.scrollOffset;
            }

            scrollView.scrollBy((int) scrollDistance, 0);
        }
        scrollView.scrollOffset = scrollView.getScrollX();
        Log.v("scorll", "onScroll: " + Float.toString(distanceX) + " : "
                + Float.toString(e1.getX()));
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.v("scorll", "onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.v("scorll", "onSingleTapUp");
        return false;
    }
}
