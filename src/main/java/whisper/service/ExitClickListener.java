package whisper.service;

import android.content.DialogInterface;

/**
 * Handles exit button.
 */
final class ExitClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    System.exit(0);
  }
}
