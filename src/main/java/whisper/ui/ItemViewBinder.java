/*
 * Binds an icon and three text fields of an item row.
 */
package whisper.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import whisper.activity.R;

final class ItemViewBinder implements SimpleAdapter.ViewBinder
{
	
	public final boolean setViewValue(View view, Object data, String textRepresentation)
	{
		switch(view.getId())
		{
		case R.id.image_icon:
			ImageView icon = (ImageView)view;
			// Null data clears the image and leaves the padding alone; a Bitmap or resource id is
			// shown with 10 pixels of right padding.
			if(data != null)
			{
				// Any other non-null type leaves the image unchanged but still applies the
				// padding.
				if(data instanceof Bitmap)
					icon.setImageBitmap((Bitmap)data);
				else if(data instanceof Integer)
					icon.setImageResource((Integer)data);
				icon.setPadding(0,0,10,0);
			}
			else
			{
				icon.setImageBitmap(null);
			}
			break;				
		case R.id.item_title:
			((TextView)view).setText((String)data);
			break;			
		case R.id.item_duration:
			((TextView)view).setText((String)data);
			break;
		case R.id.item_time:
			((TextView)view).setText((String)data);
			break;
		}
		
		// Returning true skips SimpleAdapter's default binding for every view.
		return true;
	}

}
