package whisper.alarm;

/**
 * Passed as the message object when ElementLoadThread finishes. Defaults to child index 2, shown
 * once loaded.
 */
public final class DisplayOptions {

	public int childIndex;
	public boolean showWhenLoaded;
	
	public DisplayOptions() {
		childIndex = 2;
		showWhenLoaded = true;
	}
}
