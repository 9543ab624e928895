/*
 * Shows a dialog that lists cities from an asset JSON file by their distance to one typhoon of the
 * model's default forecast. show fills a spinner with the typhoons, loads the cities, and selects
 * the requested typhoon. The city list is filled only in onItemSelected, which updates every
 * CityDistance, sorts them nearest first and shows their text lines. TrackOverlay creates a new
 * instance on each bar tap, so the city list and adapter belong to one dialog.
 */
package whisper.typhoon.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.activity.R;
import whisper.dialog.MessageDialogBuilder;
import whisper.typhoon.TrackPoint;
import whisper.typhoon.Typhoon;
import whisper.typhoon.TyphoonModel;
import whisper.ui.ListItemAdapter;
import whisper.ui.ThemeColors;

final class TyphoonRangeDialog implements AdapterView.OnItemSelectedListener {
	private Context context;
	private TyphoonModel typhoon;

	private Spinner spinner;
	private ListView rangeList;
	/**
	 * Holds CityDistance objects, whose order is changed by each sort in onItemSelected.
	 */
	private List cities;
	/**
	 * One row map per city, each holding its text under the key item, kept in the cities' sorted
	 * order.
	 */
	private List<HashMap<String, String>> dataList;
	private ListItemAdapter adapter;

	TyphoonRangeDialog(Context context, TyphoonModel typhoon) {
		this.context = context;
		this.typhoon = typhoon;
		cities = new ArrayList();
	}

	private void loadCities() {
		// The list is cleared first so repeated loads do not duplicate cities. A null root, a
		// missing array or a non-object entry only leaves fewer or no cities.
		cities.clear();
		JSONObject rootObject = android.support.v4.a.a.readAssetJson(context, "CityLocation.json");
		if (rootObject != null) {
			JSONArray cityArray = rootObject.optJSONArray("cityLocation");
			if (cityArray != null) {
				for (int i = 0; i < cityArray.length(); ++i) {
					JSONObject eachObject = cityArray.optJSONObject(i);
					if (eachObject != null) {
						CityDistance eachCity = new CityDistance(eachObject);
						cities.add(eachCity);
					}
				}
			}
		}
	}

	public final void show(int defaultTyphoon) {
		MessageDialogBuilder messageDialogBuilder = new MessageDialogBuilder(
				context);
		messageDialogBuilder.withTitle("台风距离");

		View layoutView = LayoutInflater.from(context).inflate(
				R.layout.typhoon_range, null);
		layoutView.setBackgroundColor(ThemeColors.GRAY_BACKGROUND);

		spinner = (Spinner) layoutView.findViewById(R.id.range_spinner);
		rangeList = (ListView) layoutView.findViewById(R.id.range_listView);
		rangeList.setBackgroundColor(ThemeColors.GRAY_BACKGROUND);
		rangeList.setCacheColorHint(ThemeColors.GRAY_BACKGROUND);

		List typhoonList = typhoon.getDefaultForecast().getTyphoons();
		int nTyphoons = typhoonList.size();
		String[] spinnerArray = new String[nTyphoons];
		// Spinner position i is typhoon i of the default forecast, which onItemSelected relies on.
		for (int i = 0; i < nTyphoons; ++i) {
			Typhoon aTyphoon = (Typhoon) typhoonList.get(i);
			String s = String.format("%s号 %s 中心风力%d级", aTyphoon.getInternalId(),
					aTyphoon.getName(), aTyphoon.getCenter().getBeaufortLevel());
			spinnerArray[i] = s;
		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, spinnerArray);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arrayAdapter);
		spinner.setOnItemSelectedListener(this);

		// Cities are loaded before the selection is set, so the selection callback has cities to
		// rank.
		loadCities();
		spinner.setSelection(defaultTyphoon);

		messageDialogBuilder.setView(layoutView);
		messageDialogBuilder.withNeutralButton(null, new DismissListener());

		messageDialogBuilder.create().show();
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// ArrayAdapter item ids equal their positions, so id is also the typhoon's index in the
		// default forecast.
		int selectedTyphoonId = (int) id;

		TrackPoint center = typhoon.getDefaultForecast()
				.getTyphoon(selectedTyphoonId).getCenter();
		for (int i = 0; i < cities.size(); ++i) {
			((CityDistance) cities.get(i)).updateDistance(
					center.getLatitude(), center.getLongitude());
		}
		// Cities are sorted ascending by the integer distance just computed. Ties keep their
		// relative order, because Collections.sort is stable.
		Collections.sort(cities);

		String[] ranges = new String[cities.size()];
		for (int i = 0; i < ranges.length; ++i) {
			ranges[i] = ((CityDistance) cities.get(i)).describe();
		}

		// The first selection builds the rows and the adapter. Later selections overwrite each
		// row's text in place and notify the adapter, which relies on the city count staying the
		// same.
		if (adapter == null) {
			dataList = new ArrayList(ranges.length);
			for (String range : ranges) {
				HashMap<String, String> aRangeEntry = new HashMap();
				aRangeEntry.put("item", range);
				dataList.add(aRangeEntry);
			}

			adapter = new ListItemAdapter(context, dataList);
			adapter.setDefaultVisibility(View.INVISIBLE);
			adapter.disable();
			rangeList.setAdapter(adapter);
		} else {
			for (int i = 0; i < dataList.size(); ++i) {
				this.dataList.get(i).put("item", ranges[i]);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
