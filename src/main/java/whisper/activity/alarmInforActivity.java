/*
 * Loads alarm markers onto the base class's map; when loading finishes, it builds a type filter
 * dialog and a floating info button. Index 0 of the dialog means all types and index i+1 means
 * sign code i; AlarmTypeSelectListener applies the matching visible mask and calls refreshInfo.
 * Selected markers reach onSelected, which shows their alarms in a dialog built once. The info
 * button lives in a PopupWindow: the button is hidden on pause and shown on resume, and the popup
 * is dismissed on destroy.
 */
package whisper.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.List;

import whisper.alarm.AlarmMapView;
import whisper.alarm.LoadListener;
import whisper.alarm.SelectionListener;
import whisper.config.Choice;
import whisper.config.IconPaths;
import whisper.config2.ImageCache;
import whisper.config2.WarningConfig;
import whisper.dialog.MessageDialogBuilder;
import whisper.service.LocationTracker;
import whisper.ui.AlarmView;
import whisper.ui.LoadingView;
import whisper.ui.SingleChoiceListView;

public class alarmInforActivity extends mapAnimateActivity implements LoadListener,
		SelectionListener {

	private AlarmView alarmView;
	
	private LoadingView loadingView;

	private String[] typeNames;

	AlarmMapView alarmMapView;

	private AlertDialog dialog;

	AlertDialog typeDialog;

	private PopupWindow popup;

	private Button infoButton;

	void refreshInfo(int selectedIndex) {
		// Needs typeNames from onLoadFinished. Only index 0 with nothing visible shows the empty
		// message; a chosen type with no markers still shows its name and 0.
		String label = (selectedIndex == 0 & alarmMapView.visibleCount() == 0) ?
				"暂时无预警信号" : String.format("类型: %s%d个",
						typeNames[selectedIndex], alarmMapView.visibleCount());
		infoButton.setText(label);
	}

	@Override
	public final void onSelected(List alarms) {
		// The dialog and its AlarmView are built once; later selections only swap the alarm list.
		if (dialog == null) {
			alarmView = new AlarmView(this);
			MessageDialogBuilder builder = new MessageDialogBuilder(getParent());
			builder.withTitle("预警信号");
			builder.setView(alarmView);
			builder.setNeutralButton(null, new NoOpClickListener());
			dialog = builder.create();
		}
		alarmView.setAlarms(alarms);
		dialog.show();
	}

	@Override
	public final void onLoadStarted() {
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadFinished() {
		loadingView.setVisibility(View.INVISIBLE);
		SingleChoiceListView contentView = new SingleChoiceListView(this);
		WarningConfig signConfig = new WarningConfig(this);
		List signCodes = signConfig.getSignCodes();
		// One extra slot at index 0 for the all-types entry, so sign code i sits at i+1, matching
		// the 1 << (index - 1) mask used on selection.
		typeNames = new String[signCodes.size() + 1];
		Bitmap[] bitmaps = new Bitmap[signCodes.size() + 1];
		String[] labels = new String[signCodes.size() + 1];
		typeNames[0] = "全部";
		labels[0] = String.format("%s - 共%d个", typeNames[0],
				alarmMapView.markerCount());
		bitmaps[0] = null;
		// counts is indexed by sign code position and must have at least signCodes.size() entries.
		int[] counts = alarmMapView.countByType();
		for (int i = 0; i < signCodes.size(); i++) {
			Choice choice = (Choice) signCodes.get(i);
			typeNames[i + 1] = choice.value;
			labels[i + 1] = String.format("%s - %d个", typeNames[i + 1],
					counts[i]);
			// Each icon file is named after the choice label under the alarm icon directory.
			String imagePath = IconPaths.alarmInfoIconDir + choice.label + ".png";
			bitmaps[i + 1] = ImageCache.getScaledBitmap(imagePath);
		}
		contentView.setChoices(labels, bitmaps);
		contentView.setSelectionListener(new AlarmTypeSelectListener(this));
		MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(getParent());
		dialogBuilder.withTitle("选择显示预警类型");
		dialogBuilder.setView(contentView);
		dialogBuilder.setNeutralButton(null, new NoOpClickListener());
		typeDialog = dialogBuilder.create();
		infoButton = new Button(this);
		infoButton.setBackgroundResource(R.drawable.popupwindow_bg);
		infoButton.setOnClickListener(new ShowDialogClickListener(this));
		if (alarmMapView.visibleCount() == 0) {
			Toast.makeText(this, "暂时无预警信号", Toast.LENGTH_LONG).show();
		}
		// Starts the info text on the all-types entry.
		refreshInfo(0);
		popup = new PopupWindow(infoButton,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.showAtLocation(alarmMapView, 0x35, 5, 140);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingView = new LoadingView(this);
		addContentView(loadingView, loadingView.getLayoutParams());
		// Draws on the map held by the base class's map layout, so super.onCreate must run first.
		alarmMapView = new AlarmMapView(this, mapView.mapView.map);
		alarmMapView.loadAlarms();
		mapView.mapView.addView(alarmMapView);
		alarmMapView.setSelectionListener(this);
		alarmMapView.setLoadListener(this);
		LocationTracker tracker = LocationTracker.getInstance();
		// Centers on the tracker's position, with longitude passed first.
		mapView.centerMapOn(tracker.getLongitude(), tracker.getLatitude());
		mapView.moveToCenter();
	}

	@Override
	public void onDestroy() {
		if (popup != null) {
			popup.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// infoButton is null until onLoadFinished, so a pause or resume before the first load
		// skips it.
		if (infoButton != null) {
			infoButton.setVisibility(View.INVISIBLE);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleBar.reset();
		titleBar.setTitle("预警信号");
		if (infoButton != null) {
			infoButton.setVisibility(View.VISIBLE);
		}
	}
}
