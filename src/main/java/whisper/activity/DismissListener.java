/*
 * Dialog button listener that only dismisses the dialog, whichever button index is passed.
 */
package whisper.activity;

import android.content.DialogInterface;

final class DismissListener
    implements android.content.DialogInterface.OnClickListener
{

    DismissListener()
    {
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
