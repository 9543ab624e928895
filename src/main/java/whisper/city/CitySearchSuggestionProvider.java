/*
 * Serves city search suggestions: each query runs a LIKE search on the cities table of the local
 * cities.db, matching county name or pinyin, and returns the hits as a MatrixCursor with ID, city
 * name, county name and code columns. Insert, update and delete change nothing.
 */
package whisper.city;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CitySearchSuggestionProvider extends ContentProvider {
	/**
	 * The ID cursor column.
	 */
	static final String COL_ID = BaseColumns._ID;
	/**
	 * The primary suggestion text cursor column.
	 */
	static final String COL_TEXT_1 = SearchManager.SUGGEST_COLUMN_TEXT_1;
	/**
	 * The secondary suggestion text cursor column.
	 */
	static final String COL_TEXT_2 = SearchManager.SUGGEST_COLUMN_TEXT_2;
	/**
	 * The suggestion data cursor column.
	 */
	static final String COL_DATA = SearchManager.SUGGEST_COLUMN_INTENT_DATA;

	private static final String[] projection = new String[] { COL_ID,
			COL_TEXT_1, COL_TEXT_2, COL_DATA };

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int i;
		CityInfo city;
		SQLiteDatabase db;
		Cursor cursor;
		String query, wildcard;
		
		i = 0;
		query = null;
		// The search text is the last path segment, lowercased, and is taken only when the URI has
		// more than one segment.
		int size = uri.getPathSegments().size();
		if (size > 1) {
			query = uri.getLastPathSegment().toLowerCase();
		}
		db = getContext().openOrCreateDatabase("cities.db", Context.MODE_PRIVATE, null);
		// Wrapping in % matches the text anywhere in either column; bound as arguments, quotes in
		// the text stay out of the SQL.
		wildcard = "%" + query + "%";
		cursor = db.rawQuery("SELECT * FROM cities WHERE countyName LIKE ? OR countyPinyin LIKE ?",
				new String[] { wildcard, wildcard });
		List cityList = new ArrayList(10);
		while (cursor.moveToNext()) {
			city = new CityInfo();
			city.setCode(cursor.getString(cursor.getColumnIndex("countyNum")));
			city.setCountyName(cursor.getString(cursor.getColumnIndex("countyName")));
			city.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
			cityList.add(city);
			// The check follows the add, so reading stops after the eleventh match.
			if (cityList.size() > 10)
				break;
		}
		cursor.close();
		db.close();
		
		// The static projection is named through the class because the query parameter of the same
		// name hides it; the caller's projection is not used.
		cursor = new MatrixCursor(CitySearchSuggestionProvider.projection);
		// IDs run 0, 1, 2 in match order; COL_DATA carries the city code.
		for (Iterator iterator = cityList.iterator(); iterator.hasNext(); i++) {
			city = (CityInfo) iterator.next();
			((MatrixCursor) cursor).addRow(new Object[] {
					(long) i,
					city.getCityName(),
					city.getCountyName(),
					city.getCode()
				}
			);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
