/*
 * Turns clicks on the title bar's three playback buttons into a mode code and passes it to the
 * bar's listener, if one is set. Stepping forward or back clears the shared playing flag and shows
 * the start icon.
 */
package whisper.ui;

import android.view.View;

import whisper.activity.R;

final class PlayClickListener implements View.OnClickListener
{
	private TitleBar owner;

	PlayClickListener(TitleBar owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(android.view.View v)
	{
		//模式: 0后退, 1开始播放, 2暂停, 3前进
		int mode = 0;

		if (v == owner.playForwardButton)
		{
			mode = 3;			
			owner.playing = false;
			owner.playButton.setBackgroundResource(R.drawable.play_start);
		}
		else if(v == owner.playBackButton)
		{
			owner.playing = false;
			owner.playButton.setBackgroundResource(R.drawable.play_start);
		}
		else
		{
			// The mode comes from the flag before it flips: playing gives 2 (pause) and stopped
			// gives 1 (start).
			mode = owner.playing ? 2 : 1;
			owner.playing = !owner.playing;
			if(owner.playing)
			{
				owner.playButton.setBackgroundResource(R.drawable.play_pause);
			}
			else
			{
				owner.playButton.setBackgroundResource(R.drawable.play_start);
			}
		}

		if(owner.playModeListener != null)
		{
			owner.playModeListener.onModeChanged(mode);
		}
	};
}
