/*
 * Binds ListItemAdapter rows, handling the two icons, the arrow and the two title views. It reads
 * extraIcon and defaultVisibility from the adapter that owns it.
 */
package whisper.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import whisper.activity.R;

final class ListItemViewBinder implements SimpleAdapter.ViewBinder
{
	private ListItemAdapter adapter;
	
	ListItemViewBinder(ListItemAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	public final boolean setViewValue(View view, Object data, String textRepresentation)
	{
		switch(view.getId())
		{
		// Both icon slots accept a Bitmap or a resource id, and null clears the image.
		case R.id.image_icon:
		case R.id.image_extra:
			ImageView icon = (ImageView)view;
			if(data != null)
			{
				if(data instanceof Bitmap)
					icon.setImageBitmap((Bitmap)data);
				else if(data instanceof Integer)
					icon.setImageResource((Integer)data);
				icon.setPadding(0,0,10,0);
			}
			else
				icon.setImageBitmap(null);
			break;
			
		// SimpleAdapter passes null for keys a row map lacks. In that case the arrow gets the
		// adapter's default visibility; an Integer sets the visibility directly and first replaces
		// the image with extraIcon if one is set. Other types are ignored.
		case R.id.image_arrow:
			ImageView arrow = (ImageView)view;
			if(data != null)
			{
				if(data instanceof Integer)
				{
					if(adapter.extraIcon != null)
						arrow.setImageBitmap(adapter.extraIcon);
					arrow.setVisibility((Integer)data);
				}
			}
			else
				arrow.setVisibility(adapter.defaultVisibility);
			break;
			
		case R.id.item_title:
		case R.id.item_title_white:
			((TextView)view).setText((String)data);
			break;
		}
		
		// Returning true skips SimpleAdapter's default binding.
		return true;
	}
}
