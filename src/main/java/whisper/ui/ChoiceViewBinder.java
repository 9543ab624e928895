/*
 * Binds the image, title and check state of SingleChoiceListView rows.
 */
package whisper.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import whisper.activity.R;

final class ChoiceViewBinder implements SimpleAdapter.ViewBinder
{
	public final boolean setViewValue(View view, Object data, String textRepresentation)
	{
		switch(view.getId())
		{
		case R.id.imageView:
			ImageView imageView = (ImageView)view;
			imageView.setImageBitmap((Bitmap)data);
			break;
			
		case R.id.checkedTextView:
			CheckedTextView textView = (CheckedTextView)view;
			// "Title" and "Checked" are both bound to this view, so the data's type decides
			// whether the text or the check state is set.
			if(data instanceof String)
			{
				textView.setText((String)data);
				textView.setTextColor(Color.BLACK);
			}
			else if(data instanceof Boolean)
				textView.setChecked(((Boolean)data).booleanValue());
 			break;
		} 
		
		// Returning true tells SimpleAdapter the view is bound and skips its default binding.
		return true;
	}

}
