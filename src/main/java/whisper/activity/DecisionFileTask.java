package whisper.activity;

import android.os.AsyncTask;
import android.view.View;

/**
 * 决策文件后台加载任务
 * 
 */
final class DecisionFileTask extends AsyncTask {

	private DecisionFileActivity activity;

	DecisionFileTask(DecisionFileActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Runs off the UI thread. The result is always null.
		activity.decisionFileManager.fetchNewlyFiles(activity.basePath);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Runs on the UI thread once loading ends. It hides the loading view and redraws the list.
		activity.loadingView.setVisibility(View.INVISIBLE);
		DecisionFileActivity.showFileList(activity);
	}
}
