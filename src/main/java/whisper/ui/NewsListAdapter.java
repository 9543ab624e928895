/*
 * SimpleAdapter for news rows with a title and a description, bound by NewsViewBinder, with an
 * optional background applied to every row.
 */
package whisper.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

import whisper.activity.R;

public final class NewsListAdapter extends SimpleAdapter
{
	private boolean enabled = true;
	/**
	 * -1 keeps the layout's background; setDefaultBackground replaces it.
	 */
	private int backgroundRes = -1;
	
	public NewsListAdapter(Context context, List data)
	{
		super(context, data, R.layout.news_list_item,
				new String[]
				  {
				   "item_title",
				   "item_description",
				  },
				  new int[]
				  {
				   R.id.news_item_title,
				   R.id.news_item_description,
				  });
		setViewBinder(new NewsViewBinder());
	}
	
	public final void setDefaultBackground()
	{
		backgroundRes = R.drawable.lifeitembackground;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = super.getView(position, convertView, parent);
		// The background is set on every getView call, so recycled rows get it too.
		if(backgroundRes != -1)
			view.setBackgroundResource(backgroundRes);
		
		return view;
	}

	@Override
	public final boolean isEnabled(int position) 
	{
		// Always true, because nothing in this adapter clears enabled.
		return enabled;
	}

}
