/*
 * Lists the cities of one province, read from the local cities.db table, and returns the tapped
 * one as a result. The province name comes from the launching intent and is used both for the
 * title and as the query parameter. Each row becomes a CityInfo, the list is sorted, and the
 * adapter rows are built from the sorted list so a tapped position maps straight back to its
 * CityInfo.
 */
package whisper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import whisper.city.CityInfo;
import whisper.ui.ListItemAdapter;
import whisper.ui.TitleBar;

public class CitySelectionActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private TitleBar titleBar;
	/**
	 * Sorted list backing the ListView; the position from onItemClick indexes into it directly.
	 */
	private List cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.city_selection);

		this.titleBar = new TitleBar(this);
		String leftLabel = "";
		this.titleBar.setLeftLabel(leftLabel);
		// Bound as a query argument below rather than concatenated into the SQL.
		String provinceName = this.getIntent().getStringExtra(
				"ProvinceName");
		String rightLabel = String.format("", provinceName);
		this.titleBar.setTitle(rightLabel);

		// Opened and closed within onCreate; nothing keeps the database open afterwards.
		SQLiteDatabase sqLiteDatabase = this.openOrCreateDatabase("cities.db",
				Context.MODE_PRIVATE, null);
		Cursor cursor = sqLiteDatabase.rawQuery(
				"SELECT * FROM cities WHERE province = ?",
				new String[] { provinceName });
		// Sized from the cursor count since there is one CityInfo per matching row.
		List<CityInfo> cities = new ArrayList<CityInfo>(cursor.getCount());
		while (cursor.moveToNext()) {
			CityInfo city = new CityInfo();
			// Columns are looked up by name, so their order in the table does not matter.
			int columnIndex = cursor.getColumnIndex("orderIndex");
			int index = cursor.getInt(columnIndex);
			city.setIndex(index);
			columnIndex = cursor.getColumnIndex("countyNum");
			String code = cursor.getString(columnIndex);
			city.setCode(code);
			columnIndex = cursor.getColumnIndex("countyName");
			String countyName = cursor.getString(columnIndex);
			city.setCountyName(countyName);
			columnIndex = cursor.getColumnIndex("cityName");
			String cityName = cursor.getString(columnIndex);
			city.setCityName(cityName);
			columnIndex = cursor.getColumnIndex("latitude");
			float latitude = cursor.getFloat(columnIndex);
			city.setLatitude(latitude);
			columnIndex = cursor.getColumnIndex("longitude");
			float longitude = cursor.getFloat(columnIndex);
			city.setLongitude(longitude);

			cities.add(city);
		}
		cursor.close();
		sqLiteDatabase.close();

		this.cityList = cities;
		// Sorting relies on CityInfo's own ordering, and must happen before the adapter rows are
		// built so positions line up.
		Collections.sort(this.cityList);

		ListView listView = (ListView) this.findViewById(R.id.city_selection);
		cities = this.cityList;
		List<Map<String, String>> items = new ArrayList<Map<String, String>>(
				cities.size());
		for (CityInfo city : cities) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("item_white", city.getFullName());
			items.add(item);
		}
		ListItemAdapter listAdapter = new ListItemAdapter(this, items);
		listAdapter.setDefaultBackground();
		listAdapter.setDefaultVisibility(View.GONE);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int itemIndex,
			long id) {
		// Returned under "SelectedCity", the key CityManagementActivity reads in onActivityResult.
		CityInfo city = (CityInfo) this.cityList.get(itemIndex);
		Intent intent = new Intent();
		intent.putExtra("SelectedCity", city);
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a.b(this);
	}
}
