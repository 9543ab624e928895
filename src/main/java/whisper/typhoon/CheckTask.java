/*
 * In the background, takes the string that g returns for a fixed address. Then, on the UI thread,
 * it reports whether the single character right after the first equals sign is 1.
 */
package whisper.typhoon;

import android.os.AsyncTask;

final class CheckTask extends AsyncTask
{
    private SwitchChecker owner;

    CheckTask(SwitchChecker owner)
    {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // The default "0" means disabled when g returns null or the text has no equals sign.
        String result = "0";
        String json = android.support.v4.a.a.g("http://tqyb.cn/tfzb.txt");
        if (json != null)
        {
            int index = json.indexOf("=");
            if (index != -1)
            {
                // Only one character is taken, so "a=1b" gives "1".
                result = json.substring(index + 1, index + 2);
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        String text = (String) result;
        // The flag is stored on the owner before notifying, so isEnabled already agrees inside the
        // callback.
        owner.enabled = text.equals("1");
        owner.listener.onResult(owner.enabled);
        super.onPostExecute(text);
    }
}
