/*
 * Package-internal callback through which a pager reports the page index it computes after
 * scrolling.
 */
package common.ui.scrollview;

interface ScrollPositionListener {
    /**
     * 滚动条位置改变
     */
    void onPositionChanged(int index);
}
