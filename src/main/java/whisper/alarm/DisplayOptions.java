package whisper.alarm;

/**
 * Passed as the message object when ElementLoadThread finishes. Defaults to detail level 2 with
 * labels shown.
 */
public final class DisplayOptions {

	public int detailLevel;
	public boolean showLabels;
	
	public DisplayOptions() {
		detailLevel = 2;
		showLabels = true;
	}
}
