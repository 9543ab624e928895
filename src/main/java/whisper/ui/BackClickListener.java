/*
 * Finishes the owning title bar's activity on click, and does nothing while that activity is null.
 */
package whisper.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
	private TitleBar owner;

	BackClickListener(TitleBar owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(android.view.View v)
	{
		if(owner.activity!=null) {
			owner.activity.finish();
		}

	};
}
