/*
 * Holds a server-side on/off flag that starts false. check refreshes it asynchronously through
 * CheckTask, which then notifies the listener with the new value.
 */
package whisper.typhoon;

// 检查服务器上的开关标志
public final class SwitchChecker
{
    CheckListener listener;
    boolean enabled;

    public SwitchChecker(CheckListener listener)
    {
        enabled = false;
        this.listener = listener;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final void check()
    {
        new CheckTask(this).execute(new String[0]);
    }
}
