package whisper.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ErrorFallbackClient extends WebViewClient
{

    private WebView webView;

    ErrorFallbackClient(WebView webview)
    {
        webView = webview;
    }

    /**
     * Any load error replaces the page with the bundled asset. The error code, description and URL
     * are ignored.
     */
    public final void onReceivedError(WebView webview, int i, String s, String s1)
    {
        webView.loadUrl("file:///android_asset/web/connection_failing.html");
    }
}
