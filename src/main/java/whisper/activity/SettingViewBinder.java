package whisper.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

final class SettingViewBinder
    implements SimpleAdapter.ViewBinder
{

    private SettingActivity activity;

    SettingViewBinder(SettingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Returns true for every view, including unknown ids, so SimpleAdapter never applies its own
     * binding.
     */
    public final boolean setViewValue(View view, Object data, String textRepresentation)
    {
        switch(view.getId())
        {
        case R.id.item_titleicon: 
            SettingActivity.setIcon(view, data);
            break;

        case R.id.item_titlename: 
            ((TextView)view).setText((String)data);
            break;

        // The value must be a Boolean. The listener is set on every bind because list views can be
        // reused; it is off while the stored state is applied, which starts or stops nothing.
        case R.id.item_checkbox: 
            ((CheckBox)view).setOnCheckedChangeListener(null);
            ((CheckBox)view).setChecked(((Boolean)data).booleanValue());
            ((CheckBox)view).setOnCheckedChangeListener(activity);
            break;

        default:
            break;
        }
        return true;
    }
}
