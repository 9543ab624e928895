/*
 * Fills eight text views with the subtitles of the city's weather indices, looked up by short
 * keys, and opens a detail dialog for the index whose panel is tapped. setCityWeather stores the
 * city and posts message 1, which IndexRefreshHandler turns into updateIndexViews on the handler's
 * thread; onWeatherChanged calls updateIndexViews directly. onFinishInflate tags each panel with
 * its key, and onClick reads that tag back to find the index.
 */
package whisper.forcast.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import whisper.activity.R;
import whisper.city.CityEntry;
import whisper.city.WeatherListener;
import whisper.data.ForecastWeather;
import whisper.data.WeatherIcon;
import whisper.dialog.MessageDialogBuilder;
import whisper.ui.IndexRowView;

public class IndexView extends LinearLayout implements View.OnClickListener, WeatherListener
{
	private CityEntry cityWeather;
	private Handler handler = new IndexRefreshHandler(this);
	public IndexView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setBackgroundResource(R.drawable.forcast_tras);
	}
	
	@Override
	public final void onWeatherChanged()
	{
		this.updateIndexViews();
	}
	
	public final void setCityWeather(CityEntry cityWeather)
	{
		this.cityWeather = cityWeather;
		handler.sendEmptyMessage(1);
	}
	@Override
	public final void onForecastChanged()
	{
		
	}
	public final CityEntry getCityWeather()
	{
		return this.cityWeather;
	}
	
	/**
	 * Needs cityWeather set first. Any index missing from the forecast shows the fixed no-data
	 * text; a null forecast leaves every text view as it was.
	 */
	public final void updateIndexViews()
	{
		ForecastWeather forecast = cityWeather.getWeather();
		if(forecast != null)
		{
			WeatherIcon info = null;
			
			TextView tv = null;
			
			info = forecast.getIndex("zwx");
			tv = (TextView)this.findViewById(R.id.tv_zwx);
			if(info != null)
				tv.setText(info.getSubtitle());
			else
				tv.setText("暂无数据");
			
			info = forecast.getIndex("jy");
			tv = (TextView)this.findViewById(R.id.tv_jy);
			if(info != null)
				tv.setText(info.getSubtitle());
			else
				tv.setText("暂无数据");
			
			info = forecast.getIndex("rtssd");
			tv = (TextView)this.findViewById(R.id.tv_rtssd);
			if(info != null)
				tv.setText(info.getSubtitle());
			else
				tv.setText("暂无数据");
			
			info = forecast.getIndex("kqzl");
			tv = (TextView)this.findViewById(R.id.tv_kqzl);
			if(info != null)
				tv.setText(info.getSubtitle());
			else
				tv.setText("暂无数据");
			
			info = forecast.getIndex("js");
			tv = (TextView)this.findViewById(R.id.tv_jt);
			if(info != null)
				tv.setText(info.getSubtitle());
			else
				tv.setText("暂无数据");
			
			info = forecast.getIndex("ls");
			tv = (TextView)this.findViewById(R.id.tv_ls);
			if(info != null)
				tv.setText(info.getSubtitle());
			else
				tv.setText("暂无数据");
			
			info = forecast.getIndex("cl");
			tv = (TextView)this.findViewById(R.id.tv_cl);
			if(info != null)
				tv.setText(info.getSubtitle());
			else
				tv.setText("暂无数据");
			
			info = forecast.getIndex("ys");
			tv = (TextView)this.findViewById(R.id.tv_ys);
			if(info != null)
				tv.setText(info.getSubtitle());
			else
				tv.setText("暂无数据");
		}
	}

	@Override
	public void onClick(View v)
	{
		String tag = (String)v.getTag();
		
		// While the forecast is null, taps open nothing.
		ForecastWeather forecast = cityWeather.getWeather();
		if(forecast != null)
		{
			WeatherIcon info = forecast.getIndex(tag);
			if(info != null)
			{
				// getContext is cast to Activity, and the dialog is built on that activity's
				// parent, which the platform returns only for an embedded child activity.
				Activity ctx = (Activity) getContext();
				IndexRowView irv = new IndexRowView(this.getContext());
				irv.setIndex(info);
				String title = String.format("%s指数", info.getTitle());
				MessageDialogBuilder mdb = new MessageDialogBuilder(ctx.getParent());
				mdb.withTitle(title);
				mdb.setView(irv);
				mdb.withNeutralButton(null, new NoOpClickListener());
				mdb.create();
				mdb.show();
			}
		}
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		
		// ids and tags are paired by position, so both arrays must keep the same order and length;
		// key rtssd goes with index_panel_ssd and js with index_panel_jt, matching the text views
		// filled in updateIndexViews.
		int[] ids = new int[]{ R.id.index_panel_zwx,
				R.id.index_panel_jy, R.id.index_panel_ssd,
				R.id.index_panel_kqzl, R.id.index_panel_jt,
				R.id.index_panel_ls, R.id.index_panel_cl, R.id.index_panel_ys };
		
		String[] tags = new String[]{"zwx", "jy", "rtssd", "kqzl", "js", "ls", "cl", "ys"};
		for(int i = 0; i < ids.length; i++)
		{
			View v = this.findViewById(ids[i]);
			v.setTag(tags[i]);
			v.setOnClickListener(this);
		}
	}
}
