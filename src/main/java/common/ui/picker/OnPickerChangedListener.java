package common.ui.picker;

/**
 * Told when a WheelView's current item changes.
 */
public interface OnPickerChangedListener {
	void onChanged(int newCurrentItem);
}
