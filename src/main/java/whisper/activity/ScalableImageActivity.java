/*
 * Displays a zoomable image product configured by the ProductJsonData extra. The extras, when
 * present, become a group bar mapping each label to a code or URL. Products with an hour step or
 * an interval list get a bar of hour buttons under the image; others get a WebView with the info
 * page. Selecting a group rebuilds the hour buttons and selects the first, then loads a URL built
 * from urlFormat with the group code and the hour, falling back to the group's own value. Pressing
 * an hour button rebuilds the URL for the current group, and the image view's load callbacks show
 * and hide the loading overlay.
 */
package whisper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import whisper.config.MenuItem;
import whisper.alarm.LoadListener;
import whisper.ui.ButtonScrollView;
import whisper.ui.GroupBar;
import whisper.ui.LoadingView;
import whisper.ui.ScalableImageView;
import whisper.ui.TitleBar;

public class ScalableImageActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		LoadListener {
	private ScalableImageView imageView;
	private GroupBar groupBar;
	private LoadingView loadingView;
	/**
	 * Group label to code; the code is fed into urlFormat, or used as the image URL itself when
	 * urlFormat yields nothing.
	 */
	private LinkedHashMap groupIds;
	private ButtonScrollView intervalBar;
	private TitleBar titleBar;
	private String title;
	private MenuItem productData;
	private String infoUrl;
	/**
	 * Hour step between generated buttons; 0 means no generated steps.
	 */
	private int hourInterval;
	private int intervalCount;
	/**
	 * Explicit hour values; when present they take precedence over the hourInterval sequence.
	 */
	private List intervalList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.imageView = new ScalableImageView(this);
		imageView.setImageListener(this);
		Intent intent = getIntent();
		productData = MenuItem.fromJson(android.support.v4.a.a.parseJson(intent.getStringExtra("ProductJsonData")));
		String imageUrl = productData.getAttribute("url");
		this.infoUrl = productData.getAttribute("info");
		this.title = intent.getStringExtra("title");
		this.hourInterval = productData.getIntAttribute("hourInterval");
		this.intervalCount = productData.getIntAttribute("intervalCount");
		String intervalListString = productData.getAttribute("intervalList");
		// For example "3|6|12" becomes [3, 6, 12]; a non-numeric entry makes parseInt throw
		// NumberFormatException.
		if (!(intervalListString == null || (intervalListString.isEmpty()))) {
			String[] intervals = intervalListString.split("\\|");
			if (intervals != null && intervals.length != 0) {
				intervalList = new ArrayList(intervals.length);
				for (String interval : intervals) {
					intervalList.add(Integer.parseInt(interval));
				}
			}
		}

		groupIds = productData.getExtras();
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundResource(R.drawable.whisper_bg);
		if (groupIds != null) {
			Set keys = groupIds.keySet();
			String[] groups = new String[keys.size()];
			keys.toArray(groups);
			this.groupBar = new GroupBar(this);

			this.groupBar.setLabels(groups);
			this.groupBar.setCheckedListener(this);
			content.addView(groupBar);
		}
		LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Weight 1 here and 2 on the lower area split the remaining space between the image and
		// the bar or info page.
		imageLayout.weight = 1.0F;
		content.addView(imageView, imageLayout);
		
		// without time steps the lower area shows the product description page
		if (hourInterval == 0 && intervalList == null) {
			if (infoUrl != null) {
				WebView intro = new WebView(this);
				// gb2312 is used for pages that declare no encoding of their own.
				intro.getSettings().setDefaultTextEncodingName("gb2312");
				intro.loadUrl(infoUrl);
				intro.setWebViewClient(new ErrorFallbackClient(intro));
				LinearLayout.LayoutParams webViewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				webViewLayout.weight = 2.0F;
				content.addView(intro, webViewLayout);
			}
		} else {
			intervalBar = new ButtonScrollView(this);
			intervalBar.setOnButtonClickListener(this);
			LinearLayout.LayoutParams barLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			barLayout.weight = 2.0F;
			content.addView(intervalBar, barLayout);
		}
		if (getParent() == null) {
			// It must precede setContentView.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		setContentView(content);
		loadingView = new LoadingView(this);
		addContentView(loadingView, this.loadingView.getLayoutParams());
		// The loading view is shown and hidden by the load callbacks below.
		this.loadingView.setVisibility(View.INVISIBLE);

		if (getParent() == null) {
			titleBar = new TitleBar(this);
		} else {
			this.titleBar = startActivity.titleBar;
		}
		// With groups, the URL depends on the group selection; otherwise the plain url attribute
		// is loaded directly.
		if (groupBar != null) {
			groupBar.selectFirst();
		} else {
			loadImage(imageUrl);
		}
	}

