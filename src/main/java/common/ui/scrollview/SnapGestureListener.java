/*
 * Gesture callbacks for a SnapScrollView: drags move it within its page range, and a fast enough
 * horizontal fling turns to the neighbouring page. A fling that changes the page sets the owner's
 * flingHandled flag, so the snap on finger lift is skipped once.
 */
package common.ui.scrollview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class SnapGestureListener implements
        GestureDetector.OnGestureListener {
    /**
     * 当前view
     */
    private SnapScrollView owner;

    /**
     * 当前上下文
     */
    private Context context;

    SnapGestureListener(SnapScrollView scrollView, Context context) {
        owner = scrollView;
        this.context = context;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        final float absVelocityX = Math.abs(velocityX);
        if (absVelocityX > ViewConfiguration.get(context)
                .getScaledMinimumFlingVelocity()) {
            // Positive velocityX means the finger moves right, which shows the previous page; at
            // the first or last page nothing changes here and the lift snaps instead.
            if (velocityX > 0 && owner.currentPage > 0) {
                owner.flingHandled = true;
                owner.setCurrentPage(owner.currentPage - 1);
            } else if (velocityX < 0
                    && owner.currentPage < (owner.getChildCount() - 1)) {
                owner.flingHandled = true;
                owner.setCurrentPage(owner.currentPage + 1);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Moves while the scroll position is still inside 0 to width*(childCount-1); the last step
        // is not trimmed, and the snap on lift returns to a page boundary.
        if ((distanceX > 0 && owner.getScrollX() < owner.getWidth()
                * (owner.getChildCount() - 1))
                || (distanceX < 0 && owner.getScrollX() > 0)) {
            owner.scrollBy((int) distanceX, 0);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
