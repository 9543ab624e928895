package whisper.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

import whisper.activity.R;

/**
 * Binds the map keys icon, item, item_duration and item_time to the matching views in
 * video_list_item.
 */
public final class VideoListAdapter extends SimpleAdapter
{
	private int highlightRes;
	private boolean enabled = true;

	public VideoListAdapter(Context context, List items)
	{
		super(context, items, R.layout.video_list_item, new String[]
		{ "icon", "item", "item_duration", "item_time" }, new int[]
		{ R.id.image_icon, R.id.item_title, R.id.item_duration, R.id.item_time });
		// -1 means no highlight. setHighlight applies the background to every row.
		highlightRes = -1;
		this.setViewBinder(new ItemViewBinder());
	}

	public final void setHighlight()
	{
		highlightRes = R.drawable.lifeitembackground;
	}

	@Override
	public final View getView(int pos, View inView, ViewGroup parent)
	{
		View v = super.getView(pos, inView, parent);
		if (highlightRes != -1)
			v.setBackgroundResource(highlightRes);
		return v;
	}

	@Override
	public final boolean isEnabled(int position)
	{
		return enabled;
	}

}
