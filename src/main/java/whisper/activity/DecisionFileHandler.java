/*
 * Receives download results on the handler's thread. For code 1 it closes the progress dialog,
 * then either opens the downloaded file and redraws the file list, or shows the file name in a
 * failure toast.
 */
package whisper.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 消息接收处理器
 * 
 */
final class DecisionFileHandler extends Handler {

	private DecisionFileActivity activity;

	DecisionFileHandler(DecisionFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1: // 消息处理
		{
			// Dismissed before the outcome is checked, so the dialog closes on failure as well.
			activity.progressDialog.dismiss();

			String fileName = (String) msg.obj;
			if (msg.arg1 == 1) {
				// An arg1 of 1 marks success. obj carries the file name, which translate maps to
				// the path that is opened.
				String path = activity.decisionFileManager.translate(fileName);
				android.support.v4.a.a.viewFile(activity, path);
				DecisionFileActivity.showFileList(activity);
			} else {
				String message = String.format("%s 下载失败。", fileName);
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}

			break;
		}
		}
	}
}
