package whisper.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

final class CopyDeviceListener
    implements android.content.DialogInterface.OnClickListener
{

    private SettingActivity activity;
    private String deviceNumber;

    CopyDeviceListener(SettingActivity activity, String deviceNumber)
    {
        this.activity = activity;
        this.deviceNumber = deviceNumber;
    }

    /**
     * Copies the device number through the legacy text ClipboardManager. It then shows a long
     * toast and dismisses the dialog.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
        ((ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(deviceNumber);
        Toast.makeText(activity, "\u8BBE\u5907\u53F7\u5DF2\u590D\u5236\u5230\u7CFB\u7EDF\u7C98\u8D34\u677F", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}
