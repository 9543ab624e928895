/*
 * Stacks a pager above a PageControlView and keeps the indicator in step with it. The constructor
 * picks a SnapScrollView or, by default, a FlingScrollView, and registers itself as that pager's
 * ScrollPositionListener. Pages are added to the pager, and the dot count follows the pager's
 * child count. A reported position that differs from the indicator's index goes first to the
 * PageChangeListener, then to the indicator, which holds the current page.
 */
package common.ui.scrollview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public final class PagedScrollContainer extends ViewGroup implements
        ScrollPositionListener {

    private PageControlView pageControl;

    private AbstractScrollView scrollView;

    /**
     * 页面控制视图底部额外留出的高度
     */
    private int pageControlMargin = 15;

    /**
     * 页面变换监听器
     */
    private PageChangeListener pageListener;

    public void clearMargin() {
        // Takes effect at the next layout pass; no layout is requested here.
        pageControlMargin = 0;
    }

    public void setCurrentPage(int index) {
        // Only SnapScrollView overrides this; with the default FlingScrollView it throws
        // UnsupportedOperationException.
        scrollView.setCurrentPage(index);
    }

    public void addPage(View page) {
        scrollView.addView(page);
        // The dot count follows the child count, and the selected dot stays with the pager.
        pageControl.setPageCount(scrollView.getChildCount());
    }

    /**
     * 设置页面变换监听器
     */
    public void setPageChangeListener(PageChangeListener listener) {
        this.pageListener = listener;
    }

    /**
     * @param pages the pages to add
     */
    public void addPages(View[] pages) {
        // A null array adds nothing; the dot count is updated once, after every page is added.
        if (pages == null) {
            return;
        }
        for (int i = 0; i < pages.length; i++) {
            scrollView.addView(pages[i]);
        }
        pageControl.setPageCount(scrollView.getChildCount());
    }

    /**
     * 获取滚动视图
     */
    public ViewGroup getContentView() {
        return scrollView;
    }

    /**
     * 页面改变时激发
     */
    @Override
    public void onPositionChanged(int index) {
        // 更新
        if (pageControl.getCurrentIndex() != index) {
            // The listener runs before the indicator updates, so getCurrentPage inside the
            // callback still returns the old page.
            if (pageListener != null) {
                pageListener.onPageChanged(index);
            }
            pageControl.setCurrentIndex(index);
        }
    }

    public int getCurrentPage() {
        return pageControl.getCurrentIndex();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int iWidth = getWidth();
        int iHeight = getHeight();
        // Height 800 with three pages leaves 800 - 6 - 15 = 779 for the pager and 21 below it for
        // the dots; with one page the offset is 0 and the pager gets 785.
        int iScrollHeight = iHeight - pageControl.getIndicatorOffset()
                - pageControlMargin;
        // Measured first, so the pager lays its pages out again when one of them asks.
        scrollView.measure(MeasureSpec.makeMeasureSpec(iWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(iScrollHeight, MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, iWidth, iScrollHeight);
        pageControl.layout(0, iScrollHeight, iWidth, iHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the container itself are handed to the pager's gesture handling.
        return scrollView.onTouchEvent(event);
    }

    public PagedScrollContainer(Context context) {
        this(context, false);
    }

    public PagedScrollContainer(Context context, boolean useSnap) {

        super(context);

        // 构建页面视图
        if (useSnap) {
            scrollView = new SnapScrollView(context);

        } else {
            scrollView = new FlingScrollView(context);
        }
        addView(scrollView);
        pageControl = new PageControlView(context);
        scrollView.setScrollListener(this);
        addView(pageControl);
    }
}
