/*
 * Lets the user pick a city, either by browsing provinces or through the search dialog. The chosen
 * city is returned to the caller as a serializable CityInfo extra named "SelectedCity" with
 * RESULT_OK. Provinces are read from the province table of the local cities.db, sorted as
 * RankedName objects and listed. Tapping one opens CitySelectionActivity for that province with
 * request code 0, and its OK result is passed straight back. The title bar's search button opens
 * search; a search whose data string is a county code is looked up in the cities table and, on a
 * match, returned the same way.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import whisper.city.CityInfo;
import whisper.city.RankedName;
import whisper.ui.ListItemAdapter;
import whisper.ui.TitleBar;

public class CityAddActivity extends Activity
	implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private TitleBar titleBar;
	private List provinces;

	/**
	 * setResult comes before finish so the caller receives the city when this activity closes.
	 */
	private void returnSelectedCity(CityInfo city)
	{
		Intent resultData = new Intent();
		resultData.putExtra("SelectedCity", city);
		setResult(RESULT_OK, resultData);
		finish();		
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 选择城市成功时，把选中的城市作为结果返回。 
		if (requestCode == 0 && resultCode == RESULT_OK)
		{
			CityInfo city = (CityInfo)data.getSerializableExtra("SelectedCity");
			returnSelectedCity(city);
		}		
	}	

	@Override
	public void onClick(View view)
	{
		// 打开搜索框。 
		onSearchRequested();
	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.city_add);
		
		// openOrCreateDatabase creates an empty file if none exists, and then the province query
		// fails because the table is missing.
		SQLiteDatabase database = this.openOrCreateDatabase("cities.db", Context.MODE_PRIVATE, null);
		Cursor c = database.rawQuery("SELECT * FROM province", new String[] {});
		List dataList = new ArrayList(c.getCount());
		while (c.moveToNext())
		{
			RankedName province = new RankedName();
			province.setName(c.getString(c.getColumnIndex("name")));
			// orderIndex becomes the rank that RankedName's natural ordering can use in the sort
			// below.
			province.setRank(c.getInt(c.getColumnIndex("orderIndex")));
			dataList.add(province);
		}
		c.close();
		database.close();
		
		provinces = dataList;
		// Sorting happens before the rows are built, so list position i and provinces.get(i) refer
		// to the same province.
		Collections.sort(provinces);
		
		List items = new ArrayList(provinces.size());	

		Iterator iter = provinces.iterator();
		while (iter.hasNext())
		{
			RankedName item = (RankedName)iter.next();
			
			Map map = new HashMap();			
			// Each row map has one key, which ListItemAdapter reads for the row text.
			map.put("item_white", item.getName());
			items.add(map);
		}

		ListItemAdapter adapter = new ListItemAdapter(this, items);	
		adapter.setDefaultBackground();
		
		ListView list = (ListView)this.findViewById(R.id.city_province_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		
		titleBar = new TitleBar(this);
		titleBar.setTitle("添加城市");
		titleBar.setLeftLabel("返回");
		titleBar.setRightButton("搜索", this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, CitySelectionActivity.class);
		// The position indexes the sorted provinces list directly, which holds because rows were
		// built in that order.
		intent.putExtra("ProvinceName", ((RankedName)provinces.get(position)).getName());
		// Request code 0 is what onActivityResult checks for before returning the city.
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		// The search data string is taken as a countyNum code. Without an exact match, or without
		// data (a typed query, no suggestion picked), the activity stays open.
		String action = intent.getAction();
		
		if (Intent.ACTION_SEARCH.equals(action) && intent.getData() != null)
		{
			String code = intent.getDataString();

			// 依据城市代码来搜索城市信息，一条数据。
			SQLiteDatabase db = openOrCreateDatabase("cities.db",
				Context.MODE_PRIVATE, null);
			// The code is bound as a parameter rather than spliced into the SQL.
			Cursor cursor = db.rawQuery("SELECT * FROM cities WHERE countyNum = ?", new String[] {code});

			CityInfo city = null;
			// Only the first matching row is read; extra matches are ignored.
			if (cursor.moveToNext())
			{
				city = new CityInfo();
				city.setCode(cursor.getString(cursor.getColumnIndex("countyNum")));
				city.setCountyName(cursor.getString(cursor.getColumnIndex("countyName")));
				city.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
				city.setLatitude(cursor.getFloat(cursor.getColumnIndex("latitude")));
				city.setLongitude(cursor.getFloat(cursor.getColumnIndex("longitude")));
			}

			cursor.close();
			db.close();

			// With a match the activity finishes and returns the city; with none it stays open.
			if (city != null)
				returnSelectedCity(city);
		}
		
		super.onNewIntent(intent);
	}	
	
	@Override
	protected void onPause()
	{
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		com.umeng.a.a.b(this);
	}	
}
