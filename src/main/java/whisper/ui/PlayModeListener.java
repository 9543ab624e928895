/*
 * Callback that receives the mode code sent by the title bar's play buttons.
 */
package whisper.ui;

public interface PlayModeListener
{
	public void onModeChanged(int mode);
}
