package whisper.activity;

import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

final class CopyDeviceListener
    implements android.content.DialogInterface.OnClickListener
{

    private SettingActivity activity;
    private String deviceNumber;

    CopyDeviceListener(SettingActivity settingactivity, String s)
    {
        activity = settingactivity;
        deviceNumber = s;
    }

    /**
     * Copies the device number through the legacy text ClipboardManager. It then shows a long
     * toast (1 is LENGTH_LONG) and dismisses the dialog.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ((ClipboardManager)activity.getSystemService("clipboard")).setText(deviceNumber);
        Toast.makeText(activity, "\u8BBE\u5907\u53F7\u5DF2\u590D\u5236\u5230\u7CFB\u7EDF\u7C98\u8D34\u677F", 1).show();
        dialoginterface.dismiss();
    }
}
