/*
 * Map screen that overlays radar layers around the located city. Each layer's selected index is
 * keyed by its label. onCreate restores the indices from the AroundOption preferences, onClick
 * sends them to SelectionActivity, onActivityResult applies the returned ones, and onDestroy
 * writes them back. The GridProductView layer's colour table is kept on the time label as the
 * legend. The title bar steps the map time back or forward and refreshes it.
 */
package whisper.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import whisper.alarm.RadarElementView;
import whisper.overlay.GridProductView;
import whisper.service.LocationTracker;
import whisper.data.LocationInfo;

public class arroundActivity extends mapAnimateActivity implements View.OnClickListener {
    private GridProductView productView;

    private void putOptionsExtras(Intent intent) {
        // Each layer's label becomes an int extra holding its current index, for SelectionActivity
        // to read.
        Set<Map.Entry<String, Integer>> options = getOptions().entrySet();
        for (Map.Entry<String, Integer> option : options) {
            intent.putExtra(option.getKey(), (int) option.getValue());
        }
    }

    /**
     * Labels are the keys, so if two layers share a label, only the later layer's index is kept.
     */
    private Map getOptions() {
        HashMap<String, Integer> options = new HashMap<String, Integer>();
        // Every overlay is read as a RadarElementView, so the map must hold only such layers.
        List<RadarElementView> views = (mapView.mapView.getOverlays());
        for (RadarElementView v : views) {
            options.put(v.getLabel(), v.getIndex());
        }
        return options;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The old colour table is removed before the indices change and re-added afterwards, so
        // the legend follows the newly selected product.
        if (resultCode == RESULT_OK) {
            mapView.getTimeLabel().removeOverlay(productView.getSelectedColorTable());
            List<RadarElementView> viewList = mapView.mapView.getOverlays();
            for (RadarElementView view : viewList) {
                // -1 marks a label missing from the result, and that layer keeps its current
                // index.
                int index = data.getIntExtra(view.getLabel(), -1);
                if (index != -1) {
                    view.setIndex(index);
                }
            }
            mapView.getTimeLabel().addOverlay(productView.getSelectedColorTable());
            mapView.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The refresh text reloads the map at the same time.
        if (v == titleBar.getRightText()) {
            mapView.refresh();
        } else if (v == titleBar.getBackButton()) {
            // Steps back 18, the same span as alignTimeToStep(18, 0); forward below uses the same
            // step.
            mapView.shiftTimeMinutes(-18);
            mapView.refresh();
        } else if (v == titleBar.getForwardButton()) {
            mapView.shiftTimeMinutes(18);
            mapView.refresh();
        } else {
            Intent intent = new Intent(arroundActivity.this, SelectionActivity.class);
            this.putOptionsExtras(intent);
            getParent().startActivityForResult(intent, 10);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.alignTimeToStep(18, 0);
        LocationInfo city = LocationTracker.getInstance().getCityData();
        mapView.centerMapOn(city.getLongitude(), city.getLatitude());

        // A stored index of -1 means nothing was saved for that label, and the layer keeps its
        // default.
        SharedPreferences prefs = getSharedPreferences("AroundOption", MODE_PRIVATE);
        List<RadarElementView> viewList = mapView.mapView.getOverlays();
        for (RadarElementView view : viewList) {
            int index = prefs.getInt(view.getLabel(), -1);
            if (index != -1)
                view.setIndex(index);
        }
        // A GridProductView must be present: productView is used after this loop with no null
        // check.
        for (RadarElementView view : viewList) {
            // Find the GridProductView among the layers
            if (view instanceof GridProductView) {
                productView = (GridProductView) view;
                break;
            }
        }
        mapView.getTimeLabel().addOverlay(productView.getSelectedColorTable());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saved when the activity is destroyed, so the choices made here are restored by the next
        // onCreate.
        SharedPreferences prefs = getSharedPreferences("AroundOption", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Set<Map.Entry<String, Integer>> options = getOptions().entrySet();
        for (Map.Entry<String, Integer> option : options) {
            editor.putInt(option.getKey(), (int) option.getValue());
        }
        // commit writes synchronously, before the activity goes away.
        editor.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.resume();
        // Reset before the buttons are set, so each resume starts from a bare title bar and adds
        // this screen's options, refresh and back/forward buttons.
        titleBar.reset();
        titleBar.setLeftButton("选项", this);
        titleBar.setRightButton("刷新", this);
        titleBar.showBackForward(this);
    }

}
