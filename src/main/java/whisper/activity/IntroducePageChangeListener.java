package whisper.activity;

final class IntroducePageChangeListener implements android.support.v4.view.p {
	private IntroduceActivity activity;

	IntroducePageChangeListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(int position) {
		// Highlights the selected indicator and resets all others. position must be below
		// indicators.length.
		for (int i = 0; i < activity.indicators.length; i++) {
			activity.indicators[position].setBackgroundResource(R.drawable.page_indicator_focused);
			if (position != i) {
				activity.indicators[i].setBackgroundResource(R.drawable.page_indicator);
			}
		}
	}

}
