/*
 * Binds SimpleAdapter row data by view id: the title gets a String as text, the checkbox an
 * Integer as visibility.
 */
package whisper.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class ItemViewBinder implements SimpleAdapter.ViewBinder {

	@Override
	public final boolean setViewValue(View view, Object data, String textRepresentation) {
		switch (view.getId()) {
		case R.id.item_titlename:
			((TextView) view).setText((String) data);
			break;
		case R.id.item_checkbox:
			((CheckBox) view).setVisibility((Integer) data);
			break;
		default:
			break;
		}
		// Returning true tells SimpleAdapter the view is handled, even for other ids.
		return true;
	}
	
}
