/*
 * Holds one video's title, URL and display strings for publish time and duration; every field is a
 * String set through setters and stays null until it is set.
 */
package whisper.video;

/**
 * 单个视频实体类
 */
public final class VideoItem {

	private String title;
	private String url;
	private String time;
	private String duration;

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
