package whisper.data;

/**
 * Plain holder for one alert's level, type, content and an int index; nothing is validated.
 */
public final class AlertInfo {
	private String level;
	private String type;
	private String content;
	private int index;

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

}
