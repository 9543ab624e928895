/*
 * Web view client that, when a load fails, replaces the page with the bundled asset
 * web/connection_failing.html in the web view given at construction.
 */
package whisper.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ErrorFallbackClient extends WebViewClient
{

    private WebView webView;

    ErrorFallbackClient(WebView webView)
    {
        this.webView = webView;
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        webView.loadUrl("file:///android_asset/web/connection_failing.html");
    }
}