	private void loadImage(String url) {
		// A null or empty URL is ignored, so a failed build leaves the current image in place.
		if (url == null || url.isEmpty()) {
			return;
		}
		imageView.loadImage(url);
	}

	// fills the url format with the selected group's code and the selected hour count
	private String buildUrl() {
		String urlFormat = productData.getAttribute("urlFormat");
		String url = null;
		if (urlFormat != null && !urlFormat.isEmpty()) {
			RadioGroup group = groupBar.getRadioGroup();
			RadioButton button = (RadioButton) group.getChildAt(group.getCheckedRadioButtonId());
			String groupName = button.getText().toString();
			// Needs both bars; the button text is read back by cutting at the hour suffix, so
			// "6小时" gives 6, and a format such as "x_%s_%d" with code ab gives x_ab_6.
			Button selected = intervalBar.getSelectedButton();
			String text = (String) selected.getText();
			int idx = text.indexOf("小时");
			int interval = Integer.parseInt(text.substring(0, idx));
			String code = (String) groupIds.get(groupName);
			url = String.format(urlFormat, new Object[] { code, interval });
		}
		return url;
	}

	@Override
	public final void onLoadStarted() {
		this.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadFinished() {
		this.loadingView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Same index-as-id rule as the interval buttons, whose ids are set to their positions
		// below.
		RadioButton groupButton = (RadioButton) group.getChildAt(checkedId);
		String groupName = groupButton.getText().toString();
		// Hour buttons are rebuilt only for products with interval settings; otherwise only the
		// URL below changes.
		if (hourInterval != 0 || intervalList != null) {
			int count = intervalCount;
			String name;
			int len;
			String[] buttonTexts;
			if (intervalList != null) {
				// a group may override the common interval list
				name = String.format("%s-%s", groupName, "intervalList");
				// The key reads "<group>-intervalList"; override values are used verbatim with the
				// hour suffix appended.
				String intervals = productData.getAttribute(name);
				if (intervals == null) {
					len = intervalList.size();
					buttonTexts = new String[len];
					for (int i = 0; i < intervalList.size(); i++) {
						buttonTexts[i] = (String.format("%d小时", intervalList.get(i)));
					}
				} else {
					String[] split = intervals.split("\\|");
					len = split.length;
					buttonTexts = new String[len];
					for (int i = 0; i < split.length; i++) {
						buttonTexts[i] = (String.format("%s小时", split[i]));
					}
				}
			} else {
				// The count comes from "<group>-intervalCount" when that is positive, else from
				// intervalCount; labels are multiples of the step from 0, so step 3 with count 4
				// gives 0, 3, 6 and 9 hours.
				name = String.format("%s-%s", groupName, "intervalCount");
				String obj = productData.getAttribute(name);
				if (obj != null) {
					len = Integer.parseInt(obj);
					if (len > 0)
						count = len;
				}
				buttonTexts = new String[count];
				for (int i = 0; i < buttonTexts.length; i++) {
					buttonTexts[i] = (String.format("%d小时", hourInterval * i));
				}
			}
			intervalBar.createButtons(buttonTexts.length);
			for (int i = 0; i < buttonTexts.length; i++) {
				Button b = intervalBar.getButton(i);
				b.setText(buttonTexts[i]);
				// The id matches the index, so getButton and selection can address buttons by
				// position.
				b.setId(i);
			}
			// Selecting the first button guarantees buildUrl finds a selected hour.
			intervalBar.selectButton(0);
		}
		String url = buildUrl();
		// Without urlFormat the group's extra value is itself the image URL.
		if (url == null)
			url = (String) groupIds.get(groupName);
		loadImage(url);
	}

	@Override
	public void onClick(View view) {
		// The group stays as selected; only the hour taken from the pressed button changes.
		String url = buildUrl();
		loadImage(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleBar.reset();
		if (getParent() == null) {
			titleBar.setLeftLabel("返回");
			titleBar.setTitle(title);
		}
	}
}
