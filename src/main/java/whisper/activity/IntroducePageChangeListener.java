/*
 * Keeps the intro page indicators in step with the ViewPager. The selected page's indicator gets
 * the focused drawable and every other one the plain drawable. The scroll callbacks do nothing.
 */
package whisper.activity;

import android.support.v4.view.ViewPager;

final class IntroducePageChangeListener implements ViewPager.OnPageChangeListener {
	private IntroduceActivity activity;

	IntroducePageChangeListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		for (int i = 0; i < activity.indicators.length; i++) {
			// indicators[position] is indexed directly, so position must be below
			// indicators.length or this throws.
			activity.indicators[position].setBackgroundResource(R.drawable.page_indicator_focused);
			if (position != i) {
				activity.indicators[i].setBackgroundResource(R.drawable.page_indicator);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

}
