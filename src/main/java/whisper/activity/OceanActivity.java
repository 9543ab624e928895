/*
 * Shows the rain statistics layout under its own custom title bar.
 */
package whisper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import whisper.ui.TitleBar;

public class OceanActivity extends Activity {
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.rain_statistics);
		this.titleBar = new TitleBar(this);
		String productName = "";
		this.titleBar.setTitle(productName);
		String leftLabel = "";
		this.titleBar.setLeftLabel(leftLabel);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a.b(this);
	}
}
