package whisper.activity;

import whisper.ui.OnSelectionListener;

final class AlarmTypeSelectListener implements OnSelectionListener {

	private alarmInforActivity activity;

	AlarmTypeSelectListener(alarmInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(int selectedIndex) {
		activity.typeDialog.hide();
		// index 0 shows every type, any other index only its own type
		int visibleMask = selectedIndex == 0 ? 1023 : (1 << selectedIndex - 1);
		// Index 3 gives 1 << 2 = 4, showing only the third type.
		activity.alarmMapView.setVisibleMask(visibleMask);
		// The same index selects typeNames, where 0 is the "all" entry.
		activity.refreshInfo(selectedIndex);
	}

}
