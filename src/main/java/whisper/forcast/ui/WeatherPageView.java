/*
 * Lays out a weather page with an optional weather animation behind everything else. The top holds
 * a horizontally paged header with one WeatherDetailView per city, then a three-segment tab bar.
 * Below that is a ViewFlipper holding the week chart, the temperature trend and the index view.
 * setCityList rebuilds the header pages. setCityWeather feeds the selected city to the three lower
 * panels and posts code 1 so PageRefreshHandler swaps the animation. Tab changes pick the flipper
 * child and the slide direction.
 */
package whisper.forcast.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import java.util.List;

import common.ui.scrollview.PagedScrollContainer;
import whisper.activity.R;
import whisper.city.CityEntry;
import whisper.city.CityList;
import whisper.config2.ImageCache;
import whisper.data.DayWeather;
import whisper.data.WeatherData;
import whisper.ui.button.SegmentedRadioGroup;

public final class WeatherPageView extends ViewGroup implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * Share of the height for the header pager plus tab bar; the flipper gets the rest.
	 */
	private static float headerRatio = 0.59f;
	private SegmentedRadioGroup tabButtons;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private ViewFlipper flipper;
	private CityList cityList;
	private Handler handler = new PageRefreshHandler(this);
	private ForecastChartView[] chartViews;
	private TrendChartView forecastPanel;
	/**
	 * Animation layout code last applied, shared with PageRefreshHandler; 0 means no animation.
	 */
	int animatType;
	//动画
	WeatherAnimatView animatView;
	//生活指数
	IndexView indexView;
	//天气标题页面
	private PagedScrollContainer headerScroll;
	//天气预报详细页面
	private PagedScrollContainer chartScroll;
	
	/**
	 * Name of the background image last chosen; the photo is reloaded only when the day/night
	 * choice changes.
	 */
	private String currentBackground;

	public WeatherPageView(Context context)
	{
		super(context);
		this.slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
		this.slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
		this.slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
		this.slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
		
		headerScroll = new PagedScrollContainer(context, true);
		this.addView(headerScroll);
		
		flipper = new ViewFlipper(context);
		this.addView(flipper);
		
		chartScroll = new PagedScrollContainer(context);
		chartScroll.clearMargin();
		chartScroll.setBackgroundResource(R.drawable.forcast_tras);
		flipper.addView(chartScroll);
		
		forecastPanel = new TrendChartView(context);
		flipper.addView(forecastPanel);
		
		indexView =(IndexView) LayoutInflater.from(this.getContext()).inflate(R.layout.indexview, null);
		flipper.addView(indexView);

		chartViews = new ForecastChartView[1];
		for(int i = 0; i < chartViews.length; i++)
			chartViews[i] = new ForecastChartView(context);
		this.chartScroll.addPages(chartViews);
		
		tabButtons = new SegmentedRadioGroup(context);
		tabButtons.setOnCheckedChangeListener(this);
		// checkedId is used directly as the flipper child index, so the segments must stay in the
		// same order as the flipper's children: chart page, trend, indices.
		tabButtons.addSegments(new String[]{"一周天气", "气温趋势", "生活指数"});
		tabButtons.check(0);
		this.addView(tabButtons);
	}
	
	public final void updateBackground()
	{
		String background = "dayback.png";
		// If the chosen photo is missing, the background stays as it was, but the name is still
		// stored, so the same name is not tried again.
		if(!android.support.v4.a.a.isDaytime())
			background = "nightback.png";
		if(!background.equals(this.currentBackground))
		{
			this.currentBackground = background;
			Bitmap bitmap = ImageCache.getPhoto(this.currentBackground);
			if(bitmap != null)
				this.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}
	
	public final void setCityWeather(CityEntry cityWeather)
	{
		if(cityWeather != null)
		{
			DayWeather list[] = cityWeather.getForecasts();
			if(list != null)
			{		
				// At most six days go to the single chart page: seven days give six items, four
				// give four.
				int xPages = (6 <= list.length) ? 6 : list.length;
				for (int y = 0; y <= 0; y++)
				{
					WeatherData[] items = new WeatherData[xPages];
					for (int row = 0; row < xPages && row < list.length; row++)
						items[row] = list[row + xPages * y];
					chartViews[y].setDays(items);
				}
			}
			else
			{
				for (int y = 0; y <= 0; y++)
				{
					chartViews[0].setDays(null);
				}
			}
			// The trend panel gets the full list, which may be null.
			this.forecastPanel.setItems(list);
			this.indexView.setCityWeather(cityWeather);
			// Posted after indexView holds the new city, since the handler reads the city from
			// indexView to choose the animation.
			this.handler.sendEmptyMessage(1);
		}
	}
	
	public final void setCityList(CityList cityList)
	{
		this.cityList = cityList;
		this.refreshDetailViews();
	}
	
	public final PagedScrollContainer getHeaderScroll()
	{
		return this.headerScroll;
	}
	
	/**
	 * Needs cityList set. Old detail pages are unregistered from their cities before removal, so
	 * cities stop notifying views that are gone. Then one new page per city is inflated,
	 * registered as a listener and filled.
	 */
	public final void refreshDetailViews()
	{
		//删除之前的，释放
		ViewGroup vg = headerScroll.getContentView();
		
		for(int i = 0; i < vg.getChildCount(); i++)
		{
			View child = vg.getChildAt(i);
			if(child instanceof WeatherDetailView)
			{
				WeatherDetailView theChild = (WeatherDetailView)child;
				theChild.getCityWeather().removeListener(theChild);
			}
		}
		vg.removeAllViews();
		
		LayoutInflater li = LayoutInflater.from(this.getContext());
		List<CityEntry> cities = cityList.getCities();
		for(int i = 0; i < cities.size(); i++)
		{
			CityEntry city = cities.get(i);
			WeatherDetailView detail = (WeatherDetailView)li.inflate(R.layout.weather_detail, null);
			city.addListener(detail);
			detail.setCityWeather(city);
			headerScroll.addPage(detail);
		}
		// The dots went back to page 0 (addPage); the pager goes back with them.
		headerScroll.setCurrentPage(0);
		this.layout(0, 0, this.getHeight(), this.getBottom());
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		int toId = flipper.getId();
		// The flipper's id stores the last checked segment; the first call only records it, as the
		// flipper already shows child 0.
		if(View.NO_ID == toId)
			flipper.setId(checkedId);
		else
		{
			// Moving to a higher segment slides left, a lower one slides right; going from 0 to 2
			// uses the left animations and shows child 2.
			if(toId < checkedId)
			{
				flipper.setInAnimation(slideLeftIn);
				flipper.setOutAnimation(slideLeftOut);
			}
			else if(toId > checkedId)
			{
				flipper.setInAnimation(slideRightIn);
				flipper.setOutAnimation(slideRightOut);
			}
			flipper.setId(checkedId);
			flipper.setDisplayedChild(checkedId);
		}
	}
	
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = this.getWidth();
		int height = this.getHeight();
		
		//先排列动画
		if(this.animatView != null)
		{
			// The animation covers the full bounds; as child 0 it is drawn behind the other parts.
			this.animatView.measure(r - l, b - t);
			this.animatView.layout(l, t, r, b);
		}
		
		// For a height of 1000 and a 60-pixel tab bar, the header pager takes 0–530, the centred
		// tab bar 530–590 and the flipper 590–1000.
		int headerheight = (int)(height * headerRatio);
				
		//排列天气标签切换按钮
		tabButtons.measure(r - l, b - t);
		int h = tabButtons.getMeasuredHeight();
		int w = tabButtons.getMeasuredWidth();
		
		// Measured like the other parts, so a page whose content changed is laid out again.
		headerScroll.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(headerheight - h, MeasureSpec.EXACTLY));
		headerScroll.layout(0, 0, width, headerheight - h);
		int l2 = (width - w) / 2;
		tabButtons.layout(l2, headerheight - h, l2 + w, headerheight);

		int wms = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int hms = MeasureSpec.makeMeasureSpec(height - headerheight, MeasureSpec.EXACTLY);
		flipper.measure(wms, hms);
		flipper.layout(0, headerheight, width, height);
	}
}
