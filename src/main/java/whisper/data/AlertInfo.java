/*
 * Holds one alert's level, type, content and position index, plus a settings link. getTitle and
 * getIcon return what setName and setImage stored.
 */
package whisper.data;

public final class AlertInfo {
	private String level;
	private String type;
	private String content;
	private int index;
	// a settings link: name, address and icon file
	private String name;
	private String url;
	private String image;

	public final String getLevel() {
		return level;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getIndex() {
		return index;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the value given to setName; the class has no getName.
	 */
	public final String getTitle() {
		return name;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final String getIcon() {
		return image;
	}
}
