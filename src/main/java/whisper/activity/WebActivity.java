/*
 * Shows web pages in a WebView built in code. The page comes from the config's url attribute; when
 * that is absent, the config extras map labels to URLs and a GroupBar of those labels switches
 * between them. The LoadingView overlay is made visible whenever a URL starts loading.
 */
package whisper.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import whisper.config.MenuItem;
import whisper.ui.GroupBar;
import whisper.ui.LoadingView;
import whisper.ui.TitleBar;

public class WebActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	
	WebView webView;
	
	LoadingView loadingView;
	
	private LinkedHashMap urlMap;
	
	private TitleBar titleBar;
	
	private void openUrl(String url) {
		// A null or empty URL is ignored, leaving the current page and loading view as they were.
		if (url != null && !url.isEmpty()) {
			loadingView.setVisibility(View.VISIBLE);
			webView.loadUrl(url);
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is used as a child index, so the GroupBar's button ids must equal their
		// positions; the button text is the key into urlMap.
		String label = ((RadioButton) group.getChildAt(
				checkedId)).getText().toString();
		openUrl((String) urlMap.get(label));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDefaultTextEncodingName("gb2312");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setBackgroundColor(Color.WHITE);
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.setWebViewClient(new WebErrorClient(this));
		MenuItem config = MenuItem.fromJson(android.support.v4.a.a.parseJson(
				getIntent().getStringExtra("ProductJsonData")));
		String url = config.getAttribute("url");
		// urlMap is only built when url is absent; if both exist, the url wins and no bar is
		// shown.
		if (url == null) {
			urlMap = config.getExtras();
		}
		GroupBar groupBar = null;
		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		if (urlMap != null) {
			Set keys = urlMap.keySet();
			Iterator iterator = keys.iterator();
			// Labels follow urlMap's key iteration order.
			String[] labels = new String[keys.size()];
			int labelPos = 0;
			while (iterator.hasNext()) {
				labels[labelPos++] = (String) iterator.next();
			}
			groupBar = new GroupBar(this);
			groupBar.setLabels(labels);
			groupBar.setCheckedListener(this);
			parent.addView(groupBar);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		parent.addView(webView, params);
		// The custom title must be requested before setContentView.
		if (getParent() == null) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		setContentView(parent);
		if (getParent() == null) {
			titleBar = new TitleBar(this);
		} else {
			titleBar = startActivity.titleBar;
		}
		loadingView = new LoadingView(this);
		// Added after setContentView so it overlays the layout; it stays hidden until openUrl
		// shows it.
		addContentView(loadingView, loadingView.getLayoutParams());
		loadingView.setVisibility(View.INVISIBLE);
		if (groupBar != null) {
			groupBar.selectFirst();
		} else {
			openUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		// clearCache(true) also removes disk cache files, so cached pages do not outlive the
		// activity.
		webView.clearCache(true);
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The title bar may be shared with a parent, so it is reset on every resume.
		titleBar.reset();
		if (getParent() == null) {
			titleBar.setLeftLabel("返回");
		}
		super.onResume();
	}
}
