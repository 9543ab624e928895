/*
 * Callbacks that AlarmLoadTask invokes on the UI thread before and after an alarm load.
 */
package whisper.alarm;

public interface LoadListener {

	public abstract void onLoadStarted();
	public abstract void onLoadFinished();
}
