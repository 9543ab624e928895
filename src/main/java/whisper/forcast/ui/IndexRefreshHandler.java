/*
 * Handler bound to the creating thread's looper; for message code 1 it refreshes the owning
 * IndexView's index texts, and it ignores other codes.
 */
package whisper.forcast.ui;

import android.os.Handler;
import android.os.Message;

final class IndexRefreshHandler extends Handler
{
	private IndexView owner;
	IndexRefreshHandler(IndexView owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch(msg.what)
		{
			case 1:
			{
				owner.updateIndexViews();
			}
			break;
		}
	}
}
