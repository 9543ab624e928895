/*
 * Sends message 1 to the map's refresh handler, then cancels the map's timer so the task runs
 * once.
 */
package whisper.alarm;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	private TileMap map;
	
	RefreshTask(TileMap m) {
		super();
		map = m;
	}

	@Override
	public final void run() {
		map.refreshHandler.sendEmptyMessage(1);
		map.refreshTimer.cancel();
	}
}
