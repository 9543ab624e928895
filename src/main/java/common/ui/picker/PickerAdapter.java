package common.ui.picker;

/**
 * The items of a WheelView.
 */
public interface PickerAdapter {
	int getCount();

	/**
	 * The text of an item, null when index is out of range.
	 */
	String getText(int index);

	/**
	 * The longest text in characters, -1 for the default width.
	 */
	int getMaxTextLength();
}
