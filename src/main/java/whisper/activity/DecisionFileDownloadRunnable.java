package whisper.activity;

import android.os.Message;

/**
 * 文件下载线程
 * 
 */
final class DecisionFileDownloadRunnable implements Runnable {

	private DecisionFileActivity activity;
	private com.umeng.fb.util.FeedbackAttachment item;
	private String type;

	public DecisionFileDownloadRunnable(DecisionFileActivity activity, com.umeng.fb.util.FeedbackAttachment item, String type) {
		this.activity = activity;
		this.item = item;
		this.type = type;
	}

	@Override
	public final void run() {
		// Runs on a worker thread. obj is item.getOldName(), the same value passed first to
		// updateResource, which the handler uses as the file name.
		boolean success = activity.decisionFileManager.updateResource(this.item.getOldName(), this.item.getUrl(), type);
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = success ? 1 : 0;
		msg.obj = this.item.getOldName();
		activity.handler.sendMessage(msg);
	}

}
