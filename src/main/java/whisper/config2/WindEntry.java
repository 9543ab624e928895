/*
 * Plain holder for one wind entry's direction and level strings, filled by WindConfig and read
 * through its getters.
 */
package whisper.config2;

final class WindEntry {
	private String direction;
	private String level;

	public WindEntry() {
		// empty constructor
	}

	public final String getDirection() {
		return direction;
	}

	public final void setDirection(String direction) {
		this.direction = direction;
	}

	public final String getLevel() {
		return level;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

}
