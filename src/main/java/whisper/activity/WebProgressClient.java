/*
 * Hides the activity's loading view once the page reports 100 percent progress. INVISIBLE keeps
 * its layout space.
 */
package whisper.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient {
	private WebActivity activity;

	WebProgressClient(WebActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			this.activity.loadingView.setVisibility(View.INVISIBLE);
		}
	}
}
