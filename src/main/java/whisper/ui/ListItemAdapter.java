/*
 * SimpleAdapter for rows built from maps with the keys "item", "item_white", "icon", "icon_extra"
 * and "visibility". Binding goes through ListItemViewBinder, which reads extraIcon and
 * defaultVisibility from this adapter. Optional settings let the caller set the row background and
 * disable clicks.
 */
package whisper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

import whisper.activity.R;

/**
 * List adapter for items with a title, an icon, an extra icon and an arrow.
 *
 */
public final class ListItemAdapter extends SimpleAdapter
{
	/**
	 * When set, the binder shows this image in the arrow slot of rows that have an Integer
	 * "visibility".
	 */
	Bitmap extraIcon;
	/**
	 * Arrow visibility for rows whose map has no "visibility" value.
	 */
	int defaultVisibility = View.VISIBLE;
	private boolean enabled = true;
	/**
	 * -1 means the layout's own background is kept.
	 */
	private int backgroundRes = -1;
	
	public ListItemAdapter(Context context, List data)
	{
		// Each key binds to the view id at the same position.
		super(context, data, R.layout.simple_list_item_1,
				new String[]
				  {
				   "item",
				   "item_white",
				   "icon",
				   "icon_extra",
				   "visibility",
				  },			
				  new int[]
				  {
				   R.id.item_title,
				   R.id.item_title_white,
				   R.id.image_icon,
				   R.id.image_extra,
				   R.id.image_arrow,
				  });
		setViewBinder(new ListItemViewBinder(this));
	}
	
	public final void setDefaultBackground()
	{
		backgroundRes = R.drawable.lifeitembackground;
	}
	
	public final void setDefaultVisibility(int visibility)
	{
		defaultVisibility = visibility;
	}
	
	public final void setExtraIcon(Bitmap bitmap)
	{
		extraIcon = bitmap;
	}
	
	public final void disable()
	{
		enabled = false;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = super.getView(position, convertView, parent);
		// The background is set on each getView call, because recycled views would otherwise keep
		// whatever they had.
		if(backgroundRes != -1)
			view.setBackgroundResource(backgroundRes);
		
		return view;
	}

	@Override
	public final boolean isEnabled(int position) 
	{
		// The same value is returned for every position, so disable() makes all rows unclickable.
		return enabled;
	}
	
	
}
