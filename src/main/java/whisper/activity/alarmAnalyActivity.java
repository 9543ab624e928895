package whisper.activity;

import android.os.Bundle;
import android.view.View;

public class alarmAnalyActivity extends mapAnimateActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		mapView.refresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// INVISIBLE keeps the space these views take in the layout, unlike GONE.
		mapView.getTimeLabel().setVisibility(View.INVISIBLE);
		mapView.getControlBar().setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title bar is shared with the other tabs, so it is set again on every resume. The
		// right button reloads the map through onClick.
		titleBar.reset();
		titleBar.setRightButton("刷新", this);
	}
	
}
