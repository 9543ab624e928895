/*
 * For message code 1, asks WeatherAnimatHelper which animation suits the city shown by the page's
 * index view. It replaces the page's animation view only when that code differs from the stored
 * animatType, reading and writing the owner's package-private fields directly.
 */
package whisper.forcast.ui;

import android.os.Handler;
import android.os.Message;

import whisper.forcast.animat.WeatherAnimatHelper;

final class PageRefreshHandler extends Handler
{
	private WeatherPageView owner;
	PageRefreshHandler(WeatherPageView owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch(msg.what)
		{
			case 1:
			{
				int tag = WeatherAnimatHelper.getLayoutForWeather(owner.indexView.getCityWeather());
				if(tag != owner.animatType)
				{
					if(owner.animatView != null)
					{
						owner.animatView.stop();
						owner.removeView(owner.animatView);
					}
					owner.animatType = tag;
					
					// Code 0 means no animation: the old view is removed and nothing is added.
					if(tag != 0)
					{
						owner.animatView = WeatherAnimatHelper.loadWeatherView(owner.getContext(), owner.animatType);
						if(owner.animatView != null)
						{
							//在这里动画刷新
							owner.animatView.start();
							//将天气动画放置于天气天气详情之后
							owner.addView(owner.animatView, 0);
						}
					}
				}
			}
			break;
		}
	}
}
