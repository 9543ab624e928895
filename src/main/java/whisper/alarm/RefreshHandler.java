/*
 * On message 1 it calls TileMap.refresh on this handler's thread, so RefreshTask can ask for a
 * render from its timer thread.
 */
package whisper.alarm;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	private TileMap map;
	
	RefreshHandler(TileMap tileMap)
	{
		super();
		map = tileMap;
	}	
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			map.refresh();
			break;
		}
		super.handleMessage(msg);
	}
}
