/*
 * Base for horizontal pagers: subclasses report page positions to a ScrollPositionListener, and
 * setCurrentPage throws UnsupportedOperationException unless a subclass overrides it.
 */
package common.ui.scrollview;

import android.content.Context;
import android.view.ViewGroup;

public abstract class AbstractScrollView extends ViewGroup {

    public AbstractScrollView(Context context) {
        super(context);
    }

    /**
     * 设置滚动监听器
     */
    public abstract void setScrollListener(ScrollPositionListener listener);

    public void setCurrentPage(int index) {
        throw new UnsupportedOperationException();
    }

}
