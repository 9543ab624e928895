/*
 * Shows a bundled HTML page from the app's assets in a full-screen WebView that has JavaScript and
 * zoom enabled and prefers cached content over the network. Run on its own, it requests a custom
 * window title and builds its own TitleBar. Hosted inside a parent activity, it uses the titleBar
 * held by startActivity instead. On each resume the bar is reset, and only the stand-alone case
 * then sets the back label and the title.
 */
package whisper.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import whisper.ui.TitleBar;

public class AboutActivity extends Activity
{
    private WebView webView;
    private TitleBar titleBar;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        this.webView = new WebView(this);
        WebSettings settings = this.webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // This encoding is used only when the loaded page does not declare its own charset.
        settings.setDefaultTextEncodingName("gb2312");
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Cached resources are used even when expired; the network is used only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 更改webview背景色。
		this.webView.setBackgroundColor(Color.WHITE);

        this.webView.loadUrl("file:///android_asset/web/About.html");
        
        LinearLayout layout = new LinearLayout(this);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	
    	android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
    		LinearLayout.LayoutParams.FILL_PARENT,
    		LinearLayout.LayoutParams.FILL_PARENT
    		);
    	layout.addView(this.webView, params);

		// requestWindowFeature must come before setContentView. When hosted by a parent, the
		// parent owns the window title, so no feature is requested.
		if (getParent() == null)
		{
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}				

		// Main content.
		setContentView(layout);
		
		if (getParent() == null)
		{			
			titleBar = new TitleBar(this);
		}
		else
		{
			// In the embedded case the bar is shared with the host, so this activity must not
			// create a second one.
			titleBar = startActivity.titleBar;
		}
    }	

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
	@Override
    protected void onPause()
    {
		super.onPause();
    }
    
    @Override
    protected void onResume()
    {
    	// Reset runs in both cases. Labels are applied only when stand-alone, so an embedded
    	// screen leaves the shared bar in its reset state.
    	titleBar.reset();

    	if (getParent() == null)
    	{
			titleBar.setLeftLabel("返回");
			titleBar.setTitle("软件声明");
	    }
    	
    	super.onResume();
    }
}
