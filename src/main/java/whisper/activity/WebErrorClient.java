/*
 * Whenever the activity's WebView reports a load error, swaps in the bundled
 * connection_failing.html page, whatever the error code or failing URL.
 */
package whisper.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebErrorClient extends WebViewClient {
	private WebActivity activity;

	WebErrorClient(WebActivity activity) {
		this.activity = activity;
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.webView.loadUrl("file:///android_asset/web/connection_failing.html");
	}
}
