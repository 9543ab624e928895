/*
 * Callback that receives whether the server switch flag reads as enabled.
 */
package whisper.typhoon;

public abstract interface CheckListener
{
    public abstract void onResult(boolean enabled);
}
