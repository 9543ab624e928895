/*
 * Keeps the video list and the listener to notify after loading; both fields are package-private,
 * so VideoLoadTask writes to them directly, and getVideos returns that same list object.
 */
package whisper.video;

import java.util.ArrayList;
import java.util.List;

import whisper.alarm.LoadListener;

/**
 * 视频目录仓库
 */
public final class VideoRepository {

	List<VideoItem> videos = new ArrayList<VideoItem>(10);
	LoadListener listener;

	public VideoRepository(LoadListener listener) {
		this.listener = listener;
	}

	public List<VideoItem> getVideos() {
		return videos;
	}

}
