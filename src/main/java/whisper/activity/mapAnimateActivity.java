/*
 * Base for map animation screens. onCreate parses the ProductJsonData extra into a MenuItem, fills
 * a RadarContainer with it and makes that the content view, so a subclass can use mapView and
 * titleBar after calling super.onCreate. The map's elements are cleared on pause, reloaded on
 * resume and all cleared on destroy.
 */
package whisper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import whisper.config.MenuItem;
import whisper.ui.TitleBar;

public abstract class mapAnimateActivity extends Activity {
	protected TitleBar titleBar;
	protected whisper.alarm.RadarContainer mapView;
	
	protected View getContentView() {
	   return mapView;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String productName = intent.getStringExtra("ProductName");
		String jsonStr = intent.getStringExtra("ProductJsonData");

		
		MenuItem item= MenuItem.fromJson(android.support.v4.a.a.parseJson(jsonStr));
		
		mapView = new whisper.alarm.RadarContainer(this);
		mapView.populateFromResponse(item);
		
		// Without a parent activity the screen builds its own title bar, and requestWindowFeature
		// must come before setContentView. Inside a parent it borrows startActivity's shared bar.
		if (getParent() == null) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            setContentView(getContentView());
            titleBar = new TitleBar(this);
            
            String subtitle = intent.getStringExtra("Subtitle");
            String title = productName;
            // A ProductName of Radar with a Subtitle of 6h gives the title Radar-6h. An empty or
            // missing subtitle leaves the name alone.
            if (subtitle != null && !subtitle.isEmpty())
            	title = String.format("%s-%s", title,subtitle);
            
            titleBar.setTitle(title);
            titleBar.setLeftButton("返回", null);
		} else {
			
			setContentView(getContentView());
			titleBar = startActivity.titleBar;
			
		}
	}
	
	@Override
	public void onDestroy() {
		
		mapView.clearAllElements();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
	
		super.onPause();
		com.umeng.a.a.a(this);
		
		// Map elements are cleared on pause, and the map is reloaded in onResume.
		mapView.clearElements(false);
	}
	
	@Override
	protected void onResume() {	
		
		super.onResume();
		com.umeng.a.a.b(this);
		
		mapView.reloadMap();
        
	}

}
