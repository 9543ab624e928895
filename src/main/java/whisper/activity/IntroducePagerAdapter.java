/*
 * Pager adapter that serves the activity's pageViews list directly. Each page's key object is its
 * own view, so isViewFromObject is an identity check. Pages are added to and removed from the
 * ViewPager by position.
 */
package whisper.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class IntroducePagerAdapter extends PagerAdapter {
	private IntroduceActivity activity;

	IntroducePagerAdapter(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) activity.pageViews.get(position));
		// Returning the view itself as the key is what lets isViewFromObject match with ==.
		return activity.pageViews.get(position);
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.pageViews.get(position));
	}

}
