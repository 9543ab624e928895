/*
 * Radar map screen whose title bar play controls drive the player of the map's first animation
 * view. Modes 0 to 3 step back, resume, pause and step forward, and other modes do nothing.
 */
package whisper.activity;

import android.os.Bundle;

import whisper.ui.PlayModeListener;
import whisper.overlay.AnimationView;
import whisper.overlay.PlayerThread;

public class radarActivity extends mapAnimateActivity implements PlayModeListener {

	private AnimationView radarLayer;

	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		// Needs mapView from super.onCreate and at least one animation view.
		radarLayer = (AnimationView) mapView.mapView.getAnimationViews().get(0);
		
		titleBar.showPlayControls(this);
		mapView.alignTimeToStep(6, 1);
		mapView.mapView.refreshChildren();
	}
	
	@Override
	public final void onModeChanged(int mode) {
		PlayerThread player = radarLayer.getPlayer();
		switch (mode)
		{
		default:
			return;
		case 0:
			player.previous();
			return;
		case 1:
			player.resumePlayback();
			return;
		case 2:
			player.pause();
			return;
		case 3:
			player.next();
			return;
		}
	}

	@Override
	protected void onResume() {
		titleBar.reset();
		titleBar.showPlayControls(this);
		// The bar is reset and its play state synced with the player before super.onResume reloads
		// the map.
		boolean isRunning = radarLayer.getPlayer().isRunning();
		titleBar.setPlaying(isRunning);
		super.onResume();
	}
	
}
