package whisper.activity;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
	}
}
