/*
 * Presents five introduction pages in a ViewPager with a row of dot indicators below them, the
 * first dot starting focused. IntroducePagerAdapter and IntroducePageChangeListener both receive
 * this activity and work from its pageViews and indicators fields, which is why those stay
 * package-visible. As with the other tab-hostable screens, a stand-alone launch creates its own
 * title bar and a hosted one uses startActivity's.
 */
package whisper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;

import whisper.ui.TitleBar;

public class IntroduceActivity extends Activity {
	private TitleBar titleBar;
	private ViewPager viewPager;
	/**
	 * Page views in display order; the indicator array has one dot per page.
	 */
	ArrayList pageViews;
	private ImageView indicator;
	ImageView[] indicators;
	private ViewGroup rootView;
	private ViewGroup indicatorGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null == this.getParent())
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		LayoutInflater layoutInflater = this.getLayoutInflater();
		this.pageViews = new ArrayList();
		this.pageViews.add(layoutInflater.inflate(R.layout.introduce_item1,
				null));
		this.pageViews.add(layoutInflater.inflate(R.layout.introduce_item2,
				null));
		this.pageViews.add(layoutInflater.inflate(R.layout.introduce_item3,
				null));
		this.pageViews.add(layoutInflater.inflate(R.layout.introduce_item4,
				null));
		this.pageViews.add(layoutInflater.inflate(R.layout.introduce_item5,
				null));

		// Sized from the page list, so adding a page layout adds a dot automatically.
		this.indicators = new ImageView[this.pageViews.size()];
		this.rootView = (ViewGroup) layoutInflater.inflate(
				R.layout.introduce_main, null);
		this.indicatorGroup = (ViewGroup) this.rootView.findViewById(R.id.viewGroup);
		this.viewPager = (ViewPager) this.rootView.findViewById(R.id.guidePages);
		for (int i = 0; i < this.pageViews.size(); ++i) {
			this.indicator = new ImageView(this);
			// Dots are 15 by 15 raw pixels with 20 pixels of side padding, not scaled to screen
			// density.
			this.indicator.setLayoutParams(new LayoutParams(15, 15));
			this.indicator.setPadding(20, 0, 20, 0);
			this.indicators[i] = this.indicator;
			// Only the first dot starts focused, matching the pager's initial page.
			if (i == 0) {
				this.indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				this.indicators[i].setBackgroundResource(R.drawable.page_indicator);
			}
			this.indicatorGroup.addView(this.indicators[i]);
		}
		this.setContentView(this.rootView);
		// Set after setContentView so the pager is already part of the window.
		this.viewPager.setAdapter(new IntroducePagerAdapter(this));
		this.viewPager.setOnPageChangeListener(new IntroducePageChangeListener(
				this));

		// Chosen after the content is set, since a stand-alone title bar needs the custom title
		// feature requested earlier.
		if (null == this.getParent()) {
			this.titleBar = new TitleBar(this);
		} else {
			this.titleBar = startActivity.titleBar;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.titleBar.reset();
		if (null == this.getParent()) {
			String rightLabel = "";
			this.titleBar.setTitle(rightLabel);
			String leftLabel = "";
			this.titleBar.setLeftLabel(leftLabel);
		}
	}
}
