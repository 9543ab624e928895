/*
 * Shows the user's saved cities as a grid of three cells per row, each with the county name and,
 * once forecasts exist, the first day's icon, high and low temperature and description, followed
 * by an add button. Tapping a city returns its index to the caller through an activity result.
 * Long-pressing any city but the first asks before deleting it. The add button opens
 * CityAddActivity for a result, and the chosen city is appended to the shared CityList held by
 * WhisperApp. The grid is rebuilt whenever the list reports a change, and onDestroy removes the
 * listeners this screen registered.
 */
package whisper.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import whisper.city.CityEntry;
import whisper.city.CityInfo;
import whisper.city.CityList;
import whisper.city.CityListListener;
import whisper.city.WeatherListener;
import whisper.config2.ImageCache;
import whisper.data.DayWeather;
import whisper.data.WeatherData;
import whisper.dialog.MessageDialogBuilder;
import whisper.model.ScreenScale;
import whisper.ui.TitleBar;

public class CityManagementActivity extends Activity implements View.OnClickListener,
		View.OnLongClickListener, WeatherListener, CityListListener {
	private TitleBar titleBar;
	/**
	 * Shared with the rest of the app through WhisperApp, so the listeners registered on it must
	 * be removed in onDestroy.
	 */
	CityList cityManager;
	private ImageButton addButton;
	/**
	 * The most recently added city; kept so onDestroy can unregister from it even if it is no
	 * longer in the list.
	 */
	private CityEntry pendingCity;
	/**
	 * Forecast updates are routed through this handler instead of redrawing directly in
	 * onForecastChanged.
	 */
	private Handler handler = new CityManagementHandler(this);

	/**
	 * Throws away the whole grid and rebuilds it from the current city list; called on create, on
	 * city add and on list change.
	 */
	final void refreshCityViews() {
		TableLayout tableLayout = (TableLayout) this
				.findViewById(R.id.city_view);
		tableLayout.removeAllViews();

		// Cell sizes are design values scaled to the screen, e.g. a scale of 1.5 gives 150 by 270
		// pixels with a 30 pixel row gap.
		int itemWidth = (int) (100.0f * ScreenScale.getScaleX());
		int itemHeight = (int) (180.0f * ScreenScale.getScaleY());
		int itemInterval = (int) (20.0f * ScreenScale.getScaleX());
		List<CityEntry> cities = cityManager.getCities();
		// One extra slot so the add button always takes the cell after the last city.
		View[] cityViews = new View[cities.size() + 1];

		int i = 0;
		for (; i < cities.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.addcity_item, null);
			CityEntry city = cities.get(i);
			((TextView) view.findViewById(R.id.tvCity)).setText(city.getCity()
					.getCountyName());
			DayWeather[] weatherArray = city.getForecasts();
			// Cities whose forecasts have not arrived yet keep only their name and lose the
			// divider line.
			if (null == weatherArray) {
				((ImageView) view.findViewById(R.id.ivline))
						.setVisibility(View.GONE);
			} else {
				// Only the first forecast day is shown; the icon stays hidden when the cache has
				// no bitmap for it.
				WeatherData weather = weatherArray[0];
				if (null != weather) {
					Bitmap icon = ImageCache.getIcon(weather.getDayIcon());
					if (null != icon) {
						ImageView imageView = (ImageView) view
								.findViewById(R.id.ivWeatherIcon);
						imageView.setImageBitmap(icon);
						imageView.setVisibility(View.VISIBLE);
					}

					((TextView) view.findViewById(R.id.tvMaxTemp))
							.setText(weather.formatMaxTemp());
					((TextView) view.findViewById(R.id.tvMinTemp))
							.setText(weather.formatMinTemp());
					((TextView) view.findViewById(R.id.tvWeather))
							.setText(weather.getWeatherDesc());
				}
			}
			// The view id is the city's list index, which onClick and onLongClick read back.
			view.setId(i);
			view.setOnClickListener(this);
			// the first city cannot be deleted
			if (0 != i)
				view.setOnLongClickListener(this);
			cityViews[i] = view;
		}

		// Recreated on each rebuild, and onClick tells it apart from city cells by identity.
		addButton = new ImageButton(this);
		addButton.setOnClickListener(this);
		addButton.setBackgroundResource(R.drawable.addcity_bg);
		addButton.setImageResource(R.drawable.city_add);
		addButton.setScaleType(ScaleType.CENTER);
		cityViews[i] = addButton;

		// One LayoutParams object is shared by every cell, so all cells get the same size and
		// margins.
		LayoutParams layoutParams = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.setMargins(10, 0, 10, 0);
		layoutParams.height = itemHeight;
		layoutParams.width = itemWidth;

		// three cells per row
		TableRow tableRow = null;
		// Starts a new row at every third cell; with 4 cities there are 5 cells, so row one holds
		// indices 0 to 2 and row two holds 3 and 4.
		for (i = 0; i < cityViews.length; i++) {
			if (i % 3 == 0) {
				tableRow = new TableRow(this);
				tableRow.setPadding(0, itemInterval, 0, itemInterval);
				tableLayout.addView(tableRow);
			}
			cityViews[i].setLayoutParams(layoutParams);
			tableRow.addView(cityViews[i]);
		}
		// With exactly one city plus the add button, an empty view pads the single row to a third
		// cell.
		if (cityViews.length == 2)
			tableRow.addView(new View(this), layoutParams);
	}

	@Override
	public final void onWeatherChanged() {
	}

	@Override
	public final void onCityAdded(int cityIndex) {
		this.refreshCityViews();
	}

	@Override
	public final void onForecastChanged() {
		// Posts message 1 to the handler rather than rebuilding the views here.
		this.handler.sendEmptyMessage(1);
	}

	@Override
	public final void onListChanged() {
		this.refreshCityViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one used when the add button starts CityAddActivity; cancelled
		// results are ignored.
		if (0 == requestCode
				&& Activity.RESULT_OK == resultCode) {
			CityInfo city = (CityInfo) data
					.getSerializableExtra("SelectedCity");
			if (null != city) {
				// A city already in the list is not added again; the user only gets a short toast.
				if (this.cityManager.containsCity(city)) {
					String msg = "\u8be5\u57ce\u5e02\u5df2\u7ecf\u88ab\u9009\u4e2d";
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				} else {
					// Listens to the new entry before adding it so its forecast updates reach this
					// screen.
					this.pendingCity = new CityEntry(city);
					this.pendingCity.addListener(this);
					this.cityManager.addCity(this.pendingCity);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == this.addButton) {
			List<CityEntry> cities = this.cityManager.getCities();
			// The list holds at most 8 cities; at that count the add screen is not opened.
			if (cities.size() >= 8) {
				String msg = "\u5df2\u7ecf\u8fbe\u5230\u6700\u5927\u57ce\u5e02\u6570\u76ee";
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

			} else {
				Intent intent = new Intent(this, CityAddActivity.class);
				this.startActivityForResult(intent, 0);
			}
		} else {
			// Ids outside the city range, such as the add button's, are ignored here.
			int cityIndex = view.getId();
			if ((cityIndex >= 0) && (cityIndex < this.cityManager.getCities().size())) {
				Intent intent = new Intent();
				intent.putExtra("ClickedCityIndex", cityIndex);
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WhisperApp app = (WhisperApp)this.getApplicationContext();
		this.cityManager = app.getCityList();
		this.cityManager.addListener(this);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.city_management);
		this.refreshCityViews();

		this.titleBar = new TitleBar(this);
		String rightLabel = "";
		this.titleBar.setTitle(rightLabel);
		String leftLabel = "";
		this.titleBar.setLeftLabel(leftLabel);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the shared list and from every entry, so the long-lived objects stop
		// calling back into a destroyed screen.
		this.cityManager.removeListener(this);
		// every city added here has this screen as listener, not only the last one
		for (Object entry : this.cityManager.getCities())
			((CityEntry) entry).removeListener(this);
		if (null != this.pendingCity)
			this.pendingCity.removeListener(this);
	}

	@Override
	public boolean onLongClick(View view) {
		int cityIndex = view.getId();
		// Long-click is only registered for index 1 and up, so the first city never reaches this
		// path.
		CityEntry city = this.cityManager.getCity(cityIndex);
		String msg = "\u5220\u9664 %s \u57ce\u5e02\u5929\u6c14\u5417\uff1f";
		String str = String.format(msg, city.getCity().getCountyName());

		MessageDialogBuilder builder = new MessageDialogBuilder(this);
		builder.withTitle("");
		builder.withMessage(str);
		// The delete listener gets the index, not the entry, so it acts on whatever sits at that
		// position when confirmed.
		builder.withPositiveButton("", new CityDeleteListener(this, cityIndex));
		builder.withNegativeButton("", new DismissClickListener());
		builder.create().show();
		return true;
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
