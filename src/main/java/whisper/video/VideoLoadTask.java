/*
 * Fills the shared repository with two hard-coded VideoItems on a background thread, then notifies
 * the repository's listener on the UI thread. No parameters, progress or result are used, and
 * doInBackground returns null.
 */
package whisper.video;

import android.os.AsyncTask;

/**
 * 视频目录载入线程
 */
final class VideoLoadTask extends AsyncTask<String, Object, String> {

	private VideoRepository repository;

	VideoLoadTask(VideoRepository repository) {
		this.repository = repository;
	}

	@Override
	protected String doInBackground(String... params) {
		VideoItem video1 = new VideoItem();
		video1.setTitle("台风1");
		video1.setUrl("http://203.0.113.10/youku/69738BA0A473E81AF7AFC239A0/0300100100508CB623B7D705BA3E8BB87AC99C-BE3A-5D15-7083-573FB5CE7B56.3gp");
		video1.setTime("发布时间：2012年11月11日");
		video1.setDuration("时长：5分12秒");

		// The repository's plain ArrayList is written here off the UI thread, so readers should
		// wait for onLoadFinished.
		repository.videos.add(video1);
		VideoItem video2 = new VideoItem();
		video2.setTitle("暴雨1");
		video2.setUrl("http://203.0.113.20/youku/69738E98D2A307F26C1222180/03002001005080B63E7EFA01F08E914124AACB-B1C7-0676-7007-DDA0DAE23811.mp4");
		video2.setTime("发布时间：2012年11月11日");
		video2.setDuration("时长：5分12秒");

		repository.videos.add(video2);

		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		// onPostExecute runs on the UI thread, so the listener can update views directly.
		repository.listener.onLoadFinished();
	}

}
