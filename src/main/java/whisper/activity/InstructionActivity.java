/*
 * Shows a static instruction layout, using its own custom title bar when started alone and the
 * shared one from startActivity when hosted inside a parent.
 */
package whisper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import whisper.ui.TitleBar;

public class InstructionActivity extends Activity {
	private TitleBar titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and only a stand-alone
		// screen owns its window title.
		if (null == this.getParent())
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.instruction);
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
