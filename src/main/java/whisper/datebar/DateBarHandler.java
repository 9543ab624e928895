package whisper.datebar;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import java.util.Date;

/**
 * Applies frame and loading updates on the handler's thread.
 */
final class DateBarHandler extends Handler {
  private DateBarController controller;
  DateBarHandler(DateBarController controller) {
    this.controller = controller;
  }
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      int n = controller.dateStrip.getButtonCount();
      for (int i = n; i > 0; i--) {
        Button b = controller.dateStrip.getButton(n - i);
        int index = i % n;
        b.setId(index);
        Date date = controller.dateSource.getPicDate(index);
        b.setText(date == null ? "" : controller.dateFormat.format(date));
      }
      controller.refreshDateButtons();
      break;
    case 2:
      controller.loadingView.setVisibility(View.VISIBLE);
      break;
    case 3:
      controller.loadingView.setVisibility(View.INVISIBLE);
      break;
    }      
  }
}
