/*
 * Callbacks bracketing a forecast load, invoked from the loading thread.
 */
package whisper.typhoon;

public abstract interface LoadListener
{
    public abstract void onLoadStart();
    public abstract void onLoadEnd();
}
