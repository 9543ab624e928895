package whisper.activity;

import android.content.DialogInterface;

final class NoopDialogListener2 implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
	}
}
