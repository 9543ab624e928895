/*
 * Sets the news title and description text for each row.
 */
package whisper.ui;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import whisper.activity.R;

final class NewsViewBinder implements SimpleAdapter.ViewBinder
{
	public final boolean setViewValue(View view, Object data, String textRepresentation)
	{
		switch(view.getId())
		{
		case R.id.news_item_title:
			((TextView)view).setText((String)data);
			break;
			
		case R.id.news_item_description:
			((TextView)view).setText((String)data);
			break;
		}
		
		// Returning true skips SimpleAdapter's default binding.
		return true;
	}
}
