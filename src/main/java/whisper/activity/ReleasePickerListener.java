/*
 * When the sign-name wheel changes, loads the grade colors for the newly picked name into the
 * color wheel.
 */
package whisper.activity;

import common.ui.picker.OnPickerChangedListener;

final class ReleasePickerListener implements OnPickerChangedListener {

	private alarmReleaseActivity activity;
	
	ReleasePickerListener(alarmReleaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onChanged(int newCurrentItem) {
        String[] colors = activity.signNameRepository.getGradeColors(
        		activity.signNameWheel.getItem(newCurrentItem));
        // A null color list leaves the color wheel as it was.
        if (colors != null) {
        	activity.signColorWheel.setAdapter(new com.umeng.fb.util.ArrayPicker(colors, 4));
        	// Starts on the middle color, e.g. 5 colors selects index 2.
        	activity.signColorWheel.setCurrentItem(colors.length / 2);
        }
	}

}
