/*
 * Receives the new page index from PagedScrollContainer each time the selected page changes.
 */
package common.ui.scrollview;

public interface PageChangeListener {
    void onPageChanged(int index);
}
