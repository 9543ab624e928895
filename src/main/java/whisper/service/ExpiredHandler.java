package whisper.service;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Handles data upload result.
 */
final class ExpiredHandler extends Handler {
  private DeviceInfoReporter reporter;
  ExpiredHandler(DeviceInfoReporter reporter) {
    this.reporter = reporter;
  }
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 100:
      AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(reporter.context);
      dlgBuilder.setCancelable(false).setTitle("")
        .setMessage("")
        .setNegativeButton(
            "",  new ExitClickListener()).show();
      break;
    }
  }
}
